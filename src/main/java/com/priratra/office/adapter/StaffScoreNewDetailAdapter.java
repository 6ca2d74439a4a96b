/*
 * Lists the groups of a self-assessment form, one row per ContentBeanXX with an "index name" title
 * above a nested ListView. Each bind gives the nested list a new StaffScoreDetailAdapter built
 * from the group's content and a key derived from the row position, then passes it to
 * Utils.setListViewHeightBasedOnChildren. Unlike StaffScoreNewConfirmAdapter, the key does not
 * come from the group's index field.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.StaffScoreNewInfoBean;
import com.priratra.utils.Utils;

import java.util.List;

/**
 * 员工自评：每个考核大项一行，其下用 StaffScoreDetailAdapter 列出评分项；
 * 第 n 行（从 1 起）对应 StaffScoreUtil.data 的键 n
 */
public class StaffScoreNewDetailAdapter extends BaseAdapter {
    private Context context;
    private List<StaffScoreNewInfoBean.DataBean.TypeIdListBean.ContentBeanXX> list;

    public StaffScoreNewDetailAdapter(Context context, List<StaffScoreNewInfoBean.DataBean.TypeIdListBean.ContentBeanXX> list) {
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
        // The title reads the public index and name fields directly, so it shows whatever index
        // the data carries.
        viewHolder.title.setText(list.get(i).index + " " + list.get(i).name);
        // The key is the row position plus one: row 0 passes 1 and row 2 passes 3, whatever the
        // group's index field says, so the data must be in key order for title and key to match.
        viewHolder.content.setAdapter(new StaffScoreDetailAdapter(context, list.get(i).content, i + 1));
        // Called after the adapter is set so it sees this group's items rather than those of a
        // reused row.
        Utils.setListViewHeightBasedOnChildren(viewHolder.content);
        return view;
    }

    private class ViewHolder {
        private TextView title;
        private ListView content;
    }
}
