/*
 * Read-only list of expense items with one row per Content entry. Each row shows a numbered title,
 * a subtotal line, the amount, the purpose (use) and the remarks (back). The layout is inflated
 * only when no recycled view is given, and every bind rewrites all five text fields, so nothing
 * left over from a reused row survives.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CostReimbursementExaminBean;

import java.util.ArrayList;

public class CostReimbursementExaminLvInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CostReimbursementExaminBean.Content> mContent;

    public CostReimbursementExaminLvInfoAdapter(Context context, ArrayList<CostReimbursementExaminBean.Content> mContent) {
        this.context = context;
        this.mContent = mContent;
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cost_remin_ex_lv, null);
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_cost_examine_tv_title);
            viewHolder.mItemTvBj = (TextView) convertView.findViewById(R.id.item_cost_examine_tv_bj);
            viewHolder.mItemTvMoney = (TextView) convertView.findViewById(R.id.item_cost_examine_tv_money);
            viewHolder.mItemTvPupose = (TextView) convertView.findViewById(R.id.item_cost_examine_tv_purpose);
            viewHolder.mItemTvRemarks = (TextView) convertView.findViewById(R.id.item_cost_examine_tv_remarks);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title number is 1-based: position 0 shows item 1 and position 4 shows item 5.
        viewHolder.mItemTvTtile.setText("报销项" + (position + 1));
        // price is shown twice, after the subtotal label and on its own, and both times the
        // currency suffix is appended. A price of 120 thus appears as the label plus 120 plus the
        // suffix in both fields.
        viewHolder.mItemTvBj.setText("小计:" + mContent.get(position).price + "元");
        viewHolder.mItemTvMoney.setText(mContent.get(position).price + "元");
        // use and back go straight into the purpose and remarks fields with no label added.
        viewHolder.mItemTvPupose.setText(mContent.get(position).use);
        viewHolder.mItemTvRemarks.setText(mContent.get(position).back);
        return convertView;
    }

    /**
     * Caches the five TextViews of a row; it is stored as the row's tag when the row is inflated.
     */
    private class ViewHolder {
        private TextView mItemTvTtile;
        private TextView mItemTvBj;
        private TextView mItemTvMoney;
        private TextView mItemTvPupose;
        private TextView mItemTvRemarks;
    }
}
