/*
 * Binds a list of AllContentBean rows to a ListView, one item_staff_score_detail_info_lv view per
 * row, showing the item text and both scores behind fixed Chinese labels. Views handed back by the
 * list for reuse keep their ViewHolder in the view tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.AllContentBean;

import java.util.List;

/**
 * 绩效考核详情：考核项、员工自评、领导评分，最后一行为总分
 */
public class StaffScoreDetailInfoAdapter extends BaseAdapter {
    private Context context;
    private List<AllContentBean> list;

    public StaffScoreDetailInfoAdapter(Context context, List<AllContentBean> list) {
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
            view = View.inflate(context, R.layout.item_staff_score_detail_info_lv, null);
            viewHolder.quota = (TextView) view.findViewById(R.id.item_staff_score_detail_info_tv_quota);
            viewHolder.staffScore = (TextView) view.findViewById(R.id.item_staff_score_detail_info_tv_staff_score);
            viewHolder.leaderScore = (TextView) view.findViewById(R.id.item_staff_score_detail_info_tv_leader_score);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // quota is parsed as HTML, so markup in it is rendered as styling instead of being shown
        // as literal text.
        viewHolder.quota.setText(Html.fromHtml(list.get(i).getQuota()));
        // Plain string concatenation turns a null score into the text null after its label.
        viewHolder.staffScore.setText("自评：" + list.get(i).getStaff_score());
        viewHolder.leaderScore.setText("领导评分：" + list.get(i).getLeader_score());
        return view;
    }

    private class ViewHolder {
        private TextView quota;
        private TextView staffScore;
        private TextView leaderScore;
    }
}
