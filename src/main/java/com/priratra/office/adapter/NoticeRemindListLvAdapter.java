/*
 * Fills ListView rows from a caller-supplied list of reminder entries, using the
 * item_notice_remind_lv layout. Each getView call reuses a recycled row when one is given and
 * reads its cached child views from the tag. Otherwise it inflates and caches a new row. It then
 * rebinds every field from the entry at that position: a status image, an icon chosen by
 * module_id, a shortened create_time, the title, the content and an unread marker.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.NoticeRemindListBean;
import com.priratra.utils.DateUtils;
import com.priratra.view.RectangleView;

import java.util.ArrayList;

public class NoticeRemindListLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; the count and every row come from it. It must be non-null,
     * and its entries need non-null module_id and is_read, since a switch or equals on a null
     * String throws NullPointerException.
     */
    private ArrayList<NoticeRemindListBean.List> data;
    /**
     * Shared scratch value for the time label; each successful branch below overwrites it before
     * setText reads it.
     */
    private String timeText = "";

    public NoticeRemindListLvAdapter(Context context, ArrayList<NoticeRemindListBean.List> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the entry, so AdapterView.getItemAtPosition also yields null
        // for these rows; the entry has to be read from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is kept only when a row is inflated; for a recycled row it is replaced
        // by the one stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice_remind_lv, null);
            viewHolder.mItmeRvIc = (RectangleView) convertView.findViewById(R.id.item_apply_for_rv_ic);
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_apply_for_tv_title);
            viewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_apply_for_tv_time);
            viewHolder.mItemTvType = (TextView) convertView.findViewById(R.id.item_apply_for_tv_type);
            viewHolder.mItemViewBg = convertView.findViewById(R.id.item_apply_for_view_bg);
            viewHolder.dc_row_status = (ImageView) convertView.findViewById(R.id.item_dc_row_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // dc_row_status of 0 hides the status image and any other value shows it; both branches
        // set visibility, so a recycled row never keeps the previous entry's state.
        if (data.get(position).dc_row_status==0){
            viewHolder.dc_row_status.setVisibility(View.GONE);
        }else {
            viewHolder.dc_row_status.setVisibility(View.VISIBLE);
        }
        // module_id is matched as an exact string, so "01" or " 1" match no case. The cases are
        // not in numeric order: "34" to "36" follow "37", and "20" comes last. The ids "6" and
        // "15" have no case, and there is no default, so an unmatched id skips setImageResource
        // and leaves the icon as it was.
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
            case "8":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_icon_kq_cw_hetong);
                break;
            case "9":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.work_iv_icon_cc);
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
            case "20":
                viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_kaizhengziliao);
                break;
        }
        // If the IsToday branch is taken and create_time has no space, or no ':' after it, the
        // splits throw ArrayIndexOutOfBoundsException. The empty catch drops it, and the time view
        // keeps whatever text it had.
        try {
            // Today's entries show hours and minutes, e.g. "<day> 14:05:00" becomes "14:05".
            // IsYesterday entries show the fixed yesterday label, and all others show the text
            // before the first space.
            if (DateUtils.IsToday(data.get(position).create_time)) {
                timeText = data.get(position).create_time.split(" ")[1].split(":")[0] + ":" + data.get(position).create_time.split(" ")[1].split(":")[1];
            } else if (DateUtils.IsYesterday(data.get(position).create_time)) {
                timeText = "昨天";
            } else {
                timeText = data.get(position).create_time.split(" ")[0];
            }
            viewHolder.mItemTvTime.setText(timeText);
        } catch (Exception e) {
        }
        // Title and content are set outside the try, so they still appear when the time could not
        // be formatted.
        viewHolder.mItemTvTtile.setText(data.get(position).title);
        viewHolder.mItemTvType.setText(data.get(position).content);
        // is_read equal to "0" shows the background marker view; any other value hides it.
        if (data.get(position).is_read.equals("0")) {
            viewHolder.mItemViewBg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemViewBg.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached child views of one row, created with the row and stored as its tag, so recycled rows
     * skip the findViewById lookups.
     */
    private class ViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvTtile;
        private TextView mItemTvTime, mItemTvType;
        private View mItemViewBg;
        private ImageView dc_row_status;
    }
}
