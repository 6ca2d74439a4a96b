/*
 * Drives an opened push notification through the app against a local test server. The test picks
 * an unread notice for user 2 with kind 1 in module "1" from the server store and builds the push
 * extras from that notice's fields. It broadcasts ACTION_NOTIFICATION_OPENED while MainActivity is
 * up, then follows each started intent in turn: first a rebuilt MainActivity, then
 * ExamineApproveActivity for the notice's record. The test ends once the store shows the notice as
 * read and the detail screen has loaded. Every read of srv.store is done inside
 * synchronized(srv.store).
 */
package com.priratra.office.receiver;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
import com.priratra.server.Server;
import com.priratra.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    @Test
    public void tappedPushOpensTheFlowAndMarksItRead() throws Exception {
        final Server srv = startServer();
        // The push is opened while logged in as this phone number, and the notice chosen below
        // belongs to user 2.
        loginAs("13800000002");
        Store.Notice n = null;
        synchronized (srv.store) {
            // The loop keeps the last matching notice, not the first. If nothing matches, n stays
            // null and building the extras below throws NullPointerException.
            for (Store.Notice x : srv.store.notices) {
                if (x.user == 2 && x.kind == 1 && x.module_id.equals("1") && !x.read) {
                    n = x;
                }
            }
        }
        // A final copy, so the anonymous Callable further down can read it.
        final Store.Notice notice = n;
        // The extras copy the notice's own fields, with id sent as a string and type_id fixed to
        // "1".
        JSONObject extra = new JSONObject().put("id", String.valueOf(n.id)).put("record_id", n.record_id)
                .put("workflow_relate_id", n.relate_id).put("type_id", "1").put("app_page_id", n.app_page_id)
                .put("module_id", n.module_id);
        // 主界面已开着时收到推送
        launch(MainActivity.class);
        // Clears the activities already recorded as started, so the next one fetched is the one
        // started by the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Lets the broadcast be delivered and handled before the started intent is read.
        idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // 清掉原任务重建主界面，initData 才会处理推送
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                start.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // Launching MainActivity with the receiver's intent runs its push handling, and
        // waitForStart returns the activity it then opens.
        MainActivity main = launch(MainActivity.class, start);
        Intent target = waitForStart(main);
        assertEquals(ExamineApproveActivity.class.getName(), target.getComponent().getClassName());
        // The detail screen receives the notice's record_id under the "id" extra.
        assertEquals(n.record_id, target.getStringExtra("id"));
        final ExamineApproveActivity detail = launch(ExamineApproveActivity.class, target);
        // Waits for both the server-side effect (notice.read) and the detail screen's load (a
        // non-empty name field), since neither one implies the other.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (srv.store) {
                    return notice.read && ((TextView) detail.findViewById(R.id.examine_approve_tv_name)).length() > 0;
                }
            }
        });
        assertEquals("张三", ((TextView) detail.findViewById(R.id.examine_approve_tv_name)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.examine_approve_ll_ea).getVisibility());
    }
}
