/*
 * Walks an item requisition from form id 13 through one administrative approval. The nested result
 * screens are chained by hand. Each child's intent from getNextStartedActivity is launched, and
 * its result intent is fed back with receiveResult to the activity that started it: form, then add
 * screen, then item list, and back again. After the approver 13800000004 agrees with an opinion,
 * the stored content and history of the module 12 Flow are checked.
 */
package com.priratra.office.ui.work.collection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResCollectionActivityTest {

    @Test
    public void requisitionOfPickedItemIsApprovedByAdministration() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final ResCollectionActivity form = launch(ResCollectionActivity.class,
                new Intent(app(), ResCollectionActivity.class).putExtra("id", "13"));
        waitForText(form, R.id.cost_reim_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.cost_reim_tv_dept));

        // 新增物品项：从物品列表选签字笔，单位改成盒，数量 2
        click(form, R.id.cost_reim_tv_add_info);
        Intent addIntent = shadowOf(form).getNextStartedActivity();
        ResCollectionAddActivity add = launch(ResCollectionAddActivity.class, addIntent);
        click(add, R.id.collection_tv_name);
        Intent listIntent = shadowOf(add).getNextStartedActivity();
        final ResCollectionListActivity list = launch(ResCollectionListActivity.class, listIntent);
        final ListView names = list.findViewById(R.id.address_collection_lv);
        // The test waits until the list holds five entries, so that row 0 is the first item, 签字笔
        // with stock 200.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names.getAdapter().getCount() == 5;
            }
        });
        // getView builds row 0 straight from the adapter, so its click listener can run without
        // the ListView laying out any children.
        View row = names.getAdapter().getView(0, null, names);
        assertEquals("签字笔", ((TextView) row.findViewById(R.id.item_sign_map_tv_name)).getText().toString());
        assertEquals("200", ((TextView) row.findViewById(R.id.item_sign_map_tv_number)).getText().toString());
        // Clicking the row sets the list's result, and receiveResult passes it to the add screen.
        // The picked item arrives with the default unit 支 and quantity 1.
        row.findViewById(R.id.item_collection_name_lv_all).performClick();
        shadowOf(add).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("签字笔", text(add, R.id.collection_tv_name));
        assertEquals("支", text(add, R.id.collection_tv_company));
        assertEquals("1", text(add, R.id.collection_et_number));
        click(add, R.id.collection_tv_company);
        // Index 1 on the unit picker is 盒.
        drag((PickerView) waitForDialog(R.id.pop_pv_tept).findViewById(R.id.pop_pv_tept), 1);
        waitForDialog(R.id.pop_leave_tv_commit).findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("盒", text(add, R.id.collection_tv_company));
        // A fractional quantity such as 1.5 is refused with a toast and the screen stays open. A
        // whole number such as 2 closes the screen with a result.
        type(add, R.id.collection_et_number, "1.5");
        click(add, R.id.collection_tv_commit);
        waitForToast("请输入正确的物品数量");
        assertFalse(add.isFinishing());
        type(add, R.id.collection_et_number, "2");
        click(add, R.id.collection_tv_commit);
        assertTrue(add.isFinishing());
        shadowOf(form).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView items = form.findViewById(R.id.cost_reim_lv_info);
        // Row 0 of the form shows the item returned from the add screen.
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("签字笔", ((TextView) item.findViewById(R.id.item_collection_info_tv_name)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.item_collection_info_tv_number)).getText().toString());
        click(form, R.id.ask_leave_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // 行政（赵六）审核：同意
        ResCollectionDetailActivity detail = openForApproval(ResCollectionDetailActivity.class, "13800000004", "张三的物品领用申请");
        ListView lines = detail.findViewById(R.id.collection_detail_lv_info);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("签字笔", ((TextView) line.findViewById(R.id.item_collection_detail_info_tv_name)).getText().toString());
        assertEquals("盒", ((TextView) line.findViewById(R.id.item_collection_detail_info_tv_unit)).getText().toString());
        click(detail, R.id.examine_approve_tv_operation);
        final WorkAllConfirmAvtivity confirm = launch(WorkAllConfirmAvtivity.class, waitForStart(detail));
        waitForText(confirm, R.id.confirm_examine_tv_type, "同意");
        type(confirm, R.id.confirm_examine_et_yj, "可以领取");
        click(confirm, R.id.confirm_examine_tv_c);
        waitForDialog(R.id.dialog_tv_confirm).findViewById(R.id.dialog_tv_confirm).performClick();
        assertTrue(confirm.isFinishing());

        synchronized (srv.store) {
            Flow f = null;
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("12") ? each : f;
            }
            assertEquals(3, f.status);
            // content is stored as a JSON array of name, number and unit strings. The number stays
            // the string 2, and the unit is the picked 盒.
            assertEquals("[{\"name\":\"签字笔\",\"number\":\"2\",\"unit\":\"盒\"}]", f.str("content"));
            // The history entry before the last carries the approver's opinion.
            assertTrue(f.history.get(f.history.size() - 2).get("value").toString().contains("可以领取"));
        }
    }
}
