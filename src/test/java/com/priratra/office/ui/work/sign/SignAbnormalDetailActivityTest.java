/*
 * Saves an attendance appeal directly through the API with one uploaded picture. The department
 * head approves it from the pending list, and a second approver then approves it with a picture
 * attached. The applicant reopens the same detail intent and checks the hidden action bar, the
 * history rows and the final flow status.
 */
package com.priratra.office.ui.work.sign;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.server.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignAbnormalDetailActivityTest {

    @Test
    public void appealIsApprovedByHeadThenHr() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);
        String date;
        synchronized (srv.store) {
            date = srv.store.dayOf(-1);
        }
        // Uploads three bytes as card.png under the applicant's session; the returned reference is
        // wrapped in brackets to form the attachment list.
        String picture = upload(key, "card.png", new byte[]{1, 2, 3});
        JSONObject saved = new JSONObject(post("/api/other/abnormalstart", "platform=app&session_key=" + key
                + "&action=save&flow_id=19&dept_id=3&dates=" + date + "&old_start_time=09:31:00&old_end_time=18:05:00"
                + "&old_am_status=2&old_pm_status=1&am_status=1&pm_status=1&remark=" + enc("地铁故障")
                + "&attachment=" + enc("[" + picture + "]")));
        assertEquals(0, saved.getInt("err"));

        // The last argument names a picture for the approval, or null for none.
        SignAbnormalDetailActivity detail = approveFromPending(SignAbnormalDetailActivity.class, "13800000002", "张三的考勤异常申诉", "同意", null);
        assertEquals(date, text(detail, R.id.bus_travel_tv_start_time));
        assertEquals("迟到", text(detail, R.id.old_am_status));
        assertEquals("正常", text(detail, R.id.new_am_status));
        assertEquals("地铁故障", text(detail, R.id.bus_travel_et_remark));
        // One grid item matches the single uploaded picture.
        assertEquals(1, ((GridView) detail.findViewById(R.id.contract_examine_gv)).getAdapter().getCount());
        approveFromPending(SignAbnormalDetailActivity.class, "13800000004", "张三的考勤异常申诉", "同意", "hr.png");

        loginAs(APPLICANT);
        // A copy of the first approver's detail intent reopens the same record for the newly
        // logged-in applicant.
        final SignAbnormalDetailActivity mine = launch(SignAbnormalDetailActivity.class, new Intent(detail.getIntent()));
        final ListView history = mine.findViewById(R.id.cost_reim_ex_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        assertEquals(View.GONE, mine.findViewById(R.id.examine_approve_ll_ea).getVisibility());
        // History rows are read by position: row 1 is the first approval, row 2 the second
        // approval with its attachment, and row 3 the end of the flow.
        assertEquals("技术部 李四 同意", rowText(history, 1, R.id.item_examine_app_tv_title));
        assertEquals("1个附件", rowText(history, 2, R.id.item_examine_app_tv_fujian));
        assertEquals("流程结束", rowText(history, 3, R.id.item_examine_app_tv_title));
        synchronized (srv.store) {
            assertEquals(3, newestFlow(srv).status);
        }
    }
}
