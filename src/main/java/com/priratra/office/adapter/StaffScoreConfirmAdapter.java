/*
 * Lets a reviewer confirm a score for each item of a staff scoring form, one row per list entry.
 * Each row shows the item title, its total, HTML content, standard and the staff member's self
 * score. Below these sit an EditText plus add and reduce buttons for the confirmed score. Entered
 * values are kept in StaffScoreUtil.confirmData.get(index), keyed by the item id as a string, so a
 * value survives row recycling and is read back into the EditText on the next bind. The
 * TextWatcher limits input to one decimal digit, the buttons step the score by 1 between 0 and the
 * total, and setColor greys a button that cannot step further.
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
import com.priratra.office.bean.StaffScoreDetailBean;
import com.priratra.office.ui.work.attendance.StaffScoreUtil;

import java.math.BigDecimal;
import java.util.List;

public class StaffScoreConfirmAdapter extends BaseAdapter {
    private Context context;
    private List<StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean.ContentBean> list;
    /**
     * Selects which map in StaffScoreUtil.confirmData this adapter reads and writes.
     */
    private int index;

    public StaffScoreConfirmAdapter(Context context, List<StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean.ContentBean> list, int index) {
        this.context = context;
        this.list = list;
        this.index = index;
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
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_staff_score_confirm_lv, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.item_staff_tv_title);
            viewHolder.score = (TextView) convertView.findViewById(R.id.item_staff_tv_score);
            viewHolder.content = (TextView) convertView.findViewById(R.id.item_staff_tv_content);
            viewHolder.explain = (TextView) convertView.findViewById(R.id.item_staff_tv_explain);
            viewHolder.mScore = (EditText) convertView.findViewById(R.id.item_staff_et_score);
            viewHolder.myscore = (TextView) convertView.findViewById(R.id.item_staff_tv_myscore);
            viewHolder.add = (TextView) convertView.findViewById(R.id.item_staff_tv_add);
            viewHolder.reduce = (TextView) convertView.findViewById(R.id.item_staff_tv_reduce);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(list.get(position).getIndex());
        // A missing total is shown as 0 here, and the listeners below use the same value.
        int ScoreNumber = 0;
        if (!TextUtils.isEmpty(list.get(position).getNumber())) {
            // parseInt needs a whole number; a total such as "10.5" throws NumberFormatException.
            ScoreNumber = Integer.parseInt(list.get(position).getNumber());
        }
        viewHolder.score.setText("总分" + ScoreNumber);
        viewHolder.content.setText(Html.fromHtml(list.get(position).getMatter()));
        viewHolder.explain.setText(list.get(position).getStandard());
        viewHolder.myscore.setText("员工自评：" + Float.parseFloat(list.get(position).getStaff_score()) + "分");

        final ViewHolder finalViewHolder = viewHolder;
        final int totalNumber = ScoreNumber;
        // This removal must come before the setText below: otherwise restoring this row's value
        // would fire the watcher of the position the view showed before and write the value under
        // that item's id.
        if (viewHolder.watcher != null) {
            viewHolder.mScore.removeTextChangedListener(viewHolder.watcher);
        }
        String number;
        // A missing key gives null, which TextUtils.isEmpty treats like an empty string, so the
        // field is cleared. A stored "5" is shown as "5.0" after the float round trip.
        number = StaffScoreUtil.confirmData.get(index).get("" + list.get(position).getId());
        if (!TextUtils.isEmpty(number)) {
            viewHolder.mScore.setText("" + Float.parseFloat(number));
        } else {
            viewHolder.mScore.setText("");
        }
        setColor(number, ScoreNumber, finalViewHolder.add, finalViewHolder.reduce, finalViewHolder.mScore);
        // The watcher from the previous bind is removed above, so only this position's
        // watcher stays attached to the reused EditText.
        viewHolder.watcher = new TextWatcher() {
            private final int ACCURACYNUM = 1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                //保证首位输入的小数点前是零
                if (temp.startsWith(".")) {
                    // setText runs this same watcher again with "0.", since it is still attached.
                    finalViewHolder.mScore.setText("0.");
                    finalViewHolder.mScore.setSelection(finalViewHolder.mScore.getText().toString().length());
                }
                //保证小数点后只有一位
                int posDot = temp.indexOf(".");
                // posDot > 0 skips a dot in first place, which is handled above. Only one surplus
                // digit is deleted per call: for "3.45", posDot is 1 and two digits follow, so the
                // character at index 3 is removed, giving "3.4". The delete itself re-enters the
                // watcher.
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > ACCURACYNUM) {
                        s.delete(posDot + 1 + ACCURACYNUM, posDot + 1 + ACCURACYNUM + 1);
                    }
                }

                // A number is stored after normalizing through BigDecimal, so "05" is saved as
                // "5". An empty text or a lone "." is saved as typed, with add drawn black and
                // reduce greyed.
                if (!TextUtils.isEmpty(temp) && !temp.equals(".")) {
                    int number = totalNumber;
                    setColor(temp, number, finalViewHolder.add, finalViewHolder.reduce, finalViewHolder.mScore);
                    StaffScoreUtil.confirmData.get(index).put(String.valueOf(list.get(position).getId()), new BigDecimal(s.toString()).toString());
                } else {
                    finalViewHolder.reduce.setTextColor(Color.parseColor("#D9D9D9"));
                    finalViewHolder.add.setTextColor(Color.BLACK);
                    StaffScoreUtil.confirmData.get(index).put(String.valueOf(list.get(position).getId()), s.toString());
                }
            }
        };
        viewHolder.mScore.addTextChangedListener(viewHolder.watcher);


        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mEtScore = finalViewHolder.mScore.getText().toString();
                if (TextUtils.isEmpty(mEtScore) || mEtScore.equals(".")) {
                    mEtScore = "0";
                }
                // Empty text or "." counts as 0. A step that would pass the total is dropped: with
                // a total of 10, "9.5" stays as it is because 10.5 > 10. The new text is float
                // text such as "3.0", and setting it runs the watcher, which stores it and updates
                // the colors.
                float score = Float.parseFloat(mEtScore) + 1;
                if (score <= totalNumber) {
                    finalViewHolder.mScore.setText("" + score);
                    finalViewHolder.mScore.setSelection(finalViewHolder.mScore.getText().toString().length());
                }
            }
        });
        viewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mEtScore = finalViewHolder.mScore.getText().toString();
                if (TextUtils.isEmpty(mEtScore) || mEtScore.equals(".")) {
                    mEtScore = "0";
                }
                // Subtraction goes through BigDecimal built from the text, so "2.3" becomes
                // exactly 1.3 before the float conversion; results below 0, such as from "0.5",
                // are dropped.
                BigDecimal b1 = new BigDecimal(mEtScore);
                BigDecimal b2 = new BigDecimal(Float.toString(1));
                float score = b1.subtract(b2).floatValue();
                if (score >= 0) {
                    finalViewHolder.mScore.setText("" + score);
                    finalViewHolder.mScore.setSelection(finalViewHolder.mScore.getText().toString().length());
                }
            }
        });

        return convertView;

    }

    /**
     * 设置字体颜色
     *
     * @param mScoreNumber 当前分数
     * @param number       满分
     */
    private void setColor(String mScoreNumber, int number, TextView add, TextView reduce, EditText mScore) {
        // Above the full mark only the EditText turns red and the buttons keep their colors.
        // Otherwise add is greyed once one more step would pass the total, and reduce is black
        // only when the score is at least 1: with a total of 10, a score of 9.5 greys add and 0.5
        // greys reduce. An empty value greys reduce and leaves add black.
        if (!TextUtils.isEmpty(mScoreNumber)) {
            float score = Float.parseFloat(mScoreNumber);
            if (score > number) {
                mScore.setTextColor(Color.RED);
            } else {
                if (score == number || ((score + 1) > number)) {
                    add.setTextColor(Color.parseColor("#D9D9D9"));//显灰色
                } else {
                    add.setTextColor(Color.BLACK);
                }
                if (score != 0 && !((score - 1) < 0)) {
                    reduce.setTextColor(Color.BLACK);
                } else {
                    reduce.setTextColor(Color.parseColor("#D9D9D9"));
                }
                mScore.setTextColor(Color.BLACK);

            }
        } else {
            reduce.setTextColor(Color.parseColor("#D9D9D9"));
            add.setTextColor(Color.BLACK);

        }


    }


    private class ViewHolder {
        private TextView title;
        private TextView score;
        private TextView content;
        private TextView explain;
        private TextView add;
        private TextView reduce;
        private EditText mScore;
        private TextView myscore;
        /**
         * The watcher currently attached to mScore, kept so the next bind of this view can detach
         * it.
         */
        private TextWatcher watcher;
    }
}
