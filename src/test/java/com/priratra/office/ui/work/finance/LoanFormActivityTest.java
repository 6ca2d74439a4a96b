/*
 * Files a loan through LoanFormActivity and follows it through three approvals, then checks the
 * stored flow. The date, payee and image inputs are driven through shared helpers, and the payee
 * picker's result is fed back by hand; each approver opens the loan from a pending list under a
 * different login.
 */
package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.priratra.R;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priratra.TestSupport.*;
import static com.priratra.office.ui.work.finance.BusinessTripCostActivityTest.latest;
import static com.priratra.office.ui.work.finance.BusinessTripCostActivityTest.pickDay;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoanFormActivityTest {

    @Test
    public void loanIsApprovedByHeadFinanceAndBoss() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final LoanFormActivity form = launch(LoanFormActivity.class, new Intent(app(), LoanFormActivity.class).putExtra("id", "5"));
        waitForText(form, R.id.loan_form_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.loan_form_tv_dept));
        type(form, R.id.loan_form_tv_total, "5000");
        type(form, R.id.loan_form_tv_content, "差旅备用金");
        // Argument 27 must give day 28 of whatever month the picker opens on; the date string is
        // kept to compare with the detail and the stored repayment_data.
        pickDay(form, R.id.loan_form_tv_rq, 27);
        String day = text(form, R.id.loan_form_tv_rq);
        assertTrue(day, day.matches("\\d{4}-\\d{2}-28"));
        click(form, R.id.loan_form_tv_lk_name);
        Intent pick = waitForStart(form);
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        // The picker returns name and id lists ending in a comma; the form shows the bare name.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "周八,").putExtra("mInId", "6,"));
        assertEquals("周八", text(form, R.id.loan_form_tv_lk_name));
        // The image grid reuses the id contract_gv_image; the detail later shows one image in
        // contract_examine_gv and the record holds it under a .jpg name.
        pickImage(form, R.id.contract_gv_image, "iou.png");
        click(form, R.id.loan_form_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        LoanFormDetailActivity detail = openForApproval(LoanFormDetailActivity.class, "13800000002", "张三的借款申请单");
        assertEquals("5000元", text(detail, R.id.loan_detail_tv_total));
        assertEquals(day, text(detail, R.id.loan_detail_tv_rq));
        assertEquals("差旅备用金", text(detail, R.id.loan_detail_tv_content));
        assertEquals(1, ((GridView) detail.findViewById(R.id.contract_examine_gv)).getAdapter().getCount());
        approve(detail, "同意");
        approve(openForApproval(LoanFormDetailActivity.class, "13800000003", "张三的借款申请单"), "同意");
        // A third approval follows here, unlike the two-step expense claim; handled must then
        // contain 5.
        approve(openForApproval(LoanFormDetailActivity.class, "13800000005", "张三的借款申请单"), "同意");

        synchronized (srv.store) {
            Flow f = latest(srv, "4");
            // Status 3 is what the other end-to-end tests also expect after the last approval.
            assertEquals(3, f.status);
            assertEquals("5000", f.str("money"));
            assertEquals(day, f.str("repayment_data"));
            assertTrue(f.handled.contains(5));
            assertTrue(f.str("attachment"), f.str("attachment").contains("iou.jpg"));
        }
    }
}
