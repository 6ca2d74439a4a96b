/*
 * Renders one row per car in the list given to the constructor, filling seven text columns of
 * item_supplierset_exhibition_info_detail: a 1-based row number followed by the car's contract
 * number, frame code, storage name, type, colour and over_date fields. Views are looked up once
 * per inflated row and cached in a ViewHolder tag, and later calls that receive a recycled row
 * reuse them and only rewrite the text.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.BacklibraryBean;

import java.util.ArrayList;

/**
 * [回库的详情Listview的适配器]
 **/
public class BacklibraryDetailInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private ArrayList<BacklibraryBean.DataBean.CarListBean> list;

    public BacklibraryDetailInfoAdapter(Context context, ArrayList<BacklibraryBean.DataBean.CarListBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_exhibition_info_detail, null);

            viewHolder.mTvId = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_id);
            viewHolder.contract_no = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_contract_no);
            viewHolder.addframecode = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_addframecode);
            viewHolder.storage_name = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_storage_name);
            viewHolder.car_type = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_car_type);
            viewHolder.color = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_color);
            viewHolder.over_date = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_over_date);
            // The else branch reads this tag back, so a convertView inflated without it would fail
            // the cast or leave the holder null.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Integer addition happens before string concatenation here, so position 0 displays "1"
        // and position 4 displays "5".
        viewHolder.mTvId.setText(position + 1 + "");
        // Appending an empty string turns each field into text whatever its type, and a null field
        // shows as the word null.
        viewHolder.contract_no.setText(list.get(position).contract_no + "");
        viewHolder.addframecode.setText(list.get(position).addframecode + "");
        viewHolder.storage_name.setText(list.get(position).storage_name + "");
        viewHolder.car_type.setText(list.get(position).car_type + "");
        viewHolder.color.setText(list.get(position).color + "");
        viewHolder.over_date.setText(list.get(position).over_date + "");
        return convertView;
    }

    private class ViewHolder {

        private TextView mTvId;

        private TextView contract_no;

        private TextView addframecode;

        private TextView storage_name;

        private TextView car_type;

        private TextView color;

        private TextView over_date;
    }
}
