/*
 * Binds CarListBean entries to list rows. Each row is numbered from 1 and shows the contract
 * number, addframecode, storage name, car type, color and over_date of its entry. Rows are
 * recycled through a ViewHolder stored as the view's tag. The list given to the constructor is
 * kept by reference, so it must be non-null and is read on every bind.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.ExhibitionBean;

import java.util.List;

public class ExhibitionDetailInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ExhibitionBean.DataBean.CarListBean> list;

    public ExhibitionDetailInfoAdapter(Context context, List<ExhibitionBean.DataBean.CarListBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is the position, so it changes when earlier entries are removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is kept only when a row is inflated; a recycled row replaces it with the
        // holder from its tag.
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
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The expression runs left to right: the addition happens first, then the string
        // conversion. Position 0 shows "1", and position 9 shows "10".
        viewHolder.mTvId.setText(position + 1 + "");
        // Concatenating with "" turns each field into text. A null field shows as the word "null",
        // and a number shows in its decimal form.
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
