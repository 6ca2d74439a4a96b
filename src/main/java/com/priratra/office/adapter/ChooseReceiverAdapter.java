/*
 * Backs an expandable list of people grouped under titled groups: each group row shows the group
 * name, and each child row shows an avatar, real name, profession name and a checkbox. Which
 * children show as checked comes from a nested map, group position to child position to a stored
 * id string, held by the caller. A child counts as selected when its stored string equals the
 * child's own id. The adapter never writes to that map. Clicks only report the new choice through
 * the callback, so the caller has to update the map and refresh the list for a change to show.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ListBean;
import com.priratra.office.bean.UserListBean;
import com.priratra.utils.BitMapInfo;
import com.priratra.view.RectangleView;

import java.util.List;
import java.util.Map;

public class ChooseReceiverAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<UserListBean> list;
    /**
     * Needs an entry for every group position, and within it every child position, that gets
     * drawn, because getChildView dereferences both lookups directly.
     */
    private Map<Integer, Map<Integer, String>> isSelect;
    /**
     * Must be set before any child checkbox is clicked, because the click handler calls it without
     * a check.
     */
    private CallBack callback;


    public ChooseReceiverAdapter(Context context, List<UserListBean> list, Map<Integer, Map<Integer, String>> isSelect) {
        this.context = context;
        this.list = list;
        this.isSelect = isSelect;
    }

    public interface CallBack {
        void select(int groupPosition, int childPosition, String id);
    }

    public void setOnCallBack(CallBack callback) {
        this.callback = callback;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's own list holds its children, so it must not be null for any group shown.
        return list.get(groupPosition).list.size();
    }

    //获取指定分组的数据
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    //获取指定分组中的指定子节点数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {//指定分组
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        //指定分组中的指定子节点的ID
        return childPosition;
    }

    // 分组和子选项是否持有稳定的ID, 也就是底层数据的改变是否会影响到它们
    @Override
    public boolean hasStableIds() {
        // Ids are the group and child positions themselves, so they stay stable only while the
        // data isn't reordered.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupViewHolder viewHolder = new groupViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expendlist_group, null);
            viewHolder.mItmeTvTitle = convertView.findViewById(R.id.item_join_user_tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (groupViewHolder) convertView.getTag();
        }
        viewHolder.mItmeTvTitle.setText(list.get(groupPosition).name);
        return convertView;
    }

    //取得用于显示给定分组中的给定子元素的View。
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        itemViewHolder viewHolder = new itemViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expendlist_item, null);
            viewHolder.mItmeRvIc = convertView.findViewById(R.id.item_join_rv_ic);
            viewHolder.mItemTvName = convertView.findViewById(R.id.item_join_tv_name);
            viewHolder.mItemTvPositions = convertView.findViewById(R.id.item_join_tv_positions);
            viewHolder.mItemCb = convertView.findViewById(R.id.item_join_cb_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (itemViewHolder) convertView.getTag();
        }
        final List<ListBean> item = list.get(groupPosition).list;
        // An empty or null avatar shows the default image directly; otherwise the loader gets the
        // same default resource alongside the address.
        if (!TextUtils.isEmpty(item.get(childPosition).avatar)) {
            BitMapInfo.loadImage(context, viewHolder.mItmeRvIc, item.get(childPosition).avatar, R.mipmap.me_ic);
        } else {
            viewHolder.mItmeRvIc.setImageResource(R.mipmap.me_ic);
        }
        viewHolder.mItemTvName.setText(item.get(childPosition).real_name);
        viewHolder.mItemTvPositions.setText(item.get(childPosition).prof_name);
        // The stored string is the receiver of equals, so a missing map entry fails here even when
        // the child's id is present.
        if (isSelect.get(groupPosition).get(childPosition).equals(item.get(childPosition).id)) {
            viewHolder.mItemCb.setChecked(true);
        } else {
            viewHolder.mItemCb.setChecked(false);
        }
        final itemViewHolder finalViewHolder = viewHolder;
        // A click listener is used instead of a checked-change listener, so setting the state
        // above during binding never reports to the callback.
        viewHolder.mItemCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so this reads the state the
                // user just chose.
                if (finalViewHolder.mItemCb.isChecked()) {
                    callback.select(groupPosition, childPosition, item.get(childPosition).id);
                } else {
                    // An unchecked child is reported with the literal string "null" rather than a
                    // null reference.
                    callback.select(groupPosition, childPosition, "null");
                }

            }
        });
        return convertView;
    }

    //设置子列表是否可选中
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class groupViewHolder {
        private TextView mItmeTvTitle;
    }

    private class itemViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvName;
        private TextView mItemTvPositions;
        private CheckBox mItemCb;
    }
}
