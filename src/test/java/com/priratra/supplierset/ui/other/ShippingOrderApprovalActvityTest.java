/*
 * Robolectric test of the review step on an arrived-documents flow: it opens the pending item for
 * one user, follows the process link into the approval form, picks two requirement options and
 * submits. It then checks the flow's stored state under the store lock. Last, it reopens the
 * detail with the same Intent to see the recorded opinion and to confirm that the process link is
 * gone.
 */
package com.priratra.supplierset.ui.other;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.supplierset.ui.shippingorder.ShippingOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShippingOrderApprovalActvityTest {

    /** 业务审单：选“单证相符”和客户要求，提交后到单交总经理审批，详情显示审单意见。 */
    @Test
    public void applicantReviewsArrivedDocuments() throws Exception {
        Server srv = startServer();
        Intent open = openPending("13800000007", "吴九的到单审核");
        final ShippingOrderDetailActivity detail = launch(ShippingOrderDetailActivity.class, open);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.shippingorder_detail_tv_process).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("天津宏达汽车贸易有限公司-到单-DD2025060031", text(detail, R.id.shippingorder_detail_tv_title));
        click(detail, R.id.shippingorder_detail_tv_process);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShippingOrderApprovalActvity.class.getName(), next.getComponent().getClassName());
        ShippingOrderApprovalActvity form = launch(ShippingOrderApprovalActvity.class, parcel(next));
        GridView demands = form.findViewById(R.id.shippingorder_apprpval_gv_opinion_opt);
        assertEquals(4, demands.getAdapter().getCount());
        // Option views are built through the adapter and their name text is clicked; choosing
        // positions 0 and 2 is expected to come back as lines numbered 1 and 2 in the detail.
        demands.getAdapter().getView(0, null, demands).findViewById(R.id.item_type_choose_tv_name).performClick();
        demands.getAdapter().getView(2, null, demands).findViewById(R.id.item_type_choose_tv_name).performClick();
        click(form, R.id.shippingorder_apprpval_tv_commit);
        // Submit asks for confirmation first, and the form is finishing only after the dialog's
        // confirm button is pressed and idle() has run.
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        idle();
        assertTrue(form.isFinishing());

        synchronized (srv.store) {
            Flow f = srv.store.flows.get(Integer.parseInt(open.getStringExtra("id")));
            assertEquals("shippingorder_detail", f.current().key);
            assertEquals(5, f.handler());
            // No opinion type is clicked, so this checks that the preselected type is saved as 1.
            assertEquals("1", f.str("opinion_type"));
        }
        final ShippingOrderDetailActivity again = launch(ShippingOrderDetailActivity.class, open);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reloading is asynchronous, so the test waits until the requirement text is
                // filled in.
                return !text(again, R.id.shippingorder_detail_tv_opinion_opt_name).isEmpty();
            }
        });
        assertEquals("单证相符：建议贵司押汇", text(again, R.id.shippingorder_detail_tv_opinion_type));
        assertEquals("1、单证相符即付款\n2、需提供原产地证\n", text(again, R.id.shippingorder_detail_tv_opinion_opt_name));
        assertEquals(View.GONE, again.findViewById(R.id.shippingorder_detail_tv_process).getVisibility());
    }
}
