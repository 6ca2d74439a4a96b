/*
 * Renders each CarInfoBean as a list card with a full detail section and a collapsed summary
 * section, and only one of the two is visible at a time. The boolean array showControl holds each
 * row's expanded state. Tapping a row's status bar flips that row's flag and then calls
 * onFresh.refresh, so the host decides when the list is redrawn. Delete and edit taps pass the row
 * position to CallBack. Both setOnCallBack and setOnFresh must be called before any row is tapped,
 * because the click handlers call them directly.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.utils.AppUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class IssuingAddAdapter extends BaseAdapter {
    private Context context;
    private List<CarInfoBean> list;
    private CallBack callBack;
    private onFresh onFresh;
    /**
     * Holds one flag per row, where true means the full detail section is shown. It is sized once
     * from list.size() in the constructor, so only positions that existed at construction have a
     * flag.
     */
    private boolean[] showControl;
    private ArrayList<BrandBean> brandBeen;
    /**
     * When this is 1, the rows are read-only and the delete and edit buttons are hidden. Any other
     * value shows both buttons.
     */
    private int type = 0;
    /**
     * This prefix goes in front of every unit price and subtotal, for example money_type "¥" with
     * money "100" shows as "¥100".
     */
    private String money_type = "";

    public IssuingAddAdapter(Context context, List<CarInfoBean> list, ArrayList<BrandBean> brandBeen, int type, String money_type) {
        this.context = context;
        this.list = list;
        this.brandBeen = brandBeen;
        this.type = type;
        this.money_type = money_type;
        showControl = new boolean[ list.size() ];
    }

    /**
     * This constructor leaves type at 0, so rows built through it always show the delete and edit
     * buttons.
     */
    public IssuingAddAdapter(Context context, List<CarInfoBean> list, ArrayList<BrandBean> brandBeen, String money_type) {
        this.context = context;
        this.list = list;
        this.brandBeen = brandBeen;
        this.money_type = money_type;
        showControl = new boolean[ list.size() ];
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnFresh(onFresh onFresh) {
        this.onFresh = onFresh;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate( context, R.layout.item_supplierset_issuing_add, null );
            viewHolder.mTvIndex = (TextView) convertView.findViewById( R.id.issuing_add_tv_index );
            viewHolder.mTvDelete = (TextView) convertView.findViewById( R.id.issuing_add_tv_delete );
            viewHolder.mTvEdit = (TextView) convertView.findViewById( R.id.issuing_add_tv_edit );
            //车型
            viewHolder.mTvCarModels = convertView.findViewById( R.id.issuing_add_tv_car_models );
            viewHolder.mTvCarType = convertView.findViewById( R.id.issuing_add_tv_car_type );
            viewHolder.mTvYear = convertView.findViewById( R.id.issuing_add_tv_year );
            viewHolder.mTvProductAddress = convertView.findViewById( R.id.issuing_add_tv_product_address );
            viewHolder.mTvCarConfig = convertView.findViewById( R.id.issuing_add_tv_car_config );
            viewHolder.mTvPowerType = convertView.findViewById( R.id.issuing_add_tv_power_type );
            viewHolder.mTvDriveType = convertView.findViewById( R.id.issuing_add_tv_drive_type );
            viewHolder.mTvNumber = convertView.findViewById( R.id.issuing_add_tv_number );
            viewHolder.mTvColor = convertView.findViewById( R.id.issuing_add_tv_color );
            viewHolder.mTvMoney = convertView.findViewById( R.id.issuing_add_tv_money );
            viewHolder.mTvAddFrameCode = convertView.findViewById( R.id.issuing_add_tv_addframecode );
            viewHolder.mTvDisplacement = convertView.findViewById( R.id.issuing_add_tv_displacement );
            viewHolder.mTvSubtotal = convertView.findViewById( R.id.issuing_add_tv_subtotal );
            viewHolder.mTvTopSubtotal = convertView.findViewById( R.id.issuing_add_tv_top_subtotal );
            viewHolder.mTvCommodity = convertView.findViewById( R.id.issuing_add_tv_commodity );

            //expanded detail layout
            viewHolder.mLayoutWhole = convertView.findViewById( R.id.issuing_add_layout_whole );
            viewHolder.mLayoutStatus = convertView.findViewById( R.id.issuing_add_layout_status );
            viewHolder.mTvStatus = convertView.findViewById( R.id.issuing_add_tv_status );
            viewHolder.mIvStatus = convertView.findViewById( R.id.issuing_add_iv_status );

            //collapsed summary layout
            viewHolder.mLayoutPart = convertView.findViewById( R.id.issuing_add_layout_part );
            viewHolder.mTvPartCarModels = convertView.findViewById( R.id.issuing_add_tv_part_car_models );
            viewHolder.mTvPartCarType = convertView.findViewById( R.id.issuing_add_tv_part_car_type );
            viewHolder.mTvPartYear = convertView.findViewById( R.id.issuing_add_tv_part_year );
            viewHolder.mTvPartDisplacement = convertView.findViewById( R.id.issuing_add_tv_part_displacement );
            viewHolder.mTvPartNumber = convertView.findViewById( R.id.issuing_add_tv_part_number );
            viewHolder.mTvPartMoney = convertView.findViewById( R.id.issuing_add_tv_part_money );
            convertView.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on the status bar so that its click handler reads the row index
        // from the tapped view rather than from a captured variable.
        viewHolder.mLayoutStatus.setTag( position );
        viewHolder.mTvIndex.setText( "车型" + (position + 1) );

        CarInfoBean bean = list.get( position );
        // AppUtil.getBrandId returns an index into brandBeen for this row's car_models_id, and
        // that entry's name is shown. The same lookup fills the summary section below.
        viewHolder.mTvCarModels.setText( brandBeen.get( AppUtil.getBrandId( brandBeen, bean.car_models_id ) ).name );
        viewHolder.mTvCarType.setText( bean.car_type );
        viewHolder.mTvYear.setText( bean.year );
        viewHolder.mTvProductAddress.setText( bean.product_address );
        viewHolder.mTvCarConfig.setText( bean.car_config );
        viewHolder.mTvPowerType.setText( bean.power_type );
        viewHolder.mTvDriveType.setText( bean.drive_type );
        viewHolder.mTvNumber.setText( bean.number );
        viewHolder.mTvColor.setText( bean.color );
        viewHolder.mTvCommodity.setText( bean.commodity );
        viewHolder.mTvMoney.setText( money_type + bean.money );
        viewHolder.mTvDisplacement.setText( bean.displacement );

        //collapsed summary part
        viewHolder.mTvPartCarModels.setText( brandBeen.get( AppUtil.getBrandId( brandBeen, bean.car_models_id ) ).name );
        viewHolder.mTvPartCarType.setText( bean.car_type );
        viewHolder.mTvPartYear.setText( bean.year );
        viewHolder.mTvPartDisplacement.setText( bean.displacement );
        viewHolder.mTvPartNumber.setText( bean.number );
        viewHolder.mTvPartMoney.setText( money_type + bean.money );

        //金额部分
        if (!TextUtils.isEmpty( bean.money ) && !TextUtils.isEmpty( bean.number )) {
            DecimalFormat df = new DecimalFormat( "0.00" );
            String result = df.format( Double.parseDouble( bean.money ) * Integer.parseInt( bean.number ) );
            viewHolder.mTvSubtotal.setText( "小计：" + money_type + result );
        } else {
            viewHolder.mTvSubtotal.setText( "" );
        }

        // In read-only mode the top subtotal is computed but still set to GONE. In both branches
        // the top subtotal stays hidden, and only the visibility of delete and edit differs.
        if (type == 1) {
            viewHolder.mTvDelete.setVisibility( View.GONE );
            viewHolder.mTvEdit.setVisibility( View.GONE );
            if (!TextUtils.isEmpty( bean.money ) && !TextUtils.isEmpty( bean.number )) {
                DecimalFormat df = new DecimalFormat( "0.00" );
                String result = df.format( Double.parseDouble( bean.money ) * Integer.parseInt( bean.number ) );
                viewHolder.mTvTopSubtotal.setText( "小计：" + money_type + result );
                viewHolder.mTvTopSubtotal.setVisibility( View.GONE );
            }
        } else {
            viewHolder.mTvDelete.setVisibility( View.VISIBLE );
            viewHolder.mTvEdit.setVisibility( View.VISIBLE );
            viewHolder.mTvTopSubtotal.setVisibility( View.GONE );
        }
        String addframecode = bean.addframecode;
        // Comma-separated frame codes are shown one per line; with no codes the text is cleared.
        if (!TextUtils.isEmpty( addframecode )) {
            addframecode = addframecode.replace( ",", "\n" );
            viewHolder.mTvAddFrameCode.setText( addframecode );
        } else {
            viewHolder.mTvAddFrameCode.setText( "" );
        }


        // The listeners are replaced on every bind so that each one captures the position this
        // view currently shows, even when the view is recycled.
        viewHolder.mTvDelete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete( position );
            }
        } );

        {//收起
            // An expanded row shows the full section and hides the summary, with the up icon and
            // the "collapse" label. A collapsed row shows the reverse.
            if (showControl[position]) {
                viewHolder.mLayoutWhole.setVisibility( View.VISIBLE );
                viewHolder.mLayoutPart.setVisibility( View.GONE );
                viewHolder.mIvStatus.setImageResource( R.mipmap.add_up );
                viewHolder.mTvStatus.setText( "收起详情" );
            } else {
                viewHolder.mLayoutWhole.setVisibility( View.GONE );
                viewHolder.mLayoutPart.setVisibility( View.VISIBLE );
                viewHolder.mIvStatus.setImageResource( R.mipmap.add_down );
                viewHolder.mTvStatus.setText( "展开全部" );
            }
        }

        viewHolder.mTvEdit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.edit( position );
            }
        } );
        viewHolder.mLayoutStatus.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag set during binding. The handler only flips the
                // flag. The layout changes only when the host's refresh causes getView to run
                // again.
                int index = (int) v.getTag();
                if (showControl[index]) {
                    showControl[index] = false;
                } else {
                    showControl[index] = true;
                }
                onFresh.refresh();
            }
        } );
        return convertView;
    }

    /**
     * This holder caches the views of the full section, the status bar and the summary section, so
     * findViewById runs once per inflated view.
     */
    private class ViewHolder {
        private TextView mTvIndex;//标题
        private TextView mTvDelete;//删除
        private TextView mTvEdit;//编辑
        private TextView mTvCarModels;//车型名称
        private TextView mTvCarType;//车型种类
        private TextView mTvYear;//年份
        private TextView mTvProductAddress;//产地
        private TextView mTvCarConfig;//车身配置
        private TextView mTvPowerType;//动力类型
        private TextView mTvDriveType;//驱动类型
        private TextView mTvNumber;//数量
        private TextView mTvColor;//颜色
        private TextView mTvMoney;//金额
        private TextView mTvAddFrameCode;//车架号（cf）
        private TextView mTvDisplacement;//排气量
        private TextView mTvCommodity;//商品名称
        private TextView mTvSubtotal;//小计
        private TextView mTvTopSubtotal;//小计

        private LinearLayout mLayoutWhole;//全部
        private LinearLayout mLayoutStatus;//收起详情
        private TextView mTvStatus;//状态栏
        private ImageView mIvStatus;//状态栏图片

        private LinearLayout mLayoutPart;//部分
        private TextView mTvPartCarModels;//车型名称
        private TextView mTvPartCarType;//车型种类
        private TextView mTvPartYear;//年份
        private TextView mTvPartDisplacement;//排气量
        private TextView mTvPartNumber;//数量
        private TextView mTvPartMoney;//金额
    }

    /**
     * The host implements this to remove or edit the CarInfoBean at the given position. The
     * adapter itself never changes the list.
     */
    public interface CallBack {
        void delete(int position);

        void edit(int position);
    }

    /**
     * The adapter calls this after an expand or collapse toggle. The host must redraw the list for
     * the change to appear.
     */
    public interface onFresh {
        void refresh();
    }
}
