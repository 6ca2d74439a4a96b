/*
 * Fills payment requests through PaymentFormActivity, mostly in the letter-of-credit branch, and
 * checks the sums each scene computes. Picker dialogs, the list choosers ChooseBussinessActivty
 * and BusinessTypeActivty, and the row editor PaymentEditActivity are launched by hand from the
 * started intents, and their result intents are fed back with receiveResult, followed by idle() so
 * the form's lists and totals update before asserting. One test files and approves a
 * marine-insurance payment; the other checks that a lone decimal point in row fields counts as
 * zero in the tax and customs scenes.
 */
package com.priratra.office.ui.work.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;
import com.priratra.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static com.priratra.office.ui.work.finance.BusinessTripCostActivityTest.latest;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFormActivityTest {

    @Test
    public void marineInsurancePaymentIsApprovedByHeadFinanceAndBoss() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final PaymentFormActivity form = launch(PaymentFormActivity.class, new Intent(app(), PaymentFormActivity.class).putExtra("id", "6"));
        waitForText(form, R.id.payment_form_tv_name, "张三");
        // Index 1 of the pay type picker and index 0 of the payment picker give the
        // marine-insurance scene, whose layout must become visible.
        choose(form, R.id.payment_form_tv_paytype, 1);
        assertEquals("信用证业务付款", text(form, R.id.payment_form_tv_paytype));
        choose(form, R.id.payment_form_tv_payment, 0);
        assertEquals("海运保险付款", text(form, R.id.payment_form_tv_payment));
        assertEquals(View.VISIBLE, form.findViewById(R.id.payment_layout_scene1).getVisibility());

        // 选两份销售协议（按编号搜索），保险费合计进金额
        click(form, R.id.payment_tv_select1);
        Intent open = waitForStart(form);
        final ChooseBussinessActivty choose = launch(ChooseBussinessActivty.class, open);
        // Searching "XS2025" is expected to match exactly two agreements; the wait polls until the
        // adapter holds both.
        search(choose, R.id.choose_et_search, "XS2025");
        final ListView found = (ListView) choose.findViewById(R.id.choose_lv_info1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getCount() == 2;
            }
        });
        check(found, 0);
        check(found, 1);
        click(choose, R.id.choose_tv_commit);
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // idle() runs pending main-thread work so the chooser result has reached the list and
        // totals.
        idle();
        ListView rows = (ListView) form.findViewById(R.id.payment_lv_content1);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("2", text(form, R.id.payment_tv_data_length));
        // Two rows give 6037.02; the first row at rate 0.30 is 150000×7.10×0.30×1.1/100 = 3514.50,
        // leaving 2522.52 for the second.
        assertEquals("CNY 6037.02", text(form, R.id.payment_tv_data_price));
        // 汇率先只输小数点：该行保险费按 0 算；改回原值，合计复原
        EditText rate = (EditText) rows.getChildAt(0).findViewById(R.id.item_et_exchange_rate);
        // The original rate text is kept so the row can be restored and the total shown to return
        // exactly.
        String was = rate.getText().toString();
        rate.setText(".");
        assertNotEquals("CNY 6037.02", text(form, R.id.payment_tv_data_price));
        rate.setText(was);
        assertEquals("CNY 6037.02", text(form, R.id.payment_tv_data_price));

        // 编辑第一份：运费率 0.30 改为 0.40，保险费 150000×7.10×0.40×1.1/100 = 4686
        rows.getChildAt(0).findViewById(R.id.item_tv_edit).performClick();
        open = waitForStart(form);
        PaymentEditActivity edit = launch(PaymentEditActivity.class, open);
        // Typing a lone "." first checks that the editor tolerates it before the real value.
        type(edit, R.id.edit_et_shipping_rate, ".");
        type(edit, R.id.edit_et_shipping_rate, "0.40");
        assertEquals("4686.00", text(edit, R.id.edit_tv_shipping_insurance));
        click(edit, R.id.edit_tv_save);
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        // Only the first row's fee changes, by 4686.00 − 3514.50 = 1171.50, so 6037.02 + 1171.50 =
        // 7208.52; the amount field takes the same sum without the currency.
        assertEquals("CNY 7208.52", text(form, R.id.payment_tv_data_price));
        assertEquals("7208.52", text(form, R.id.payment_form_et_total));

        // 收款方：开户银行从起始数据里选，支行按关键字查
        type(form, R.id.payment_form_et_dw, "示例保险有限公司");
        type(form, R.id.payment_form_et_account, "1100000000001");
        // A null keyword skips the search; row 0 of the unfiltered list gives the bank.
        pickOne(form, R.id.payment_form_layout_bank, null, 0);
        assertEquals("中国工商银行", text(form, R.id.payment_form_tv_bank));
        pickOne(form, R.id.payment_form_layout_addr, "保税区", 0);
        assertEquals("中国工商银行天津港保税区支行", text(form, R.id.payment_form_tv_addr));
        click(form, R.id.payment_form_rb_urgent_true);
        click(form, R.id.payment_form_layout_pay_data);
        // The date dialog is confirmed without changes, so the day is whatever it preselects; it
        // is read back and compared in the detail.
        waitForDialog(R.id.date_tv_commit).findViewById(R.id.date_tv_commit).performClick();
        String day = text(form, R.id.payment_form_tv_pay_data);
        type(form, R.id.payment_form_et_content, "支付海运保险费");
        pickImage(form, R.id.payment_form_gv_image, "policy.png");
        click(form, R.id.payment_form_ll_ea);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        PaymentFormExaminActivity detail = openForApproval(PaymentFormExaminActivity.class, "13800000002", "张三的付款申请书");
        assertEquals("7208.52元", text(detail, R.id.examine_payment_tv_total));
        assertEquals("2", text(detail, R.id.payment_tv_data_length));
        // The urgent radio button shows as 是 in the detail and is stored as urgent_flag Y.
        assertEquals("是", text(detail, R.id.examine_payment_tv_urgent));
        assertEquals(day, text(detail, R.id.examine_payment_tv_pay_data));
        approve(detail, "同意");
        approve(openForApproval(PaymentFormExaminActivity.class, "13800000003", "张三的付款申请书"), "同意");
        approve(openForApproval(PaymentFormExaminActivity.class, "13800000005", "张三的付款申请书"), "同意");

        synchronized (srv.store) {
            Flow f = latest(srv, "5");
            assertEquals(3, f.status);
            assertEquals("102", f.str("bank_no"));
            assertEquals("102110000511", f.str("rece_cnaps"));
            assertEquals("Y", f.str("urgent_flag"));
            String content = f.str("content");
            // The stored content must hold the edited total and the rate exactly as typed, 0.40
            // with its trailing zero.
            assertTrue(content, content.contains("\"total\":\"7208.52\"") && content.contains("\"shipping_rate\":\"0.40\""));
            assertTrue(f.str("attachment"), f.str("attachment").contains("policy.jpg"));
        }
    }

    @Test
    public void taxAndCustomsRowsTakeALoneDecimalPoint() throws Exception {
        startServer();
        loginAs(APPLICANT);
        // 缴税付款：第一行其他费用先只输小数点（不崩溃），再输 600，行合计与总额随之更新
        PaymentFormActivity tax = customs(2, R.id.payment_tv_select3_1, R.id.payment_tv_select3_2);
        // Index 2 is the tax scene; after picking the agreement and both declarations its total is
        // 438050.00.
        assertEquals("CNY 438050.00", text(tax, R.id.payment_tv_total3));
        View row = ((ListView) tax.findViewById(R.id.payment_lv_content3)).getChildAt(0);
        ((EditText) row.findViewById(R.id.item_et_other)).setText(".");
        ((EditText) row.findViewById(R.id.item_et_other)).setText("600");
        // Row text has no space after CNY while the scene totals have one; the grand total then
        // moves from 438050.00 to 438150.00, a change of 100.
        assertEquals("CNY292100.00", ((TextView) row.findViewById(R.id.item_tv_total)).getText().toString());
        assertEquals("CNY 438150.00", text(tax, R.id.payment_tv_total3));
        // 海关费用付款：保证金只输小数点按 0 算，再输 400
        PaymentFormActivity fee = customs(3, R.id.payment_tv_select4_1, R.id.payment_tv_select4_2);
        assertEquals("CNY 650.00", text(fee, R.id.payment_tv_total4));
        row = ((ListView) fee.findViewById(R.id.payment_lv_content4)).getChildAt(0);
        ((EditText) row.findViewById(R.id.item_et_bond)).setText(".");
        // With the bond as a lone ".", the first row's total is CNY0.00, so no other part of that
        // row adds anything.
        assertEquals("CNY0.00", ((TextView) row.findViewById(R.id.item_tv_customs_total)).getText().toString());
        ((EditText) row.findViewById(R.id.item_et_bond)).setText("400");
        assertEquals("CNY 750.00", text(fee, R.id.payment_tv_total4));
    }

    /** 新开付款单，选“信用证业务付款”的第 item 项，按编号选销售协议 XS2025001，再勾上它的两张报关单。 */
    private static PaymentFormActivity customs(int item, int contractField, int customsField) throws Exception {
        // Each call opens a fresh form with flow id 6, so the two scenes in the test do not share
        // state.
        PaymentFormActivity form = launch(PaymentFormActivity.class, new Intent(app(), PaymentFormActivity.class).putExtra("id", "6"));
        waitForText(form, R.id.payment_form_tv_name, "张三");
        choose(form, R.id.payment_form_tv_paytype, 1);
        choose(form, R.id.payment_form_tv_payment, item);
        click(form, contractField);
        Intent open = waitForStart(form);
        ChooseBussinessActivty choose = launch(ChooseBussinessActivty.class, open);
        // The full agreement number must match exactly one entry in the chooser's second list.
        search(choose, R.id.choose_et_search, "XS2025001");
        final ListView found = (ListView) choose.findViewById(R.id.choose_lv_info2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getCount() == 1;
            }
        });
        check(found, 0);
        click(choose, R.id.choose_tv_commit);
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // Outstanding calls are awaited before the declarations chooser opens, whose list is then
        // checked without polling.
        waitForCalls();
        click(form, customsField);
        open = waitForStart(form);
        choose = launch(ChooseBussinessActivty.class, open);
        ListView declarations = (ListView) choose.findViewById(R.id.choose_lv_info3);
        check(declarations, 0);
        check(declarations, 1);
        click(choose, R.id.choose_tv_commit);
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        idle();
        return form;
    }

    /** 点选择框，在弹出的选择器里拨到第 index 项，确定。 */
    private static void choose(Activity form, int field, int index) throws Exception {
        click(form, field);
        Dialog d = waitForDialog(R.id.pop_pv_tept);
        // drag moves the picker to the index; the commit button applies the choice and idle() lets
        // the field text update.
        drag((PickerView) d.findViewById(R.id.pop_pv_tept), index);
        d.findViewById(R.id.pop_leave_tv_commit).performClick();
        idle();
    }

    /** 在搜索框输入并按键盘上的“搜索”。 */
    private static void search(Activity a, int box, String text) {
        // Typing alone does not search; the IME search action sent next is what starts it.
        type(a, box, text);
        ((EditText) a.findViewById(box)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** 勾上列表第 row 行的复选框。 */
    private static void check(ListView list, int row) {
        // getChildAt returns only laid-out rows, so the row must be on screen; clicking the
        // checkbox toggles it, so a second call on the same row unchecks it.
        list.getChildAt(row).findViewById(R.id.item_cb_choose).performClick();
        idle();
    }

    /** 点收款方的一栏，在 BusinessTypeActivty 里（按关键字搜索后）勾第 row 行，确定，结果交回表单。 */
    private static void pickOne(Activity form, int field, String keyword, int row) throws Exception {
        click(form, field);
        Intent open = waitForStart(form);
        BusinessTypeActivty type = launch(BusinessTypeActivty.class, open);
        if (keyword != null) {
            search(type, R.id.type_et_search, keyword);
        }
        final ListView list = (ListView) type.findViewById(R.id.type_lv_info);
        // The wait polls until the adapter is set and holds at least one row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        check(list, row);
        click(type, R.id.type_tv_commit);
        // The chooser's result intent goes back to the form under the intent that started it.
        shadowOf(form).receiveResult(open, Activity.RESULT_OK, shadowOf(type).getResultIntent());
    }
}
