/*
 * Robolectric test of starting a billing special-approval sub-flow from an arrived-documents
 * detail. The applicant presses the first action button and fills the form with a billing period,
 * the foreign-currency status, an amount and one attachment, then confirms. The test checks the
 * newly created flow and its link to the parent order. Finally it walks from the order's history
 * row to the sub-flow detail and from there back to the order.
 */
package com.priratra.supplierset.ui.shippingorder;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShippingOrderSpeciallyActivityTest {

    /** 业务在到单详情点“申请押汇特批”，选押汇期、填金额、附申请书提交；到单多一条押汇子流程，点它打开押汇详情。 */
    @Test
    public void applicantStartsBillingSubFlow() throws Exception {
        Server srv = startServer();
        Intent open = openPending("13800000007", "吴九的到单审核");
        final ShippingOrderDetailActivity detail = launch(ShippingOrderDetailActivity.class, open);
        final ListView buttons = detail.findViewById(R.id.shippingorder_detail_lv_button);
        // The action button list gets its adapter only after loading, so the test polls for it
        // before building row 0.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buttons.getAdapter() != null;
            }
        });
        TextView button = buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.issuing_apply_tv_button);
        assertEquals("申请押汇特批", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShippingOrderSpeciallyActivity.class.getName(), next.getComponent().getClassName());
        ShippingOrderSpeciallyActivity form = launch(ShippingOrderSpeciallyActivity.class, parcel(next));
        // Before any input, the form already shows a credit number and a total price with its
        // currency.
        assertEquals("LC2025TJ031", text(form, R.id.shippingorder_spcially_tv_credit_no));
        assertEquals("USD 192000.00", text(form, R.id.shippingorder_spcially_tv_total_price));
        ((Spinner) form.findViewById(R.id.shippingorder_spcially_sp_billing_days)).setSelection(2);
        // Running the main looper after setSelection lets the spinner's selection callback fire;
        // position 2 is expected to store billing_days 120.
        idle();
        // The false radio is expected to store billing_status 2, which the sub-flow detail shows
        // as 外币押汇.
        click(form, R.id.shippingorder_spcially_rb_billing_status_false);
        type(form, R.id.shippingorder_spcially_et_billing_money, "120000");
        pickImage(form, R.id.shippingorder_spcially_gv_attachment, "billing.png");
        click(form, R.id.shippingorder_spcially_tv_commit);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        idle();
        assertTrue(form.isFinishing());

        synchronized (srv.store) {
            // The flow from newestFlow must be module 37, point back to the order through parentId
            // and wait on handler 3.
            Flow f = newestFlow(srv);
            assertEquals("37", f.module);
            assertEquals(Integer.valueOf(open.getStringExtra("id")), f.parentId);
            assertEquals("120", f.str("billing_days"));
            assertEquals("2", f.str("billing_status"));
            assertEquals(3, f.handler());
        }
        ShippingOrderDetailActivity again = launch(ShippingOrderDetailActivity.class, open);
        final ListView history = again.findViewById(R.id.shippingorder_detail_lv_record);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        // The new sub-flow row is taken as second from the end of the history, so the test depends
        // on that position rather than on a fixed index.
        int row = history.getAdapter().getCount() - 2;
        assertEquals("押汇特批  处理中", rowText(history, row, R.id.item_examine_app_tv_title));
        clickRow(again, R.id.shippingorder_detail_lv_record, row);
        Intent sub = shadowOf(again).getNextStartedActivity();
        assertEquals(ShippingOrderSpeciallyDetailActivity.class.getName(), sub.getComponent().getClassName());
        final ShippingOrderSpeciallyDetailActivity special = launch(ShippingOrderSpeciallyDetailActivity.class, sub);
        waitForText(special, R.id.shippingorder_spcially_detail_tv_billing_days, "120");
        assertEquals("外币押汇", text(special, R.id.shippingorder_spcially_detail_tv_billing_status));
        // The amount typed as 120000 is shown with the currency prefix and no decimals, unlike the
        // order total USD 192000.00.
        assertEquals("USD 120000", text(special, R.id.shippingorder_spcially_detail_tv_billing_money));
        assertEquals(View.GONE, special.findViewById(R.id.shippingorder_spcially_tv_processer).getVisibility());
        // The detail link leads back to the parent order, whose screen loads asynchronously; that
        // is why the test waits on its title.
        click(special, R.id.shippingorder_spcially_tv_detail);
        Intent parent = shadowOf(special).getNextStartedActivity();
        assertEquals(ShippingOrderDetailActivity.class.getName(), parent.getComponent().getClassName());
        final ShippingOrderDetailActivity order = launch(ShippingOrderDetailActivity.class, parent);
        waitForText(order, R.id.shippingorder_detail_tv_title, "天津宏达汽车贸易有限公司-到单-DD2025060031");
        assertEquals(View.GONE, order.findViewById(R.id.shippingorder_detail_tv_process).getVisibility());
    }
}
