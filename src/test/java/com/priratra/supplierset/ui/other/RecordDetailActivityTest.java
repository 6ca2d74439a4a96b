/*
 * Robolectric test that follows an issuing request from its detail screen to the full approval
 * progress screen, and then to what a step row and a sub-flow row open. It starts the test server,
 * opens the pending item for one phone number and title, and waits for the detail to finish
 * loading before reading any views. Each navigation is checked through the Intent that the shadow
 * activity recorded, and the test launches the next screen itself from that Intent.
 */
package com.priratra.supplierset.ui.other;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.work.LeaderCheckDetailActivity;
import com.priratra.server.Server;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;
import com.priratra.supplierset.ui.issuing.IssuingReviseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    /** 详情只列最近四步；“查看全部”打开完整的审批进度，点一步看节点详情，点子流程打开它的详情。 */
    @Test
    public void fullHistoryOpensStepsAndSubFlows() throws Exception {
        Server srv = startServer();
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, openPending("13800000007", "吴九的开证申请", 1));
        // The record link turns visible only after the loaded data arrives, so polling on it keeps
        // the test from reading an empty history list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.issuing_detail_tv_record).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(4, ((ListView) detail.findViewById(R.id.issuing_detail_lv_record)).getAdapter().getCount());
        click(detail, R.id.issuing_detail_tv_record);
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), all.getComponent().getClassName());
        RecordDetailActivity progress = launch(RecordDetailActivity.class, parcel(all));
        assertEquals("审批进度", text(progress, R.id.base_tv_title));
        ListView rows = progress.findViewById(R.id.issuing_specially_lv_record);
        // Seven rows here against the detail's four show that only this screen lists the whole
        // history.
        assertEquals(7, rows.getAdapter().getCount());
        assertEquals("总经办 孙七 同意", rowText(rows, 2, R.id.item_examine_app_tv_title));
        assertEquals("开证内容修改  处理中", rowText(rows, 5, R.id.item_examine_app_tv_title));

        clickRow(progress, R.id.issuing_specially_lv_record, 2);
        Intent step = shadowOf(progress).getNextStartedActivity();
        assertEquals(LeaderCheckDetailActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("孙七", step.getStringExtra("approve_name"));
        assertEquals("同意", step.getStringExtra("operation"));

        clickRow(progress, R.id.issuing_specially_lv_record, 5);
        Intent sub = shadowOf(progress).getNextStartedActivity();
        assertEquals(IssuingReviseDetailActivity.class.getName(), sub.getComponent().getClassName());
        // The store is shared with the running server, so the read holds its lock; the id extra is
        // parsed as a flow key, and that flow's module must be 20.
        synchronized (srv.store) {
            assertEquals("20", srv.store.flows.get(Integer.parseInt(sub.getStringExtra("id"))).module);
        }
    }
}
