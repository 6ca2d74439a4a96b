/*
 * Lists the groups of a leader-scoring form, one row per FormContentBean with an "index name"
 * title above a nested ListView of that group's items. Each bind builds a fresh
 * StaffScoreConfirmAdapter from the group's content and its own index, then passes the nested list
 * to Utils.setListViewHeightBasedOnChildren. The outer and inner views share the
 * item_staff_score_group_lv layout with StaffScoreNewDetailAdapter.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.StaffScoreDetailBean;
import com.priratra.utils.Utils;

import java.util.List;

/**
 * 领导评分：每个考核大项一行，其下用 StaffScoreConfirmAdapter 列出评分项；
 * 大项的 index 是 StaffScoreUtil.confirmData 的键
 */
public class StaffScoreNewConfirmAdapter extends BaseAdapter {
    private Context context;
    private List<StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean> list;

    public StaffScoreNewConfirmAdapter(Context context, List<StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_staff_score_group_lv, null);
            viewHolder.title = (TextView) view.findViewById(R.id.item_staff_score_group_tv_title);
            viewHolder.content = (ListView) view.findViewById(R.id.item_staff_score_group_lv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean bean = list.get(i);
        // Example: index 2 with name Quality gives the title "2 Quality".
        viewHolder.title.setText(bean.getIndex() + " " + bean.getName());
        // A new adapter is set on every bind, even for a reused row, so the nested list never
        // keeps a previous group's items; the group's index field is passed, not the row position,
        // so a group with index 3 shown at row 0 still passes 3.
        viewHolder.content.setAdapter(new StaffScoreConfirmAdapter(context, bean.getContent(), bean.getIndex()));
        // Runs after setAdapter so it works on the adapter just set for this group, not on one
        // left over from a reused row.
        Utils.setListViewHeightBasedOnChildren(viewHolder.content);
        return view;
    }

    private class ViewHolder {
        private TextView title;
        private ListView content;
    }
}
