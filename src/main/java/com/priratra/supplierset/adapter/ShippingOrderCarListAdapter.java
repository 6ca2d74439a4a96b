/*
 * Binds shipping-order car entries to rows that show model name, displacement, type, money,
 * quantity and frame codes. Each value comes straight from a public field of CarListBean. Frame
 * codes are reformatted to one per line. Every view is set on each bind, so nothing from a
 * recycled row's earlier entry carries over.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.CarListBean;

import java.util.List;

public class ShippingOrderCarListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getView read the caller's list directly.
     */
    private List<CarListBean> list;
    public ShippingOrderCarListAdapter(Context context, List<CarListBean> list) {
        this.context =context;
        this.list =list;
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Filled only on inflation; otherwise replaced by the holder stored in the recycled view's
        // tag.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {

            convertView =  View.inflate(context,R.layout.item_supplierset_shippingorder_car,null);
            viewHolder.mTvCarType = (TextView)convertView.findViewById(R.id.shippingorder_add_tv_car_type) ;
            viewHolder.mTvNumber = (TextView)convertView.findViewById(R.id.shippingorder_add_tv_number) ;
            viewHolder.mTvMoney = (TextView)convertView.findViewById(R.id.shippingorder_add_tv_money) ;
            viewHolder.mTvAddFrameCode = (TextView)convertView.findViewById(R.id.shippingorder_add_tv_addframecode) ;
            viewHolder.mTvDisplacement = (TextView)convertView.findViewById(R.id.shippingorder_add_tv_displacement) ;
            viewHolder.mTvCarModelsName = (TextView)convertView.findViewById(R.id.shippingorder_add_tv_car_models_name) ;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // commodity goes to the model-name view, and commodity_real goes to the car-type view.
        viewHolder.mTvCarModelsName.setText(list.get(position).commodity);
        viewHolder.mTvDisplacement.setText(list.get(position).displacement);
        viewHolder.mTvCarType.setText(list.get(position).commodity_real);
        // The money type and the amount are joined with no separator; for example, "USD" and "500"
        // give "USD500".
        viewHolder.mTvMoney.setText(list.get(position).money_type+list.get(position).money);
        viewHolder.mTvNumber.setText(list.get(position).number);


        // Read once into a local variable so the replacement below does not change the bean's
        // field.
        String addframecode = list.get(position).addframecode;
        // Comma-separated frame codes go one per line, e.g. "A,B" shows as "A" and "B" on two
        // lines. When the field is empty or null, the text is cleared.
        if(!TextUtils.isEmpty(addframecode)){
            addframecode = addframecode.replace(",","\n");
            viewHolder.mTvAddFrameCode.setText(addframecode);
        } else {
            // The explicit clear matters because the row may be recycled from an entry that had
            // frame codes.
            viewHolder.mTvAddFrameCode.setText("");
        }




        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCarModelsName;
        private TextView mTvDisplacement;
        private TextView mTvCarType;
        private TextView mTvMoney;
        private TextView mTvNumber;
        private TextView mTvAddFrameCode;
    }
}
