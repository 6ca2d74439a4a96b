/*
 * Robolectric test of the finance step on the same arrived-documents flow, opened for a second
 * user. It checks the form's prefilled values and fills the RMB billing rate, start date, bank
 * rate, a receipt image and a CC receiver. It submits through the confirm dialog, then checks both
 * the stored flow and the reopened detail, which must echo the entered values.
 */
package com.priratra.supplierset.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priratra.R;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.supplierset.ui.shippingorder.ShippingOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShippingOrderApprovalCCActvityTest {

    /** 财务办理押汇：填人民币押汇汇率、开始日、银行利率，带银行回单提交，到单交出纳，详情显示押汇信息。 */
    @Test
    public void financeRegistersBilling() throws Exception {
        Server srv = startServer();
        Intent open = openPending("13800000003", "吴九的到单审核");
        final ShippingOrderDetailActivity detail = launch(ShippingOrderDetailActivity.class, open);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.shippingorder_detail_tv_process).getVisibility() == View.VISIBLE;
            }
        });
        click(detail, R.id.shippingorder_detail_tv_process);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShippingOrderApprovalCCActvity.class.getName(), next.getComponent().getClassName());
        ShippingOrderApprovalCCActvity form = launch(ShippingOrderApprovalCCActvity.class, parcel(next));
        assertEquals("CC到银行确认到单标记", text(form, R.id.base_tv_title));
        assertEquals("同意", text(form, R.id.shippingorder_apprpvalcc_tv_type));
        // The dealer rate is prefilled here as the bare number 4.5, and the detail later shows it
        // as 4.5%.
        assertEquals("4.5", text(form, R.id.shippingorder_apprpvalcc_et_dealer));
        type(form, R.id.shippingorder_apprpvalcc_et_rmb_billing, "7.08");
        click(form, R.id.shippingorder_apprpvalcc_tv_billing_start_time);
        // The date dialog is confirmed unchanged, so the start date depends on the picker's
        // default; the test checks only the yyyy-MM-dd shape and keeps the text to compare after
        // reloading.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        final String start = text(form, R.id.shippingorder_apprpvalcc_tv_billing_start_time);
        assertTrue(start, start.matches("\\d{4}-\\d\\d-\\d\\d"));
        type(form, R.id.shippingorder_apprpvalcc_et_bank_bill_rate, "3.2");
        pickImage(form, R.id.shippingorder_apprpvalcc_gv_agree_attachment, "receipt.png");
        click(form, R.id.shippingorder_apprpvalcc_tv_agree_receiver);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        // The receiver screen never runs; its result is handed back directly with comma-terminated
        // name and id lists, and id 5 is then expected among the flow's readers.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "孙七,").putExtra("mInId", "5,"));
        click(form, R.id.shippingorder_apprpvalcc_tv_commit);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        idle();
        assertTrue(form.isFinishing());

        synchronized (srv.store) {
            Flow f = srv.store.flows.get(Integer.parseInt(open.getStringExtra("id")));
            // After submit the flow sits at key shippingorder_approvecb with handler 8, and the
            // single picked image is stored as a one-element bank_receipt_attachment array.
            assertEquals("shippingorder_approvecb", f.current().key);
            assertEquals(8, f.handler());
            assertTrue(f.readers.contains(5));
            assertEquals(1, ((com.google.gson.JsonArray) f.fields.get("bank_receipt_attachment")).size());
        }
        final ShippingOrderDetailActivity again = launch(ShippingOrderDetailActivity.class, open);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting on the start date ties the reload check to the exact text chosen in the
                // form, whatever day the test runs.
                return text(again, R.id.shippingorder_detail_tv_billing_start_time).equals(start);
            }
        });
        assertEquals("人民币押汇", text(again, R.id.shippingorder_detail_tv_billing_status));
        assertEquals("7.08", text(again, R.id.shippingorder_detail_tv_rmb_billing));
        assertEquals("3.2", text(again, R.id.shippingorder_detail_tv_bank_evidence_rate));
        // With one receipt attached, the reopened detail must show its bank attachment section.
        assertEquals(View.VISIBLE, again.findViewById(R.id.shippingorder_detail_layout_bank_attachment).getVisibility());
        assertEquals("4.5%", text(again, R.id.shippingorder_detail_tv_dealer));
    }
}
