/*
 * Checks that a finished approval step opened from a leave request's history shows the approver,
 * decision, comment, remark and attached picture, and that tapping the picture opens the preview
 * with the uploaded path. Data is prepared over HTTP: the applicant posts the leave, then the
 * department head uploads an image and approves with it attached. The applicant then opens the
 * request detail and follows the history row.
 */
package com.priratra.office.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.work.timecard.ExamineApproveActivity;
import com.priratra.server.Server;
import com.priratra.view.PreviewImageViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderCheckDetailActivityTest {

    @Test
    public void approvalStepFromHistoryShowsItsCommentAndPictures() throws Exception {
        Server srv = startServer();
        String applicant = loginAs(APPLICANT);
        post("/api/attendance/leave", "platform=app&session_key=" + applicant + "&action=save&dept_id=3&type_id=1"
                + "&start_date=" + enc("2030-06-03 上午") + "&end_date=" + enc("2030-06-04 下午") + "&total_day=2"
                + "&content=" + enc("家中有事") + "&attachment=" + enc("[]") + "&receiver=&receiver_name=");
        // Takes the last key in the flows map's iteration order as the new leave's id, which holds
        // only if the leave is last in that order.
        int id = 0;
        synchronized (srv.store) {
            for (int k : srv.store.flows.keySet()) {
                id = k;
            }
        }
        String head = loginAs("13800000002");
        // upload returns the picture's JSON. It is placed unchanged inside the attachment array
        // and later read for its path.
        String pic = upload(head, "sign.png", Files.readAllBytes(new File(image("sign.png")).toPath()));
        // Approval by 13800000002 with node_status_id 101, a comment and a remark. The step page
        // later shows it as 同意 with both texts.
        post("/api/attendance/leaveapprove", "platform=app&session_key=" + head + "&record_id=" + id + "&node_status_id=101"
                + "&comment=" + enc("同意，请做好交接") + "&remark=" + enc("已电话确认") + "&receiver=&receiver_name="
                + "&attachment=" + enc("[" + pic + "]"));

        // The detail screen is viewed as the applicant, so switch the session back.
        loginAs(APPLICANT);
        final ExamineApproveActivity detail = launch(ExamineApproveActivity.class,
                new Intent(app(), ExamineApproveActivity.class).putExtra("id", String.valueOf(id)).putExtra("_id", String.valueOf(id)));
        final ListView history = detail.findViewById(R.id.examine_approve_lv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter() != null;
            }
        });
        // Row 1 of the history is expected to be the head's step, as the 部门负责人审批 title below
        // confirms.
        clickRow(detail, R.id.examine_approve_lv, 1);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LeaderCheckDetailActivity.class.getName(), next.getComponent().getClassName());

        LeaderCheckDetailActivity step = launch(LeaderCheckDetailActivity.class, next);
        assertEquals("节点详情", text(step, R.id.base_tv_title));
        assertEquals("部门负责人审批", text(step, R.id.exa_view_tv_title));
        assertEquals("审批人:", text(step, R.id.exa_view_tv_sp_name_title));
        assertEquals("李四", text(step, R.id.exa_view_tv_sp_name));
        assertEquals("同意", text(step, R.id.exa_view_tv_type));
        assertEquals("同意，请做好交接", text(step, R.id.exa_view_tv_yj));
        assertEquals("已电话确认", text(step, R.id.exa_view_tv_bz));
        // The exa_view_ll_zh section stays hidden, while the attachment section shows the one
        // uploaded picture.
        assertEquals(View.GONE, step.findViewById(R.id.exa_view_ll_zh).getVisibility());
        assertEquals(View.VISIBLE, step.findViewById(R.id.exa_view_ll_fj).getVisibility());
        GridView pictures = step.findViewById(R.id.exa_view_gv_image);
        assertEquals(1, pictures.getAdapter().getCount());

        clickRow(step, R.id.exa_view_gv_image, 0);
        Intent preview = shadowOf(step).getNextStartedActivity();
        assertEquals(PreviewImageViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives a serializable list of paths. Its first entry must equal the path
        // field of the upload response.
        ArrayList<?> list = (ArrayList<?>) preview.getSerializableExtra("list");
        assertEquals(new JSONObject(pic).getString("path"), list.get(0));
    }
}
