/*
 * Feeds an address-book list from three parallel string lists, where index n of the name, id and
 * parent lists describes the same row. The row count comes from the name list, so the id and
 * parent lists must be at least as long. getView inflates one layout that holds three alternative
 * row blocks and caches their views in a ViewHolder stored as the view's tag. It then uses each
 * row's parent string to show one block with its matching icon and the name.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;

import java.util.ArrayList;

public class AddressLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Parallel lists read by the same position; the adapter keeps the caller's list objects, so
     * changes the caller makes to them show up once the list is redrawn.
     */
    private ArrayList<String> mArrayListName,mArrayListId,mArrayListParent;

    public AddressLvAdapter(Context context, ArrayList<String> mArrayListName, ArrayList<String> mArrayListId, ArrayList<String> mArrayListParent) {
        this.context = context;
        this.mArrayListName = mArrayListName;
        this.mArrayListId = mArrayListId;
        this.mArrayListParent = mArrayListParent;
    }

    @Override
    public int getCount() {
        return mArrayListName.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the id string for the row rather than its name, so a caller using getItem gets
        // the id at that position.
        return mArrayListId.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private class ViewHolder {
        private RelativeLayout mItemRlOne,mItemRlTwo,mItemRlThree;
        private ImageView mItmeIvOneIc,mItmeIvTwoIc,mItmeIvThreeIc;
        private TextView mItemTvOneName,mItemTvTwoName,mItemTvThreeName;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but kept only when a new row is inflated; for a
        // recycled row it is replaced by the holder saved in the tag.
        ViewHolder viewHolder=new ViewHolder();
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_address_lv,null);
            viewHolder.mItemRlOne=(RelativeLayout) convertView.findViewById(R.id.item_address_rl_one);
            viewHolder.mItemRlTwo=(RelativeLayout) convertView.findViewById(R.id.item_address_rl_two);
            viewHolder.mItemRlThree=(RelativeLayout) convertView.findViewById(R.id.item_address_rl_three);
            viewHolder.mItmeIvOneIc=(ImageView)convertView.findViewById(R.id.item_address_iv_one_ic);
            viewHolder.mItmeIvTwoIc=(ImageView)convertView.findViewById(R.id.item_address_iv_two_ic);
            viewHolder.mItmeIvThreeIc=(ImageView)convertView.findViewById(R.id.item_address_ic_three_ic);
            viewHolder.mItemTvOneName=(TextView)convertView.findViewById(R.id.item_address_tv_one_name);
            viewHolder.mItemTvTwoName=(TextView)convertView.findViewById(R.id.item_address_tv_two_name);
            viewHolder.mItemTvThreeName=(TextView)convertView.findViewById(R.id.item_address_tv_three_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // the parent value picks which of the three row levels is shown
        switch (mArrayListParent.get(position)){
            // Each case sets the visibility of all three blocks, not just the one it shows,
            // because a recycled row may still show the block of the item it last displayed. A
            // parent value other than "1", "2" or "3" matches no case, so such a row keeps
            // whatever visibility and text it had before.
            case "1":
                viewHolder.mItemRlOne.setVisibility(View.VISIBLE);
                viewHolder.mItemRlTwo.setVisibility(View.GONE);
                viewHolder.mItemRlThree.setVisibility(View.GONE);
                viewHolder.mItmeIvOneIc.setImageResource(R.mipmap.address_icon_iv_parent);
                viewHolder.mItemTvOneName.setText(mArrayListName.get(position));
                break;
            case "2":
                viewHolder.mItemRlOne.setVisibility(View.GONE);
                viewHolder.mItemRlTwo.setVisibility(View.VISIBLE);
                viewHolder.mItemRlThree.setVisibility(View.GONE);
                viewHolder.mItmeIvTwoIc.setImageResource(R.mipmap.address_icon_iv_group);
                viewHolder.mItemTvTwoName.setText(mArrayListName.get(position));
                break;
            case "3":
                viewHolder.mItemRlOne.setVisibility(View.GONE);
                viewHolder.mItemRlTwo.setVisibility(View.GONE);
                viewHolder.mItemRlThree.setVisibility(View.VISIBLE);
                viewHolder.mItmeIvThreeIc.setImageResource(R.mipmap.address_icon_iv_child);
                viewHolder.mItemTvThreeName.setText(mArrayListName.get(position));
                break;
        }


        return convertView;
    }
}
