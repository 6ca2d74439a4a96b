/*
 * Drives the five administration forms (vehicle, goods collection, seal carving, seal use, other
 * matters) through one scenario against the local test server. First each empty form must refuse
 * to submit and leave no record. Then records posted over HTTP are sent back by an approver,
 * reopened prefilled from their detail screens, edited and resubmitted. Last, the now in-progress
 * records are revoked. The order matters: reopen needs a returned record and revoke needs a
 * resubmitted one. Every read of srv.store happens inside a block synchronized on that store.
 */
package com.priratra.office.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.administration.VehicleAdministrationActivity;
import com.priratra.office.ui.work.administration.VehicleExamineActivity;
import com.priratra.office.ui.work.collection.ResCollectionActivity;
import com.priratra.office.ui.work.collection.ResCollectionDetailActivity;
import com.priratra.office.ui.work.other.WorkOtherActivity;
import com.priratra.office.ui.work.other.WorkOtherDetailActivity;
import com.priratra.office.ui.work.signet.SignetActivity;
import com.priratra.office.ui.work.signet.SignetDetailActivity;
import com.priratra.office.ui.work.signet.SignetUseActivity;
import com.priratra.office.ui.work.signet.SignetUseDetailActivity;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

/** 行政类表单（用车、物品领用、印章刻印、印章使用、其他事项）的共同规则：缺必填项不提交；被退回后回填、重新提交；撤销。 */
@RunWith(RobolectricTestRunner.class)
public class AdministrationFormRulesTest {

    /**
     * Set by the test method and read by latest and assertResubmitted, so those helpers only work
     * after startServer has run.
     */
    private Server srv;

    @Test
    public void missingFieldsAreRefusedAndReturnedRequestsAreResubmittedThenRevoked() throws Exception {
        srv = startServer();
        // Session key of the applicant, appended to every save post below.
        String me = loginAs(APPLICANT);

        // 空表单提交：各自提示，服务端不多出记录
        refused(VehicleAdministrationActivity.class, R.id.vahicle_admin_ll_ea, "必填项不能为空");
        // Each form has its own first-missing-field message, and the vehicle form commits from a
        // different view id than the other four.
        refused(ResCollectionActivity.class, R.id.ask_leave_tv_commit, "请先新增物品项");
        refused(SignetActivity.class, R.id.ask_leave_tv_commit, "请填写刻印的印章字样");
        refused(SignetUseActivity.class, R.id.ask_leave_tv_commit, "请输入公章名称");
        refused(WorkOtherActivity.class, R.id.ask_leave_tv_commit, "请填写业务名称");
        synchronized (srv.store) {
            // The five module keys that latest pairs with the vehicle, goods, seal, seal use and
            // other forms further down. None may exist yet, which proves the refused clicks sent
            // nothing to the server.
            for (String module : new String[]{"10", "12", "13", "14", "16"}) {
                assertNull(latest(module));
            }
        }

        // 各提交一份，再由审批人退回（其他事项由李四在审批界面选“退回”）
        String save = "platform=app&action=save&dept_id=3&session_key=" + me;
        post("/api/administration/car", save + "&flow_id=11&addr=" + enc("机场") + "&start_date=2030-01-02%2009&end_date=2030-01-02%2018&cont=" + enc("接客户"));
        // The item name is posted nested as {name:{name:...}}. After resubmission from the form,
        // the stored content is expected in the flat {name:...} shape checked below.
        post("/api/article/index", save + "&flow_id=13&content=" + enc("[{\"name\":{\"name\":\"签字笔\"},\"number\":\"2\",\"unit\":\"盒\"}]"));
        post("/api/signet/index", save + "&flow_id=14&type_id=5&title=" + enc("某某公司项目部") + "&content=" + enc("新项目") + "&other_content=" + enc("项目专用章"));
        post("/api/signet/signetuse", save + "&flow_id=15&attachment=%5B%5D&title=" + enc("合同专用章") + "&file_name=" + enc("采购合同") + "&file_num=3&borrowing=1&remark=" + enc("急用"));
        post("/api/other/contract", save + "&flow_id=17&attachment=%5B%5D&name=" + enc("申请外部培训") + "&remark=" + enc("三天课程"));
        int car, goods, seal, sealUse, other;
        // latest returns the last matching flow in iteration order, so each id is the record just
        // posted as long as no earlier flow of that module exists.
        synchronized (srv.store) {
            car = latest("10").id;
            goods = latest("12").id;
            seal = latest("13").id;
            sealUse = latest("14").id;
            other = latest("16").id;
        }
        // Decision parameters sent as user 13800000004, with node_status_id 103 and a 请补充 comment.
        // The records are then expected to come back to the applicant offering 重新提交.
        String admin = "platform=app&node_status_id=103&comment=" + enc("请补充") + "&session_key=" + loginAs("13800000004");
        // Vehicle and goods both use the finance approval endpoint and are told apart by type 6
        // and 7. The two seal forms have their own endpoints and need no type.
        post("/api/finance/financeApprove", admin + "&type=6&record_id=" + car);
        post("/api/finance/financeApprove", admin + "&type=7&record_id=" + goods);
        post("/api/signet/detailapprove", admin + "&record_id=" + seal);
        post("/api/signet/detailuseApprove", admin + "&record_id=" + sealUse);
        // The other-matters record is sent back through the UI instead: user 13800000002 finds it
        // in the pending list and picks 退回.
        approveFromPending(WorkOtherDetailActivity.class, "13800000002", "张三的其他事项申请", "退回", null);
        // Switch back to the applicant's session, because the reopen and revoke screens act as the
        // logged-in user.
        loginAs(APPLICANT);

        // 申请人：详情显示“重新提交”，表单按原记录回填，改后重新提交
        VehicleAdministrationActivity carForm = reopen(VehicleExamineActivity.class, car, VehicleAdministrationActivity.class,
                R.id.vahicle_admin_et_lx, "机场");
        // The posted 2030-01-02%2009 decodes to "2030-01-02 09", which is exactly how the start
        // field shows it.
        assertEquals("2030-01-02 09", text(carForm, R.id.vahicle_admin_tv_start_time));
        assertEquals("接客户", text(carForm, R.id.vahicle_admin_et_content));
        type(carForm, R.id.vahicle_admin_et_lx, "火车站");
        submit(carForm, R.id.vahicle_admin_ll_ea);

        ResCollectionActivity goodsForm = reopen(ResCollectionDetailActivity.class, goods, ResCollectionActivity.class,
                R.id.cost_reim_tv_name, "张三");
        ListView items = goodsForm.findViewById(R.id.cost_reim_lv_info);
        // The single posted item must come back as one adapter row. getView with a null
        // convertView builds a fresh row to read.
        assertEquals(1, items.getAdapter().getCount());
        View item = items.getAdapter().getView(0, null, items);
        assertEquals("签字笔", ((TextView) item.findViewById(R.id.item_collection_info_tv_name)).getText().toString());
        assertEquals("盒", ((TextView) item.findViewById(R.id.item_collection_info_tv_company)).getText().toString());
        submit(goodsForm, R.id.ask_leave_tv_commit);

        SignetActivity sealForm = reopen(SignetDetailActivity.class, seal, SignetActivity.class, R.id.signet_et_content, "某某公司项目部");
        GridView types = sealForm.findViewById(R.id.signet_gv_type);
        // The fifth cell of the type grid is built fresh, and its free-text field must be visible
        // and hold the posted other_content.
        EditText otherText = types.getAdapter().getView(4, null, types).findViewById(R.id.item_signet_type_et_other);
        assertEquals(View.VISIBLE, otherText.getVisibility());
        assertEquals("项目专用章", otherText.getText().toString());
        type(sealForm, R.id.signet_et_reason, "新项目启动");
        submit(sealForm, R.id.ask_leave_tv_commit);

        SignetUseActivity useForm = reopen(SignetUseDetailActivity.class, sealUse, SignetUseActivity.class, R.id.contract_et_file, "采购合同");
        assertEquals("3", text(useForm, R.id.contract_et_jf_number));
        // The posted borrowing=1 shows as 是 on the form, and the store check below requires it to
        // still be 1 after resubmission.
        assertEquals("是", text(useForm, R.id.contract_et_jf_borrow));
        assertEquals("急用", text(useForm, R.id.bus_travel_et_remark));
        type(useForm, R.id.contract_et_jf_number, "5");
        submit(useForm, R.id.ask_leave_tv_commit);

        WorkOtherActivity otherForm = reopen(WorkOtherDetailActivity.class, other, WorkOtherActivity.class, R.id.contract_et_name, "申请外部培训");
        assertEquals("三天课程", text(otherForm, R.id.loan_form_tv_content));
        type(otherForm, R.id.loan_form_tv_content, "五天课程");
        submit(otherForm, R.id.ask_leave_tv_commit);

        synchronized (srv.store) {
            // Each resubmitted flow must have status 1, the given handler id and the edited field.
            // The handler is 4 for the four forms sent back by 13800000004 and 2 for other
            // matters.
            assertResubmitted(car, 4, "addr", "火车站");
            // Compared in the flat item shape the form writes, not the nested shape first posted.
            assertResubmitted(goods, 4, "content", "[{\"name\":\"签字笔\",\"number\":\"2\",\"unit\":\"盒\"}]");
            assertResubmitted(seal, 4, "other_content", "项目专用章");
            assertEquals("新项目启动", srv.store.flows.get(seal).str("content"));
            assertResubmitted(sealUse, 4, "file_num", "5");
            assertEquals("1", srv.store.flows.get(sealUse).str("borrowing"));
            assertResubmitted(other, 2, "remark", "五天课程");
        }

        // 进行中的申请：详情只剩“撤销”，确认后流程撤销
        revoke(VehicleExamineActivity.class, car);
        revoke(ResCollectionDetailActivity.class, goods);
        revoke(SignetDetailActivity.class, seal);
        revoke(SignetUseDetailActivity.class, sealUse);
        revoke(WorkOtherDetailActivity.class, other);
        synchronized (srv.store) {
            for (int id : new int[]{car, goods, seal, sealUse, other}) {
                // Every revoked flow must end with status 5 and handler 0.
                assertEquals(5, srv.store.flows.get(id).status);
                assertEquals(0, srv.store.flows.get(id).handler());
            }
        }
    }

    /**
     * Scans every flow and keeps the last one whose module matches, or returns null if none does.
     * Callers must hold the store's lock.
     */
    private Flow latest(String module) {
        Flow f = null;
        for (Flow each : srv.store.flows.values()) {
            f = each.module.equals(module) ? each : f;
        }
        return f;
    }

    /**
     * Requires status 1, handler equal to approver, and the value under key. Callers must hold the
     * store's lock.
     */
    private void assertResubmitted(int id, int approver, String key, String value) {
        Flow f = srv.store.flows.get(id);
        assertEquals(1, f.status);
        assertEquals(approver, f.handler());
        assertEquals(value, f.str(key));
    }

    /**
     * Opens a fresh form and clicks commit with nothing entered. The given toast must appear and
     * the form must stay open.
     */
    private static void refused(Class<? extends Activity> cls, int commit, String toast) {
        Activity form = launch(cls);
        click(form, commit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /**
     * Opens the detail screen with the record id under both "id" and "_id". It waits for the
     * operation button to read 重新提交 with revoke also visible, then clicks it. It checks that the
     * started intent targets formCls, launches that form and waits until field filled shows value.
     */
    private static <F extends Activity> F reopen(Class<? extends Activity> detailCls, int id, Class<F> formCls, int filled, String value)
            throws Exception {
        Activity detail = launch(detailCls, new Intent(app(), detailCls).putExtra("id", "" + id).putExtra("_id", "" + id));
        waitForText(detail, R.id.examine_approve_tv_operation, "重新提交");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.examine_approve_tv_revoke).getVisibility());
        click(detail, R.id.examine_approve_tv_operation);
        Intent next = waitForStart(detail);
        assertEquals(formCls.getName(), next.getComponent().getClassName());
        F form = launch(formCls, next);
        waitForText(form, filled, value);
        return form;
    }

    /**
     * Clicks commit and polls until the form finishes, then requires 提交成功 as the latest toast. A
     * refused submit keeps the form open, so it never satisfies the wait.
     */
    private static void submit(final Activity form, int commit) throws Exception {
        click(form, commit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits for the action bar to show and requires the operation button to be gone, so only
     * revoke remains. It then clicks revoke, confirms through the dialog's positive button, and
     * waits for the screen to finish with 撤回成功.
     */
    private static void revoke(Class<? extends Activity> detailCls, int id) throws Exception {
        final Activity detail = launch(detailCls, new Intent(app(), detailCls).putExtra("id", "" + id).putExtra("_id", "" + id));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.examine_approve_ll_ea).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.examine_approve_tv_operation).getVisibility());
        click(detail, R.id.examine_approve_tv_revoke);
        waitForDialog(R.id.alert_tv_pos).findViewById(R.id.alert_tv_pos).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
    }
}
