/*
 * Runs a monthly performance review end to end. The applicant opens it from the work tab, picks a
 * sheet type and self-scores it, the department head 13800000002 rescores one item, and the
 * applicant then views the closed result. Both scoring passes use StaffScoreNewFillActivity, whose
 * boxes are found through the nested list helper score, and each pass ends through finish, which
 * checks the return to MainActivity on a given page. The flow id captured after self-scoring is
 * used again to read the same Flow after the leader's pass.
 */
package com.priratra.office.ui.work.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffScoreActivityTest {

    @Test
    public void selfScoreFromWorkTabIsScoredByHead() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final StaffScoreActivity start = launch(StaffScoreActivity.class, openWork(launch(MainActivity.class), "绩效考核"));
        waitForText(start, R.id.cost_reim_tv_name, "张三");
        assertEquals("技术部", text(start, R.id.cost_reim_tv_dept));
        assertEquals("技术岗位月度考核表", text(start, R.id.staffscore_tv_type));
        // 转轮停在中间一张：不拨动直接确定，取的就是它；再拨回第一张
        click(start, R.id.staffscore_tv_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("职能岗位月度考核表", text(start, R.id.staffscore_tv_type));
        click(start, R.id.staffscore_tv_type);
        Dialog sheets = ShadowDialog.getLatestDialog();
        // Index 0 is the technical sheet. The later type_id check of 1 depends on ending on this
        // entry.
        drag((PickerView) sheets.findViewById(R.id.pop_pv_tept), 0);
        sheets.findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("技术岗位月度考核表", text(start, R.id.staffscore_tv_type));
        click(start, R.id.ask_leave_tv_commit);

        // 自评：各项默认满分；清空一项被拒，再填 25
        StaffScoreNewFillActivity fill = launch(StaffScoreNewFillActivity.class, shadowOf(start).getNextStartedActivity());
        // Group 0, item 0 is the first scoring box. Its default is shown as the decimal 30.0,
        // while typed values are stored as entered, so 25 is saved as the string 25.
        EditText first = score(fill, 0, 0);
        assertEquals("30.0", first.getText().toString());
        first.setText("");
        click(fill, R.id.ask_leave_tv_commit);
        assertEquals("评分项不能为空", ShadowToast.getTextOfLatestToast());
        first.setText("25");
        click(fill, R.id.ask_leave_tv_commit);
        // After self-scoring, the main screen reopens on page 2. The new flow's handler is 2, the
        // head who scores next.
        finish(fill, "2");
        int id;
        synchronized (srv.store) {
            Flow f = newestFlow(srv);
            // The id is kept so that the final check reads this same record after its status
            // changes.
            id = f.id;
            assertEquals("11", f.module);
            assertEquals("1", f.str("type_id"));
            assertEquals("25", item(f, "data", "101").get("staff_score").getAsString());
            assertEquals(2, f.handler());
        }

        // 领导评分：从“待我审批”打开，默认取自评分，改第二项为 15
        final StaffScoreDetailActivity detail = launch(StaffScoreDetailActivity.class, openPending("13800000002", "张三的绩效考核"));
        // The approve bar is polled for visibility so that the list below is read only after the
        // detail has loaded for the approver.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.examine_approve_ll_ea).getVisibility() == View.VISIBLE;
            }
        });
        ListView info = detail.findViewById(R.id.collection_detail_lv_info);
        // Rows 0 and 5 show the self scores loaded from the stored data field, each formatted with
        // one decimal.
        assertEquals("自评：25.0", rowText(info, 0, R.id.item_staff_score_detail_info_tv_staff_score));
        assertEquals("自评：95.0", rowText(info, 5, R.id.item_staff_score_detail_info_tv_staff_score));
        click(detail, R.id.examine_approve_tv_operation);
        fill = launch(StaffScoreNewFillActivity.class, shadowOf(detail).getNextStartedActivity());
        // waitForCalls lets the fill screen load the earlier scores before the box is read. The
        // leader pass starts from the self score 25.0, not from the default.
        waitForCalls();
        assertEquals("25.0", score(fill, 0, 0).getText().toString());
        score(fill, 0, 1).setText("15");
        click(fill, R.id.ask_leave_tv_commit);
        // The leader pass returns to page 0 and ends the flow, which is stored with status 3.
        finish(fill, "0");

        loginAs(APPLICANT);
        // The applicant reopens the same detail intent. For this user the approve bar is GONE, and
        // row 5 now shows a leader score after item 102 was set to 15.
        final StaffScoreDetailActivity mine = launch(StaffScoreDetailActivity.class, detail.getIntent());
        final ListView mineInfo = mine.findViewById(R.id.collection_detail_lv_info);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mineInfo.getAdapter() != null;
            }
        });
        assertEquals(View.GONE, mine.findViewById(R.id.examine_approve_ll_ea).getVisibility());
        assertEquals("领导评分：90.0", rowText(mineInfo, 5, R.id.item_staff_score_detail_info_tv_leader_score));
        ListView history = mine.findViewById(R.id.vehicle_examine_lv);
        // The third history row, after the self and leader steps, is the end-of-flow entry.
        assertEquals("流程结束", rowText(history, 2, R.id.item_examine_app_tv_title));
        synchronized (srv.store) {
            assertEquals(3, srv.store.flows.get(id).status);
            assertEquals("15", item(srv.store.flows.get(id), "leader", "102").get("leader_score").getAsString());
        }
    }

    /** 记录里 JSON 数组字段 key 中 id 为 itemId 的一项。 */
    private static JsonObject item(Flow f, String key, String itemId) {
        // The field must hold a JsonArray, otherwise the cast fails. Ids are compared as strings,
        // and if none matches, the AssertionError carries the whole field text.
        for (JsonElement e : (JsonArray) f.fields.get(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(f.str(key));
    }

    /** 评分页第 group 个大项下第 item 项的分数框。 */
    private static EditText score(Activity fill, int group, int item) {
        ListView groups = fill.findViewById(R.id.staffscore_first_lv_content);
        // getChildAt indexes child views that have been laid out, so group and item refer only to
        // rows the ListView has actually created.
        ListView items = groups.getChildAt(group).findViewById(R.id.item_staff_score_group_lv);
        return items.getChildAt(item).findViewById(R.id.item_staff_et_score);
    }

    /** 等提交成功的提示框，点确定：评分页关闭，回到主界面的第 position 页。 */
    private static void finish(Activity fill, String position) throws Exception {
        waitForDialog(R.id.pop_view_commit).findViewById(R.id.pop_view_commit).performClick();
        assertTrue(fill.isFinishing());
        Intent main = shadowOf(fill).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(position, main.getStringExtra("POSITION"));
    }
}
