/*
 * Lists the cars of one dispatch application, one row each in
 * item_supplierset_carapplication_info_detail. Each row shows a 1-based index, the frame code, the
 * car type, and a location built from a shared address plus the car's own storage name.
 * CarapplicationInfoAdapter creates it with the application's carlist and address.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.CarapplicationDetailBean;

import java.util.List;

/**
 * [申请发车的详情Listview的适配器]
 **/
public class CarapplicationDetailInfoAdapter extends BaseAdapter {

    private Context context;
    private List<CarapplicationDetailBean.DataBean.CarapplicationBean.CarlistBean> list;
    /**
     * One address serves the whole adapter, and every row puts it in front of its own storage
     * name.
     */
    private String address;

    public CarapplicationDetailInfoAdapter(Context context, List<CarapplicationDetailBean.DataBean.CarapplicationBean.CarlistBean> list, String address) {
        this.context = context;
        this.list = list;
        this.address = address;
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
            convertView = View.inflate(context, R.layout.item_supplierset_carapplication_info_detail, null);

            viewHolder.mTvId = (TextView) convertView.findViewById(R.id.carapplication_detail_info_tv_id);
            viewHolder.mTvAddframeCode = (TextView) convertView.findViewById(R.id.carapplication_detail_info_tv_addframecode);
            viewHolder.mTvCarType = (TextView) convertView.findViewById(R.id.carapplication_detail_info_tv_car_type);
            viewHolder.mTvStorageName = (TextView) convertView.findViewById(R.id.carapplication_detail_info_tv_storage_name);
            // The tag carries the holder to later calls that get this row back as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The integer sum comes first and the text second, so position 2 shows "3".
        viewHolder.mTvId.setText(position + 1 + "");
        viewHolder.mTvAddframeCode.setText(list.get(position).addframecode);
        viewHolder.mTvCarType.setText(list.get(position).car_type);
        // Joined with a hyphen, so address "North" and storage_name "B2" give "North-B2", and a
        // null address would show as "null-B2".
        viewHolder.mTvStorageName.setText(address + "-" + list.get(position).storage_name);

        return convertView;
    }

    private class ViewHolder {
        private TextView mTvId;
        private TextView mTvAddframeCode;
        private TextView mTvCarType;
        private TextView mTvStorageName;
    }
}
