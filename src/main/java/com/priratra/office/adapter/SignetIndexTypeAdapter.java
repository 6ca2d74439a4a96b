/*
 * Single-choice grid of seal types in which the item at position 4 carries a free-text field. Taps
 * report a position through CallBack.change, and the owner then calls checkPosition to move the
 * highlight. Text typed into the visible field is stored in mOther, so the value survives cell
 * recycling and is read back through getOtherString.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.priratra.R;

import java.util.List;

/**
 * 印章类型单选；类型 id 为 5（第 5 项“其它”）选中时显示输入框，内容由 getOtherString 取得
 */
public class SignetIndexTypeAdapter extends BaseAdapter {
    /**
     * Zero-based position of the free-text item, which is the fifth entry; the list needs at least
     * five entries for the field ever to appear.
     */
    private static final int OTHER = 4;
    private Context context;
    private List<String> list;
    private int mSelect;
    /**
     * Starts empty, so getOtherString returns an empty string until text is typed or
     * changeOtherContent is called.
     */
    private String mOther = "";
    private CallBack callBack;

    public interface CallBack {
        void change(int position);
    }

    public SignetIndexTypeAdapter(Context context, List<String> list, int mSelect) {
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

    /**
     * Sets the text from outside and redraws, so the visible field shows it on the next getView.
     */
    public void changeOtherContent(String other) {
        mOther = other;
        notifyDataSetChanged();
    }

    public String getOtherString() {
        return mOther;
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_signet_type_gv, null);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_signet_type_tv_name);
            viewHolder.mItemEtOther = (EditText) convertView.findViewById(R.id.item_signet_type_et_other);
            // 只在“其它”一格的输入框可见时记录内容
            viewHolder.mItemEtOther.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a visible field can update mOther, so a recycled cell whose field is
                    // hidden cannot change the stored text.
                    if (viewHolder.mItemEtOther.getVisibility() == View.VISIBLE) {
                        mOther = s.toString();
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mItemTvName.setText(list.get(position));
        viewHolder.mItemTvName.setBackgroundResource(position == mSelect ? R.drawable.apply_tv_pop_bg_in : R.drawable.apply_tv_pop_bg);
        viewHolder.mItemTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tap only, and callBack must already be set; the highlight moves
                // after the owner calls checkPosition.
                callBack.change(position);
            }
        });
        // The field shows only when the fifth item is the selected one: with mSelect 4, position 4
        // shows it, while mSelect 2 leaves every field gone.
        if (position == OTHER && position == mSelect) {
            viewHolder.mItemEtOther.setVisibility(View.VISIBLE);
            // Equal text is left alone so the field is not rewritten while the user types, which
            // would fire the watcher again and move the cursor.
            if (!viewHolder.mItemEtOther.getText().toString().equals(mOther)) {
                viewHolder.mItemEtOther.setText(mOther);
            }
        } else {
            // 选中“其它”时其余格子也留出输入框的高度：GridView 每行按第一格的高度排
            viewHolder.mItemEtOther.setVisibility(mSelect == OTHER ? View.INVISIBLE : View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvName;
        private EditText mItemEtOther;
    }
}
