/*
 * Single-choice list of types for the filter dialog. Tapping a cell only reports its position
 * through CallBack.select; the highlight moves when the owner calls checkPosition, which stores
 * the index and redraws every row.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.LeaveListBean;

import java.util.List;

/**
 * 筛选弹窗中的类型单选
 */
public class LeaveDialogTypeAdapter extends BaseAdapter {
    private Context context;
    private List<LeaveListBean.DataBean.TypeBean> list;
    /**
     * Index of the highlighted type; a value outside the list, such as -1, highlights nothing.
     */
    private int mSelect;
    private CallBack callBack;

    public interface CallBack {
        void select(int position);
    }

    public LeaveDialogTypeAdapter(Context context, List<LeaveListBean.DataBean.TypeBean> list, int mSelect) {
        this.context = context;
        this.list = list;
        this.mSelect = mSelect;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void checkPosition(int position) {
        mSelect = position;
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
        // There is no ViewHolder here, so the text view is looked up on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_type_choose_gv, null);
        }
        TextView mItemTvName = (TextView) convertView.findViewById(R.id.item_type_choose_tv_name);
        mItemTvName.setText(list.get(position).getName());
        // Both branches set a background, so a recycled cell loses the highlight it had at its
        // previous position.
        mItemTvName.setBackgroundResource(position == mSelect ? R.drawable.apply_tv_pop_bg_in : R.drawable.apply_tv_pop_bg);
        mItemTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap only; callBack must be set through setOnCallBack before any cell
                // is tapped.
                callBack.select(position);
            }
        });
        return convertView;
    }
}
