/*
 * Bottom-sheet dialog with year, month, day, hour and minute wheels, shared by four pickers that
 * differ in which columns show and how the result is formatted. The constructor parses the allowed
 * range and wires the wheels; show(time) fills every wheel from the clamped initial time, and the
 * commit button rebuilds a Calendar from the selected indices, clamps it into the range and hands
 * format's text to the ResultHandler. Year and month changes rebuild the day wheel so it holds
 * exactly the days of that month. showSpecificTime must be called before show, since show reads it
 * for column visibility and commit reads it for the result.
 */
package com.priratra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.priratra.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间选择对话框（底部弹出，年/月/日/时/分滚动选择），四个日期选择器共用
 * 选择范围与初始时间的格式为 yyyy-MM-dd HH:mm
 */
public class BaseDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final ResultHandler mHandler;
    /**
     * Range bounds parsed once; index 0 of the year wheel is mStart's year, so every year index is
     * an offset from it.
     */
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    /**
     * false hides the day column and makes the result yyyy-MM with day 1.
     */
    private final boolean mWithDay;
    /**
     * false pins the minute to 0 and hides the minute column.
     */
    private final boolean mWithMinute;
    /**
     * Set by showSpecificTime; when false, hour and minute are hidden and the selected time is
     * 00:00.
     */
    private boolean mShowTime;
    private final Dialog mDialog;
    private final View mLlHour;
    private final View mLlMinute;
    private final PickerView mPvYear, mPvMonth, mPvDay, mPvHour, mPvMinute;

    protected BaseDatePicker(Context context, ResultHandler handler, String startDate, String endDate,
                             boolean withDay, boolean withMinute) {
        mHandler = handler;
        mWithDay = withDay;
        mWithMinute = withMinute;
        // A range string that parses in neither pattern falls back to the current moment.
        mStart.setTime(parse(startDate));
        mEnd.setTime(parse(endDate));
        mDialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPvYear = (PickerView) view.findViewById(R.id.date_pv_year);
        mPvMonth = (PickerView) view.findViewById(R.id.date_pv_month);
        mPvDay = (PickerView) view.findViewById(R.id.date_pv_day);
        mPvHour = (PickerView) view.findViewById(R.id.date_pv_hour);
        mPvMinute = (PickerView) view.findViewById(R.id.date_pv_minute);
        mLlHour = view.findViewById(R.id.date_ll_hour);
        mLlMinute = view.findViewById(R.id.date_ll_minute);
        view.findViewById(R.id.date_ll_day).setVisibility(withDay ? View.VISIBLE : View.GONE);
        // 年、月变化后重新生成当月天数
        PickerView.onSelectListener refreshDays = new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The current day is kept if the new month has it, else cut to its last day, e.g.
                // day 31 becomes 29 for February 2024.
                refreshDays(mPvDay.getSelectIndex() + 1);
            }
        };
        mPvYear.setOnSelectListener(refreshDays);
        mPvMonth.setOnSelectListener(refreshDays);
        view.findViewById(R.id.date_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.date_tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Clamping replaces an out-of-range choice with the bound itself, e.g. with start
                // 2024-03-15 picking 2024-03-01 returns the start.
                mHandler.handle(format(clamp(selected())));
            }
        });
    }

    /**
     * 是否显示时、分
     */
    public void showSpecificTime(boolean show) {
        mShowTime = show;
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean loop) {
        mPvYear.setLoop(loop);
        mPvMonth.setLoop(loop);
        mPvDay.setLoop(loop);
        mPvHour.setLoop(loop);
        mPvMinute.setLoop(loop);
    }

    /**
     * 弹出选择框，time为初始选中的时间
     */
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time));
        // Clamping first keeps the year offset below inside the wheel, e.g. range 2020 to 2025
        // with time 2030 selects 2025, index 5.
        c = clamp(c);
        mPvYear.setData(numbers(mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), "%d"), c.get(Calendar.YEAR) - mStart.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, matching index 0 for 01.
        mPvMonth.setData(numbers(1, 12, "%02d"), c.get(Calendar.MONTH));
        // Must follow the year and month wheels being set, since refreshDays reads their selected
        // indices.
        refreshDays(c.get(Calendar.DAY_OF_MONTH));
        mPvHour.setData(numbers(0, 23, "%02d"), c.get(Calendar.HOUR_OF_DAY));
        // Without minutes the minute wheel starts at 00, so times land on the hour.
        mPvMinute.setData(numbers(0, 59, "%02d"), mWithMinute ? c.get(Calendar.MINUTE) : 0);
        mLlHour.setVisibility(mShowTime ? View.VISIBLE : View.GONE);
        mLlMinute.setVisibility(mShowTime && mWithMinute ? View.VISIBLE : View.GONE);
        mDialog.show();
    }

    /**
     * 选中的时间转成回调的文字：yyyy-MM-dd HH:mm（显示时分时）、yyyy-MM-dd 或 yyyy-MM
     */
    protected String format(Calendar c) {
        // Example for 2024-05-09 14:30: 2024-05 without a day column, 2024-05-09 14:30 with time
        // shown, 2024-05-09 otherwise.
        String pattern = !mWithDay ? "yyyy-MM" : mShowTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    private void refreshDays(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() wipes all fields so only the chosen year, month and day 1 are set, and
        // getActualMaximum then sees exactly that month, e.g. February 2023 gives 28.
        c.set(mStart.get(Calendar.YEAR) + mPvYear.getSelectIndex(), mPvMonth.getSelectIndex(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Day index is day - 1, bounded by the month's length.
        mPvDay.setData(numbers(1, max, "%02d"), Math.min(day, max) - 1);
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Hour and minute indices equal their values because both lists start at 0.
        c.set(mStart.get(Calendar.YEAR) + mPvYear.getSelectIndex(), mPvMonth.getSelectIndex(),
                mWithDay ? mPvDay.getSelectIndex() + 1 : 1,
                mShowTime ? mPvHour.getSelectIndex() : 0, mShowTime ? mPvMinute.getSelectIndex() : 0);
        return c;
    }

    private Calendar clamp(Calendar c) {
        // Returns a copy of a bound so callers never change mStart or mEnd; an in-range value is
        // returned as it is.
        return c.before(mStart) ? (Calendar) mStart.clone() : c.after(mEnd) ? (Calendar) mEnd.clone() : c;
    }

    private static List<String> numbers(int from, int to, String pattern) {
        // Example: numbers(1, 3, "%02d") gives 01, 02, 03.
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.CHINA, pattern, i));
        }
        return list;
    }

    /**
     * Tries the longer pattern first; parsing with a ParsePosition accepts a matching prefix and
     * returns null instead of throwing, so a date-only string falls through to yyyy-MM-dd and
     * anything else yields the current time.
     */
    private static Date parse(String time) {
        String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time, new ParsePosition(0));
            if (date != null) {
                return date;
            }
        }
        return new Date();
    }
}
