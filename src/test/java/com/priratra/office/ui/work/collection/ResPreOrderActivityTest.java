/*
 * Submits a pre-order from form id 22 and checks that the server keeps exactly one record with the
 * applicant's staff id, department id and content. The form finishes only after the success dialog
 * is closed.
 */
package com.priratra.office.ui.work.collection;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ResPreOrderActivityTest {

    @Test
    public void preOrderIsKeptAndConfirmedByDialog() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final ResPreOrderActivity form = launch(ResPreOrderActivity.class,
                new Intent(app(), ResPreOrderActivity.class).putExtra("id", "22"));
        final TextView dept = form.findViewById(R.id.cost_reim_tv_dept);
        // The department text arrives after loading. Waiting for 技术部 keeps the picker from opening
        // before the data is there.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dept.getText().toString().equals("技术部");
            }
        });
        click(form, R.id.cost_reim_tv_dept);
        // Committing the department picker without dragging leaves 技术部 unchanged.
        waitForDialog(R.id.pop_leave_tv_commit).findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("技术部", dept.getText().toString());
        type(form, R.id.meeting_et_content, "投影仪一台");
        click(form, R.id.ask_leave_tv_commit);
        Dialog done = waitForDialog(R.id.pop_view_commit);
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.pop_tv_title)).getText().toString());
        done.findViewById(R.id.pop_view_commit).performClick();
        assertTrue(form.isFinishing());

        synchronized (srv.store) {
            assertEquals(1, srv.store.preorders.size());
            Map<String, Object> order = srv.store.preorders.get(0);
            // Staff id 1 and department id 3 are compared as Integer values, which is the type the
            // stored map holds.
            assertEquals(1, order.get("staff_id"));
            assertEquals(3, order.get("dept_id"));
            assertEquals("投影仪一台", order.get("content"));
        }
    }
}
