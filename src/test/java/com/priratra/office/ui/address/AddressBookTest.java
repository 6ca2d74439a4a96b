/*
 * Exercises the address book screens against a test server seeded with a company, departments and
 * staff. The tests cover browsing departments down to one colleague, searching by name, the
 * contact card's dial, mail, copy and leave status, and adding and removing a favourite. Each test
 * starts its own server and logs in as the applicant. The private helpers wait for a ListView's
 * adapter to reach an exact row count, read one view's text from a row, open a row and check which
 * activity it starts, and launch a contact card directly. favourites() reads the server store, so
 * the tests can confirm that a change made in the UI was stored on the server.
 */
package com.priratra.office.ui.address;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.MainActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

/** 通讯录：部门与成员、搜索、联系人名片、收藏。 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    /**
     * Assigned at the start of each test and read by favourites().
     */
    private Server srv;

    /**
     * Waits until the ListView with id list has an adapter holding exactly n rows. A list that
     * settles at any other count never satisfies the condition.
     */
    private static void waitForRows(final Activity a, final int list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView lv = (ListView) a.findViewById(list);
                return lv.getAdapter() != null && lv.getAdapter().getCount() == n;
            }
        });
    }

    /**
     * Returns the text of the view with id id inside row i of the list with id list.
     */
    private static String row(Activity a, int list, int i, int id) {
        return rowText((ListView) a.findViewById(list), i, id);
    }

    /**
     * Clicks the row, asserts that the next started activity is cls, and returns that intent so
     * the caller can launch it or read its extras.
     */
    private static Intent open(Activity a, int list, int position, Class<?> cls) throws Exception {
        clickRow(a, list, position);
        Intent next = waitForStart(a);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Opens a contact card directly, with the same tid and name extras the lists put on the
     * intents they start.
     */
    private static AddressPersonalInfoActivity card(String tid, String name) {
        return launch(AddressPersonalInfoActivity.class, new Intent(app(), AddressPersonalInfoActivity.class)
                .putExtra("tid", tid).putExtra("name", name));
    }

    /**
     * Returns the favourites of user 1 from the store, read under its lock. When the user has no
     * entry it returns an empty set, so callers can use contains and isEmpty without a null check.
     */
    private Set<Integer> favourites() {
        synchronized (srv.store) {
            Set<Integer> set = srv.store.favourites.get(1);
            return set == null ? Collections.<Integer>emptySet() : set;
        }
    }

    @Test
    public void browseDepartmentsDownToAColleague() throws Exception {
        srv = startServer();
        loginAs(APPLICANT);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.main_content_rb_address);
        // The address tab shows 7 rows mixing company, department and group levels, and each level
        // uses its own name view id.
        waitForRows(main, R.id.address_lv, 7);
        assertEquals(View.GONE, main.findViewById(R.id.notice_spinner_loading).getVisibility());
        assertEquals("示例贸易有限公司", row(main, R.id.address_lv, 0, R.id.item_address_tv_one_name));
        assertEquals("技术部", row(main, R.id.address_lv, 2, R.id.item_address_tv_two_name));
        assertEquals("开发组", row(main, R.id.address_lv, 3, R.id.item_address_tv_three_name));

        // Row 2 is a department. Tapping it starts AddressDepartmentActivity, which is then
        // launched with that intent.
        Intent next = open(main, R.id.address_lv, 2, AddressDepartmentActivity.class);
        AddressDepartmentActivity dept = launch(AddressDepartmentActivity.class, next);
        assertEquals("技术部", text(dept, R.id.base_tv_title));
        // department_lv lists the department's members (2 here), while address_deparment_lv lists
        // its sub-departments.
        waitForRows(dept, R.id.department_lv, 2);
        assertEquals("李四", row(dept, R.id.department_lv, 1, R.id.item_department_tv_name));
        assertEquals("部门经理", row(dept, R.id.department_lv, 1, R.id.item_department_tv_positions));
        assertEquals("开发组", row(dept, R.id.address_deparment_lv, 0, R.id.item_department_tv_name));

        AddressDepartmentActivity group = launch(AddressDepartmentActivity.class,
                open(dept, R.id.address_deparment_lv, 0, AddressDepartmentActivity.class));
        waitForRows(group, R.id.department_lv, 1);
        // The group has a single member, and tapping it passes tid "6" and the member's name to
        // the card.
        next = open(group, R.id.department_lv, 0, AddressPersonalInfoActivity.class);
        assertEquals("6", next.getStringExtra("tid"));
        assertEquals("周八", next.getStringExtra("name"));
    }

    @Test
    public void searchFindsAColleagueByName() throws Exception {
        srv = startServer();
        loginAs(APPLICANT);
        AddressSearchActivity a = launch(AddressSearchActivity.class);
        EditText field = (EditText) a.findViewById(R.id.address_search_et_search);
        field.setText("李");
        // The search runs on the IME search action, not while the text changes.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(a, R.id.address_search_lv, 1);
        assertEquals(View.GONE, a.findViewById(R.id.notice_ll_spinner_loading).getVisibility());
        assertEquals("李四", row(a, R.id.address_search_lv, 0, R.id.item_department_tv_name));
        assertEquals("2", open(a, R.id.address_search_lv, 0, AddressPersonalInfoActivity.class).getStringExtra("tid"));

        // A query with no match shows ll_uninfo instead of rows.
        field.setText("无此人");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final Activity search = a;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.ll_uninfo).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void contactCardDialsMailsCopiesAndShowsLeave() throws Exception {
        srv = startServer();
        loginAs(APPLICANT);
        AddressPersonalInfoActivity a = card("2", "李四");
        // The card's fields are filled from the server's reply, so the test waits for the name
        // before asserting the other fields.
        waitForText(a, R.id.user_info_tv_name, "李四");
        assertEquals("技术部-部门经理", text(a, R.id.user_info_tv_ment_pat));
        assertEquals("在岗", text(a, R.id.user_info_tv_type));

        // Tapping the office phone starts ACTION_DIAL with a tel: Uri of the number.
        click(a, R.id.user_info_tv_in_phone);
        Intent dial = waitForStart(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        click(a, R.id.user_info_tv_email);
        // The intent started by the email tap carries the mail intent inside EXTRA_INTENT, and
        // that inner intent holds the mailto Uri.
        Intent mail = ((Intent) waitForStart(a).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("mailto:lisi@oa.test", mail.getDataString());
        // A long press on the phone field puts the number on the system clipboard.
        a.findViewById(R.id.user_info_tv_phone).performLongClick();
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // 今天的请假批完后，名片显示请假中和工作交接人
        String key = loginAs(APPLICANT);
        // Files a one-day leave for today as the applicant, with tid 6 as the handover receiver.
        post("/api/attendance/leave", "platform=app&session_key=" + key + "&action=save&dept_id=3&type_id=1&start_date="
                + enc(srv.store.today() + " 上午") + "&end_date=" + enc(srv.store.today() + " 下午")
                + "&total_day=1&content=x&receiver=6,&receiver_name=" + enc("周八,") + "&attachment=[]");
        // Takes the newest leave as the highest id among flows whose module is "1".
        int id = 0;
        synchronized (srv.store) {
            for (Flow f : srv.store.flows.values()) {
                id = f.module.equals("1") ? Math.max(id, f.id) : id;
            }
        }
        // The two approval steps, each as {approver phone, node_status_id}, posted in this order,
        // with each approver logged in just before their step.
        String[][] steps = {{"13800000002", "101"}, {"13800000004", "201"}};
        for (String[] step : steps) {
            post("/api/attendance/leaveapprove", "platform=app&session_key=" + loginAs(step[0]) + "&record_id=" + id
                    + "&node_status_id=" + step[1]);
        }
        // The applicant's own card (tid 1) should now show on-leave status and the handover
        // person's name.
        AddressPersonalInfoActivity me = card("1", "张三");
        waitForText(me, R.id.user_info_tv_type, "请假中");
        assertEquals("周八", text(me, R.id.user_info_tv_user_type_name));
    }

    @Test
    public void addListAndRemoveAFavourite() throws Exception {
        srv = startServer();
        loginAs(APPLICANT);
        AddressPersonalInfoActivity a = card("2", "李四");
        waitForText(a, R.id.user_info_tv_name, "李四");
        // Before the tap, the button offers to add the contact. The tap then flips the label and
        // shows a dialog with the success message.
        assertEquals("收藏联系人", text(a, R.id.user_info_tv_collection));
        click(a, R.id.user_info_tv_collection);
        waitForText(a, R.id.user_info_tv_collection, "取消收藏");
        assertEquals("收藏成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_msg)).getText().toString());
        // The server stored tid 2 as a favourite of user 1.
        assertTrue(favourites().contains(2));

        // The favourites list shows that single contact, and tapping it opens the same card.
        CollectionListActivity list = launch(CollectionListActivity.class);
        waitForRows(list, R.id.address_collection_lv, 1);
        assertEquals("李四", row(list, R.id.address_collection_lv, 0, R.id.item_department_tv_name));
        assertEquals("2", open(list, R.id.address_collection_lv, 0, AddressPersonalInfoActivity.class).getStringExtra("tid"));

        // A freshly opened card reads the favourite state back from the server, and the same
        // button then removes it.
        a = card("2", "李四");
        waitForText(a, R.id.user_info_tv_collection, "取消收藏");
        click(a, R.id.user_info_tv_collection);
        waitForText(a, R.id.user_info_tv_collection, "收藏联系人");
        assertTrue(favourites().isEmpty());
        // With no favourites left, the list shows ll_uninfo.
        final CollectionListActivity empty = launch(CollectionListActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.ll_uninfo).getVisibility() == View.VISIBLE;
            }
        });
    }
}
