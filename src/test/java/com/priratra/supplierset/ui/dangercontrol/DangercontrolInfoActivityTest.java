/*
 * Opens a pending credit-issuing request and checks that its top grid lists one linked
 * risk-control record along with that record's status. Tapping the grid cell must start the risk
 * info page, which is then launched with the recorded Intent. That page loads its text from the
 * server, so waitForText polls for the content first. Only after that are the title, the single
 * attachment and the hidden profession-attachment section checked.
 */
package com.priratra.supplierset.ui.dangercontrol;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.ui.issuing.IssuingDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.priratra.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DangercontrolInfoActivityTest {

    /** 开证详情顶部列出关联的风控流程，点开看到风控内容和附件。 */
    @Test
    public void creditShowsItsRiskRecord() throws Exception {
        startServer();
        final IssuingDetailActivity detail = launch(IssuingDetailActivity.class, openPending("13800000007", "吴九的开证申请", 1));
        final GridView risks = detail.findViewById(R.id.top_gv_content);
        // The grid's adapter is set only after the server replies, so calling getCount before this
        // wait could hit a null adapter.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return risks.getAdapter() != null;
            }
        });
        assertEquals(1, risks.getAdapter().getCount());
        View cell = risks.getAdapter().getView(0, null, risks);
        assertEquals("风控流程1", ((TextView) cell.findViewById(R.id.content_gv_tv_name)).getText().toString());
        assertEquals("处理中", ((TextView) cell.findViewById(R.id.content_gv_tv_status)).getText().toString());
        // clickRow on cell 0 must start the risk info page rather than open anything inside the
        // issuing detail.
        clickRow(detail, R.id.top_gv_content, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DangercontrolInfoActivity.class.getName(), next.getComponent().getClassName());
        DangercontrolInfoActivity info = launch(DangercontrolInfoActivity.class, next);
        waitForText(info, R.id.dangercontrol_info_detail_tv_content, "该客户另有两笔到单逾期未赎，开证前需评估回款风险");
        assertEquals("风控信息", text(info, R.id.base_tv_title));
        assertEquals(1, ((GridView) info.findViewById(R.id.dangercontrol_info_detail_gv_attachment)).getAdapter().getCount());
        assertEquals(View.GONE, info.findViewById(R.id.dangercontrol_info_detail_layout_profession_attachment).getVisibility());
    }
}
