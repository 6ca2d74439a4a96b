/*
 * Shows a list of places, each with a name and an address, and marks the selected one with an
 * icon. The selected index lives in poi and starts at the value passed in. It changes when a row
 * is tapped: the click stores the row position, reports it to the SignMapActivity through setPoi,
 * and calls notifyDataSetChanged, so the visible rows redraw and only the new selection shows its
 * icon.
 */
package com.priratra.office.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.ui.work.sign.SignMapActivity;

import java.util.ArrayList;

public class SignMapLvAdapter extends BaseAdapter {
    private SignMapActivity context;
    /**
     * Read by position alongside mPAdder; getCount uses mPAdder's size, so this list needs at
     * least as many entries.
     */
    private ArrayList<String> mPName;
    private ArrayList<String> mPAdder;
    private int poi;

    public SignMapLvAdapter(SignMapActivity context, ArrayList<String> mPName, ArrayList<String> mPAdder, int poi) {
        this.context = context;
        this.mPName = mPName;
        this.mPAdder = mPAdder;
        this.poi = poi;
    }

    @Override
    public int getCount() {
        return mPAdder.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sign_map_lv, null);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_sign_map_tv_name);
            viewHolder.mItemTvAddress = (TextView) convertView.findViewById(R.id.item_sign_map_tv_address);
            viewHolder.mItemIvIc = (ImageView) convertView.findViewById(R.id.item_sign_map_iv_ic);
            viewHolder.mItemRl = (RelativeLayout) convertView.findViewById(R.id.item_sign_map_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on each bind because a recycled row may now show a different
        // position; the final position captured here is the one a click selects.
        viewHolder.mItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poi = position;
                context.setPoi(poi);
                notifyDataSetChanged();

            }
        });
        // Unselected rows use GONE rather than INVISIBLE, so the hidden icon takes no layout
        // space.
        if (poi == position) {
            viewHolder.mItemIvIc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemIvIc.setVisibility(View.GONE);
        }
        viewHolder.mItemTvName.setText(mPName.get(position));
        viewHolder.mItemTvAddress.setText(mPAdder.get(position));

        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvName;
        private TextView mItemTvAddress;
        private ImageView mItemIvIc;
        private RelativeLayout mItemRl;
    }
}
