/*
 * Fills the work screen's grid with a fixed set of sixteen tiles, each with an icon and a label
 * chosen by position alone. No data list is used. getCount returns 16 to match the switch cases 0
 * to 15, getItem returns null and every tile reports id 0, so the position is the only thing that
 * tells tiles apart.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;

import java.util.ArrayList;

/**
 * 工作界面GridView填充
 */
public class WorkOftenGvAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> list;

    public WorkOftenGvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases below. A position without a case would keep the icon and
        // label of the tile that last used the recycled view, or the layout's defaults for a new
        // view.
        return 16;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_work_often_gv, null);
            viewHolder.mItmeIvIc = view.findViewById(R.id.item_work_often_iv_ic);
            viewHolder.mItemTvName = view.findViewById(R.id.item_work_often_tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Each case fixes both the icon and the label of its slot: 0 is sign-in (签到), 1 is leave
        // (请假), and so on through 15, seal use (印章使用). Moving a tile to another slot means
        // changing its case number, since nothing else sets the order.
        switch (i) {
            case 0:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_sign);
                viewHolder.mItemTvName.setText("签到");
                break;
            case 1:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_leave);
                viewHolder.mItemTvName.setText("请假");
                break;
            case 2:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_overtime);
                viewHolder.mItemTvName.setText("加班");
                break;
            case 3:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_cc);
                viewHolder.mItemTvName.setText("出差");
                break;
            case 4:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_baoxiao);
                viewHolder.mItemTvName.setText("费用报销");
                break;
            case 5:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_butie);
                viewHolder.mItemTvName.setText("借款申请");
                break;
            case 6:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_jf);
                viewHolder.mItemTvName.setText("付款申请");
                break;

            case 7:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_clf);
                viewHolder.mItemTvName.setText("差旅报销");
                break;

            case 8:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_icon_kq_cw_hetong);
                viewHolder.mItemTvName.setText("合同审批");
                break;

            case 9:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_yongche);
                viewHolder.mItemTvName.setText("用车申请");
                break;

            case 10:
                // Several icons here are the resources WorkItemAdapter uses for its module ids,
                // for example work_funtions_iv_meeting for "meetingroom" and wupingyugou for
                // "goodsbook".
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_funtions_iv_meeting);
                viewHolder.mItemTvName.setText("会议预约");
                break;

            case 11:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.work_iv_icon_wupinlingyong);
                viewHolder.mItemTvName.setText("物品领用");
                break;

            case 12:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.wupingyugou);
                viewHolder.mItemTvName.setText("物品预购");
                break;

            case 13:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.jixiaokaohe);
                viewHolder.mItemTvName.setText("绩效考核");
                break;

            case 14:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.yinzhangkeyin);
                viewHolder.mItemTvName.setText("印章刻印");
                break;
            case 15:
                viewHolder.mItmeIvIc.setImageResource(R.mipmap.yinzhangshenqing);
                viewHolder.mItemTvName.setText("印章使用");
                break;



        }
        return view;
    }

    /**
     * Holds the tile's icon and label views so recycled tiles skip the findViewById lookups.
     */
    private class ViewHolder {
        private ImageView mItmeIvIc;
        private TextView mItemTvName;
    }
}
