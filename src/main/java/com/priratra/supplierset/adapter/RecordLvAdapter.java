/*
 * Renders a record history list in which each row shows a title, a creation time, an attachment
 * count with an arrow, and a background drawable. Two codes on the record decide how a row looks.
 * type_id picks the title format, and row_status then picks the background and sometimes rewrites
 * the title. The attachment views are set first, and the type switch afterwards may override them.
 * Every lookup reads the record through list.get(position), so the list must not change between
 * getCount and the end of a bind.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.RecordBean;

import java.util.List;

public class RecordLvAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; count and rows follow the caller's list whenever the owning ListView
     * rebinds.
     */
    private List<RecordBean> list;

    public RecordLvAdapter(Context context,List<RecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Built on each call but kept only for a new row; a recycled row brings its own holder
        // back through getTag.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = View.inflate(context,R.layout.item_examine_approve_lv,null);
            viewHolder.mItemTvTitle = (TextView) convertView.findViewById(R.id.item_examine_app_tv_title);
            viewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_examine_app_tv_time);
            viewHolder.mItemTvfj = (TextView) convertView.findViewById(R.id.item_examine_app_tv_fujian);
            viewHolder.mItemTvJt = (ImageView) convertView.findViewById(R.id.item_examine_app_tv_jt);
            viewHolder.mItemView = convertView.findViewById(R.id.item_examine_app_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // The creation time is shown exactly as the record stores it, with no parsing or
        // formatting.
        viewHolder.mItemTvTime.setText(list.get(position).getCreate_time());

        // A row with zero attachments hides the count and the arrow, so a recycled row does not
        // keep what the previous row showed.
        if (list.get(position).getValue() != null) {
            // Any exception while reading the attachments, such as getAttachment returning null so
            // that size() throws, is handled the same way as zero attachments.
            try {
                if (list.get(position).getValue().getAttachment().size() > 0) {
                    // Example: a record with three attachments shows "3" followed by the fixed
                    // suffix.
                    viewHolder.mItemTvfj.setText(list.get(position).getValue().getAttachment().size() + "个附件");
                    viewHolder.mItemTvfj.setVisibility(View.VISIBLE);
                    viewHolder.mItemTvJt.setVisibility(View.VISIBLE);
                } else {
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


        // Types 2, 3, 5 and 6 build the title from department name, approver name and operation,
        // each separated by one space. Types 1 and 4 and any unlisted type show the record title
        // instead, with type 1 changing it by status.
        switch (list.get(position).getType_id()) {
            case 1:
                // For type 1, status 0 shows the plain title. Status 1 appends a fixed suffix
                // after a space, and status 5 replaces the title with fixed text. Statuses 1 and 5
                // use the same background.
                switch (list.get(position).getRow_status()) {

                    case 0:
                        viewHolder.mItemTvTitle.setText(list.get(position).getTitle());
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_one);
                        break;
                    case 1:
                        viewHolder.mItemTvTitle.setText(list.get(position).getTitle() + " 待提交");
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        break;
                    case 5:
                        viewHolder.mItemTvTitle.setText("已撤销");
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        break;
                }
                break;
            case 2:
                viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " " + list.get(position).getOperation());
                // For type 2, status 1 keeps the department and approver names but puts a fixed
                // suffix in place of the operation. Statuses 2 and 4 share one background.
                switch (list.get(position).getRow_status()) {

                    case 0:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_1);
                        break;
                    case 1:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        viewHolder.mItemTvTitle.setText(list.get(position).getTitle());
                        viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " 处理中");
                        break;
                    case 2:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;

                    case 4:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                }
                break;
            // Type 3 uses one background whatever the status, and its title always includes the
            // operation.
            case 3:
                viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " " + list.get(position).getOperation());
                viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_three);
                break;
            // Type 4 reuses the background of type 1 status 0 and shows the plain title.
            case 4:
                viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_one);
                viewHolder.mItemTvTitle.setText(list.get(position).getTitle());
                break;
            case 5:

                viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " " + list.get(position).getOperation());

                // Status 0 uses a default-colour drawable here, unlike type 2. Status 1 swaps the
                // operation for the fixed suffix, and statuses 2 and 4 share a background.
                switch (list.get(position).getRow_status()) {

                    case 0:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.record_five_default_color);
                        break;
                    case 1:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " 处理中");
                        break;
                    case 2:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                    case 4:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                }
                break;

            case 6:
                viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " " + list.get(position).getOperation());
                // Type 6 handles each status the same way as type 5, branch for branch.
                switch (list.get(position).getRow_status()) {

                    case 0:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.record_five_default_color);
                        break;
                    case 1:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_2);
                        viewHolder.mItemTvTitle.setText(list.get(position).getApprove_dept_name() + " " + list.get(position).getApprove_name() + " 处理中");
                        break;
                    case 2:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                    case 4:
                        viewHolder.mItemView.setBackgroundResource(R.drawable.item_examine_app_tv_two_3);
                        break;
                }
                break;

            // Type 1000 sets its background before looking at the status. Statuses 0 and 1 append
            // two spaces and a fixed status word to the title.
            case 1000:
                viewHolder.mItemView.setBackgroundResource(R.drawable.record_child_default_color);
                switch (list.get(position).getRow_status()) {
                    case 0:
                        viewHolder.mItemTvTitle.setText(list.get(position).getTitle() + "  " + "已结束");
                        break;
                    case 1:
                        viewHolder.mItemTvTitle.setText(list.get(position).getTitle() + "  " + "处理中");
                        break;
                }

                // These lines run after the attachment block above, so a type 1000 row always
                // shows this fixed label and the arrow, whatever its attachment count.
                viewHolder.mItemTvfj.setText("查看子流程");
                viewHolder.mItemTvfj.setVisibility(View.VISIBLE);
                viewHolder.mItemTvJt.setVisibility(View.VISIBLE);

                break;
            // Any other type_id falls back to the record title.
            default:
                viewHolder.mItemTvTitle.setText(list.get(position).getTitle());
                break;
        }
        return convertView;
    }

    /**
     * mItemView is the view whose background the type switch changes; mItemTvfj shows either the
     * attachment count or the fixed type 1000 label.
     */
    private class ViewHolder {
        private TextView mItemTvTitle;
        private TextView mItemTvTime;
        private TextView mItemTvfj;
        private ImageView mItemTvJt;
        private View mItemView;
    }
}
