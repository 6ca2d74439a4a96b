/*
 * Binds each trip segment of a JSON array into an expense row showing a title, route, dates, day
 * count and eight money amounts. Every value is read per row with
 * getJSONObject(position).getString(key), so the array is the only source and is read fresh on
 * each bind. Taps on the two row buttons go back to the owning BusinessTripCostActivity through
 * setCost, with the row position and an action string. That activity decides what happens to the
 * data, and the list reflects any change only once it is redrawn.
 */
package com.priratra.office.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.priratra.R;
import com.priratra.office.ui.work.finance.BusinessTripCostActivity;

public class BusinessTripCostLvAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity rather than a Context because the row buttons call its
     * setCost method.
     */
    private BusinessTripCostActivity context;
    /**
     * Holds the caller's array, so getCount and every bind see entries the activity adds or
     * removes.
     */
    private JSONArray jsonArray;

    public BusinessTripCostLvAdapter(BusinessTripCostActivity context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray=jsonArray;
    }

    @Override
    public int getCount() {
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

    private class ViewHolder {
        private TextView mItemTvTtile, mItemTvDe,mItemTvBj,mItemTvAddress,mItemTvStartTime,mItemTvEndTime
                ,mItemTvJp,mItemTvDay,mItemTvCar,mItemTvJt,mItemTvZs,mItemTvCcBz,mItemTvZsBz,mItemTvOther,mItemTvZj;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business_trip_lv, null);
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_business_trip_tv_title);
            viewHolder.mItemTvDe = (TextView) convertView.findViewById(R.id.item_business_trip_tv_delte);
            viewHolder.mItemTvBj = (TextView) convertView.findViewById(R.id.item_business_trip_tv_bj);
            viewHolder.mItemTvAddress = (TextView) convertView.findViewById(R.id.item_business_trip_tv_start_place);
            viewHolder.mItemTvStartTime = (TextView) convertView.findViewById(R.id.item_business_trip_tv_start_time);
            viewHolder.mItemTvEndTime = (TextView) convertView.findViewById(R.id.item_business_trip_tv_end_time);
            viewHolder.mItemTvJp = (TextView) convertView.findViewById(R.id.item_business_trip_tv_jp_m);
            viewHolder.mItemTvDay = (TextView) convertView.findViewById(R.id.item_business_trip_tv_day);
            viewHolder.mItemTvCar= (TextView) convertView.findViewById(R.id.item_business_trip_tv_car_m);
            viewHolder.mItemTvJt = (TextView) convertView.findViewById(R.id.item_business_trip_tv_jt_m);
            viewHolder.mItemTvZs = (TextView) convertView.findViewById(R.id.item_business_trip_tv_zs_m);
            viewHolder.mItemTvCcBz = (TextView) convertView.findViewById(R.id.item_business_trip_tv_cc_bz_m);
            viewHolder.mItemTvZsBz = (TextView) convertView.findViewById(R.id.item_business_trip_tv_zs_bz_m);
            viewHolder.mItemTvOther = (TextView) convertView.findViewById(R.id.item_business_trip_tv_other_m);
            viewHolder.mItemTvZj = (TextView) convertView.findViewById(R.id.item_business_trip_tv_zj_m);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Titles are 1-based: position 0 shows "行程1" and position 2 shows "行程3".
        viewHolder.mItemTvTtile.setText("行程"+(position+1));
        // Route text joins the start and end address with a hyphen, so start "A" and end "B" give
        // "A-B".
        viewHolder.mItemTvAddress.setText(jsonArray.getJSONObject(position).getString("start_addr")+"-"+jsonArray.getJSONObject(position).getString("end_addr"));
        viewHolder.mItemTvStartTime.setText(jsonArray.getJSONObject(position).getString("start_date"));
        viewHolder.mItemTvEndTime.setText(jsonArray.getJSONObject(position).getString("end_date"));
        viewHolder.mItemTvDay.setText(jsonArray.getJSONObject(position).getString("day"));

        // Each amount is pulled once into a local so that the empty check and the displayed text
        // use the same value.
        String jp_m,car_m,jt_m,zs_m,cc_bz_m,zs_bz_m,other_m,zj_m;
        jp_m=jsonArray.getJSONObject(position).getString("airfare");
        car_m=jsonArray.getJSONObject(position).getString("fare");
        jt_m=jsonArray.getJSONObject(position).getString("traffict");
        zs_m=jsonArray.getJSONObject(position).getString("hotel");
        cc_bz_m=jsonArray.getJSONObject(position).getString("allowance");
        zs_bz_m=jsonArray.getJSONObject(position).getString("hotelallowance");
        other_m=jsonArray.getJSONObject(position).getString("other");
        zj_m=jsonArray.getJSONObject(position).getString("subtotal");

        // Each amount is set only when it is non-empty; an empty or missing amount shows a
        // blank. The "元" suffix is appended to the raw string, for example "120" becomes "120元".
        if (!TextUtils.isEmpty(jp_m)){
            viewHolder.mItemTvJp.setText(jp_m+"元");
        }else {
            viewHolder.mItemTvJp.setText("");
        }
        if (!TextUtils.isEmpty(car_m)){
            viewHolder.mItemTvCar.setText(car_m+"元");
        }else {
            viewHolder.mItemTvCar.setText("");
        }
        if (!TextUtils.isEmpty(jt_m)){
            viewHolder.mItemTvJt.setText(jt_m+"元");
        }else {
            viewHolder.mItemTvJt.setText("");
        }
        if (!TextUtils.isEmpty(zs_m)){
            viewHolder.mItemTvZs.setText(zs_m+"元");
        }else {
            viewHolder.mItemTvZs.setText("");
        }
        if (!TextUtils.isEmpty(cc_bz_m)){
            viewHolder.mItemTvCcBz.setText(cc_bz_m+"元");
        }else {
            viewHolder.mItemTvCcBz.setText("");
        }
        if (!TextUtils.isEmpty(zs_bz_m)){
            viewHolder.mItemTvZsBz.setText(zs_bz_m+"元");
        }else {
            viewHolder.mItemTvZsBz.setText("");
        }
        if (!TextUtils.isEmpty(other_m)){
            viewHolder.mItemTvOther.setText(other_m+"元");
        }else {
            viewHolder.mItemTvOther.setText("");
        }
        if (!TextUtils.isEmpty(zj_m)){
            viewHolder.mItemTvZj.setText(zj_m+"元");
        }else {
            viewHolder.mItemTvZj.setText("");
        }

        // Listeners are set on every bind, not only when the row is inflated, so a recycled row's
        // buttons report the position the row shows now instead of the one it was created for.
        viewHolder.mItemTvDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the final parameter, and the string tells setCost which
                // of the two row buttons was tapped: "de" for the view bound to
                // item_business_trip_tv_delte.
                context.setCost(position,"de");
            }
        });
        viewHolder.mItemTvBj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same callback with "bj" for the view bound to item_business_trip_tv_bj, so
                // setCost can tell the two buttons apart by the string alone.
                context.setCost(position,"bj");
            }
        });


        return convertView;
    }


}
