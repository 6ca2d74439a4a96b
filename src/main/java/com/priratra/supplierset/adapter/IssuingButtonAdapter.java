/*
 * Shows a list of action buttons, one per ButtonOptBean, each labelled with the bean's name. The
 * background color is picked by matching words in the name. A tap passes the button's position to
 * CallBack.jump, so setOnCallBack must be called before any button is pressed.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.ButtonOptBean;

import java.util.List;

public class IssuingButtonAdapter extends BaseAdapter {
    private Context context;
    private List<ButtonOptBean> list;
    private CallBack callBack;

    public IssuingButtonAdapter(Context context, List<ButtonOptBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate( context, R.layout.item_supplierset_issuing_button, null );
            viewHolder.mTvButton = convertView.findViewById( R.id.issuing_apply_tv_button );
            convertView.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvButton.setText( list.get( position ).name );
        // indexOf > 0 matches "特批" only when it appears after the first character, so a name that
        // starts with it falls through to the next checks. "押汇" matches at any index. Both matches
        // use the same highlight color, and every other name uses the default color.
        if (list.get( position ).name.indexOf( "特批" ) > 0) {
            viewHolder.mTvButton.setBackgroundColor( Color.parseColor( "#FDB871" ) );
        } else if (list.get( position ).name.indexOf( "押汇" ) != -1) {
            viewHolder.mTvButton.setBackgroundColor( Color.parseColor( "#FDB871" ) );
        } else {
            viewHolder.mTvButton.setBackgroundColor( Color.parseColor( "#4F97D5" ) );
        }
        // The listener is set again on each bind so that a recycled view reports its current
        // position.
        viewHolder.mTvButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.jump( position );
            }
        } );
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvButton;//按钮
    }

    public interface CallBack {
        void jump(int position);
    }
}
