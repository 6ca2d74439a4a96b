/*
 * Static helpers that format the current time, turn date strings into timestamps or day counts,
 * copy text, open a mail chooser, and force a GridView or ListView to the full height of its rows
 * so it works inside a scroll container. The height helpers measure row views from the adapter and
 * write the total into the view's existing layout params, so they need an adapter and layout
 * params in place first.
 */
package com.priratra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具类：日期、复制、邮件、列表高度
 */
public class Utils {

    /**
     * 当前时间 "yyyy-MM-dd HH:mm"（日期选择器的格式）
     */
    public static String getData() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTime_Today() {
        return getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为毫秒时间戳字符串
     */
    public static String dataOne(String time) {
        try {
            // Parsing uses the device time zone, so the same string gives different millisecond
            // values in different zones; a string that does not match the pattern yields "0".
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * 两个 "yyyyMMdd" 日期相差的天数（结束减开始）
     */
    public static double getTimeExpend(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        try {
            // Dividing by 86400000 ms per day and rounding absorbs a daylight-saving hour, e.g.
            // 20200101 to 20200110 gives 9; a start after the end gives a negative count, and a
            // bad string gives 0.
            return Math.round((format.parse(endTime).getTime() - format.parse(startTime).getTime()) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static void copyContent(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the plain text is placed on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtils.showShort(context, "已复制");
    }

    public static void sendEmail(Context context, String email) {
        // SENDTO with a mailto URI limits the chooser to mail apps and fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        context.startActivity(Intent.createChooser(intent, "发送邮件"));
    }

    /**
     * 按行数算出 GridView 的全部高度（嵌在 ScrollView 中时用）
     */
    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Clamped to at least 1 so the loop step below can never be zero.
        int columns = Math.max(gridView.getNumColumns(), 1);
        int totalHeight = 0;
        // Only the first item of each row is measured and its height stands for the whole row,
        // e.g. 7 items in 3 columns measures items 0, 3 and 6.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
            item.measure(0, 0);
            // Vertical spacing is added once per row, after the last row as well.
            totalHeight += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    /**
     * 按全部子项算出 ListView 的高度（嵌在 ScrollView 中时用）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so n items add n - 1 divider heights; the max keeps an
        // empty list from subtracting one.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
