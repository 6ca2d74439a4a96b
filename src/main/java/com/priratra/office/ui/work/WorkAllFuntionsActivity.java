/*
 * Shows a screen that groups the work functions into four grids (attendance, common affairs,
 * finance and business), each filled by its own adapter, under a shared header with a back button
 * and a title. The base activity hooks split the setup: initView looks up the views, initData
 * gives each grid its adapter, and setOnClick wires the back button and the item taps. Taps on the
 * office and finance grids start other screens chosen by the tapped position, so each switch
 * depends on the item order inside its adapter.
 */
package com.priratra.office.ui.work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.WorkFuntionsBusinessAdapter;
import com.priratra.office.adapter.WorkFuntionsCheckAdapter;
import com.priratra.office.adapter.WorkFuntionsFinanceAdapter;
import com.priratra.office.adapter.WorkFuntionsOfficeAdapter;
import com.priratra.office.ui.work.finance.BusinessTripCostActivity;
import com.priratra.office.ui.work.finance.CostReimbursementActivity;
import com.priratra.office.ui.work.finance.LoanFormActivity;
import com.priratra.office.ui.work.finance.PaymentFormActivity;

/**
 * Class: 所有功能
 */

public class WorkAllFuntionsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mWorkFuntionsTvTitle;
    private ImageView mWorkFuntionsIvBlack;//返回

    /**
     * All four grids get an adapter in initData, but only the office and finance grids react to
     * taps here.
     */
    private GridView mWorkFuntionsCheckGv;//考勤
    private GridView mWorkFuntionsOfficeGv;//常用事务
    private GridView mWorkFuntionsFinanceGv;//财务
    private GridView mWorkFuntionsBusinessGv;//业务

    private WorkFuntionsCheckAdapter mWorkFuntionsCheckAdpter;//考勤适配器
    private WorkFuntionsOfficeAdapter mWorkFuntionsOfficeAdpter;//常用事物适配器
    private WorkFuntionsFinanceAdapter mWorkFuntionsFinanceAdpter;//财务适配器
    private WorkFuntionsBusinessAdapter mWorkFuntionsBusinessAdpter;//业务适配器

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_all_funtions;
    }

    @Override
    protected void initView() {
        // These ids must be in the layout returned by getContentViewId; the header views use the
        // shared base_ ids rather than ids of this screen.
        mWorkFuntionsCheckGv = find(GridView.class, R.id.work_funtions_check_gv);
        mWorkFuntionsOfficeGv = find(GridView.class, R.id.work_funtions_office_gv);
        mWorkFuntionsFinanceGv = find(GridView.class, R.id.work_funtions_finance_gv);
        mWorkFuntionsBusinessGv = find(GridView.class, R.id.work_funtions_business_gv);
        mWorkFuntionsIvBlack = find(ImageView.class, R.id.base_iv_back);
        mWorkFuntionsTvTitle = find(TextView.class, R.id.base_tv_title);
    }

    @Override
    protected void initData() {
        // Needs initView to have run first, since every field used here holds a view that initView
        // looked up.
        mWorkFuntionsTvTitle.setText("所有功能");
        // Each adapter gets the application context, not this activity, and is kept in a field,
        // though nothing else here reads it.
        mWorkFuntionsCheckAdpter = new WorkFuntionsCheckAdapter(getApplicationContext());
        mWorkFuntionsCheckGv.setAdapter(mWorkFuntionsCheckAdpter);
        mWorkFuntionsOfficeAdpter = new WorkFuntionsOfficeAdapter(getApplicationContext());
        mWorkFuntionsOfficeGv.setAdapter(mWorkFuntionsOfficeAdpter);
        mWorkFuntionsFinanceAdpter = new WorkFuntionsFinanceAdapter(getApplicationContext());
        mWorkFuntionsFinanceGv.setAdapter(mWorkFuntionsFinanceAdpter);
        mWorkFuntionsBusinessAdpter = new WorkFuntionsBusinessAdapter(getApplicationContext());
        mWorkFuntionsBusinessGv.setAdapter(mWorkFuntionsBusinessAdpter);
    }

    @Override
    protected void setOnClick() {
        mWorkFuntionsIvBlack.setOnClickListener(this);
        //行政
        mWorkFuntionsOfficeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the eighth cell (position 7) opens the full office list; taps on positions
                // 0 to 6 or beyond fall through the switch and do nothing.
                switch (position) {
                    case 7://所有
                        startActivity(new Intent(getApplicationContext(), AllOfficeActivity.class));
                        goTo();
                        break;
                }
            }
        });
        //财务
        mWorkFuntionsFinanceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 map to the four finance forms in the adapter's order, and any
                // other position is ignored. Adding or moving an item in
                // WorkFuntionsFinanceAdapter means updating these cases too.
                switch (position) {
                    case 0://费用报销单
                        startActivity(new Intent(getApplicationContext(), CostReimbursementActivity.class));
                        goTo();
                        break;
                    case 1://借款单
                        startActivity(new Intent(getApplicationContext(), LoanFormActivity.class));
                        goTo();
                        break;
                    case 2://付款申请单
                        startActivity(new Intent(getApplicationContext(), PaymentFormActivity.class));
                        goTo();
                        break;
                    case 3://差旅费用报销单
                        startActivity(new Intent(getApplicationContext(), BusinessTripCostActivity.class));
                        goTo();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the header back button is registered with this listener, so the single case covers
        // every click here; goBack runs after finish.
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
