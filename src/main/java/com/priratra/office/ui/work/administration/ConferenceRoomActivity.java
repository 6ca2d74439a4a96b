/*
 * Lets the user pick a meeting room, a date and a span of half-hour slots, then opens
 * MeetingActivity with those choices. The room comes back from RoomsListActivity through
 * onActivityResult, and the date comes from a CustomOverDatePicker that writes into the time
 * label. The confirm button posts the room and date to the server. The returned per-slot status
 * list drives a full-screen dialog of 18 slot images. Dialog clicks fill the shared selects and
 * isUseds arrays, which getSelectTime and isRepeatTime read, and removeDialog resets them before
 * any rebuild.
 */
package com.priratra.office.ui.work.administration;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.ConferenceRoomBean;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomOverDatePicker;
import com.priratra.view.ImageViewSubClass;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Class: 会议室预约
 */

public class ConferenceRoomActivity extends BaseActivity implements View.OnClickListener {

    private TextView mConferenceTvTitle;
    private ImageView mConferenceIvBack;
    private TextView mConferenceTvRooms;
    private TextView mConferenceTvTime;
    private TextView mConferenceTvCommit;

    private CustomOverDatePicker customDatePicker;

    private String mName = "";//选择会议室名字
    private String room_id = null;//id

    /**
     * One status string per slot, where "0" means free. It is replaced by onActivityResult and by
     * each server response, and initDialog reads its first 18 entries.
     */
    private ArrayList<String> period = new ArrayList<>();
    /**
     * Holds 19 boundaries, so slot i spans times[i] to times[i+1]; the 18 slots line up with
     * selects, isUseds and the 18 slot images.
     */
    private String[] times = {"9:00", "9:30", "10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00"};
    /**
     * Slots the user has toggled on in the open dialog, indexed like viewLists.
     */
    private boolean[] selects = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Slots whose period status is not "0", set only by initDialog.
     */
    private boolean[] isUseds = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

    private Dialog mDialog;
    private ArrayList<ImageViewSubClass> viewLists;
    private TextView cancelTv;
    private TextView commitTv;
    private TextView chooseTimeTv;

    private ImageViewSubClass timeIv1;
    private ImageViewSubClass timeIv2;
    private ImageViewSubClass timeIv3;
    private ImageViewSubClass timeIv4;
    private ImageViewSubClass timeIv5;
    private ImageViewSubClass timeIv6;
    private ImageViewSubClass timeIv7;
    private ImageViewSubClass timeIv8;
    private ImageViewSubClass timeIv9;
    private ImageViewSubClass timeIv10;
    private ImageViewSubClass timeIv11;
    private ImageViewSubClass timeIv12;
    private ImageViewSubClass timeIv13;
    private ImageViewSubClass timeIv14;
    private ImageViewSubClass timeIv15;
    private ImageViewSubClass timeIv16;
    private ImageViewSubClass timeIv17;
    private ImageViewSubClass timeIv18;

    /**
     * room_time and room_name are re-read from the two labels at the start of every onClick.
     */
    private String room_time = null;
    private String room_name = null;
    private String id = null;
    private ConferenceRoomBean bean;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_administration_conference_room;
    }

    @Override
    protected void initView() {
        mConferenceTvTitle = find(TextView.class, R.id.base_tv_title);
        mConferenceIvBack = find(ImageView.class, R.id.base_iv_back);

        mConferenceTvRooms = find(TextView.class, R.id.con_room_tv_rooms);
        mConferenceTvTime = find(TextView.class, R.id.con_room_tv_time);
        mConferenceTvCommit = find(TextView.class, R.id.meeting_tv_commit);
    }

    @Override
    protected void initData() {
        mConferenceTvTitle.setText("会议室预约");
        // Passed through unchanged to MeetingActivity on commit.
        id = getIntent().getStringExtra("id");

        //时间
        customDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            // The picker reports "yyyy-MM-dd HH:mm", but only the date part is kept, so the label
            // holds a bare date that onClick later suffixes with " 00:00".
            @Override
            public void handle(String time) {
                //time 格式: yyyy-MM-dd HH:mm
                mConferenceTvTime.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        // 不显示时和分
        customDatePicker.showSpecificTime(false);
        // 允许循环滚动
        customDatePicker.setIsLoop(true);

    }

    @Override
    protected void setOnClick() {
        mConferenceIvBack.setOnClickListener(this);
        mConferenceTvRooms.setOnClickListener(this);
        mConferenceTvTime.setOnClickListener(this);
        mConferenceTvCommit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // These are read before the switch so that the dialog's commit button, handled here too,
        // uses the current labels.
        room_name = mConferenceTvRooms.getText().toString();
        room_time = mConferenceTvTime.getText().toString();
        switch (v.getId()) {
            case R.id.con_room_tv_rooms://选择会议室
                startActivityForResult((new Intent(getApplicationContext(), RoomsListActivity.class)), 0);
                break;
            case R.id.con_room_tv_time://选择时间
                // The picker needs a date plus a time. While the label still shows its
                // placeholder, Utils.getData() supplies the starting value instead.
                String time = room_time + " 00:00";
                if (TextUtils.isEmpty(room_time) || room_time.equals("请选择预约时间")) {
                    time = Utils.getData();
                }
                customDatePicker.show(time);
                break;
            case R.id.meeting_tv_commit://确认
                if (TextUtils.isEmpty(room_name) || room_name.equals("请选择会议室")) {
                    toast("请选择会议室");
                } else if (TextUtils.isEmpty(room_time) || room_time.equals("请选择预约时间")) {
                    toast("请选择预约时间");
                } else {
                    // Fetches slot occupancy for the chosen room and date; the dialog opens from
                    // the response.
                    getData();
                }
                break;
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            // These ids belong to the dialog's views; initDialog registers this activity as their
            // listener.
            case R.id.item_con_rooms_tv_cancle:
                removeDialog();
                break;
            case R.id.item_con_rooms_tv_commit:
                if (TextUtils.isEmpty(getSelectTime())) {
                    toast("请选择需要预约的时间段");
                } else if (isRepeatTime()) {
                    toast("该时间段已经被占用");
                } else {
                    // Yields the date label, a space, then a range such as "10:00-11:30".
                    String select_Time = room_time + " " + getSelectTime();
                    removeDialog();
                    Intent intent = new Intent(getApplicationContext(), MeetingActivity.class);
                    intent.putExtra("room_name", room_name);
                    intent.putExtra("room_time", select_Time);
                    intent.putExtra("room_id", room_id);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    //移除
    private void removeDialog() {
        // Must run before initDialog builds again. initDialog only ever sets isUseds entries to
        // true, so flags from an earlier room or date would otherwise carry over.
        mDialog.dismiss();
        mDialog = null;
        selects = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
        isUseds = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. RoomsListActivity is the only activity this screen starts
        // for a result.
        switch (resultCode) {
            case RESULT_OK:
                // An empty mId leaves the previous room and label untouched.
                if (!data.getExtras().getString("mId").equals("")) {
                    mName = data.getExtras().getString("mName");
                    room_id = data.getExtras().getString("mId");
                    period = data.getExtras().getStringArrayList("mPeriod");
                    mConferenceTvRooms.setText(mName);
                }
                break;
        }
    }

    /**
     * 获得选择的时间
     */
    private String getSelectTime() {
        // Builds one range from the first selected slot to the last, ignoring gaps between them.
        // For example, slots 2 and 4 selected give times[2]-times[5] = "10:00-11:30".
        String select_time = null;
        boolean isFirst = true;
        int beginLine = 0;
        int lastLine = 0;
        for (int i = 0; i < selects.length; i++) {
            if (isFirst) {
                if (selects[i]) {
                    isFirst = false;
                    beginLine = i;
                    lastLine = i;
                } else {
                    // Both indexes stay -1 until a selected slot is found, so an all-false array
                    // returns null, which the commit check treats as empty.
                    beginLine = -1;
                    lastLine = -1;
                }
            } else {
                if (selects[i]) {
                    lastLine = i;
                }
            }
        }
        if (beginLine != -1 && lastLine != -1) {
            // The index lastLine + 1 is at most 18 and stays in range, because times has one more
            // entry than selects.
            select_time = times[beginLine] + "-" + times[lastLine + 1];
        }
        return select_time;
    }

    //是否重复时间
    private boolean isRepeatTime() {
        // Uses the same scan as getSelectTime, then checks every slot from begin to last
        // inclusive, unselected gaps included. For example, with slots 2 and 4 selected and slot 3
        // booked, the result is true.
        boolean isFirst = true;
        boolean isRepeat = false;
        int beginLine = 0;
        int lastLine = 0;
        for (int i = 0; i < selects.length; i++) {
            if (isFirst) {
                if (selects[i]) {
                    isFirst = false;
                    beginLine = i;
                    lastLine = i;
                } else {
                    beginLine = -1;
                    lastLine = -1;
                }
            } else {
                if (selects[i]) {
                    lastLine = i;
                }
            }
        }
        if (beginLine != -1 && lastLine != -1) {
            for (int i = beginLine; i <= lastLine; i++) {
                if (isUseds[i]) {
                    isRepeat = true;
                }
            }
        }
        return isRepeat;
    }

    /**
     * 初始化时间段选择dialog
     */
    private void initDialog() {
        mDialog = new Dialog(ConferenceRoomActivity.this, R.style.ActionSheetDialogStyle2);
        // Inflated without a parent; the dialog takes the view through setContentView below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_rooms_list, null);

        cancelTv = view.findViewById(R.id.item_con_rooms_tv_cancle);
        commitTv = view.findViewById(R.id.item_con_rooms_tv_commit);
        chooseTimeTv = view.findViewById(R.id.item_con_rooms_tv_choose_time);

        //可选时间
        viewLists = new ArrayList<>();
        timeIv1 = view.findViewById(R.id.item_con_rooms_iv_time_1);
        timeIv2 = view.findViewById(R.id.item_con_rooms_iv_time_2);
        timeIv3 = view.findViewById(R.id.item_con_rooms_iv_time_3);
        timeIv4 = view.findViewById(R.id.item_con_rooms_iv_time_4);
        timeIv5 = view.findViewById(R.id.item_con_rooms_iv_time_5);
        timeIv6 = view.findViewById(R.id.item_con_rooms_iv_time_6);
        timeIv7 = view.findViewById(R.id.item_con_rooms_iv_time_7);
        timeIv8 = view.findViewById(R.id.item_con_rooms_iv_time_8);
        timeIv9 = view.findViewById(R.id.item_con_rooms_iv_time_9);
        timeIv10 = view.findViewById(R.id.item_con_rooms_iv_time_10);
        timeIv11 = view.findViewById(R.id.item_con_rooms_iv_time_11);
        timeIv12 = view.findViewById(R.id.item_con_rooms_iv_time_12);
        timeIv13 = view.findViewById(R.id.item_con_rooms_iv_time_13);
        timeIv14 = view.findViewById(R.id.item_con_rooms_iv_time_14);
        timeIv15 = view.findViewById(R.id.item_con_rooms_iv_time_15);
        timeIv16 = view.findViewById(R.id.item_con_rooms_iv_time_16);
        timeIv17 = view.findViewById(R.id.item_con_rooms_iv_time_17);
        timeIv18 = view.findViewById(R.id.item_con_rooms_iv_time_18);

        // List order is the slot index used for period, selects and isUseds.
        viewLists.add(timeIv1);
        viewLists.add(timeIv2);
        viewLists.add(timeIv3);
        viewLists.add(timeIv4);
        viewLists.add(timeIv5);
        viewLists.add(timeIv6);
        viewLists.add(timeIv7);
        viewLists.add(timeIv8);
        viewLists.add(timeIv9);
        viewLists.add(timeIv10);
        viewLists.add(timeIv11);
        viewLists.add(timeIv12);
        viewLists.add(timeIv13);
        viewLists.add(timeIv14);
        viewLists.add(timeIv15);
        viewLists.add(timeIv16);
        viewLists.add(timeIv17);
        viewLists.add(timeIv18);

        cancelTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);

        for (int i = 0; i < viewLists.size(); i++) {
            // period needs at least 18 entries here.
            String state = period.get(i);
            ImageViewSubClass subView = viewLists.get(i);
            // A final copy of the index so that the click listener can capture it.
            int finalI = i;
            if (!state.equals("0")) {
                subView.setImageResource(R.mipmap.used_select_bg);
                isUseds[i] = true;
            }
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on booked slots do nothing. Free slots toggle between the selected
                    // image and no image (resource 0).
                    if (state.equals("0")) {
                        if (!selects[finalI]) {
                            selects[finalI] = true;
                            subView.setImageResource(R.mipmap.use_select_bg);
                        } else {
                            selects[finalI] = false;
                            subView.setImageResource(0);
                        }
                        // Refreshes the range label after each toggle; it shows getSelectTime's
                        // null result when nothing is selected.
                        chooseTimeTv.setText(getSelectTime());
                    }
                }
            });
        }

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // Stretches the dialog window to fill the screen both ways.
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        // keyword carries the date label and room_id comes from onActivityResult; start and length
        // request up to 50 records.
        map.put("session_key", getUid());
        map.put("start", String.valueOf(0));
        map.put("length", "50");
        map.put("keyword", room_time);
        map.put("room_id", room_id);

        HttpUtils.doPost("https://office.example/api/meeting/reservation_index", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, ConferenceRoomBean.class);
                // Only the first data entry's period list is used.
                period = bean.data.get(0).period;
                // If there is no dialog, one is built. If a dialog exists but is hidden and the
                // activity is still alive, it is reset and rebuilt. A dialog that is showing is
                // left as is, keeping its selections.
                if (mDialog != null) {
                    if (!isFinishing() && !mDialog.isShowing()) {
                        removeDialog();
                        initDialog();
                    }
                } else {
                    initDialog();
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
