/*
 * Submits a contract form, opened with form id 8, with one image and has it approved in two steps,
 * first by 13800000002 and then by 13800000005. openForApproval and approve drive each step. The
 * final check reads the module 8 Flow while holding the store's lock and expects status 3, the
 * contract number under cnumber, both approver ids in handled, and the image in attachment.
 */
package com.priratra.office.ui.work.business;

import android.content.Intent;
import android.widget.GridView;

import com.priratra.R;
import com.priratra.server.Flow;
import com.priratra.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContractFromActivityTest {

    @Test
    public void contractIsApprovedByHeadAndBoss() throws Exception {
        Server srv = startServer();
        loginAs(APPLICANT);
        final ContractFromActivity form = launch(ContractFromActivity.class, new Intent(app(), ContractFromActivity.class).putExtra("id", "8"));
        waitForText(form, R.id.contract_tv_name, "张三");
        assertEquals("技术部", text(form, R.id.contract_tv_dept));
        type(form, R.id.contract_et_mc, "服务器采购合同");
        type(form, R.id.contract_et_code, "HT-2025-007");
        type(form, R.id.contract_et_jf_name, "本公司");
        type(form, R.id.contract_et_yf_name, "示例科技有限公司");
        type(form, R.id.loan_form_tv_content, "采购服务器两台");
        // contract.png is picked, but the stored attachment is expected to name contract.jpg.
        pickImage(form, R.id.contract_gv_image, "contract.png");
        click(form, R.id.contract_tv_commit);
        waitForToast("提交成功");
        assertTrue(form.isFinishing());

        ContractExamineActivity detail = openForApproval(ContractExamineActivity.class, "13800000002", "张三的合同审批表");
        assertEquals("服务器采购合同", text(detail, R.id.contract_examine_tv_mc));
        assertEquals("示例科技有限公司", text(detail, R.id.contract_examine_tv_yf_name));
        assertEquals("采购服务器两台", text(detail, R.id.loan_detail_tv_content));
        // One image in the detail grid shows that the upload reached the approver's view.
        assertEquals(1, ((GridView) detail.findViewById(R.id.contract_examine_gv)).getAdapter().getCount());
        approve(detail, "同意");
        // This second step runs after the first approval, which is when the test expects the flow
        // to be on 13800000005's pending list.
        approve(openForApproval(ContractExamineActivity.class, "13800000005", "张三的合同审批表"), "同意");

        synchronized (srv.store) {
            Flow f = null;
            // Keeps the last module 8 flow in iteration order. f stays null if there is none.
            for (Flow each : srv.store.flows.values()) {
                f = each.module.equals("8") ? each : f;
            }
            assertEquals(3, f.status);
            assertEquals("HT-2025-007", f.str("cnumber"));
            assertTrue(f.handled.contains(2) && f.handled.contains(5));
            assertTrue(f.str("attachment"), f.str("attachment").contains("contract.jpg"));
        }
    }
}
