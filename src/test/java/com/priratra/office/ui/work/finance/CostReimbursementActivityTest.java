/*
 * Drives one expense claim from form to final approval against the test server from startServer,
 * then checks the stored flow. Child screens are not started by the framework: each started intent
 * is launched by hand and its result intent is fed back with receiveResult, so the form receives
 * the item, payee and image as a user would supply them. addItem covers both adding and editing a
 * row.
 */
package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priratra.TestSupport.*;
import static com.priratra.office.ui.work.finance.BusinessTripCostActivityTest.latest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CostReimbursementActivityTest {

    @Test
    public void expenseClaimIsFiledWithPayeeAndApprovedByHeadAndFinance() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final CostReimbursementActivity form = launch(CostReimbursementActivity.class,
                new Intent(app(), CostReimbursementActivity.class).putExtra("id", "4"));
        waitForText(form, R.id.cost_reim_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.cost_reim_tv_dept));

        // 两项费用（第二项再编辑），原借款 500，应退(补)随之算出
        addItem(form, null, "120.5", "文具");
        addItem(form, null, "80", "快递");
        ListView rows = (ListView) form.findViewById(R.id.cost_reim_lv_info);
        // Editing row 1 through its own edit view replaces that row rather than appending one,
        // which the count of 2 and the stored price 79.5 confirm.
        addItem(form, rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_cost_tv_bj), "79.5", "快递");
        assertEquals(2, rows.getAdapter().getCount());
        // 120.5 + 79.5 = 200.0; the 80 entered first no longer counts after the edit.
        assertEquals("200.0", text(form, R.id.cost_reim_tv_total));
        type(form, R.id.cost_reim_et_jk, "500");
        // The refund field is the loan minus the total: 500 − 200.0 = 300.0.
        assertEquals("300.0", text(form, R.id.cost_reim_et_te));

        click(form, R.id.cost_reim_tv_lk_name);
        Intent pick = waitForStart(form);
        assertEquals(ChooseReceiverActivty.class.getName(), pick.getComponent().getClassName());
        assertEquals("cost", pick.getStringExtra("type"));
        // The picker result carries names and ids with a trailing comma; the form shows the name
        // without it, while the id string "6," is stored as given.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("mInName", "周八,").putExtra("mInId", "6,"));
        assertEquals("周八", text(form, R.id.cost_reim_tv_lk_name));
        type(form, R.id.cost_reim_et_payee, "周八");
        type(form, R.id.cost_reim_et_bank, "招商银行天津分行");
        type(form, R.id.cost_reim_et_number, "6225880000000001");
        pickImage(form, R.id.cost_reim_gv_image, "receipt.png");
        click(form, R.id.cost_reim_ll_ea);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        // Each approval runs under another user's login; the detail shows the total without a
        // decimal part but the refund as 300.0.
        CostReimbursementExaminActivity detail = openForApproval(CostReimbursementExaminActivity.class, "13800000002", "张三的报销申请单");
        assertEquals("周八", text(detail, R.id.cost_reim_ex_tv_lk_name));
        assertEquals("200元", text(detail, R.id.cost_reim_ex_tv_total));
        assertEquals("300.0元", text(detail, R.id.cost_reim_ex_tv_te));
        assertEquals("招商银行天津分行", text(detail, R.id.cost_reim_tv_bank));
        assertEquals(2, ((ListView) detail.findViewById(R.id.cost_reim_ex_lv_info)).getAdapter().getCount());
        approve(detail, "同意");
        approve(openForApproval(CostReimbursementExaminActivity.class, "13800000003", "张三的报销申请单"), "同意");

        // Store reads take the store's lock, as every store access in these tests does.
        synchronized (srv.store) {
            Flow f = latest(srv, "3");
            assertEquals(3, f.status);
            assertEquals("6,", f.str("payee_staff_id"));
            assertTrue(f.str("content"), f.str("content").contains("\"price\":\"79.5\""));
            // The picture picked as a .png is expected in the attachment under a .jpg name.
            assertTrue(f.str("attachment"), f.str("attachment").contains("receipt.jpg"));
            // Being chosen as payee does not make that staff member a reader of the flow.
            assertFalse(f.readers.contains(6));
        }
    }

    /** 点“添加”（或某行的“编辑” edit），在报销项界面填金额与用途，保存并把结果交回表单。 */
    private static void addItem(CostReimbursementActivity form, android.view.View edit, String price, String use) throws Exception {
        // A null edit means a new row; otherwise the given row's edit view is clicked, so the same
        // path serves editing.
        if (edit == null) {
            click(form, R.id.cost_reim_tv_add_info);
        } else {
            edit.performClick();
        }
        Intent open = waitForStart(form);
        CostTermActivity term = launch(CostTermActivity.class, open);
        type(term, R.id.term_tv_money, price);
        type(term, R.id.term_tv_purpose, use);
        click(term, R.id.term_tv_save);
        // Handing the term screen's result intent back under the intent that started it is how the
        // form receives the row.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(term).getResultIntent());
    }
}
