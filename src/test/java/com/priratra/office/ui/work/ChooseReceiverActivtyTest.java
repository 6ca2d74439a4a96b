/*
 * Exercises the receiver picker in meeting mode. It opens with one person preselected through
 * comma-terminated ids and names, narrows the list by search and ticks a second person. Both ticks
 * must survive clearing the search. It then removes the first person on the picked-list screen,
 * whose result is handed back by hand with receiveResult. Commit must return the remaining id and
 * name as comma-terminated strings.
 */
package com.priratra.office.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.bean.ListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseReceiverActivtyTest {

    @Test
    public void searchPickReviewAndRemoveHandsBackIdsAndNames() throws Exception {
        startServer();
        loginAs(APPLICANT);
        // Preselection comes as "ids" and "names" with trailing commas, and type meet gives the
        // 出席人员 title checked below.
        final ChooseReceiverActivty chooser = launch(ChooseReceiverActivty.class, new Intent(app(), ChooseReceiverActivty.class)
                .putExtra("type", "meet").putExtra("ids", "2,").putExtra("names", "李四,"));
        final ExpandableListView users = chooser.findViewById(R.id.join_all_user_lv);
        // The adapter is only set once the user list has loaded, so rows can't be looked up before
        // this wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.getExpandableListAdapter() != null;
            }
        });
        assertEquals("出席人员", text(chooser, R.id.base_tv_title));
        assertTrue(box(users, "李四").isChecked());
        assertEquals("已选:1", text(chooser, R.id.join_all_user_tv_add_in));

        // 搜索“周”，只剩周八，勾上他
        type(chooser, R.id.address_search_et_search, "周");
        ((EditText) chooser.findViewById(R.id.address_search_et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Wait until the filtered list has a single group before looking up the row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        // The preselected 李四 plus 周八 brings the count label to 2.
        box(users, "周八").performClick();
        assertEquals("已选:2", text(chooser, R.id.join_all_user_tv_add_in));

        // 清空搜索，两人都还勾着
        click(chooser, R.id.address_search_tv_close);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return users.getExpandableListAdapter().getGroupCount() > 1;
            }
        });
        assertTrue(box(users, "李四").isChecked());
        assertTrue(box(users, "周八").isChecked());

        // 查看已选，删掉李四，返回
        click(chooser, R.id.join_all_user_tv_add_in);
        // Clicking the count label starts the picked-list screen. Its intent, and later its
        // result, go through parcel before being used.
        Intent review = shadowOf(chooser).getNextStartedActivity();
        ChooseReceiverItemActivity picked = launch(ChooseReceiverItemActivity.class, parcel(review));
        ListView rows = picked.findViewById(R.id.pitch_on_user_lv);
        assertEquals(2, rows.getAdapter().getCount());
        // Deleting row 0 removes 李四, who is listed first, and leaves only 周八.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_choose_receiver_item_tv_delete).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("周八", ((ListBean) rows.getAdapter().getItem(0)).real_name);
        click(picked, R.id.base_iv_back);
        // The picked screen was launched on its own, so its result is passed to the chooser by
        // hand. Doing so must update both the count and the ticks.
        shadowOf(chooser).receiveResult(review, Activity.RESULT_OK, parcel(shadowOf(picked).getResultIntent()));
        assertEquals("已选:1", text(chooser, R.id.join_all_user_tv_add_in));
        assertFalse(box(users, "李四").isChecked());

        click(chooser, R.id.join_all_user_tv_commit);
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // With only 周八 left, the ids become "6," and the names "周八,".
        assertEquals("6,", result.getStringExtra("mInId"));
        assertEquals("周八,", result.getStringExtra("mInName"));
        assertTrue(chooser.isFinishing());
    }

    /** 名单里某人那一行的勾选框（按当前适配器新建的行）。 */
    private static CheckBox box(ExpandableListView list, String name) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // Walks every group and child in order and returns the check box of the first child whose
        // real_name matches. Otherwise it fails the test.
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (((ListBean) a.getChild(g, c)).real_name.equals(name)) {
                    // isLastChild is true only for the final child of its group. Because a new row
                    // is built, the box reflects adapter state, not a view on screen.
                    return a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list).findViewById(R.id.item_join_cb_type);
                }
            }
        }
        throw new AssertionError("名单里没有 " + name);
    }
}
