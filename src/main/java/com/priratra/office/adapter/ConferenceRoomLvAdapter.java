/*
 * Lists conference rooms by name and marks one selected row with an icon. The selected position is
 * kept in poi and starts from the constructor argument. Tapping a row stores its position in poi,
 * reports it to RoomsListActivity through setPoi and calls notifyDataSetChanged. That rebinds
 * every visible row, so only the row whose position equals poi shows the icon.
 */
package com.priratra.office.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ConferenceRoomBean;
import com.priratra.office.ui.work.administration.RoomsListActivity;

import java.util.ArrayList;

public class ConferenceRoomLvAdapter extends BaseAdapter {
    private RoomsListActivity context;
    private ArrayList<ConferenceRoomBean.Data> mList;
    /**
     * Position of the selected room, compared against each row's position in getView. A value
     * outside 0..size-1 leaves no row marked.
     */
    private int poi;

    public ConferenceRoomLvAdapter(RoomsListActivity context, ArrayList<ConferenceRoomBean.Data> mList, int poi) {
        this.context = context;
        this.mList = mList;
        this.poi = poi;
    }

    @Override
    public int getCount() {
        return mList.size();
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
        final ViewHolder viewHolder;
        // Inflates a row only when no recycled view is given and caches its child views in a
        // ViewHolder kept as the tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_con_rooms_lv, null);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_sign_map_tv_name);
            viewHolder.mItemTvAddress = (TextView) convertView.findViewById(R.id.item_sign_map_tv_address);
            viewHolder.mItemIvIc = (ImageView) convertView.findViewById(R.id.item_sign_map_iv_ic);
            viewHolder.mItemRl = (RelativeLayout) convertView.findViewById(R.id.item_sign_map_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind because a recycled row may have shown another
        // position. The final position captured here is the one a tap selects.
        viewHolder.mItemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                poi = position;
                context.setPoi(poi);
                notifyDataSetChanged();
            }
        });
        // Both branches set visibility because a recycled row may still show the icon from its
        // earlier position. For example, with poi 2 only row 2 is VISIBLE and rows 0, 1 and 3 are
        // GONE.
        if (poi == position) {
            viewHolder.mItemIvIc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemIvIc.setVisibility(View.GONE);
        }

        viewHolder.mItemTvName.setText(mList.get(position).name);
        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvName;
        private TextView mItemTvAddress;
        private ImageView mItemIvIc;
        private RelativeLayout mItemRl;
    }
}
