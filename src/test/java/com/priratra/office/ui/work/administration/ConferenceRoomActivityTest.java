/*
 * Books a meeting room end to end from the work tab. The test picks a room, keeps today's date,
 * chooses a slot range, fills the meeting form with host, name, video choice, attendees and a
 * picture, then submits and returns to the main screen. It then checks the stored reservation,
 * counts the kind-3 notices sent to the two attendees, and queries the room's periods for that
 * date. Results between screens are handed back with receiveResult, because each screen is
 * launched on its own.
 */
package com.priratra.office.ui.work.administration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Server;
import com.priratra.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConferenceRoomActivityTest {

    @Test
    public void bookRoomFromWorkTabTakesSlotsAndNotifiesAttendees() throws Exception {
        Server srv = startServer();
        String key = loginAs(APPLICANT);
        // MainActivity is kept as a controller so the closing intent can be delivered to it with
        // newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = openWork(main.get(), "会议室预约");
        ConferenceRoomActivity conf = launch(ConferenceRoomActivity.class, next);

        // 选会议室
        click(conf, R.id.con_room_tv_rooms);
        Intent roomsIntent = shadowOf(conf).getNextStartedActivity();
        final RoomsListActivity rooms = launch(RoomsListActivity.class, roomsIntent);
        final ListView roomList = rooms.findViewById(R.id.rooms_list_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return roomList.getAdapter() != null;
            }
        });
        // Row 1 is expected to be 第二会议室, which the store later records as room 2.
        View row = roomList.getAdapter().getView(1, null, roomList);
        assertEquals("第二会议室", ((TextView) row.findViewById(R.id.item_sign_map_tv_name)).getText().toString());
        // Tapping the row layout selects the room, and commit returns it as this screen's result.
        row.findViewById(R.id.item_sign_map_rl).performClick();
        click(rooms, R.id.rooms_list_tv_commit);
        assertTrue(rooms.isFinishing());
        shadowOf(conf).receiveResult(roomsIntent, Activity.RESULT_OK, shadowOf(rooms).getResultIntent());
        assertEquals("第二会议室", ((TextView) conf.findViewById(R.id.con_room_tv_rooms)).getText().toString());

        // 选日期（默认今天），查空闲时段，选 9:00-10:00
        click(conf, R.id.con_room_tv_time);
        // Committing the date dialog unchanged keeps the default, which must equal the store's
        // today().
        ShadowDialog.getLatestDialog().findViewById(R.id.date_tv_commit).performClick();
        String date;
        synchronized (srv.store) {
            date = srv.store.today();
        }
        assertEquals(date, ((TextView) conf.findViewById(R.id.con_room_tv_time)).getText().toString());
        // On the room screen this button queries free periods and opens the slot dialog.
        click(conf, R.id.meeting_tv_commit);
        final Dialog slots = waitForDialog(R.id.item_con_rooms_iv_time_1);
        // Tapping slot 1 and then slot 2 selects a range, shown as 9:00-10:00 and stored later as
        // start 9:00 and end 10:00.
        slots.findViewById(R.id.item_con_rooms_iv_time_1).performClick();
        slots.findViewById(R.id.item_con_rooms_iv_time_2).performClick();
        assertEquals("9:00-10:00", ((TextView) slots.findViewById(R.id.item_con_rooms_tv_choose_time)).getText().toString());
        slots.findViewById(R.id.item_con_rooms_tv_commit).performClick();
        Intent form = shadowOf(conf).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), form.getComponent().getClassName());

        // 填表：主持人、名称、是否视频、出席人员、图片
        final MeetingActivity meeting = launch(MeetingActivity.class, form);
        // The applicant's name arrives asynchronously, and its appearance means the form has
        // loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) meeting.findViewById(R.id.meeting_tv_name)).getText().toString().equals("张三");
            }
        });
        assertEquals("第二会议室", ((TextView) meeting.findViewById(R.id.meeting_tv_yuyue_hys)).getText().toString());
        assertEquals("技术部", ((TextView) meeting.findViewById(R.id.meeting_tv_dept)).getText().toString());
        type(meeting, R.id.meeting_et_hy_zcr, "李四");
        type(meeting, R.id.meeting_et_hy_mc, "周例会");
        click(meeting, R.id.meeting_tv_sp);
        // Committing the video dialog unchanged gives 否, which is stored as video "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("否", ((TextView) meeting.findViewById(R.id.meeting_tv_sp)).getText().toString());
        // After this tap, the store check below expects demands to be "4".
        meeting.findViewById(R.id.meeting_tv_hy_tyy).performClick();

        click(meeting, R.id.meeting_et_number);
        Intent pick = shadowOf(meeting).getNextStartedActivity();
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        // The picker's comma-terminated ids 2 and 6 become the two participants and the two notice
        // recipients checked below.
        shadowOf(meeting).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("mInName", "李四,周八,").putExtra("mInId", "2,6,"));

        // One picked image gives an attachment array of size 1.
        pickImage(meeting, R.id.contract_gv_image, "room.png");

        click(meeting, R.id.meeting_tv_commit);
        final Dialog done = waitForDialog(R.id.pop_view_commit);
        done.findViewById(R.id.pop_view_commit).performClick();
        // The confirm dialog starts MainActivity. Delivering that intent with newIntent and then
        // idling must switch the pager to page 2.
        Intent back = shadowOf(meeting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.newIntent(back);
        idle();
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.main_content_pager)).getCurrentItem());

        synchronized (srv.store) {
            Store.Reservation v = srv.store.reservations.get(0);
            assertEquals(2, v.room);
            assertEquals(date, v.date);
            assertEquals("9:00", v.start);
            assertEquals("10:00", v.end);
            assertEquals("周例会", v.name);
            assertEquals("0", v.video);
            assertEquals("4", v.demands);
            assertEquals(2, v.participants.size());
            assertEquals(1, v.attachment.getAsJsonArray().size());
            int notices = 0;
            for (Store.Notice n : srv.store.notices) {
                // Counts kind-3 notices for this reservation that were sent to user 2 or user 6.
                // The total must be 2.
                if (n.kind == 3 && n.record_id.equals(String.valueOf(v.id)) && (n.user == 2 || n.user == 6)) {
                    notices++;
                }
            }
            assertEquals(2, notices);
        }
        String slotsNow = post("/api/meeting/reservation_index", "platform=app&session_key=" + key
                + "&start=0&length=50&room_id=2&keyword=" + date);
        // For room 2 on that date, the first two period flags must be 1, matching the two tapped
        // slots, and the third must be 0.
        assertTrue(slotsNow, slotsNow.contains("\"period\":[\"1\",\"1\",\"0\""));
    }
}
