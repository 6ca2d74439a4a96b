/*
 * Tests steps in the supply-chain flows where the handler must enter data on the shared approval
 * screen rather than only approve. Each test starts a fresh server and opens a pending flow as a
 * given handler. It reaches the approval screen from the detail's process button or button list,
 * and fills in amounts, dates, opinions or images. It then submits through a helper that also
 * picks a reader and confirms the success dialog. Finally it checks the flow's current step and
 * handler in the store, and that a fresh detail shows the entered data.
 */
package com.priratra.supplierset.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.priratra.R;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.supplierset.ui.borrowtax.BorrowtaxDetailActivity;
import com.priratra.supplierset.ui.carapplication.CarapplicationDetailActivity;
import com.priratra.supplierset.ui.dangercontrol.DangercontrolActivity;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;
import com.priratra.supplierset.ui.payborrow.PayborrowDetailActivity;
import com.priratra.supplierset.ui.replayborrow.ReplayborrowDetailActivity;
import com.priratra.supplierset.ui.revokecard.RevokecardDetailActivity;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 供应链各业务中要填本步数据的一步（缴款金额、水单、放行单、撤证费用、风控意见）在专用审批页上提交，数据回到详情。 */
@RunWith(RobolectricTestRunner.class)
public class IssuingApprovalActivityTest {

    /**
     * Set by each test before any helper runs; id, submit and assertStep all read them.
     */
    private Server srv;
    private Intent open;

    @Test
    public void applicantRegistersCustomerPaymentOnCredit() throws Exception {
        srv = startServer();
        // Opens the credit application pending for this handler; the trailing 1 is passed through
        // to openPending as is.
        open = openPending("13800000007", "吴九的开证申请", 1);
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, open);
        final ListView buttons = detail.findViewById(R.id.issuing_detail_lv_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buttons.getAdapter() != null;
            }
        });
        // The credit detail lists three buttons, and the third opens the step filled in below.
        assertEquals(3, buttons.getAdapter().getCount());
        buttons.getAdapter().getView(2, null, buttons).findViewById(R.id.issuing_apply_tv_button).performClick();
        IssuingApprovalActivity form = form(detail, "QA初审");
        type(form, R.id.confirm_examine_et_user_money, "324536");
        pickImage(form, R.id.confirm_examine_gv_image, "pay.png");
        submit(form);
        // After the payment the flow moves to the confirm-date step with handler 3.
        assertStep("certifybookconfirmdate", 3);
        IssuingDetailActivity again = launch(IssuingDetailActivity.class, open);
        // The amount is shown with a currency prefix and one decimal, e.g. 324536 becomes "CNY
        // 324536.0".
        waitForText(again, R.id.issuing_detail_tv_customer_pay_amount, "CNY 324536.0");
        // 财务、出纳、行政、出纳依次通过后，业务填带小数的海运保险费，详情照常显示
        String[] handlers = {"13800000003", "13800000008", "13800000004", "13800000008"};
        // The next four steps are approved over the API, with node_status_id built as (k + 5)
        // followed by "01": 501, 601, 701 and 801.
        for (int k = 0; k < handlers.length; k++) {
            post("/api/certifybook/approve", "platform=app&session_key=" + loginAs(handlers[k]) + "&id=" + id() + "&node_status_id=" + (k + 5) + "01");
        }
        loginAs("13800000007");
        final IssuingDetailActivity yals = launch(IssuingDetailActivity.class, open);
        final ListView yalsButtons = yals.findViewById(R.id.issuing_detail_lv_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return yalsButtons.getAdapter() != null;
            }
        });
        // After those approvals, the shipping insurance step is the applicant's first button.
        yalsButtons.getAdapter().getView(0, null, yalsButtons).findViewById(R.id.issuing_apply_tv_button).performClick();
        form = form(yals, "YA办理海运保险");
        // A decimal fee is shown as typed after the prefix: 12.5 gives "CNY 12.5".
        type(form, R.id.confirm_examine_et_customer_pay_shipping, "12.5");
        submit(form);
        // The flow then waits on the next approval step, with handler 5.
        assertStep("credit_approveqm", 5);
        waitForText(launch(IssuingDetailActivity.class, open), R.id.issuing_detail_tv_customer_pay_shipping, "CNY 12.5");
    }

    @Test
    public void applicantRegistersAdvancedTaxTransfer() throws Exception {
        BorrowtaxDetailActivity detail = process(BorrowtaxDetailActivity.class, "13800000007", "吴九的代垫款申请", R.id.borrowtax_detail_tv_process);
        assertEquals("DD2025052018-天津宏达汽车贸易有限公司-代垫款申请", text(detail, R.id.borrowtax_detail_tv_title));
        IssuingApprovalActivity form = form(detail, "QA补充银行流水");
        type(form, R.id.confirm_examine_et_user_money, "29641.60");
        pickImage(form, R.id.confirm_examine_gv_image, "bank.png");
        submit(form);
        assertStep("borrowtaxconfirmdate", 3);
        BorrowtaxDetailActivity again = launch(BorrowtaxDetailActivity.class, open);
        // Here the amount keeps the two decimals as typed, 29641.60, with a yuan sign instead of a
        // currency code.
        waitForText(again, R.id.borrowtax_detail_tv_bank_attachment, "￥29641.60");
        // The uploaded bank slip is the single image in the detail's bank grid.
        assertEquals(1, ((GridView) again.findViewById(R.id.borrowtax_detail_gv_bank_attachment)).getAdapter().getCount());
    }

    @Test
    public void adminHandsOverCarReleaseForPickUp() throws Exception {
        CarapplicationDetailActivity detail = process(CarapplicationDetailActivity.class, "13800000004", "吴九的提车申请单",
                R.id.carapplication_detail_tv_process);
        assertEquals("DD2025052018-天津宏达汽车贸易有限公司-提车申请单", text(detail, R.id.carapplication_detail_tv_title));
        IssuingApprovalActivity form = form(detail, "递交《车辆放行单》");
        pickImage(form, R.id.confirm_examine_gv_image, "release.png");
        submit(form);
        // Handing over the release image moves the flow to the next step, with handler 3.
        assertStep("carapplication_approveyc", 3);
        CarapplicationDetailActivity again = launch(CarapplicationDetailActivity.class, open);
        final GridView release = again.findViewById(R.id.carapplication_detail_gv_car_release);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return release.getAdapter() != null;
            }
        });
        // The release image uploaded on the form appears as the only release item.
        assertEquals(1, release.getAdapter().getCount());
    }

    @Test
    public void adminReturnsPickUpToBoss() throws Exception {
        CarapplicationDetailActivity detail = process(CarapplicationDetailActivity.class, "13800000004", "吴九的提车申请单",
                R.id.carapplication_detail_tv_process);
        IssuingApprovalActivity form = form(detail, "递交《车辆放行单》");
        click(form, R.id.confirm_examine_tv_type);
        // Index 1 of the decision picker is the reject option, which reveals the remark row.
        drag((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_pv_tept), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("不同意", text(form, R.id.confirm_examine_tv_type));
        assertEquals(View.VISIBLE, form.findViewById(R.id.confirm_examine_ll_bz).getVisibility());
        type(form, R.id.confirm_examine_et_yj, "提车委托书未盖章");
        type(form, R.id.confirm_examine_et_bz, "请客户补盖公章");
        pickImage(form, R.id.confirm_examine_gv_image, "licence.png");
        submit(form);
        synchronized (srv.store) {
            // A rejection sends the flow back to the first approval step, with handler 5.
            Flow f = srv.store.flows.get(id());
            assertEquals("carapplication_approve", f.current().key);
            assertEquals(5, f.handler());
            // The rejection row is second to last in the history. Its value includes the opinion,
            // the remark and the uploaded image, named with a .jpg extension.
            Map<String, Object> row = f.history.get(f.history.size() - 2);
            assertEquals("退回", row.get("operation"));
            String value = String.valueOf(row.get("value"));
            assertTrue(value, value.contains("提车委托书未盖章") && value.contains("请客户补盖公章") && value.contains("licence.jpg"));
            // The image uploaded while rejecting is not stored as a release image.
            assertEquals(0, ((JsonArray) f.fields.get("car_release")).size());
        }
    }

    @Test
    public void applicantRegistersExtensionTransfer() throws Exception {
        ReplayborrowDetailActivity detail = process(ReplayborrowDetailActivity.class, "13800000007", "吴九的展期申请",
                R.id.replayborrow_detail_tv_process);
        assertEquals("DD2025052018-天津宏达汽车贸易有限公司-展期申请", text(detail, R.id.replayborrow_detail_tv_title));
        IssuingApprovalActivity form = form(detail, "QA补充银行流水");
        type(form, R.id.confirm_examine_et_user_money, "9360");
        pickImage(form, R.id.confirm_examine_gv_image, "bank.png");
        submit(form);
        assertStep("replayborrowconfirmdate", 3);
        ReplayborrowDetailActivity again = launch(ReplayborrowDetailActivity.class, open);
        waitForText(again, R.id.replayborrow_detail_tv_bank_attachment, "￥9360");
    }

    @Test
    public void financeConfirmsRepaymentOnItsOwnPath() throws Exception {
        srv = startServer();
        synchronized (srv.store) {
            // 服务端没给这一步配 post_url：审批页按类型自己选路径
            for (JsonElement step : srv.store.modules.get("24").steps) {
                if (step.getAsJsonObject().get("key").getAsString().equals("payborrowconfirmdate")) {
                    step.getAsJsonObject().remove("post");
                }
            }
        }
        open = openPending("13800000005", "吴九的还款申请");
        // Approves the first two steps over the API to reach the finance check.
        post("/api/payborrow/approve", "platform=app&session_key=" + loginAs("13800000005") + "&id=" + id() + "&node_status_id=101");
        post("/api/payborrow/approveqa", "platform=app&session_key=" + loginAs("13800000007") + "&id=" + id() + "&node_status_id=201");
        open = openPending("13800000003", "吴九的还款申请");
        PayborrowDetailActivity detail = launch(PayborrowDetailActivity.class, open);
        waitForVisible(detail, R.id.payborrow_detail_tv_process);
        click(detail, R.id.payborrow_detail_tv_process);
        // The intent is passed through parcel before launch, as in the form helper.
        IssuingApprovalActivity form = launch(IssuingApprovalActivity.class, parcel(shadowOf(detail).getNextStartedActivity()));
        assertEquals("CB银行查账节点", text(form, R.id.base_tv_title));
        click(form, R.id.confirm_examine_tv_confirm_pay_date);
        // Confirms the date dialog with its default selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        submit(form);
        // The flow reaches the next step with handler 8 only if the screen posted to the repayment
        // path.
        assertStep("payborrow_approvecb", 8);
        synchronized (srv.store) {
            // The stored confirm date must equal the one shown on the form.
            assertEquals(text(form, R.id.confirm_examine_tv_confirm_pay_date), srv.store.flows.get(id()).str("confirm_pay_date"));
        }
    }

    @Test
    public void cashierFinishesCardRevocation() throws Exception {
        RevokecardDetailActivity detail = process(RevokecardDetailActivity.class, "13800000008", "吴九的撤证申请",
                R.id.revokecard_detail_tv_processer);
        IssuingApprovalActivity form = form(detail, "上传撤证报文");
        type(form, R.id.approval_et_withdrawal_evidence, "150");
        type(form, R.id.approval_et_withdrawal_fee, "300");
        click(form, R.id.confirm_examine_tv_c);
        // Submitting without the receipt date only toasts. Relaunching with the same intent gives
        // a fresh form for the retry.
        assertEquals("请选择业务回单日期", ShadowToast.getTextOfLatestToast());
        form = launch(IssuingApprovalActivity.class, form.getIntent());
        type(form, R.id.approval_et_withdrawal_evidence, "150");
        type(form, R.id.approval_et_withdrawal_fee, "300");
        click(form, R.id.approval_tv_postage_pay_date);
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        final String date = text(form, R.id.approval_tv_postage_pay_date);
        // The picked date is written as yyyy-MM-dd.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d"));
        pickImage(form, R.id.confirm_examine_gv_image, "revoke.png");
        submit(form);
        synchronized (srv.store) {
            // Status 3 after this submit marks the revocation flow as finished.
            assertEquals(3, srv.store.flows.get(id()).status);
        }
        RevokecardDetailActivity again = launch(RevokecardDetailActivity.class, open);
        waitForText(again, R.id.revokecard_detail_tv_user_money_pay_date, date);
        assertEquals("CNY 150", text(again, R.id.revokecard_detail_tv_withdrawal_evidence));
        assertEquals("CNY 300", text(again, R.id.revokecard_detail_tv_withdrawal_fee));
        // Once the flow is finished, the detail hides its process button.
        assertEquals(View.GONE, again.findViewById(R.id.revokecard_detail_tv_processer).getVisibility());
    }

    @Test
    public void riskOfficerGivesOpinion() throws Exception {
        DangercontrolActivity detail = process(DangercontrolActivity.class, "13800000003", "吴九的风控流程", R.id.dangercontrol_detail_tv_process);
        assertEquals("风控流程-吴九", text(detail, R.id.dangercontrol_detail_tv_title));
        IssuingApprovalActivity form = form(detail, "风控专员审批");
        // On the risk step, the opinion label reads as a risk-control opinion.
        assertEquals("风险控制意见：", text(form, R.id.confirm_examine_et_title_yj));
        type(form, R.id.confirm_examine_et_yj, "回款风险可控，建议开证");
        pickImage(form, R.id.confirm_examine_gv_image, "risk.png");
        submit(form);
        assertStep("dangercontrol_approve", 5);
        synchronized (srv.store) {
            // The image is stored as the flow's profession attachment.
            assertEquals(1, ((JsonArray) srv.store.flows.get(id()).fields.get("profession_attachment")).size());
        }
        DangercontrolActivity again = launch(DangercontrolActivity.class, open);
        waitForText(again, R.id.dangercontrol_detail_tv_opinion, "回款风险可控，建议开证");
    }

    /** 以 phone 从“待我审批”打开标题为 title 的流程，等到详情显示出处理按钮并点它。 */
    private <A extends Activity> A process(Class<A> cls, String phone, String title, final int processId) throws Exception {
        // Each call starts a fresh server and keeps the opening intent in open for later
        // relaunches.
        srv = startServer();
        open = openPending(phone, title);
        // Checks that the pending list routes this flow to the expected detail class.
        assertEquals(cls.getName(), open.getComponent().getClassName());
        final A detail = launch(cls, open);
        waitForVisible(detail, processId);
        click(detail, processId);
        return detail;
    }

    /** 详情刚打开的审批页，默认选中第一项（同意或提交）。 */
    private static IssuingApprovalActivity form(Activity detail, String title) {
        // Takes the approval screen the detail just tried to start, and launches it by hand.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(IssuingApprovalActivity.class.getName(), next.getComponent().getClassName());
        IssuingApprovalActivity form = launch(IssuingApprovalActivity.class, parcel(next));
        assertEquals(title, text(form, R.id.base_tv_title));
        // The attachment row must be visible on every screen reached this way.
        assertEquals(View.VISIBLE, form.findViewById(R.id.confirm_examine_ll_fj).getVisibility());
        return form;
    }

    /** 选接收人周八，提交，在成功对话框上点确定。 */
    private void submit(IssuingApprovalActivity form) throws Exception {
        click(form, R.id.confirm_examine_tv_zh);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        // Fakes the receiver picker's result; the trailing comma is part of what the picker
        // returns.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "周八,").putExtra("mInId", "6,"));
        assertEquals("周八", text(form, R.id.confirm_examine_tv_zh));
        click(form, R.id.confirm_examine_tv_c);
        // Waits for the success dialog and confirms it, after which the form must be finishing.
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        idle();
        assertTrue(form.isFinishing());
        synchronized (srv.store) {
            // The chosen reader id 6 must be stored on the flow.
            assertTrue(srv.store.flows.get(id()).readers.contains(6));
        }
    }

    private int id() {
        // The flow id comes from the "id" extra of the intent that opened the detail.
        return Integer.parseInt(open.getStringExtra("id"));
    }

    private void assertStep(String key, int handler) {
        // Reads under the store lock, as every store read in these tests does.
        synchronized (srv.store) {
            Flow f = srv.store.flows.get(id());
            assertEquals(key, f.current().key);
            assertEquals(handler, f.handler());
        }
    }

    private static void waitForVisible(final Activity a, final int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the view turns visible, which happens once the detail has loaded
                // enough to show it.
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }
}
