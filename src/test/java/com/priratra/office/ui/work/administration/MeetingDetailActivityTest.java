/*
 * Posts a meeting reservation as the applicant, then logs in as an attendee and checks that the
 * first notice row opens MeetingDetailActivity with every reserved field shown. The reservation
 * goes straight to the test server through post, with one uploaded image as its attachment, so
 * only the attendee's screens are driven through the UI. Each expected text is the display form of
 * a raw request value.
 */
package com.priratra.office.ui.work.administration;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.priratra.R;
import com.priratra.office.ui.notice.MeetDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MeetingDetailActivityTest {

    @Test
    public void attendeeOpensMeetingFromItsNotice() throws Exception {
        startServer();
        String key = loginAs(APPLICANT);
        String pic = upload(key, "agenda.png", Files.readAllBytes(new File(image("agenda.png")).toPath()));
        // number lists attendee ids 2 and 6 with a trailing comma, shown as 李四、周八. demands 1, 4, 9
        // become 桌花、投影仪、其他, and video=1 becomes 是. attachment wraps the returned upload name in
        // brackets, and the grid check at the end counts it as one image.
        post("/api/meeting/add_reservation", "platform=app&session_key=" + key + "&dept_id=3&meeting_room_id=3&host=" + enc("孙七")
                + "&meeting_name=" + enc("季度总结") + "&dates=2030-05-06&start_time=14:00&end_time=15:30&number=2,6,"
                + "&attachment=" + enc("[" + pic + "]") + "&video=1&demands=" + enc("1, 4, 9") + "&order_demand=" + enc("备好茶歇"));

        // The attendee 13800000002 is one of the ids in number. The reservation is posted before
        // MeetDataActivity loads, so row 0 is expected to be this meeting's notice.
        loginAs("13800000002");
        final MeetDataActivity notices = launch(MeetDataActivity.class);
        clickRow(notices, R.id.notice_lv, 0);
        Intent next = waitForStart(notices);
        assertEquals(MeetingDetailActivity.class.getName(), next.getComponent().getClassName());

        final MeetingDetailActivity detail = launch(MeetingDetailActivity.class, next);
        // waitForText blocks until the title shows name, date and start time joined together. The
        // later reads assume that the same load filled the other fields.
        waitForText(detail, R.id.meeting_tv_title, "季度总结 2030-05-06 14:00");
        assertEquals("张三", text(detail, R.id.meeting_tv_name));
        assertEquals("技术部", text(detail, R.id.meeting_tv_dept));
        assertEquals("视频会议室", text(detail, R.id.meeting_tv_yuyue_hys));
        assertEquals("2030-05-06 14:00-15:30", text(detail, R.id.meeting_tv_yuyue_time));
        assertEquals("孙七", text(detail, R.id.meeting_et_hy_zcr));
        assertEquals("是", text(detail, R.id.meeting_tv_sp));
        assertEquals("李四、周八", text(detail, R.id.meeting_et_number));
        assertEquals("桌花、投影仪、其他", text(detail, R.id.meeting_et_other));
        assertEquals("备好茶歇", text(detail, R.id.meeting_et_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.meeting_ll_remark).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.contract_examine_ll_gv).getVisibility());
        assertEquals(1, ((GridView) detail.findViewById(R.id.contract_examine_gv)).getAdapter().getCount());
    }
}
