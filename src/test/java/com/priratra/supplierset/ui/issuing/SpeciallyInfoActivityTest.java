/*
 * Drives the special-approval form opened from the issuing detail's first action button. Lowering
 * the margin level and then entering a per-car agency fee each trigger a delayed server
 * recalculation of the margin amount, and waitForAmount waits that out. After submission the app
 * starts the main activity, and the store holds a new child flow. The parent's history gains a row
 * that opens the child's detail page. That page's own link leads back to a parent detail that has
 * its record section hidden.
 */
package com.priratra.supplierset.ui.issuing;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeciallyInfoActivityTest {

    /** 业务在开证详情点“申请开证特批”，降保证金比例、填特批代理费，保证金随之重算；提交后主流程多一条特批子流程，点它看到特批详情。 */
    @Test
    public void applicantStartsSpecialApproval() throws Exception {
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
        TextView button = buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.issuing_apply_tv_button);
        assertEquals("申请开证特批", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpeciallyInfoActivity.class.getName(), next.getComponent().getClassName());
        final SpeciallyInfoActivity form = launch(SpeciallyInfoActivity.class, next);
        // Each edit must produce an exact amount: 324536.00 at first, 256376.00 at level 15, and
        // 254376.00 after the fee.
        waitForAmount(form, "324536.00");
        assertEquals("中国银行天津分行", text(form, R.id.issuing_specially_tv_bank_info));
        type(form, R.id.issuing_specially_et_margin_level, "15");
        waitForAmount(form, "256376.00");
        ListView cars = form.findViewById(R.id.issuing_specially_lv_car_list);
        assertEquals(2, cars.getAdapter().getCount());
        ((EditText) cars.getAdapter().getView(0, null, cars).findViewById(R.id.specially_info_et_special_agency_fee)).setText("2000");
        waitForAmount(form, "254376.00");
        type(form, R.id.issuing_specially_et_comment, "老客户，申请降低保证金比例");
        click(form, R.id.issuing_specially_tv_commit);
        waitForToast("提交成功");
        // Submission starts MainActivity with POSITION "0" rather than returning to the detail.
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("POSITION"));

        int child;
        synchronized (srv.store) {
            Flow f = newestFlow(srv);
            assertEquals("19", f.module);
            child = f.id;
            assertEquals(Integer.valueOf(open.getStringExtra("id")), f.parentId);
            assertEquals("15", f.str("margin_level"));
            assertEquals("254376.00", f.str("margin_amount"));
            assertEquals(3, f.handler());
        }
        IssuingDetailActivity again = launch(IssuingDetailActivity.class, open);
        // The reopened parent detail loads its history from the server, so the adapter is awaited
        // before rows are read.
        final ListView history = again.findViewById(R.id.issuing_detail_lv_record);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        // The special-approval row is second from the end, so with five rows its index is 3.
        int row = history.getAdapter().getCount() - 2;
        assertEquals("开证特批申请  处理中", rowText(history, row, R.id.item_examine_app_tv_title));
        clickRow(again, R.id.issuing_detail_lv_record, row);
        Intent sub = shadowOf(again).getNextStartedActivity();
        assertEquals(IssuingSpeciallyDetailActivity.class.getName(), sub.getComponent().getClassName());
        // The row must open the child flow created above, identified by the id saved from the
        // store.
        assertEquals(String.valueOf(child), sub.getStringExtra("id"));
        final IssuingSpeciallyDetailActivity special = launch(IssuingSpeciallyDetailActivity.class, sub);
        waitForText(special, R.id.issuing_specially_tv_margin_level, "15%");
        assertEquals("老客户，申请降低保证金比例", text(special, R.id.issuing_specially_tv_credit_comment));
        assertEquals("254376.00", text(special, R.id.issuing_specially_tv_margin_amount));
        click(special, R.id.issuing_specially_tv_detail);
        Intent parent = shadowOf(special).getNextStartedActivity();
        assertEquals(IssuingDetailActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals(open.getStringExtra("id"), parent.getStringExtra("id"));
        final IssuingDetailActivity credit = launch(IssuingDetailActivity.class, parent);
        waitForText(credit, R.id.issuing_detail_tv_title, "开证申请-天津宏达汽车贸易有限公司");
        // Reached through the child's link, the parent detail hides its record section.
        assertEquals(android.view.View.GONE, credit.findViewById(R.id.issuing_detail_layout_record).getVisibility());
    }

    /** 输入停下 0.8 秒后页面向服务端重算保证金。 */
    private static void waitForAmount(final SpeciallyInfoActivity form, final String amount) throws Exception {
        // Advancing the main looper by 900 ms, just past the pause, fires the delayed request;
        // waitFor then polls until the server's amount is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(form, R.id.issuing_specially_tv_margin_amount).equals(amount);
            }
        });
    }
}
