package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.work.business.ContractFromActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static com.priratra.office.ui.work.finance.BusinessTripCostActivityTest.latest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 财务与合同表单的规则：缺项不提交，退回后重新提交，撤销，付款单“还抵汇付款”的明细。 */
@RunWith(RobolectricTestRunner.class)
public class FinanceRulesTest {

    @Test
    public void missingFieldsAreRefusedReturnedClaimIsResubmittedLoanRevokedAndScene5Shown() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);
        int before;
        synchronized (srv.store) {
            before = srv.store.flows.size();
        }
        refused(BusinessTripCostActivity.class, "3", R.id.trip_cost_tv_name, 0, R.id.business_trip_ll_ea, "请填写报销项");
        refused(CostReimbursementActivity.class, "4", R.id.cost_reim_tv_name, 0, R.id.cost_reim_ll_ea, "请选择领款人");
        refused(LoanFormActivity.class, "5", R.id.loan_form_tv_name, R.id.loan_form_tv_total, R.id.loan_form_tv_commit, "必填项不能为空");
        refused(PaymentFormActivity.class, "6", R.id.payment_form_tv_name, 0, R.id.payment_form_ll_ea, "请选择付款类型");
        refused(ContractFromActivity.class, "8", R.id.contract_tv_name, R.id.contract_et_code, R.id.contract_tv_commit, "请填写合同名称");
        synchronized (srv.store) {
            assertEquals(before, srv.store.flows.size());
        }

        // 报销单被李四退回；张三从详情“重新提交”，表单带回原项和领款人，加一项后再提交，回到第一步
        post("/api/reimbursement/index", "platform=app&session_key=" + key + "&action=save&flow_id=4&dept_id=3&receiver=6,"
                + "&detail=" + enc("[{\"price\":\"120\",\"use\":\"文具\",\"back\":\"\"}]") + "&original_money=0&refunded_money=-120"
                + "&payee=" + enc("周八") + "&beneficiary_bank=&beneficiary_number=&attachment=[]");
        final String claim = latestId(srv, "3");
        approveFromPending(CostReimbursementExaminActivity.class, "13800000002", "张三的报销申请单", "退回", null);
        loginAs(APPLICANT);
        final CostReimbursementExaminActivity mine = launch(CostReimbursementExaminActivity.class,
                new Intent(app(), CostReimbursementExaminActivity.class).putExtra("id", claim).putExtra("_id", claim));
        waitForText(mine, R.id.examine_approve_tv_operation, "重新提交");
        click(mine, R.id.examine_approve_tv_operation);
        final CostReimbursementActivity form = launch(CostReimbursementActivity.class, waitForStart(mine));
        waitForText(form, R.id.cost_reim_tv_total, "120");
        assertEquals("周八", text(form, R.id.cost_reim_tv_lk_name));
        click(form, R.id.cost_reim_tv_add_info);
        Intent add = waitForStart(form);
        CostTermActivity term = launch(CostTermActivity.class, add);
        type(term, R.id.term_tv_money, "30");
        type(term, R.id.term_tv_purpose, "打印");
        click(term, R.id.term_tv_save);
        shadowOf(form).receiveResult(add, Activity.RESULT_OK, shadowOf(term).getResultIntent());
        click(form, R.id.cost_reim_ll_ea);
        waitForToast("提交成功");
        synchronized (srv.store) {
            Flow f = srv.store.flow(claim);
            assertEquals(1, f.status);
            assertEquals(2, f.handler());
            assertEquals("150", f.str("total_money"));
            assertEquals("6,", f.str("payee_staff_id"));
        }

        // 借款单在审批中由张三撤销
        post("/api/finance/loanstart", "platform=app&session_key=" + key + "&workflow_id=5&action=save&flow_id=5&dept_id=3"
                + "&repayment_data=2030-01-31&money=800&loancont=" + enc("备用金") + "&attachment=[]");
        final String loan = latestId(srv, "4");
        final LoanFormDetailActivity detail = launch(LoanFormDetailActivity.class,
                new Intent(app(), LoanFormDetailActivity.class).putExtra("id", loan).putExtra("_id", loan));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.examine_approve_ll_ea).getVisibility() == View.VISIBLE;
            }
        });
        click(detail, R.id.examine_approve_tv_revoke);
        waitForDialog(R.id.alert_tv_pos).findViewById(R.id.alert_tv_pos).performClick();
        waitForToast("撤回成功");
        assertTrue(detail.isFinishing());
        synchronized (srv.store) {
            assertEquals(5, srv.store.flow(loan).status);
        }

        // 还抵汇付款（第二类第 5 项）：详情列出所选到单
        String coninfo = "{\"id\":\"101\",\"out_user_detail_id\":\"5001\",\"foreign_contract_no\":\"FC-2025-001\",\"open_subject\":\"示例贸易有限公司\",\"row_status\":\"3\",\"real_name\":\"吴九\"}";
        JSONObject order = new JSONObject(post("/api/finance/getshippingorder", "platform=app&session_key=" + key + "&id=101"))
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        post("/api/finance/paymentstart", "platform=app&session_key=" + key + "&action=save&flow_id=6&dept_id=3&paytype_id=2&payname=5"
                + "&contract_no=XS2025001&shippingorder_no=XS2025001&coninfo=" + enc(coninfo) + "&doArray=" + enc("[" + order + "]")
                + "&tab=" + enc("{\"car_n\":\"2\",\"ship_n\":\"100000.00\",\"bill_n\":\"20000.00\"}")
                + "&company=" + enc("示例银行") + "&code=1&bank_name=" + enc("中国银行") + "&bank_no=104&rece_cnaps=104110000005&reg_no=1100"
                + "&addr=" + enc("中国银行天津分行") + "&urgent_flag=N&personal_flag=1&money=20000&pay_data=2030-01-31"
                + "&paymentcont=" + enc("还押汇款") + "&attachment=[]");
        final String pay = latestId(srv, "5");
        final PaymentFormExaminActivity payment = launch(PaymentFormExaminActivity.class,
                new Intent(app(), PaymentFormExaminActivity.class).putExtra("id", pay).putExtra("_id", pay));
        waitForText(payment, R.id.payment_form_tv_payment, "还抵汇付款");
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_layout_scene5).getVisibility());
        assertEquals(1, ((ListView) payment.findViewById(R.id.payment_lv_content5)).getAdapter().getCount());
        assertEquals("USD100000.00", text(payment, R.id.payment_tv_total5));
    }

    private static String latestId(Server srv, String module) {
        synchronized (srv.store) {
            return String.valueOf(latest(srv, module).id);
        }
    }

    /** 打开表单（flow id），等起始数据到了，只填 field（若有）就提交：提示 toast，界面不关。 */
    private static <A extends Activity> void refused(Class<A> cls, String flow, final int name, int field, int submit, String toast) throws Exception {
        final A form = launch(cls, new Intent(app(), cls).putExtra("id", flow));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(form, name).equals("张三");
            }
        });
        if (field != 0) {
            type(form, field, "100");
        }
        click(form, submit);
        waitForToast(toast);
        assertFalse(form.isFinishing());
    }
}
