/*
 * Expandable address-book tree: each ParentEntity is a group row and each ChildEntity a child row,
 * and each child's names are added as text views inside that child row rather than as a list level
 * of their own. A tap on a name calls the listener with the group index, child index and name
 * index. Every list must be non-null, and the listener must be set before any name is tapped.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ChildEntity;
import com.priratra.office.bean.ParentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录三级列表：一级为分组，二级为其下的 ChildEntity，三级为二级下的名称，点击三级回调三个位置
 */
public class ParentAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<ParentEntity> parents;
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public interface OnChildTreeViewClickListener {
        void onClickPosition(int parentPosition, int groupPosition, int childPosition);
    }

    public ParentAdapter(Context context, ArrayList<ParentEntity> parents) {
        this.context = context;
        this.parents = parents;
    }

    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        this.mTreeViewClickListener = treeViewClickListener;
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty child list gives a group that expands to nothing.
        return parents.get(groupPosition).getChilds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parents.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parent_group, null);
        }
        ((TextView) convertView.findViewById(R.id.item_parent_group_tv_name)).setText(parents.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_parent_child, null);
        }
        ChildEntity child = parents.get(groupPosition).getChilds().get(childPosition);
        ((TextView) convertView.findViewById(R.id.item_parent_child_tv_name)).setText(child.getGroupName());
        LinearLayout names = (LinearLayout) convertView.findViewById(R.id.item_parent_child_ll_names);
        // A recycled child row still holds the previous child's names, so they are cleared before
        // the current names are added.
        names.removeAllViews();
        List<String> childNames = child.getChildNames();
        for (int i = 0; i < childNames.size(); i++) {
            // Copied into a final local so each listener keeps its own index; the third name
            // reports 2.
            final int index = i;
            TextView name = (TextView) View.inflate(context, R.layout.item_parent_child_name, null);
            name.setText(childNames.get(i));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments go in group, child, name order and fill the interface's
                    // parentPosition, groupPosition and childPosition in that order.
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, index);
                }
            });
            names.addView(name);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as selectable so the list lets their rows take clicks.
        return true;
    }
}
