package com.priratra.office.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.MeApplyForBean;
import com.priratra.view.RectangleView;

import java.util.ArrayList;

/**
 * 我申请的--------适配器
 */
public class MeApplyForLvAdapter extends BaseAdapter {

    /**
     * Rows are read straight from this list, with no copy taken, so changes the caller makes show
     * up after notifyDataSetChanged.
     */
    private ArrayList<MeApplyForBean.List> data;
    private Context context;
    /**
     * Shared by every row: if the time split fails, the row shows whatever time the previous row
     * left here.
     */
    private String str = "";
    /**
     * Picks the status wording: 1 turns row_status "1" into a red "待处理", 2 turns row_status "4"
     * into a grey "处理中"; any other value takes the plain labels.
     */
    private int state = 0;

    public MeApplyForLvAdapter(Context context, ArrayList<MeApplyForBean.List> data,int state) {
        this.context = context;
        this.data = data;
        this.state = state;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers must read rows from the list themselves rather than through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call, but on reuse it is replaced by the tag set when
        // the row was first inflated.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_apply_for_lv, null);
            viewHolder.mItmeRvIc = (RectangleView) convertView.findViewById(R.id.item_apply_for_rv_ic);//图标
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_apply_for_tv_title);//标题
            viewHolder.mItemTvType = (TextView) convertView.findViewById(R.id.item_apply_for_tv_type);//状态
            viewHolder.mItemViewBg = convertView.findViewById(R.id.item_apply_for_view_bg);//红点
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_apply_for_tv_name);//操作人名称
            viewHolder.dc_row_status = (ImageView) convertView.findViewById(R.id.item_dc_row_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //是否已处理
        if(data.get(position).dc_row_status == 0){
            viewHolder.dc_row_status.setVisibility(View.GONE);
        }else{
            viewHolder.dc_row_status.setVisibility(View.VISIBLE);
        }
        //图标
        switch (data.get(position).module_id) {
            case "1":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_leave);
                break;
            case "2":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_clf);
                break;
            case "3":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_baoxiao);
                break;
            case "4":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_butie);
                break;
            case "5":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_jf);
                break;
            case "7":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_overtime);
                break;
            case "9":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_cc);
                break;
            case "8":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_icon_kq_cw_hetong);
                break;
            case "10":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_yongche);
                break;
            case "11":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.jixiaokaohe);
                break;
            case "12":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_wupinlingyong);
                break;
            case "13":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.yinzhangkeyin);
                break;
            case "14":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.yinzhangshenqing);
                break;
            case "16":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_other_icon);
                break;
            case "17":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_sign_abnormal);
                break;
            case "18":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.issuing_icon);
                break;
            case "19":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.issuing_child_icon);
                break;
            case "21":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.shippingorder_icon);
                break;
            case "22":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.paytax_icon);
                break;
            case "23":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.borrowtax_icon);
                break;
            case "24":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.payborrow_icon);
                break;
            case "25":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.carapplication_icon);
                break;
            case "26":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.revised_icon);
                break;
            case "27":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.replayborrow_icon);
                break;
            case "28":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.revokecard_icon);
                break;
            case "29":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_transfer_library);
                break;
            case "30":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_settlement_sheet);
                break;
            case "31":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_car_display);
                break;
            case "32":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_back_storehouse);
                break;
            case "33":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_dangercontrol);
                break;
            case "37":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_shippingorder_specially);
                break;

            case "34":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_yecaipingzheng);
                break;
            case "35":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_yewuedu);
                break;
            case "36":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_baoguanshouxu);
                break;
            case "38":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_huankuanjine);
                break;
            case "39":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_liuchengchongzhu);
                break;
            case "40":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_suohui);
                break;
            case "41":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_xiugaiwaimao);
                break;
            case "20"://开证资料
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_kaizhengziliao);
                break;
            default:
                break;
        }
        //时间
        try {
            str = data.get(position).submit_time.split(":")[0] + ":" + data.get(position).submit_time.split(":")[1];
        } catch (Exception e) {
        }


        // A null new_title prints as "null".
        viewHolder.mItemTvTtile.setText(data.get(position).new_title + " " + str);//标题
        viewHolder.mItemTvName.setText(data.get(position).opt_name);//操作人
        //流程状态  一审中被退回的数据：申请人流程状态(流程申请)  row_status //流程状态 1处理中  2未通过 3已结束 4待提交（被退回）5已撤销
        switch (data.get(position).row_status) {
            case "1":
                if (state == 1) {
                    viewHolder.mItemTvType.setTextColor(Color.parseColor("#FF362B"));
                    viewHolder.mItemTvType.setText("待处理");
                } else {
                    viewHolder.mItemTvType.setText("处理中");
                    viewHolder.mItemTvType.setTextColor(Color.parseColor("#BEBEBE"));
                }
                break;
            case "2":
                viewHolder.mItemTvType.setText("未通过");
                viewHolder.mItemTvType.setTextColor(Color.parseColor("#BEBEBE"));
                break;
            case "3":
                    viewHolder.mItemTvType.setText("已结束");
                    viewHolder.mItemTvType.setTextColor(Color.parseColor("#BEBEBE"));
                break;
            case "4":
                if (state == 2) {
                    viewHolder.mItemTvType.setText("处理中");
                    viewHolder.mItemTvType.setTextColor(Color.parseColor("#BEBEBE"));
                } else {
                    viewHolder.mItemTvType.setText("待提交");
                    viewHolder.mItemTvType.setTextColor(Color.parseColor("#FF362B"));
                }

                break;
            case "5":
                viewHolder.mItemTvType.setText("已撤销");
                viewHolder.mItemTvType.setTextColor(Color.parseColor("#BEBEBE"));
                break;
        }


        return convertView;
    }

    /**
     * The red-dot view is looked up, but this adapter never changes its visibility, so it stays as
     * the layout sets it.
     */
    private class ViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvTtile;
        private TextView mItemTvType;
        private View mItemViewBg;
        private TextView mItemTvName;
        private ImageView dc_row_status;
    }
}
