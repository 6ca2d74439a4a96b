/*
 * Binds a list of scoring items to rows that show the item's heading, its maximum ("总分" plus the
 * number field), its HTML-rendered content and standard, and an editable score with plus and minus
 * buttons. Scores are kept in the map StaffScoreUtil.data.get(index), keyed by item id, and not in
 * the adapter. getView reads the stored value into the field, and a per-row TextWatcher writes
 * each edit back. The buttons only change the field's text, so saving and recolouring always go
 * through that watcher. setColor greys a button when the next step would leave the range 0 to the
 * maximum, and turns the value red when it exceeds the maximum.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.StaffScoreNewInfoBean;
import com.priratra.office.ui.work.attendance.StaffScoreUtil;

import java.math.BigDecimal;
import java.util.List;

public class StaffScoreDetailAdapter extends BaseAdapter {
    private Context context;
    private List<StaffScoreNewInfoBean.DataBean.TypeIdListBean.ContentBeanXX.ContentBeanX> list;
    /**
     * Position in StaffScoreUtil.data of the map this adapter reads and writes; every row of one
     * adapter shares it.
     */
    private int  index;

    public StaffScoreDetailAdapter(Context context, List<StaffScoreNewInfoBean.DataBean.TypeIdListBean.ContentBeanXX.ContentBeanX> list,int index) {
        this.context = context;
        this.list = list;
        this.index = index;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_staff_score_lv, null);
            viewHolder.title = view.findViewById(R.id.item_staff_tv_title);
            viewHolder.score = view.findViewById(R.id.item_staff_tv_score);
            viewHolder.content = view.findViewById(R.id.item_staff_tv_content);
            viewHolder.explain = view.findViewById(R.id.item_staff_tv_explain);
            viewHolder.mScore = view.findViewById(R.id.item_staff_et_score);
            viewHolder.add = view.findViewById(R.id.item_staff_tv_add);
            viewHolder.reduce =  view.findViewById(R.id.item_staff_tv_reduce);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.title.setText(list.get(i).index);
        // The number field must hold a whole number, because setColor and both click handlers
        // parse it with Integer.parseInt.
        viewHolder.score.setText("总分"+ list.get(i).number);
        viewHolder.content.setText(Html.fromHtml(list.get(i).matter));
        viewHolder.explain.setText(list.get(i).standard);
        final ViewHolder finalViewHolder = viewHolder;
       // A missing or empty stored value clears the field, so setColor then greys the
       // reduce button.
       if (viewHolder.watcher != null) {
           // This must happen before setText: otherwise a recycled row's old watcher would fire on
           // the new text and save it under the previous position's item id.
           viewHolder.mScore.removeTextChangedListener(viewHolder.watcher);
       }
       // Gives the saved score for this item id, or null before anything is stored. Non-empty
       // values are reformatted through Float, so a stored "3" shows as "3.0".
       String number = StaffScoreUtil.data.get(index).get(list.get(i).id);
       if (!TextUtils.isEmpty(number)){
           viewHolder.mScore.setText(""+Float.parseFloat(number));
       } else {
           viewHolder.mScore.setText("");
       }
        setColor(number,Integer.parseInt( list.get(i).number),finalViewHolder.add,finalViewHolder.reduce,viewHolder.mScore);
        // The row's previous watcher is removed above, so only this position's watcher writes
        // to the map.
        viewHolder.watcher = new TextWatcher() {
            private final int ACCURACYNUM =1;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // A leading dot becomes "0." and the cursor moves to the end; the setText fires
                // this watcher again with the new text.
                if (temp.startsWith(".")) {
                    finalViewHolder.mScore.setText("0.");
                    finalViewHolder.mScore.setSelection(finalViewHolder.mScore.getText().toString().length());
                }
                // keep at most ACCURACYNUM digits after the decimal point
                int posDot = temp.indexOf(".");
                // Example: "2.35" has its dot at 1 and two digits after it, so delete(3, 4) drops
                // the 5 and leaves "2.3". The deletion fires this watcher again, which trims
                // further if too many digits remain.
                if (posDot > 0 && temp.length() - posDot - 1 >ACCURACYNUM) {
                    s.delete(posDot + 1 + ACCURACYNUM, posDot + 1 + ACCURACYNUM+1);
                }
            // Empty text or a lone dot is stored as typed, and the buttons are coloured as for an
            // empty field.
            if (TextUtils.isEmpty(temp)||temp.equals(".")){
                finalViewHolder.reduce.setTextColor(Color.parseColor("#D9D9D9"));
                finalViewHolder.add.setTextColor(Color.BLACK);
                StaffScoreUtil.data.get(index).put(list.get(i).id, s.toString());
            }else {
                int number = Integer.parseInt( list.get(i).number);
                setColor(temp,number,finalViewHolder.add,finalViewHolder.reduce,finalViewHolder.mScore);
                // BigDecimal normalises the stored form, so "3." is saved as "3". A value above
                // the maximum is still saved; setColor only shows it in red.
                BigDecimal bigDecimal = new BigDecimal(s.toString() );
                StaffScoreUtil.data.get(index).put(list.get(i).id, bigDecimal.toString());
            }



            }
        };
        // Attached only after the field is filled, so binding the stored value does not write it
        // back to the map.
        viewHolder.mScore.addTextChangedListener(viewHolder.watcher);
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field or a lone dot counts as 0, so the first press gives "1.0".
                String mEtScore = finalViewHolder.mScore.getText().toString();
                if (TextUtils.isEmpty(mEtScore) || mEtScore.equals(".")) {
                    mEtScore = "0";
                }
                float score = Float.parseFloat(mEtScore)+1;
                // The step is applied only if the result stays within the maximum: with a maximum
                // of 5, 4.5 would become 5.5, so nothing changes. The setText fires the watcher,
                // which saves and recolours.
                if (score<=Integer.parseInt( list.get(i).number)){
                    finalViewHolder.mScore.setText(""+score);
                    finalViewHolder.mScore.setSelection(finalViewHolder.mScore.getText().toString().length());
                }
            }
        });
        viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mEtScore = finalViewHolder.mScore.getText().toString();
                if (TextUtils.isEmpty(mEtScore) || mEtScore.equals(".")) {
                    mEtScore = "0";
                }
                // Subtracts 1 with BigDecimal on the field's decimal text, then converts to float.
                // A result below zero, for example from 0.5, leaves the field unchanged.
                BigDecimal   b1  =  new   BigDecimal( mEtScore);
                BigDecimal   b2  =  new   BigDecimal(Float.toString(1));
                float score =b1.subtract(b2).floatValue();
                if (score>=0){
                    finalViewHolder.mScore.setText(""+score);
                    finalViewHolder.mScore.setSelection(finalViewHolder.mScore.getText().toString().length());
                }
            }
        });
        return view;
    }

    /**
     * 判断颜色
     */
    private void setColor(String mScoreNumber, int number, TextView add, TextView reduce, EditText mScore) {
        // With a value above the maximum, only the value turns red and the button colours stay as
        // they were. Otherwise plus is grey when value + 1 exceeds the maximum and minus is grey
        // when the value is below 1. With a maximum of 5, 4.5 greys plus and keeps minus black,
        // and 0.5 greys minus. An empty value greys minus, makes plus black and leaves the value's
        // colour unchanged.
        if (!TextUtils.isEmpty(mScoreNumber)){
            float score = Float.parseFloat(mScoreNumber);
            if (score>number){
                mScore.setTextColor(Color.RED);
            }else {
                if (score == number||score+1>number){
                    add.setTextColor(Color.parseColor("#D9D9D9"));
                }else {
                    add.setTextColor(Color.BLACK);
                }
                if (score == 0||score-1<0){
                    reduce.setTextColor(Color.parseColor("#D9D9D9"));
                }else {
                    reduce.setTextColor(Color.BLACK);
                }
                mScore.setTextColor(Color.BLACK);
            }
        }else {
            reduce.setTextColor(Color.parseColor("#D9D9D9"));
            add.setTextColor(Color.BLACK);
        }

    }

    /**
     * Holds the row's views plus the watcher currently attached to mScore, so the next bind can
     * detach it.
     */
    private class ViewHolder {
    private TextView title;
    private TextView score;
    private TextView content;
    private TextView explain;
    private EditText mScore;
    private TextView add;
    private TextView reduce;
    private TextWatcher watcher;

}
}
