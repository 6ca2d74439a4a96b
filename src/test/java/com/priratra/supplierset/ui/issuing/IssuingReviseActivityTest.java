/*
 * Starts a content-change request from the issuing detail's second action button and loads the
 * form with the current values. It then edits the bill days and picks a new validity date. The
 * expected rate is worked out from the parent flow's creation date and the committed date. The
 * server must recompute the rate to that value and show it. On submit, a new child flow must
 * appear in the store, pointing at the original flow through parentId and carrying the edited and
 * unchanged fields.
 */
package com.priratra.supplierset.ui.issuing;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssuingReviseActivityTest {

    /** 业务在开证详情点“修改开证内容”，改押汇天数、重选效期（费率由服务端重算），提交后生成交总经理审批的内容修改流程。 */
    @Test
    public void applicantRequestsContentChange() throws Exception {
        Server srv = startServer();
        Intent open = openPending("13800000007", "吴九的开证申请", 1);
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, open);
        final ListView buttons = detail.findViewById(R.id.issuing_detail_lv_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buttons.getAdapter() != null;
            }
        });
        TextView button = buttons.getAdapter().getView(1, null, buttons).findViewById(R.id.issuing_apply_tv_button);
        assertEquals("修改开证内容", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(IssuingReviseActivity.class.getName(), next.getComponent().getClassName());
        final IssuingReviseActivity form = launch(IssuingReviseActivity.class, next);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The foreign-name field being filled shows the form has loaded the credit data
                // before any field is read.
                return !text(form, R.id.issuing_revise_et_foreign_name).isEmpty();
            }
        });
        assertEquals("Citibank N.A. New York", text(form, R.id.issuing_revise_et_confirm_bank));
        assertEquals("0.45%", text(form, R.id.issuing_revise_tv_credit_valid_percent));
        type(form, R.id.issuing_revise_et_billday, "30");
        click(form, R.id.issuing_revise_tv_credit_valid_date);
        // Committing the date dialog without changes is expected to select 2027-03-12, the date
        // used in the calculation below.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        final String percent;
        synchronized (srv.store) {
            Flow lc = srv.store.flows.get(Integer.parseInt(open.getStringExtra("id")));
            // Expected rate: whole days from the parent flow's creation date to 2027-03-12,
            // rounded up to 30-day blocks, times 0.15; for example, 100 days gives ceil(3.33) = 4
            // blocks, which is 0.60.
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(lc.createTime.substring(0, 10)),
                    java.time.LocalDate.parse("2027-03-12"));
            percent = String.format("%.2f", Math.ceil(days / 30.0) * 0.15);
        }
        // The rate text changes only after the server answers, so it is polled rather than read
        // once.
        waitForText(form, R.id.issuing_revise_tv_credit_valid_percent, percent + "%");
        click(form, R.id.issuing_revise_tv_processer);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        synchronized (srv.store) {
            // The newest flow is the content-change flow just created, not the credit flow itself.
            Flow f = newestFlow(srv);
            assertEquals("20", f.module);
            assertEquals(Integer.valueOf(open.getStringExtra("id")), f.parentId);
            assertEquals("issuing_edit", f.current().key);
            assertEquals(5, f.handler());
            assertEquals("30", f.str("billday"));
            assertEquals(percent, f.str("credit_valid_percent"));
            assertEquals("Citibank N.A. New York", f.str("confirm_bank"));
        }
    }
}
