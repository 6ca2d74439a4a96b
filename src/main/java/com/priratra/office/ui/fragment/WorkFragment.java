/*
 * Builds the work tab: an auto-playing image banner and a list of workflow entries, both loaded by
 * POST requests carrying the session key. initialViews loads the banner and the list. onResume
 * reloads the list and refreshes the sign state into mSignTypeBean. Tapping a sub-entry passes its
 * module_id and id to workItemDetails, which chooses the form activity to open. For check-in
 * entries it uses mSignTypeBean to pick sign-in or sign-out. Banner playback is started in onStart
 * and stopped in onStop.
 */
package com.priratra.office.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priratra.R;
import com.priratra.base.BaseFragment;
import com.priratra.office.adapter.WorkAdapter;
import com.priratra.office.bean.BannerBean;
import com.priratra.office.bean.CenterItemBean;
import com.priratra.office.bean.SignTypeBean;
import com.priratra.office.ui.work.CommonWebActivity;
import com.priratra.office.ui.work.administration.ConferenceRoomActivity;
import com.priratra.office.ui.work.administration.VehicleAdministrationActivity;
import com.priratra.office.ui.work.attendance.StaffScoreActivity;
import com.priratra.office.ui.work.business.ContractFromActivity;
import com.priratra.office.ui.work.collection.ResCollectionActivity;
import com.priratra.office.ui.work.collection.ResPreOrderActivity;
import com.priratra.office.ui.work.finance.BusinessTripCostActivity;
import com.priratra.office.ui.work.finance.CostReimbursementActivity;
import com.priratra.office.ui.work.finance.LoanFormActivity;
import com.priratra.office.ui.work.finance.PaymentFormActivity;
import com.priratra.office.ui.work.other.WorkOtherActivity;
import com.priratra.office.ui.work.sign.SignAbnormalActivity;
import com.priratra.office.ui.work.sign.SignInActivity;
import com.priratra.office.ui.work.sign.SignOutActivity;
import com.priratra.office.ui.work.signet.SignetActivity;
import com.priratra.office.ui.work.signet.SignetUseActivity;
import com.priratra.office.ui.work.timecard.AskForLeaveActivity;
import com.priratra.office.ui.work.timecard.BusinessTravelActivity;
import com.priratra.office.ui.work.timecard.WorkOvertimeActivity;
import com.priratra.utils.L;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * fragment 工作
 */
public class WorkFragment extends BaseFragment {
    private List<LinearLayout> items;
    private Banner banner;
    private ListView list;
    private BannerBean mBannerBean;//轮播图的实体类
    private SignTypeBean mSignTypeBean;//签到类型实体类

    /*轮播图的图片*/
    private List<String> bannerimages = new ArrayList<>();
    /*轮播图的描述*/
    private List<String> bannertitle = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        banner = find(Banner.class, R.id.work_pager);
        list = find(ListView.class, R.id.work_lv_content);
        items = new ArrayList<>();
        // getListItems runs here and again in every onResume. Each reply sets a new adapter in
        // place of the old one.
        getData();
        getListItems();
    }

    private void getListItems() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://oa.example/api/flowwork/center", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {

                // Declared final so the click callback below can index into the same reply that
                // built the adapter.
                final CenterItemBean bean = new Gson().fromJson(data, CenterItemBean.class);
                // The adapter is built from the flow groups, each of which holds a sub_list of
                // entries.
                WorkAdapter mWorkNoticeAdapter = new WorkAdapter(getActivity(), bean.getData().getFlow());
                list.setAdapter(mWorkNoticeAdapter);
                Utils.setListViewHeightBasedOnChildren(list);
                mWorkNoticeAdapter.onCallBack(new WorkAdapter.CallBack() {
                    @Override
                    public void select(int position1, int position2) {
                        // position1 selects the group and position2 selects the entry within its
                        // sub_list. The id is concatenated with "" to turn it into a String
                        // whatever its type.
                        String module_id= bean.getData().getFlow().get(position1).getSub_list().get(position2).getModule_id();
                        String id =""+ bean.getData().getFlow().get(position1).getSub_list().get(position2).getId();
                        workItemDetails(module_id,id);
                    }
                });
            }

            // Errors are ignored, so any previously set adapter stays on screen.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("type", "1");
        HttpUtils.doPost("http://oa.example/api/index/app_banner", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mBannerBean = gson.fromJson(data, BannerBean.class);
                // Appends one image URL and one title per data item. getData is called only from
                // initialViews.
                for (int i = 0; i < mBannerBean.data.size(); i++) {
                    bannerimages.add(mBannerBean.data.get(i).in_image_url);
                    bannertitle.add(mBannerBean.data.get(i).in_title);
                }
                banner.setBannerStyle(4);
                // Uses the inner loader class defined below, which loads images with Picasso.
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(bannerimages);
                banner.setBannerTitles(bannertitle);
                banner.isAutoPlay(true);
                banner.setDelayTime(3000);
                banner.setIndicatorGravity(7);
                // The banner position indexes mBannerBean.data. That item's in_id is sent to
                // CommonWebActivity as the "link" extra.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtra("link", mBannerBean.data.get(position).in_id);
                        startActivity(intent);
                    }
                });
                // start is called last, after the images, titles, loader and listener are all
                // configured.
                banner.start();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Only stores the reply, and nothing is displayed from it. workItemDetails reads it when a
     * check-in entry is tapped. Before the first reply it is null, and the resulting exception is
     * caught and logged there.
     */
    private void getSignData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://oa.example/api/sign/checkSign", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mSignTypeBean = gson.fromJson(data, SignTypeBean.class);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }



    /**
     * 获取到工作类型编号，进行操作
     * @param module_id
     * @param id
     */
    public void workItemDetails(String module_id,String id) {
            // One try covers every branch. A null module_id, or text other than the three named
            // strings that is not a number, is caught and only logged, with no navigation.
            try {
                // Example: data.normal 0 opens SignInActivity, and any other value opens
                // SignOutActivity. The outside value is passed as a String either way.
                if (module_id.equals("checkin")) {
                    Intent intent =new Intent();
                        if (mSignTypeBean.data.normal== 0) {
                            //未签到，签到
                           intent.setClass(getActivity(), SignInActivity.class);
                            intent.putExtra("outside", String.valueOf( mSignTypeBean.data.outside));
                        } else {
                            //已签到，签退
                            intent.setClass(getActivity(), SignOutActivity.class);
                            intent.putExtra("outside", String.valueOf( mSignTypeBean.data.outside));
                        }
                    // Every branch that opens a screen adds the entry id as the "id" extra.
                    intent.putExtra("id", id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if (module_id.equals("goodsbook")){
                    Intent intent =new Intent();
                    intent.setClass(getActivity(), ResPreOrderActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if (module_id.equals("meetingroom")) {
                    Intent intent =new Intent();
                    intent.setClass(getActivity(), ConferenceRoomActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else if (Integer.parseInt(module_id) < 18 && Integer.parseInt(module_id) > 0){
                    Intent intent =new Intent();
                    switch (module_id){
                        case "1":
                            intent.setClass(getActivity(), AskForLeaveActivity.class);
                            break;
                        case "2":
                            intent.setClass(getActivity(), BusinessTripCostActivity.class);
                            break;
                        case "3":
                            intent.setClass(getActivity(), CostReimbursementActivity.class);
                            break;
                        case "4":
                            intent.setClass(getActivity(), LoanFormActivity.class);
                            break;
                        case "5":
                            intent.setClass(getActivity(), PaymentFormActivity.class);
                            break;
                        case "7":
                            intent.setClass(getActivity(), WorkOvertimeActivity.class);
                            break;
                        case "8":
                            intent.setClass(getActivity(), ContractFromActivity.class);
                            break;
                        case "9":
                            intent.setClass(getActivity(), BusinessTravelActivity.class);
                            break;
                        case "10":
                            intent.setClass(getActivity(), VehicleAdministrationActivity.class);
                            break;
                        case "11":
                            intent.setClass(getActivity(), StaffScoreActivity.class);
                            break;
                        case "12":
                            intent.setClass(getActivity(), ResCollectionActivity.class);
                            break;
                        case "13":
                            intent.setClass(getActivity(), SignetActivity.class);
                            break;
                        case "14":
                            intent.setClass(getActivity(), SignetUseActivity.class);
                            break;
                        case "16":
                            intent.setClass(getActivity(), WorkOtherActivity.class);
                            break;
                        case "17":
                            intent.setClass(getActivity(), SignAbnormalActivity.class);
                            break;
                    }
                    // Shared by every numeric case, so the extra and the transition are set once
                    // after the switch.
                    intent.putExtra("id", id);
                    startActivity(intent);
                     getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                } catch (Exception e) {
               // The user sees nothing on failure, because the message only goes to the log.
               L.error("流程model_id出错");
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner advances only between onStart and
        // onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run again on every resume. After the user signs in, the next check-in tap
        // can therefore open sign-out.
        getSignData();
        getListItems();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    //自定义图片加载器
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String url = (String) path;
            if (!TextUtils.isEmpty(url)) {
                Picasso.with(getActivity()).load(url).into(imageView);
            }
        }
    }
}
