/*
 * Checks the risk-control flow detail page after three approval actions are posted straight to the
 * server API rather than through the UI: an opinion save, a return with a comment, and a second
 * opinion save. The detail must show the latest saved opinion. It must list linked business rows,
 * and a row's operation button starts the issuing detail for module 18. Once the record link is
 * visible, it must open a progress page. Each row of that page starts a step-detail activity that
 * carries the step's comment.
 */
package com.priratra.supplierset.ui.dangercontrol;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.LeaderCheckDetailActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DangercontrolActivityTest {

    /** 风控流程详情：关联业务一行可点开该业务；历史多于四行时“查看更多”打开审批进度，点一步看到其意见。 */
    @Test
    public void riskFlowShowsLinkedWorkAndFullProgress() throws Exception {
        Server srv = startServer();
        // Keeps the id of the last flow in the store's iteration order whose module is "33"; the
        // id stays 0 if none matches.
        int id = 0;
        synchronized (srv.store) {
            for (Flow f : srv.store.flows.values()) {
                id = f.module.equals("33") ? f.id : id;
            }
        }
        // loginAs returns a session key, and each post passes that key as session_key to act as
        // that user.
        String finance = loginAs("13800000003"), boss = loginAs("13800000005");
        post("/api/dangercontrol/approvedc", "platform=app&save=yes&session_key=" + finance + "&id=" + id + "&node_status_id=101&opinion=" + enc("需补充担保"));
        post("/api/dangercontrol/approve", "platform=app&session_key=" + boss + "&id=" + id + "&node_status_id=203&comment=" + enc("担保不足，退回补充"));
        // The order matters: this second save is what makes 已补充担保, rather than the first opinion,
        // the text shown on the detail.
        post("/api/dangercontrol/approvedc", "platform=app&save=yes&session_key=" + finance + "&id=" + id + "&node_status_id=101&opinion=" + enc("已补充担保"));

        Intent open = openPending("13800000005", "吴九的风控流程");
        final DangercontrolActivity detail = launch(DangercontrolActivity.class, open);
        // The test goes on only once the record link is visible, because it clicks that link
        // further down.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.dangercontrol_detail_tv_record).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("已补充担保", text(detail, R.id.dangercontrol_detail_tv_opinion));
        ListView works = detail.findViewById(R.id.dangercontrol_detail_lv_customsinfo);
        assertEquals(2, works.getAdapter().getCount());
        // getView(0, null, works) builds a standalone row view from the adapter, so the click goes
        // to that view's listener rather than to a row on screen.
        View work = works.getAdapter().getView(0, null, works);
        assertEquals("吴九的开证申请", ((TextView) work.findViewById(R.id.dangercontrol_detail_info_tv_name)).getText().toString());
        work.findViewById(R.id.dangercontrol_detail_info_tv_operation).performClick();
        // getNextStartedActivity hands back the Intent that Robolectric recorded for the click, so
        // the assertions see exactly what the button started.
        Intent credit = shadowOf(detail).getNextStartedActivity();
        assertEquals(IssuingDetailActivity.class.getName(), credit.getComponent().getClassName());
        assertEquals("18", credit.getStringExtra("module_id"));

        click(detail, R.id.dangercontrol_detail_tv_record);
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), all.getComponent().getClassName());
        RecordDetailActivity progress = launch(RecordDetailActivity.class, parcel(all));
        assertEquals("审批进度", text(progress, R.id.base_tv_title));
        ListView rows = progress.findViewById(R.id.issuing_specially_lv_record);
        // Row 2 is the return posted with the comment above, and clicking it must carry that same
        // comment into the step Intent.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals("总经办 孙七 退回", rowText(rows, 2, R.id.item_examine_app_tv_title));
        clickRow(progress, R.id.issuing_specially_lv_record, 2);
        Intent step = shadowOf(progress).getNextStartedActivity();
        assertEquals(LeaderCheckDetailActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("担保不足，退回补充", step.getStringExtra("comment"));
    }
}
