/*
 * Binds transfer car entries to rows built from the exhibition detail layout. Each row shows a
 * 1-based index, contract number, frame code, storage name, car type, colour, bill status text and
 * tax status text. Each field is joined onto an empty string before setText, so every value is
 * turned into a String whatever its declared type. All eight views are set on every bind, so
 * recycled rows carry nothing over.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.TransferBean;

import java.util.ArrayList;

public class TransferDetailInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount and getView read the caller's ArrayList directly.
     */
    private ArrayList<TransferBean.DataBean.CarListBean> list;

    public TransferDetailInfoAdapter(Context context, ArrayList<TransferBean.DataBean.CarListBean> list) {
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

        // Filled only on inflation; otherwise the holder stored in the recycled view's tag is
        // used.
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
            viewHolder.tax_status_text = (TextView) convertView.findViewById(R.id.exhibition_detail_info_tv_tax_status_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Evaluated left to right: position + 1 is added first and then turned into text, so
        // position 0 shows "1", not "01".
        viewHolder.mTvId.setText(position + 1 + "");
        // Joining with "" means a null field shows as the text "null" rather than an empty view.
        viewHolder.contract_no.setText("" + list.get(position).contract_no);
        viewHolder.addframecode.setText("" + list.get(position).addframecode);
        viewHolder.storage_name.setText("" + list.get(position).storage_name);
        viewHolder.car_type.setText("" + list.get(position).car_type);
        viewHolder.color.setText("" + list.get(position).color);
        // The view held as over_date shows bill_status_text.
        viewHolder.over_date.setText("" + list.get(position).bill_status_text);
        viewHolder.tax_status_text.setText("" + list.get(position).tax_status_text);

        return convertView;
    }

    private class ViewHolder {
        private TextView mTvId;
        private TextView contract_no;//合同
        private TextView addframecode;//车架号
        private TextView car_type;//车型
        private TextView storage_name;//仓储名称
        private TextView color;//颜色
        private TextView over_date;
        private TextView tax_status_text;//纳税状态

    }
}
