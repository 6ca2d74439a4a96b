/*
 * Shows the booking approval options in a grid and keeps which ones are picked in a static map
 * from position to flag. A tap only reports the position through CallBack. The highlight changes
 * only when checkPosition flips the flag and redraws.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.ShippingOrderDetailBean;

import java.util.HashMap;
import java.util.List;

/**
 * 订舱审批意见选项，可多选；选中状态按位置存于静态的 isSelected
 */
public class ShippingorderTypeAdapter extends BaseAdapter {
    /**
     * Because it is static, every instance and every caller of getIsSelected share one map.
     * Building a new adapter resets it for all of them.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private Context context;
    private List<ShippingOrderDetailBean.DataBean.DemandBean> list;
    private CallBack callBack;

    public interface CallBack {
        void select(int position);
    }

    public ShippingorderTypeAdapter(Context context, List<ShippingOrderDetailBean.DataBean.DemandBean> list) {
        this.context = context;
        this.list = list;
        // Old flags are dropped and positions 0 to size-1 start as false, so the map always
        // matches the current list's size.
        isSelected.clear();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void checkPosition(int position) {
        // The position must already be in the map. For a missing key, get returns null, and
        // unboxing it throws NullPointerException.
        isSelected.put(position, !isSelected.get(position));
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_type_choose_gv, null);
        }
        TextView mItemTvName = (TextView) convertView.findViewById(R.id.item_type_choose_tv_name);
        mItemTvName.setText(list.get(position).name);
        // The selected flag picks the highlighted background, and any other state gets the plain
        // one.
        mItemTvName.setBackgroundResource(isSelected.get(position) ? R.drawable.apply_tv_pop_bg_in : R.drawable.apply_tv_pop_bg);
        // The listener is set again on every bind so that it reports the position this recycled
        // view now shows. setOnCallBack must have been called before the first tap.
        mItemTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.select(position);
            }
        });
        return convertView;
    }
}
