/*
 * Walks an applicant through completing a credit-issuing request. The form loads the saved data,
 * then a third car is added through the add-car screen, and that screen's result is fed back with
 * receiveResult. A contract scan is attached and the form is submitted, after which the store and
 * the approver's detail are checked. In a second round the approver returns the flow through the
 * API and the applicant reopens the form, adds an image, deletes one and resubmits. The stored
 * scanning list must then still hold only the original file.
 */
package com.priratra.supplierset.ui.issuing;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssuingApplyActivityTest {

    /** 业务从“待我审批”打开待完善的开证申请，加一个车型、一张合同扫描件后提交，申请交总经理审批，详情里是三个车型。 */
    @Test
    public void applicantCompletesCreditWithAnotherCar() throws Exception {
        Server srv = startServer();
        Intent open = openPending("13800000007", "吴九的开证申请");
        assertEquals(IssuingApplyActivity.class.getName(), open.getComponent().getClassName());
        final IssuingApplyActivity apply = launch(IssuingApplyActivity.class, open);
        // A filled foreign-name field shows the form has loaded the saved request, so the checks
        // below see server data.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(apply, R.id.issuing_apply_et_foreign_name).isEmpty();
            }
        });
        assertEquals("Citibank N.A. New York", text(apply, R.id.issuing_apply_et_confirm_bank));
        assertEquals("CITIUS33", text(apply, R.id.issuing_apply_et_confirm_bank_swift_code));
        // Worked total: 192000.00 for the two saved cars; adding one car at 95000 with quantity 1
        // raises it to 287000.00.
        assertEquals("192000.00", text(apply, R.id.issuing_apply_tv_total));

        click(apply, R.id.issuing_apply_tv_add_info);
        Intent add = shadowOf(apply).getNextStartedActivity();
        assertEquals(IssuingAddActivity.class.getName(), add.getComponent().getClassName());
        IssuingAddActivity car = launch(IssuingAddActivity.class, parcel(add));
        // The title numbers the new car after the two already listed.
        assertEquals("车型3", text(car, R.id.base_tv_title));
        click(car, R.id.issuing_add_tv_car_models);
        // Committing the dialog without moving the picker accepts the entry it starts on, which
        // here is the make asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_leave_tv_commit).performClick();
        assertEquals("奔驰", text(car, R.id.issuing_add_tv_car_models));
        type(car, R.id.issuing_add_et_car_type, "GLS 450");
        type(car, R.id.issuing_add_et_money, "95000");
        type(car, R.id.issuing_add_et_number, "1");
        // 单价先只打一个“.”不会崩，改回后小计照算
        type(car, R.id.issuing_add_et_money, ".");
        type(car, R.id.issuing_add_et_money, "95000");
        // Subtotal is price times quantity with two decimals: 95000 × 1 gives 95000.00.
        assertEquals("95000.00", text(car, R.id.issuing_add_tv_subtotal));
        click(car, R.id.issuing_add_tv_save);
        assertTrue(car.isFinishing());
        // The two activities were launched separately, so the add screen's result Intent is passed
        // to the form by hand with receiveResult.
        shadowOf(apply).receiveResult(add, Activity.RESULT_OK, parcel(shadowOf(car).getResultIntent()));
        assertEquals(3, ((ListView) apply.findViewById(R.id.issuing_apply_lv_car_info)).getAdapter().getCount());
        assertEquals("287000.00", text(apply, R.id.issuing_apply_tv_total));
        pickImage(apply, R.id.issuing_apply_gv_scanning, "contract.png");
        click(apply, R.id.issuing_apply_tv_processer);
        waitForToast("提交成功");
        assertTrue(apply.isFinishing());

        synchronized (srv.store) {
            Flow f = srv.store.flows.get(Integer.parseInt(open.getStringExtra("id")));
            assertEquals("credit_approve", f.current().key);
            assertEquals(5, f.handler());
            assertEquals("287000.00", f.str("total_price"));
            assertEquals("Citibank N.A. New York", f.str("confirm_bank"));
            // Exactly one scan is stored: the one picked before this submit.
            assertEquals(1, ((JsonArray) f.fields.get("scanning")).size());
        }
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, openPending("13800000005", "吴九的开证申请"));
        waitForText(detail, R.id.issuing_detail_tv_title, "开证申请-天津宏达汽车贸易有限公司");
        // The approver's detail shows all three cars and prefixes the total with the currency
        // code.
        assertEquals(3, ((ListView) detail.findViewById(R.id.issuing_detail_lv_car_info)).getAdapter().getCount());
        assertEquals("USD287000.00", text(detail, R.id.issuing_detail_tv_total));
        assertEquals(1, ((GridView) detail.findViewById(R.id.issuing_detail_gv_scanning)).getAdapter().getCount());

        // 总经理退回；业务重开后多选一张图又删掉，再提交：原有的合同扫描件仍在
        post("/api/certifybook/approve", "platform=app&session_key=" + loginAs("13800000005") + "&id=" + open.getStringExtra("id") + "&node_status_id=203");
        // The post above called loginAs for the approver, so the applicant logs in again before
        // reopening the form.
        loginAs("13800000007");
        final IssuingApplyActivity again = launch(IssuingApplyActivity.class, open);
        final GridView scans = again.findViewById(R.id.issuing_apply_gv_scanning);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is expected to reach two cells once the saved request has loaded;
                // checking before then would see an empty grid.
                return scans.getAdapter().getCount() == 2;
            }
        });
        // Clicking cell 1 starts the image picker, and its result is faked as a select_result list
        // holding one image path.
        clickRow(again, R.id.issuing_apply_gv_scanning, 1);
        Intent picker = shadowOf(again).getNextStartedActivity();
        shadowOf(again).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Arrays.asList(image("extra.png")))));
        // Deleting cell 0 brings the grid back to two cells before resubmitting.
        scans.getAdapter().getView(0, null, scans).findViewById(R.id.item_image_path_gv_tv_delete).performClick();
        assertEquals(2, scans.getAdapter().getCount());
        click(again, R.id.issuing_apply_tv_processer);
        waitForToast("提交成功");
        synchronized (srv.store) {
            JsonArray kept = (JsonArray) srv.store.flows.get(Integer.parseInt(open.getStringExtra("id"))).fields.get("scanning");
            assertEquals(1, kept.size());
            // The file picked as contract.png is stored under the name contract.jpg.
            assertEquals("contract.jpg", kept.get(0).getAsJsonObject().get("file_name").getAsString());
        }
    }
}
