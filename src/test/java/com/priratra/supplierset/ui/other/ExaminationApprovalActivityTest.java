/*
 * Each test opens a different business flow's detail from the pending list and presses its process
 * control. It then runs the shared approval form through approve and checks the flow's next step
 * in the store, along with what a reopened detail shows. The helpers process, approve, shown,
 * assertStep and id share the srv and open fields. For that reason, each test must first set those
 * fields, through process or directly as the first test does. Reads of srv.store are synchronized
 * on the store.
 */
package com.priratra.supplierset.ui.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Server;
import com.priratra.view.PickerView;
import com.priratra.supplierset.ui.backlibrary.BacklibraryActivity;
import com.priratra.supplierset.ui.exhibition.ExhibitionActivity;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;
import com.priratra.supplierset.ui.issuing.IssuingReviseDetailActivity;
import com.priratra.supplierset.ui.issuing.IssuingSpeciallyDetailActivity;
import com.priratra.supplierset.ui.payborrow.PayborrowDetailActivity;
import com.priratra.supplierset.ui.paytax.PaytaxDetailActivity;
import com.priratra.supplierset.ui.revised.RevisedDetailActivity;
import com.priratra.supplierset.ui.shippingorder.ShippingOrderSpeciallyDetailActivity;
import com.priratra.supplierset.ui.transfer.TransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 供应链各业务的当前一步在通用审批页（同意/不同意、意见、备注、转交、图片）上处理：从“待我审批”进详情，点处理，提交，流程走到下一步。 */
@RunWith(RobolectricTestRunner.class)
public class ExaminationApprovalActivityTest {

    /**
     * JUnit builds a new instance for each test method, so these fields never carry over from one
     * test to the next.
     */
    private Server srv;
    /**
     * The pending-list Intent: its id extra names the flow under test, and shown relaunches it.
     */
    private Intent open;

    @Test
    public void bossApprovesLetterOfCredit() throws Exception {
        srv = startServer();
        open = openPending("13800000005", "吴九的开证申请");
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, open);
        final ListView buttons = detail.findViewById(R.id.issuing_detail_lv_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buttons.getAdapter() != null;
            }
        });
        assertEquals("开证申请-北京瑞丰汽车销售有限公司", text(detail, R.id.issuing_detail_tv_title));
        assertEquals("美元", text(detail, R.id.issuing_detail_tv_money_type));
        assertEquals("天津港", text(detail, R.id.issuing_detail_tv_end_addr));
        assertEquals("CIF", text(detail, R.id.issuing_detail_tv_trade));
        // This approver is offered a single action button, and that button opens the approval
        // form.
        assertEquals(1, buttons.getAdapter().getCount());
        buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.issuing_apply_tv_button).performClick();
        approve(detail);
        assertStep("credit_changecertify", 3);
        shown(IssuingDetailActivity.class, R.id.issuing_detail_lv_button, R.id.issuing_detail_lv_record, "财务部 王五 处理中");
    }

    @Test
    public void financeReviewsSpecialApproval() throws Exception {
        IssuingSpeciallyDetailActivity detail = process(IssuingSpeciallyDetailActivity.class, "13800000003", "吴九的开证特批申请",
                R.id.issuing_specially_tv_processer);
        assertEquals("HD-2025-018-开证特批申请-天津宏达汽车贸易有限公司", text(detail, R.id.issuing_specially_tv_title));
        assertEquals("15%", text(detail, R.id.issuing_specially_tv_margin_level));
        assertEquals("中国银行天津分行", text(detail, R.id.issuing_specially_tv_credit_bank));
        approve(detail);
        assertStep("special_approveqm", 5);
        shown(IssuingSpeciallyDetailActivity.class, R.id.issuing_specially_tv_processer, R.id.issuing_specially_lv_record, "总经办 孙七 处理中");
    }

    @Test
    public void bossApprovesContentChangeIntoTheCredit() throws Exception {
        IssuingReviseDetailActivity detail = process(IssuingReviseDetailActivity.class, "13800000005", "吴九的开证内容修改",
                R.id.issuing_revise_tv_processer);
        assertEquals("开证申请-天津宏达汽车贸易有限公司", text(detail, R.id.issuing_revise_tv_title));
        assertEquals("2027-02-10", text(detail, R.id.issuing_revise_tv_lasttime));
        approve(detail);
        // An approved content change leaves its own flow at status 3 and copies the revised
        // lasttime onto the parent flow named by parentId.
        synchronized (srv.store) {
            Flow f = srv.store.flows.get(id());
            assertEquals(3, f.status);
            assertEquals("2027-02-10", srv.store.flows.get(f.parentId).str("lasttime"));
        }
        shown(IssuingReviseDetailActivity.class, R.id.issuing_revise_tv_processer, R.id.issuing_revise_lv_record, "流程结束");
    }

    @Test
    public void bossApprovesPaidTax() throws Exception {
        PaytaxDetailActivity detail = process(PaytaxDetailActivity.class, "13800000005", "吴九的代缴税申请", R.id.paytax_detail_tv_process);
        assertEquals("DD2025052018-天津宏达汽车贸易有限公司-代缴税申请", text(detail, R.id.paytax_detail_tv_title));
        assertEquals("￥296416.00", text(detail, R.id.paytax_detail_tv_total));
        approve(detail);
        assertStep("paytax_submitqa", 7);
        shown(PaytaxDetailActivity.class, R.id.paytax_detail_tv_process, R.id.paytax_detail_lv_record, "业务部 吴九 处理中");
    }

    @Test
    public void bossApprovesRepayment() throws Exception {
        PayborrowDetailActivity detail = process(PayborrowDetailActivity.class, "13800000005", "吴九的还款申请", R.id.payborrow_detail_tv_process);
        assertEquals("DD2025052018-天津宏达汽车贸易有限公司-还款申请", text(detail, R.id.payborrow_detail_tv_title));
        approve(detail);
        assertStep("payborrow_approveqa", 7);
        shown(PayborrowDetailActivity.class, R.id.payborrow_detail_tv_process, R.id.payborrow_detail_lv_record, "业务部 吴九 处理中");
    }

    @Test
    public void bossApprovesRevision() throws Exception {
        RevisedDetailActivity detail = process(RevisedDetailActivity.class, "13800000005", "吴九的改证申请", R.id.revised_detail_tv_processer);
        assertEquals("改证申请-天津宏达汽车贸易有限公司", text(detail, R.id.revised_detail_tv_title));
        assertEquals("HD-2025-011", text(detail, R.id.revised_detail_tv_contract_no));
        approve(detail);
        assertStep("revised_approveqa", 7);
        shown(RevisedDetailActivity.class, R.id.revised_detail_tv_processer, R.id.revised_detail_lv_record, "业务部 吴九 处理中");
    }

    @Test
    public void bossApprovesTransfer() throws Exception {
        TransferActivity detail = process(TransferActivity.class, "13800000005", "吴九的移库申请", R.id.transfer_detail_tv_process);
        assertEquals("天津宏达汽车贸易有限公司-移库申请", text(detail, R.id.transfer_detail_tv_title));
        assertEquals("王强", text(detail, R.id.transfer_detail_tv_take_name));
        approve(detail);
        assertStep("transfer_approveck", 4);
        shown(TransferActivity.class, R.id.transfer_detail_tv_process, R.id.transfer_detail_lv_record, "行政人事部 赵六 处理中");
    }

    @Test
    public void bossApprovesExhibition() throws Exception {
        ExhibitionActivity detail = process(ExhibitionActivity.class, "13800000005", "吴九的车城展示申请", R.id.exhibition_detail_tv_process);
        assertEquals("天津宏达汽车贸易有限公司-车城展示申请", text(detail, R.id.exhibition_detail_tv_title));
        approve(detail);
        assertStep("exhibition_approveck", 4);
        shown(ExhibitionActivity.class, R.id.exhibition_detail_tv_process, R.id.exhibition_detail_lv_record, "行政人事部 赵六 处理中");
    }

    @Test
    public void storeConfirmsBackToStock() throws Exception {
        BacklibraryActivity detail = process(BacklibraryActivity.class, "13800000004", "吴九的车展回库申请", R.id.backlibrary_detail_tv_process);
        assertEquals("天津宏达汽车贸易有限公司-车展回库申请", text(detail, R.id.backlibrary_detail_tv_title));
        approve(detail);
        // This is the last step, so the test checks the status and the history instead of a
        // current step.
        synchronized (srv.store) {
            assertEquals(3, srv.store.flows.get(id()).status);
        }
        shown(BacklibraryActivity.class, R.id.backlibrary_detail_tv_process, R.id.backlibrary_detail_lv_record, "流程结束");
    }

    @Test
    public void financeReviewsBillingSubFlow() throws Exception {
        ShippingOrderSpeciallyDetailActivity detail = process(ShippingOrderSpeciallyDetailActivity.class, "13800000003", "吴九的押汇特批",
                R.id.shippingorder_spcially_tv_processer);
        assertEquals("人民币押汇", text(detail, R.id.shippingorder_spcially_detail_tv_billing_status));
        assertEquals("90", text(detail, R.id.shippingorder_spcially_detail_tv_billing_days));
        approve(detail);
        assertStep("shippingspecial_approveqm", 5);
        shown(ShippingOrderSpeciallyDetailActivity.class, R.id.shippingorder_spcially_tv_processer, R.id.shippingorder_spcially_detail_lv_record, "总经办 孙七 处理中");
    }

    /** 以 phone 从“待我审批”打开标题为 title 的流程，等到详情显示出处理按钮。 */
    private <A extends Activity> A process(Class<A> cls, String phone, String title, final int processId) throws Exception {
        // Every call starts its own server and keeps the pending Intent in open for the later
        // helpers.
        srv = startServer();
        open = openPending(phone, title);
        // Fails early if the pending entry routes to a different page than the one the test
        // expects.
        assertEquals(cls.getName(), open.getComponent().getClassName());
        final A detail = launch(cls, open);
        // The process control only becomes visible once the detail has loaded, and clicking it
        // earlier would hit a hidden view.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(processId).getVisibility() == View.VISIBLE;
            }
        });
        click(detail, processId);
        // The returned detail has just started the approval page, and approve picks up that
        // recorded Intent.
        return detail;
    }

    /** 审批人重新打开详情：处理按钮不见了，历史的最后一行是下一步（或流程结束）。 */
    private <A extends Activity> void shown(Class<A> cls, int processId, int recordId, String lastRow) throws Exception {
        // Reopening with the same Intent and the same user shows the page after the server has
        // moved the flow on.
        A again = launch(cls, open);
        final ListView history = again.findViewById(recordId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        assertEquals(View.GONE, again.findViewById(processId).getVisibility());
        // The last adapter row, at count minus 1, holds either the next step or the end marker.
        assertEquals(lastRow, rowText(history, history.getAdapter().getCount() - 1, R.id.item_examine_app_tv_title));
    }

    /** 详情打开的审批页里选“同意”，写意见；详情给了 status_id 的还有备注和图片；提交并在成功对话框上点确定。 */
    private void approve(Activity detail) throws Exception {
        // Takes the Intent recorded by the process click, so no other activity start may be
        // recorded in between.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExaminationApprovalActivity.class.getName(), next.getComponent().getClassName());
        ExaminationApprovalActivity form = launch(ExaminationApprovalActivity.class, parcel(next));
        assertEquals("审批", text(form, R.id.base_tv_title));
        assertEquals("同意", text(form, R.id.confirm_examine_tv_type));
        // 滚到别的操作再点取消：显示的与提交的仍是“同意”
        click(form, R.id.confirm_examine_tv_type);
        Dialog actions = waitForDialog(R.id.pop_pv_tept);
        drag((PickerView) actions.findViewById(R.id.pop_pv_tept), 1);
        actions.findViewById(R.id.pop_leave_tv_cancle).performClick();
        assertEquals("同意", text(form, R.id.confirm_examine_tv_type));
        // The status_id extra in the launching Intent decides whether the remark-and-image section
        // is shown, and the same flag decides whether those inputs are filled and expected in the
        // stored value.
        boolean more = next.getStringArrayListExtra("status_id") != null;
        assertEquals(more ? View.VISIBLE : View.GONE, form.findViewById(R.id.confirm_examine_ll_fj).getVisibility());
        type(form, R.id.confirm_examine_et_yj, "同意，资料齐全");
        click(form, R.id.confirm_examine_tv_zh);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        // The receiver screen's result is faked as comma-terminated name and id lists; the form
        // must show the name without the trailing comma, and the store must add reader 6.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "周八,").putExtra("mInId", "6,"));
        assertEquals("周八", text(form, R.id.confirm_examine_tv_zh));
        if (more) {
            type(form, R.id.confirm_examine_et_bz, "已电话核对");
            pickImage(form, R.id.confirm_examine_gv_image, "approve.png");
        }
        click(form, R.id.confirm_examine_tv_c);
        // Submitting shows a success dialog, and the form is expected to be finishing only after
        // its confirm button is pressed and idle() has run.
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        idle();
        assertTrue(form.isFinishing());
        synchronized (srv.store) {
            Flow f = srv.store.flows.get(id());
            // The approval entry is second to last in history, because approving appends a further
            // entry after it.
            String value = String.valueOf(f.history.get(f.history.size() - 2).get("value"));
            assertTrue(value, value.contains("同意，资料齐全"));
            assertEquals("周八", f.history.get(f.history.size() - 2).get("receiver_name"));
            assertTrue(f.readers.contains(6));
            // With the extra section, the value must hold both the remark and the image, stored as
            // approve.jpg; without it, the value must not hold both.
            assertEquals(more, value.contains("已电话核对") && value.contains("approve.jpg"));
        }
    }

    /**
     * Parses the flow id from open on each call, which throws NumberFormatException if the extra
     * is absent or not numeric.
     */
    private int id() {
        return Integer.parseInt(open.getStringExtra("id"));
    }

    /**
     * Calls current() without a null check, so it is only used for flows that still have a step;
     * finished flows are checked through their status instead.
     */
    private void assertStep(String key, int handler) {
        synchronized (srv.store) {
            Flow f = srv.store.flows.get(id());
            assertEquals(key, f.current().key);
            assertEquals(handler, f.handler());
        }
    }
}
