/*
 * Checks rules shared by the finance and contract forms against the test server. refused opens a
 * form, waits until its start data has filled the applicant's name, optionally fills one field and
 * submits, expecting a toast and an unchanged flow count. Other checks post straight to the
 * server's endpoints to create flows without the forms, then open detail screens. reopen and
 * resubmitted pair up: the first has the flow returned by another user and brought back into its
 * form through the detail's resubmit button, the second waits for the submit and returns that same
 * flow.
 */
package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.work.business.ContractExamineActivity;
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

/** 财务与合同表单的规则：缺项不提交，撤销，付款单“还抵汇付款”的明细，各表单退回后从详情重新提交。 */
@RunWith(RobolectricTestRunner.class)
public class FinanceRulesTest {

    @Test
    public void missingFieldsAreRefusedLoanRevokedAndScene5Shown() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);
        int before;
        // The flow count is read before any refused submit so the later comparison proves none of
        // them reached the store.
        synchronized (srv.store) {
            before = srv.store.flows.size();
        }
        // Field 0 means nothing is typed; the loan and contract forms get 100 in one field and are
        // still refused, so each toast names a different missing item.
        refused(BusinessTripCostActivity.class, "3", R.id.trip_cost_tv_name, 0, R.id.business_trip_ll_ea, "请填写报销项");
        refused(CostReimbursementActivity.class, "4", R.id.cost_reim_tv_name, 0, R.id.cost_reim_ll_ea, "请选择领款人");
        refused(LoanFormActivity.class, "5", R.id.loan_form_tv_name, R.id.loan_form_tv_total, R.id.loan_form_tv_commit, "必填项不能为空");
        refused(PaymentFormActivity.class, "6", R.id.payment_form_tv_name, 0, R.id.payment_form_ll_ea, "请选择付款类型");
        refused(ContractFromActivity.class, "8", R.id.contract_tv_name, R.id.contract_et_code, R.id.contract_tv_commit, "请填写合同名称");
        synchronized (srv.store) {
            assertEquals(before, srv.store.flows.size());
        }

        // 借款单在审批中由张三撤销
        post("/api/finance/loanstart", "platform=app&session_key=" + key + "&workflow_id=5&action=save&flow_id=5&dept_id=3"
                + "&repayment_data=2030-01-31&money=800&loancont=" + enc("备用金") + "&attachment=[]");
        // The loan posted with flow_id 5 is looked up as the newest flow of module "4".
        final String loan = latestId(srv, "4");
        final LoanFormDetailActivity detail = launch(LoanFormDetailActivity.class,
                new Intent(app(), LoanFormDetailActivity.class).putExtra("id", loan).putExtra("_id", loan));
        // The revoke button is pressed only once the approval bar has become visible, that is
        // after the detail has loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.examine_approve_ll_ea).getVisibility() == View.VISIBLE;
            }
        });
        click(detail, R.id.examine_approve_tv_revoke);
        // Revoking asks for confirmation; the dialog's positive button completes it.
        waitForDialog(R.id.alert_tv_pos).findViewById(R.id.alert_tv_pos).performClick();
        waitForToast("撤回成功");
        assertTrue(detail.isFinishing());
        synchronized (srv.store) {
            // After revoking, the stored status is expected to be 5 and the detail screen closes.
            assertEquals(5, srv.store.flow(loan).status);
        }

        // 还抵汇付款（第二类第 5 项）：详情列出所选到单
        String coninfo = "{\"id\":\"101\",\"out_user_detail_id\":\"5001\",\"foreign_contract_no\":\"FC-2025-001\",\"open_subject\":\"示例贸易有限公司\",\"row_status\":\"3\",\"real_name\":\"吴九\"}";
        // The shipping order is fetched from the server and sent back as the only element of
        // doArray, so the detail should list exactly that one row.
        JSONObject order = new JSONObject(post("/api/finance/getshippingorder", "platform=app&session_key=" + key + "&id=101"))
                .getJSONObject("data").getJSONArray("data").getJSONObject(0);
        // paytype_id 2 with payname 5 selects the scene shown in payment_layout_scene5.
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
        // The expected total agrees with ship_n in the posted tab, prefixed with USD and no space.
        assertEquals("USD100000.00", text(payment, R.id.payment_tv_total5));
    }

    @Test
    public void returnedFormsAreReopenedFromDetailRefilledEditedAndResubmitted() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);

        // 报销单：表单带回原项和领款人，加一项后再提交
        post("/api/reimbursement/index", "platform=app&session_key=" + key + "&action=save&flow_id=4&dept_id=3&receiver=6,"
                + "&detail=" + enc("[{\"price\":\"120\",\"use\":\"文具\",\"back\":\"\"}]") + "&original_money=0&refunded_money=-120"
                + "&payee=" + enc("周八") + "&beneficiary_bank=&beneficiary_number=&attachment=[]");
        String claim = latestId(srv, "3");
        CostReimbursementActivity form = reopen(CostReimbursementExaminActivity.class, claim, "张三的报销申请单", CostReimbursementActivity.class);
        // The reopened form shows the posted total 120 and the payee, so it was filled from the
        // record.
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
        // The resubmit lands on the same record id, not a new flow: 120 + 30 = 150 is stored on it
        // and the payee id "6," survives.
        Flow f = resubmitted(srv, claim);
        synchronized (srv.store) {
            assertEquals("150", f.str("total_money"));
            assertEquals("6,", f.str("payee_staff_id"));
        }

        // 差旅费用报销单：岗位、行程和预支带回，改预支
        post("/api/finance/travel", "platform=app&session_key=" + key + "&action=save&flow_id=3&dept_id=3&prof_id=5&collect=500&subsidy=&attachment=[]"
                + "&tab=" + enc("[{\"start_addr\":\"天津\",\"end_addr\":\"上海\",\"start_date\":\"2030-01-01\",\"end_date\":\"2030-01-02\","
                + "\"day\":\"1.5\",\"airfare\":\"1200\",\"hotel\":\"300\",\"subtotal\":\"1500\"}]"));
        String trip = latestId(srv, "2");
        // The trip form comes back with the position name, the advance and a total equal to the
        // single itinerary row's subtotal 1500.
        BusinessTripCostActivity tripForm = reopen(BusinessTripExaminActivity.class, trip, "张三的差旅费用报销单", BusinessTripCostActivity.class);
        waitForText(tripForm, R.id.trip_cost_et_yz, "500");
        assertEquals("开发工程师", text(tripForm, R.id.trip_cost_tv_gw));
        assertEquals("1500.0", text(tripForm, R.id.trip_cost_tv_total));
        assertEquals(1, ((ListView) tripForm.findViewById(R.id.trip_cost_lv_info)).getAdapter().getCount());
        type(tripForm, R.id.trip_cost_et_yz, "800");
        click(tripForm, R.id.business_trip_ll_ea);
        f = resubmitted(srv, trip);
        synchronized (srv.store) {
            assertEquals("800", f.str("collect"));
            // Only the advance was changed, so all stays at the subtotal 1500 while collect
            // becomes 800.
            assertEquals("1500", f.str("all"));
            assertEquals("开发工程师", f.str("prof_name"));
        }

        // 借款单：金额、还款日期、事由带回，改金额
        post("/api/finance/loanstart", "platform=app&session_key=" + key + "&workflow_id=5&action=save&flow_id=5&dept_id=3"
                + "&repayment_data=2030-01-31&money=800&loancont=" + enc("备用金") + "&attachment=[]");
        String loan = latestId(srv, "4");
        // The loan reopens from LoanFormDetailActivity, the same detail class that offers revoke
        // in the other test.
        LoanFormActivity loanForm = reopen(LoanFormDetailActivity.class, loan, "张三的借款申请单", LoanFormActivity.class);
        waitForText(loanForm, R.id.loan_form_tv_total, "800");
        assertEquals("2030-01-31", text(loanForm, R.id.loan_form_tv_rq));
        assertEquals("备用金", text(loanForm, R.id.loan_form_tv_content));
        type(loanForm, R.id.loan_form_tv_total, "600");
        click(loanForm, R.id.loan_form_tv_commit);
        f = resubmitted(srv, loan);
        synchronized (srv.store) {
            assertEquals("600", f.str("money"));
            assertEquals("备用金", f.str("loancont"));
        }

        // 付款申请书（日常付款·对外付款）：类型、收款方、金额带回，改付款原因
        post("/api/finance/paymentstart", "platform=app&session_key=" + key + "&action=save&flow_id=6&dept_id=3&paytype_id=1&payname=2"
                + "&company=" + enc("示例保险有限公司") + "&code=1100000000001&bank_name=" + enc("中国工商银行") + "&bank_no=102"
                + "&rece_cnaps=102110000511&reg_no=1100&addr=" + enc("中国工商银行天津港保税区支行") + "&urgent_flag=Y&personal_flag=1"
                + "&money=3000&pay_data=2030-01-31&paymentcont=" + enc("保险费") + "&attachment=[]");
        String pay = latestId(srv, "5");
        PaymentFormActivity payForm = reopen(PaymentFormExaminActivity.class, pay, "张三的付款申请书", PaymentFormActivity.class);
        // paytype_id 1 and payname 2 come back as their display names, and the branch text comes
        // back from addr.
        waitForText(payForm, R.id.payment_form_tv_payment, "对外付款");
        assertEquals("日常付款", text(payForm, R.id.payment_form_tv_paytype));
        assertEquals("示例保险有限公司", text(payForm, R.id.payment_form_et_dw));
        assertEquals("中国工商银行天津港保税区支行", text(payForm, R.id.payment_form_tv_addr));
        assertEquals("3000", text(payForm, R.id.payment_form_et_total));
        assertEquals("2030-01-31", text(payForm, R.id.payment_form_tv_pay_data));
        type(payForm, R.id.payment_form_et_content, "保险费（补）");
        click(payForm, R.id.payment_form_ll_ea);
        f = resubmitted(srv, pay);
        synchronized (srv.store) {
            assertEquals("保险费（补）", f.str("paymentcont"));
            // Fields not checked on screen, such as rece_cnaps and urgent_flag, must survive the
            // resubmit unchanged.
            assertEquals("102110000511", f.str("rece_cnaps"));
            assertEquals("Y", f.str("urgent_flag"));
            assertEquals("3000", f.str("money"));
        }

        // 合同审批表：名称、编号、甲乙方带回（内容栏首版就不回填），改编号
        post("/api/business/contract", "platform=app&session_key=" + key + "&action=save&flow_id=8&dept_id=3&cname=" + enc("服务器采购合同")
                + "&cnumber=HT-2025-007&usera=" + enc("本公司") + "&userb=" + enc("示例科技有限公司") + "&remark=" + enc("采购服务器两台") + "&attachment=[]");
        String contract = latestId(srv, "8");
        ContractFromActivity contractForm = reopen(ContractExamineActivity.class, contract, "张三的合同审批表", ContractFromActivity.class);
        waitForText(contractForm, R.id.contract_et_mc, "服务器采购合同");
        assertEquals("HT-2025-007", text(contractForm, R.id.contract_et_code));
        assertEquals("本公司", text(contractForm, R.id.contract_et_jf_name));
        assertEquals("示例科技有限公司", text(contractForm, R.id.contract_et_yf_name));
        type(contractForm, R.id.contract_et_code, "HT-2025-008");
        // The contract form's content field shares the id loan_form_tv_content with the loan form.
        type(contractForm, R.id.loan_form_tv_content, "采购服务器两台");
        click(contractForm, R.id.contract_tv_commit);
        f = resubmitted(srv, contract);
        synchronized (srv.store) {
            assertEquals("HT-2025-008", f.str("cnumber"));
            assertEquals("示例科技有限公司", f.str("userb"));
        }
    }

    /** 李四退回这张单；张三打开自己的详情点“重新提交”，返回带着该记录打开的表单。 */
    private static <A extends Activity> A reopen(Class<? extends Activity> detailClass, String id, String title, Class<A> formClass) throws Exception {
        // approveFromPending acts under another login, so the applicant logs in again before
        // opening the detail.
        approveFromPending(detailClass, "13800000002", title, "退回", null);
        loginAs(APPLICANT);
        // The detail gets the record id under both id and _id.
        Activity mine = launch(detailClass, new Intent(app(), detailClass).putExtra("id", id).putExtra("_id", id));
        waitForText(mine, R.id.examine_approve_tv_operation, "重新提交");
        click(mine, R.id.examine_approve_tv_operation);
        Intent next = waitForStart(mine);
        assertEquals(formClass.getName(), next.getComponent().getClassName());
        // The resubmit intent must carry the same id as record_id; resubmitted then expects the
        // edits on that same record.
        assertEquals(id, next.getStringExtra("record_id"));
        return launch(formClass, next);
    }

    /** 表单已点提交：等到“提交成功”，服务端同一条记录回到第一步（审批中，李四处理），返回它。 */
    private static Flow resubmitted(Server srv, String id) throws Exception {
        waitForToast("提交成功");
        synchronized (srv.store) {
            Flow f = srv.store.flow(id);
            assertEquals(1, f.status);
            assertEquals(2, f.handler());
            return f;
        }
    }

    /**
     * Turns the newest flow's numeric id for the module into the string that intents and store
     * lookups take, reading under the store's lock like the other store reads.
     */
    private static String latestId(Server srv, String module) {
        synchronized (srv.store) {
            return String.valueOf(latest(srv, module).id);
        }
    }

    /** 打开表单（flow id），等起始数据到了，只填 field（若有）就提交：提示 toast，界面不关。 */
    private static <A extends Activity> void refused(Class<A> cls, String flow, final int name, int field, int submit, String toast) throws Exception {
        // Unlike reopen, no record_id extra is passed, only the flow id.
        final A form = launch(cls, new Intent(app(), cls).putExtra("id", flow));
        // Submitting before the start data arrives could be refused for another reason, so the
        // wait is on the applicant's name appearing.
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
