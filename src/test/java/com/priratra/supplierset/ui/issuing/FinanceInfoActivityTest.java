/*
 * Pushes a credit-issuing flow past its approval step with a direct API post, then follows finance
 * through the UI. The pending entry opens the issuing detail, and the detail's first action button
 * starts the finance form. In that form a bank is picked from a dialog picker and the form is
 * submitted. Afterwards the store must show the flow at the next step with the chosen bank saved
 * as an id. A fresh detail launched from the same Intent must show the bank name, the special
 * section and the margin level.
 */
package com.priratra.supplierset.ui.issuing;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinanceInfoActivityTest {

    /** 总经理批过的开证申请，财务在详情点“补充财务信息”，选开证银行提交；申请交回业务，详情显示银行。 */
    @Test
    public void financeChoosesIssuingBank() throws Exception {
        Server srv = startServer();
        // Finds a flow whose current node key is credit_approve, checking current() for null first
        // because some flows have no current node; if several match, the last in iteration order
        // wins, and if none do, the id stays 0.
        int id = 0;
        synchronized (srv.store) {
            for (Flow f : srv.store.flows.values()) {
                if (f.current() != null && f.current().key.equals("credit_approve")) {
                    id = f.id;
                }
            }
        }
        post("/api/certifybook/approve", "platform=app&session_key=" + loginAs("13800000005") + "&id=" + id + "&node_status_id=201&comment=ok");
        Intent open = openPending("13800000003", "吴九的开证申请");
        // The pending entry must point at the flow found above, so the API post and the UI act on
        // the same record.
        assertEquals(String.valueOf(id), open.getStringExtra("id"));
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, open);
        final ListView buttons = detail.findViewById(R.id.issuing_detail_lv_button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return buttons.getAdapter() != null;
            }
        });
        View button = buttons.getAdapter().getView(0, null, buttons).findViewById(R.id.issuing_apply_tv_button);
        assertEquals("补充财务信息", ((TextView) button).getText().toString());
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FinanceInfoActivity.class.getName(), next.getComponent().getClassName());
        FinanceInfoActivity form = launch(FinanceInfoActivity.class, parcel(next));
        // The form shows the node result of the approval posted above and the flow's margin level
        // without a percent sign.
        assertEquals("同意", text(form, R.id.issuing_finance_tv_node));
        assertEquals("20", text(form, R.id.issuing_finance_tv_margin_level));
        click(form, R.id.issuing_finance_tv_credit_bank);
        // Dragging the picker to index 0 and pressing commit selects the first bank; the text view
        // then shows its name, while the store keeps it as "1".
        drag((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_pv_tept), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("中国银行天津分行", text(form, R.id.issuing_finance_tv_credit_bank));
        click(form, R.id.issuing_finance_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        synchronized (srv.store) {
            Flow f = srv.store.flows.get(id);
            assertEquals("credit_approveqa", f.current().key);
            assertEquals(7, f.handler());
            assertEquals("1", f.str("credit_bank"));
        }
        // Relaunching the original Intent after the form has finished makes a new detail activity,
        // which has to load the updated flow from the server.
        IssuingDetailActivity again = launch(IssuingDetailActivity.class, open);
        waitForText(again, R.id.issuing_detail_tv_credit_bank, "中国银行天津分行");
        assertEquals(View.VISIBLE, again.findViewById(R.id.issuing_detail_layout_special).getVisibility());
        // The form showed the margin level as "20" while the detail shows "20%", so the detail
        // page adds the percent sign itself.
        assertEquals("20%", text(again, R.id.issuing_detail_tv_margin_level));
    }
}
