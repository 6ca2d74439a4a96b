/*
 * Shows one editable row per frame-number slot. list only decides how many rows there are, and map
 * holds the text for each position, so map must have at least as many entries as list. Each edit
 * reports the position and the full text through CallBack.add. The delete icon reports the
 * position through CallBack.delete, and the host is left to update both lists and redraw.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;

import java.util.List;

public class IssuingCodeAddAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only its size is used, as the row count and through getItem.
     */
    private List<Integer> list;
    /**
     * The stored text for each row is read by position, so its order must match list.
     */
    private List<String> map;
    private IssuingCodeAddAdapter.CallBack callBack;

    public IssuingCodeAddAdapter(Context context, List<Integer> list, List<String> map) {
        this.context = context;
        this.list = list;
        this.map = map;
    }

    public void setCallBack(CallBack callBack) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate( context, R.layout.item_supplierset_issuing_add_code, null );
            viewHolder.mTvIndex = (TextView) convertView.findViewById( R.id.issuing_code_tv_index );
            viewHolder.mTvCode = (EditText) convertView.findViewById( R.id.issuing_code_et_code );
            viewHolder.imageView = (ImageView) convertView.findViewById( R.id.issuing_code_iv_delete );
            convertView.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label numbers rows from 1, so position 0 shows "车架号1：".
        viewHolder.mTvIndex.setText( "车架号" + (position + 1) + "：" );
        // The captured position is fixed when the row is bound. The host must redraw after a
        // delete so that later rows pick up their new positions.
        final int finalPosition = position;
        viewHolder.imageView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.delete( finalPosition );
            }
        } );
        final int finalPosition1 = position;
        // The previous watcher is removed first, so setting the text does not report to an old row.
        if (viewHolder.watcher != null) {
            viewHolder.mTvCode.removeTextChangedListener( viewHolder.watcher );
        }
        // An empty entry clears the EditText, so a recycled row does not show another row's code.
        if (!TextUtils.isEmpty( map.get( position ) )) {
            // The text is set while no watcher is attached, so filling in the stored value does
            // not trigger CallBack.add.
            viewHolder.mTvCode.setText( map.get( position ) );
        } else {
            viewHolder.mTvCode.setText( "" );
        }
        // One watcher per bind; it is kept in the holder and removed on the next bind.
        viewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher fires after each keystroke with the whole current text. The host
                // therefore receives the full value, for example "ABC1" after typing the fourth
                // character.
                callBack.add( finalPosition1, editable.toString() );
            }
        };
        viewHolder.mTvCode.addTextChangedListener( viewHolder.watcher );
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvIndex;//序号
        private EditText mTvCode;//车架号
        private ImageView imageView;//删除
        private TextWatcher watcher;
    }

    public interface CallBack {
        void add(int position, String str);

        void delete(int position);
    }
}
