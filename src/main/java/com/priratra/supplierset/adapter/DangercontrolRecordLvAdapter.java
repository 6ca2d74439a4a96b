/*
 * Renders each RecordBean of a list as a row with a title, creation time, background drawable and
 * an optional attachment label with an arrow image. getView first sets the time and the attachment
 * views from value.attachment. It then switches on type_id, and for several types also on
 * row_status, to pick the title text and background. Type 1000 comes after the attachment step, so
 * it overrides that label with its own text. Rows are recycled through a ViewHolder kept in the
 * view's tag, and the list is held by reference.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.DangercontrolBean;

import java.util.List;

/**
 * 功能：审批流程的Lv
 */

public class DangercontrolRecordLvAdapter extends BaseAdapter {
    private Context context;
    private List<DangercontrolBean.DataBean.RecordBean> list;

    /**
     * The list must not be null, because getCount calls size() on it without a check.
     */
    public DangercontrolRecordLvAdapter(Context context, List<DangercontrolBean.DataBean.RecordBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Ids equal positions, so they shift whenever entries are inserted or removed.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {

        // This holder is used only when a row is inflated; a recycled row swaps it for the one
        // stored in its tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_examine_approve_lv, null);
            viewHolder.mItemTvTitle = view.findViewById(R.id.item_examine_app_tv_title);
            viewHolder.mItemTvTime = view.findViewById(R.id.item_examine_app_tv_time);
            viewHolder.mItemTvfj = view.findViewById(R.id.item_examine_app_tv_fujian);
            viewHolder.mItemTvJt = view.findViewById(R.id.item_examine_app_tv_jt);
            viewHolder.mItemView = view.findViewById(R.id.item_examine_app_view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The time is set for every entry, whatever its type.
        viewHolder.mItemTvTime.setText(list.get(position).create_time);


        // Attachment views are hidden when value is null, the attachment list is empty, or
        // reading the attachment count throws.
        if (list.get(position).value != null) {
            try {
                // For example, three attachments give the label "3个附件", and both the label and the
                // arrow become visible.
                if (list.get(position).value.attachment.size() > 0) {
                    viewHolder.mItemTvfj.setText(list.get(position).value.attachment.size() + "个附件");
                    viewHolder.mItemTvfj.setVisibility(View.VISIBLE);
                    viewHolder.mItemTvJt.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, keeps the space of both views, so the row layout keeps
                    // the same shape with or without attachments.
                    viewHolder.mItemTvfj.setVisibility(View.INVISIBLE);
                    viewHolder.mItemTvJt.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                viewHolder.mItemTvfj.setVisibility(View.INVISIBLE);
                viewHolder.mItemTvJt.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.mItemTvfj.setVisibility(View.INVISIBLE);
            viewHolder.mItemTvJt.setVisibility(View.INVISIBLE);
        }


        //开始判断显示的数据
        switch (list.get(position).type_id) {
            // Type 1: status 0 shows the plain title, 5 shows the fixed text 已撤销, and 1 appends "
            // 待提交" to the title.
            case 1:
                switch (list.get(position).row_status) {
                    case 0:
                        viewHolder.mItemTvTitle.setText(list.get(position).title);
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_one);
                        break;
                    case 5:
                        //已撤销
                        viewHolder.mItemTvTitle.setText("已撤销");
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        break;
                    case 1:
                        // For example, title "X" becomes "X 待提交".
                        viewHolder.mItemTvTitle.setText(list.get(position).title + " 待提交");
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        break;
                }
                break;
            case 2:
                // For example, department "A", approver "B" and operation "C" give "A B C".
                viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " " + list.get(position).operation);
                switch (list.get(position).row_status) {
                    // Status 1 leaves department and approver followed by 处理中 as the shown title,
                    // because the last setText wins.
                    case 1:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        viewHolder.mItemTvTitle.setText(list.get(position).title);
                        viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " 处理中");
                        break;
                    case 0:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_1);
                        break;
                    // Statuses 4 and 2 fall through to one shared background.
                    case 4:
                    case 2:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                }
                break;
            // Type 3 does not look at row_status: it always gets the joined title and one fixed
            // background.
            case 3:
                viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " " + list.get(position).operation);
                viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_three);
                break;
            case 4:
                viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_one);
                viewHolder.mItemTvTitle.setText(list.get(position).title);
                break;
            // Type 1000 uses a fixed background and appends 已结束 or 处理中 by status. It then reuses
            // the attachment label as 查看子流程 and forces it and the arrow visible, whatever the
            // attachment step set.
            case 1000:
                viewHolder.mItemView.setBackgroundResource(R.drawable.record_child_default_color);
                switch (list.get(position).row_status) {
                    case 0:
                        viewHolder.mItemTvTitle.setText(list.get(position).title + "  已结束");
                        break;
                    case 1:
                        viewHolder.mItemTvTitle.setText(list.get(position).title + "  处理中");
                        break;
                }
                viewHolder.mItemTvfj.setText("查看子流程");
                viewHolder.mItemTvfj.setVisibility(View.VISIBLE);
                viewHolder.mItemTvJt.setVisibility(View.VISIBLE);
                break;

            // Type 5 matches type 2, except that status 0 uses record_five_default_color as its
            // background.
            case 5:
                viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " " + list.get(position).operation);
                switch (list.get(position).row_status) {
                    case 1:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " 处理中");
                        break;
                    case 0:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.record_five_default_color);
                        break;
                    case 4:
                    case 2:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                }
                break;
            // Type 6 repeats type 5 case by case.
            case 6:
                viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " " + list.get(position).operation);
                switch (list.get(position).row_status) {
                    case 1:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        viewHolder.mItemTvTitle.setText(list.get(position).approve_dept_name + " " + list.get(position).approve_name + " 处理中");
                        break;
                    case 0:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.record_five_default_color);
                        break;
                    case 4:
                    case 2:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                }
                break;

            // Any other type_id shows the plain title and sets no background.
            default:
                viewHolder.mItemTvTitle.setText(list.get(position).title);
                break;
        }
        return view;
    }


    private class ViewHolder {
        //条目背景的view
        private View mItemView;
        //条目的标题
        private TextView mItemTvTitle;
        //创建时间
        private TextView mItemTvTime;
        //附件
        private TextView mItemTvfj;
        //进入的方向
        private ImageView mItemTvJt;


    }
}
