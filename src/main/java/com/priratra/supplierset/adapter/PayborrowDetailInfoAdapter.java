/*
 * Shows one row per car in a payborrow detail list. Each row holds a 1-based sequence number, the
 * frame number, an amount prefixed with its own currency code, and four column values. The adapter
 * only reads the list it is given and has no callbacks. PayborrowInfoAdapter embeds it in a nested
 * ListView.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.PayborrowBean;

import java.util.List;

public class PayborrowDetailInfoAdapter extends BaseAdapter {
    private Context context;
    private List<PayborrowBean.DataBean.CarListBean> list;

    public PayborrowDetailInfoAdapter(Context context, List<PayborrowBean.DataBean.CarListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built only for a newly inflated view. A recycled view reuses the holder from
        // its tag, and every field is then rewritten for the current position.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate( context, R.layout.item_supplierset_payborrow_info_detail, null );
            viewHolder.mTvId = convertView.findViewById( R.id.payborrow_detail_info_tv_id );
            viewHolder.mTvFrameNumber = convertView.findViewById( R.id.payborrow_detail_info_tv_frame_number );
            viewHolder.mTvMoneyType = convertView.findViewById( R.id.payborrow_detail_info_tv_money_type );
            viewHolder.mTvCol1 = convertView.findViewById( R.id.payborrow_detail_info_tv_col1 );
            viewHolder.mTvCol2 = convertView.findViewById( R.id.payborrow_detail_info_tv_col2 );
            viewHolder.mTvCol3 = convertView.findViewById( R.id.payborrow_detail_info_tv_col3 );
            viewHolder.mTvCol4 = convertView.findViewById( R.id.payborrow_detail_info_tv_col4 );

            convertView.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The number is 1-based and taken from the position, so the first car shows "1".
        viewHolder.mTvId.setText( (position + 1) + "" );
        viewHolder.mTvFrameNumber.setText( list.get( position ).frame_number );
        // The currency code and amount are joined with no separator, so money_type "USD" and money
        // "5000" show as "USD5000".
        viewHolder.mTvMoneyType.setText( list.get( position ).money_type + list.get( position ).money );
        // The four columns always carry the "CNY" prefix, whatever the row's money_type is.
        viewHolder.mTvCol1.setText( "CNY" + list.get( position ).col1 );
        viewHolder.mTvCol2.setText( "CNY" + list.get( position ).col2 );
        viewHolder.mTvCol3.setText( "CNY" + list.get( position ).col3 );
        viewHolder.mTvCol4.setText( "CNY" + list.get( position ).col4 );

        return convertView;
    }

    private class ViewHolder {
        private TextView mTvId;//编号
        private TextView mTvFrameNumber;//车架号
        private TextView mTvMoneyType;//货币类型
        private TextView mTvCol1;
        private TextView mTvCol2;
        private TextView mTvCol3;
        private TextView mTvCol4;
    }
}
