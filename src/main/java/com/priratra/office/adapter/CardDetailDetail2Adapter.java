/*
 * Shows a table of CardDetailBean records, each row with a 1-based index, customs id, real name,
 * bond, fine, total and count. Recycled rows reuse a ViewHolder kept in the view tag.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CardDetailBean;

import java.util.ArrayList;

public class CardDetailDetail2Adapter extends BaseAdapter {
    private Context context;
    private ArrayList<CardDetailBean.DataBeanX.DataBean> list;

    public CardDetailDetail2Adapter(Context context, ArrayList<CardDetailBean.DataBeanX.DataBean> list) {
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
        return 0;
    }

    private class ViewHolder {
        private TextView mTvIndex;
        private TextView mTvCustomsId;
        private TextView mTvNumber,mTvBond,mTvFineValue,mTvCustomTotal,mTvRealName;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_payment_card_detail4, null);

            viewHolder.mTvIndex = (TextView) convertView.findViewById(R.id.item_tv_index);
            viewHolder.mTvCustomsId = (TextView) convertView.findViewById(R.id.item_tv_customs_id);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.item_tv_number);
            viewHolder.mTvBond = (TextView) convertView.findViewById(R.id.item_tv_bond);
            viewHolder.mTvFineValue = (TextView) convertView.findViewById(R.id.item_tv_fineVale);
            viewHolder.mTvCustomTotal = (TextView) convertView.findViewById(R.id.item_tv_customs_total);
            viewHolder.mTvRealName = (TextView) convertView.findViewById(R.id.item_tv_real_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The index is the position plus one, so the first row shows "1". The empty-string prefix
        // turns the int into text, so setText gets a CharSequence rather than the int overload
        // that looks up a string resource.
        viewHolder.mTvIndex.setText(""+(i+1));
        viewHolder.mTvCustomsId.setText(list.get(i).customs_id);
        viewHolder.mTvRealName.setText(list.get(i).real_name);
         // Bond, fine and count use the same "" + value conversion, so each field is printed in
         // its string form whatever its type.
         viewHolder.mTvBond.setText(""+list.get(i).bond);
         viewHolder.mTvFineValue.setText(""+list.get(i).fine);
        // The total is prefixed with "CNY" with no separator, so 1200 shows "CNY1200".
        viewHolder.mTvCustomTotal.setText("CNY"+list.get(i).customs_total);
        viewHolder.mTvNumber.setText(""+list.get(i).num);
        return convertView;
    }

}
