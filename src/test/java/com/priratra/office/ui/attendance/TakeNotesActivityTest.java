/*
 * Drives the attendance notes screen end to end against the in-process test server. Punches are
 * posted at fixed clock times, the notes screen is reached from the sign-in screen, and then the
 * monthly lists and the status filter dialog are checked. setUp starts the server, logs in the
 * applicant and empties the punch store, so each test sees only its own punches. The helpers wait
 * for a list's adapter before reading rows, because the lists are filled after the screen opens.
 */
package com.priratra.office.ui.attendance;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.sign.SignInActivity;
import com.priratra.server.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakeNotesActivityTest {
    private Server srv;
    private String key;

    @Before
    public void setUp() throws Exception {
        srv = startServer();
        key = loginAs(APPLICANT);
        // The punch list is cleared while holding the store lock, the same monitor this code takes
        // whenever it touches store collections.
        synchronized (srv.store) {
            srv.store.punches.clear();
        }
    }

    /** 像签到页一样在今天的某个时刻打一次卡（status 1 签到 / 2 签退，type 1 考勤 / 2 外勤）。 */
    private void punch(int hour, int minute, int status, int type) throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        // Freezing the server clock at today's date and the given hour stamps the posted punch
        // with that time, so punch(9, 20, ...) records 09:20 today in the system zone. The clock
        // stays frozen after the call, so it holds the time of the last punch.
        srv.store.clock = Clock.fixed(LocalDate.now().atTime(hour, minute).atZone(zone).toInstant(), zone);
        post("/api/sign/appSign", "platform=app&lng=113.95&lat=22.54&address=" + enc("示例大厦") + "&status=" + status
                + "&type=" + type + "&session_key=" + key);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView loaded(TakeNotesActivity notes, int id) throws Exception {
        final ListView list = (ListView) notes.findViewById(id);
        // Blocks until the adapter is non-null, which is taken as the end of the list's first
        // load.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /** 打开筛选框，选本月，点这些状态，再点确定。 */
    private static void filter(TakeNotesActivity notes, int... statuses) {
        click(notes, R.id.notes_iv_sx);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The time field opens a second dialog, the date picker, so getLatestDialog is called
        // again to commit its default choice. The status clicks and the final confirm still go to
        // the filter dialog kept in dialog.
        dialog.findViewById(R.id.pop_sign_tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        for (int id : statuses) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.pop_sign_tv_xs).performClick();
        idle();
    }

    @Test
    public void monthRecordsShowTodaysPunchesAndFilterByStatus() throws Exception {
        // Three punches today: a 09:20 sign-in and an 18:10 sign-out as attendance, and a 14:00
        // sign-in as field work. The asserts below expect 09:20 to show as late and 18:10 as
        // normal.
        punch(9, 20, 1, 1);
        punch(18, 10, 2, 1);
        punch(14, 0, 1, 2);
        // Sign-in is launched with the extra "outside" set to "1", and the notes screen is started
        // from the intent its notes button fires.
        SignInActivity in = launch(SignInActivity.class, new Intent(app(), SignInActivity.class).putExtra("outside", "1"));
        click(in, R.id.sign_in_ll_notes);
        TakeNotesActivity notes = launch(TakeNotesActivity.class, shadowOf(in).getNextStartedActivity());

        ListView normal = loaded(notes, R.id.month_sign_lv);
        View today = normal.getAdapter().getView(0, null, normal);
        assertEquals(LocalDate.now().toString(), text(today, R.id.item_month_record_tv_jr_time));
        assertEquals("09:20", text(today, R.id.item_month_record_tv_qd_time));
        assertEquals("迟到", text(today, R.id.item_month_record_tv_qd_type));
        assertEquals("18:10", text(today, R.id.item_month_record_tv_qc_time));
        assertEquals("正常", text(today, R.id.item_month_record_tv_qc_type));
        // 画在 1080×1920 的窗口里：页签行之下的月度列表有高度，排得下今天这一行
        layout(notes);
        // After layout, the first row must end within the list's height, which shows the list got
        // real height below the tab row.
        assertTrue(normal.getChildCount() > 0 && normal.getChildAt(0).getBottom() <= normal.getHeight());
        ListView outside = loaded(notes, R.id.month_sign_out_lv);
        assertEquals(1, outside.getAdapter().getCount());
        assertEquals("14:00", text(outside.getAdapter().getView(0, null, outside), R.id.item_month_record_out_tv_qd_time));

        // 本月只看迟到：只有今天；再换成早退：没有记录
        filter(notes, R.id.pop_sign_tv_cd);
        ListView found = loaded(notes, R.id.notes_lv);
        // The result container turns visible only after the filtered query returns, so the count
        // is read only after that.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.findViewById(R.id.ll_all_info).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(LocalDate.now().toString(), text(found.getAdapter().getView(0, null, found), R.id.item_month_record_tv_jr_time));
        // A new filter dialog is opened and the first status is clicked again together with a
        // second one. Per the comment above, the result is empty, which shows as the placeholder
        // inside the result container.
        filter(notes, R.id.pop_sign_tv_cd, R.id.pop_sign_tv_zt);
        final View empty = notes.findViewById(R.id.ll_all_info).findViewById(R.id.ll_uninfo);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }
}
