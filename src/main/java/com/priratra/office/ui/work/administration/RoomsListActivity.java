/*
 * Lets the user pick one conference room and hands it back to the calling screen. initData posts a
 * list request with the session key, start 0 and length 50. The success callback stores the room
 * list and binds it to a ConferenceRoomLvAdapter, passing the current selection index. setPoi
 * records the chosen index, and the commit button returns that room's name, id and period list
 * with RESULT_OK, while the back arrow closes without setting a result.
 */
package com.priratra.office.ui.work.administration;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ConferenceRoomLvAdapter;
import com.priratra.office.bean.ConferenceRoomBean;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RoomsListActivity extends BaseActivity implements View.OnClickListener{

    private TextView mRoomsTvTitle;
    private ImageView mRoomsIvBack;
    private TextView mRoomsTvCommit;
    private ListView mRoomsTvLv;

    private ConferenceRoomBean mConferenceRoomBean;
    private ConferenceRoomLvAdapter mConferenceRoomLvAdapter;
    private ArrayList<ConferenceRoomBean.Data> mList;
    /**
     * Index into mList of the selected room. -1 means none, and commit ignores any value outside 0
     * to size minus 1.
     */
    private int poi=-1;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_administration_rooms_list;
    }

    @Override
    protected void initView() {
        mRoomsTvTitle=find(TextView.class,R.id.base_tv_title);
        mRoomsIvBack=find(ImageView.class,R.id.base_iv_back);
        mRoomsTvCommit=find(TextView.class,R.id.rooms_list_tv_commit);
        mRoomsTvLv=find(ListView.class,R.id.rooms_list_lv);
    }

    @Override
    protected void initData() {
        mRoomsTvTitle.setText("选择会议室");
        getData();
    }

    @Override
    protected void setOnClick() {
        mRoomsIvBack.setOnClickListener(this);
        mRoomsTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rooms_list_tv_commit:
                // Commit does nothing until the list has loaded and poi points at an existing row.
                // For example, poi 2 with 3 rooms passes, but poi -1 or 3 does not.
                if(mList!=null && poi>=0 && poi<mList.size()){
                    Intent in=new Intent();
                    in.putExtra("mName",mList.get(poi).name);
                    // The room id is sent as a String, not a number, so the receiver has to read
                    // it with getStringExtra.
                    in.putExtra("mId",String.valueOf(mList.get(poi).id));
                    // The period list goes back as a String ArrayList under "mPeriod".
                    in.putStringArrayListExtra("mPeriod",mList.get(poi).period);
                    setResult(RESULT_OK,in);
                    finish();
                    goBack();
                }
                break;
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(0));
        map.put("length", "50");
        HttpUtils.doPost("http://oa-server.example/api/meeting/reservation_index", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConferenceRoomBean=gson.fromJson(data,ConferenceRoomBean.class);
                mList = mConferenceRoomBean.data;
                // The adapter is rebuilt on each load and gets poi's int value at that moment, so
                // a later setPoi does not reach it through this argument.
                mConferenceRoomLvAdapter=new ConferenceRoomLvAdapter(RoomsListActivity.this,mList,poi);
                mRoomsTvLv.setAdapter(mConferenceRoomLvAdapter);

            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
    /**
     * Public so code outside this class can record the selected row. The value is only read when
     * commit is pressed.
     */
    public void setPoi(int poi) {
        this.poi=poi;
    }
}
