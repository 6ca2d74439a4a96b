/*
 * Editable list of expense items backed by a fastjson JSONArray whose objects carry price, use and
 * back keys. Each row shows a numbered title, the amount, the purpose and the remarks, plus delete
 * and edit controls. Those controls pass the row position to CostReimbursementActivity.setCost
 * with the tag "de" or "bj"; the adapter itself never changes the array.
 */
package com.priratra.office.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.priratra.R;
import com.priratra.office.ui.work.finance.CostReimbursementActivity;

public class CostReimbursementLvAdapter extends BaseAdapter {
    private CostReimbursementActivity context;
    private JSONArray jsonArray;

    public CostReimbursementLvAdapter(CostReimbursementActivity context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        // The row count follows the array's current size, and the list only redraws after
        // notifyDataSetChanged is called once the array changes.
        return jsonArray.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cost_remin_lv, null);
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_cost_tv_title);
            viewHolder.mItemTvDe = (TextView) convertView.findViewById(R.id.item_cost_tv_delte);
            viewHolder.mItemTvBj = (TextView) convertView.findViewById(R.id.item_cost_tv_bj);
            viewHolder.mItemTvMoney = (TextView) convertView.findViewById(R.id.item_cost_tv_money);
            viewHolder.mItemTvPupose = (TextView) convertView.findViewById(R.id.item_cost_tv_purpose);
            viewHolder.mItemTvRemarks = (TextView) convertView.findViewById(R.id.item_cost_tv_remarks);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 1-based numbering: the first row shows item 1.
        viewHolder.mItemTvTtile.setText("报销项" + (position + 1));
        // Each field is read by key from the JSON object at this position on every bind, and the
        // amount gets the currency suffix appended.
        viewHolder.mItemTvMoney.setText(jsonArray.getJSONObject(position).getString("price") + "元");
        viewHolder.mItemTvPupose.setText(jsonArray.getJSONObject(position).getString("use"));
        viewHolder.mItemTvRemarks.setText(jsonArray.getJSONObject(position).getString("back"));
        // Both click listeners are reset on every bind, so a recycled row reports its current
        // position and not the one it was created for.
        viewHolder.mItemTvDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setCost(position, "de");
            }
        });
        viewHolder.mItemTvBj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setCost(position, "bj");
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvTtile;
        private TextView mItemTvDe;
        private TextView mItemTvBj;
        private TextView mItemTvMoney;
        private TextView mItemTvPupose;
        private TextView mItemTvRemarks;
    }
}
