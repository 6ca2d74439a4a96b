/*
 * Shows an approval form for one finance record: it loads the record's possible approval steps
 * from the server, lets the user pick one, optionally write a remark and comment, choose a
 * receiver and attach pictures, then posts the decision. Intent extras give the record id, the
 * type and a list of status codes that decide which optional sections appear. The step names from
 * the node-status request fill both the picker and the label, and on submit the label text is
 * matched back to a step to get the ids that are sent. Pictures are reduced and uploaded first,
 * and the returned array becomes the attachment. A success dialog then closes the screen and sends
 * a local broadcast.
 */
package com.priratra.office.ui.work.finance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ConfirmFinanceGvAdapter;
import com.priratra.office.adapter.PaymentConfirmGvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.ConfirmFinanceBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.utils.AppUtil;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.FileUtils;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaymentConfirmActivity extends BaseActivity implements View.OnClickListener {

    private ConfirmFinanceBean mConfirmFinanceBean;

    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmTvType;
    private TextView mConfirmETvC;
    private LinearLayout mConfirmLlBz;
    private LinearLayout mConfirmLlfj;
    private EditText mConfirmEtBz;
    private EditText mConfirmTvYj;
    private GridViewForScrollView mConfirmGv;
    private ConfirmFinanceGvAdapter mConfirmFinanceGvApater;
    private PaymentConfirmGvAdapter mPaymentConfirmGvAdapter;
    private String r_id = "";
    private String row = "";
    private String s_type = "";
    private String status_id1 = " ";
    private String status_id2 = " ";
    /**
     * Names of the approval steps from the node-status response, in server order, used as the
     * picker's data; entries are appended on each load and never cleared.
     */
    private ArrayList<String> type = new ArrayList<>();
    private ArrayList<String> mGvData;
    /**
     * Grid contents: chosen picture paths, plus the "image" placeholder as the last entry while
     * fewer than eight entries are shown. The adapter is built on this list object, so submit
     * swaps it back after filtering.
     */
    private ArrayList<String> mImagePathes = new ArrayList<String>();
    public static final int REQUEST_IMAGE = 21;
    private ArrayList<String> status_id;
    private TextView mConfirmTvZh;
    private Dialog mDialog;
    private Dialog mDeptDialog;
    /**
     * Array returned by the upload callback and sent as the attachment field; while nothing has
     * been uploaded it stays empty and is sent as "[]".
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private String intothePath;
    private JSONObject mJson;
    private JSONArray mJsonArray = new JSONArray();
    private ConfirmExamineJBean mConfirmExamineJBean;
    private JSONObject mPathJson;
    private ArrayList<String> paths = new ArrayList<>();
    private AskLeavePicBean mAskLeavePicBean;
    public static final int REQUEST_JION = 22;
    /**
     * Receiver ids and display name picked in the receiver chooser; they stay empty strings until
     * a pick, and are sent as they are with the decision.
     */
    private String mInId = "";
    private String mInName = "";


    @Override
    protected void setBarView() {
        super.initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_confirm_examine;
    }

    @Override
    protected void initView() {
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmLlBz = find(LinearLayout.class, R.id.confirm_examine_ll_bz);
        mConfirmLlfj = find(LinearLayout.class, R.id.confirm_examine_ll_fj);
        mConfirmEtBz = find(EditText.class, R.id.confirm_examine_et_bz);
        mConfirmTvYj = find(EditText.class, R.id.confirm_examine_et_yj);
        mConfirmGv = find(GridViewForScrollView.class, R.id.confirm_examine_gv_image);
        codingInit();
    }

    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        r_id = getIntent().getStringExtra("id");
        s_type = getIntent().getStringExtra("s_type");
        status_id = getIntent().getStringArrayListExtra("status_id");
        // Status codes from the caller: "3" reveals the remark section, and "4" reveals the
        // attachment grid, seeded with only the placeholder cell.
        if (status_id.size() > 0) {

            for (int i = 0; i < status_id.size(); i++) {
                if (status_id.get(i).equals("3")) {
                    mConfirmLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")) {
                    mConfirmLlfj.setVisibility(View.VISIBLE);
                    // "image" marks the add-picture cell of the grid
                    mImagePathes.add("image");
                    mPaymentConfirmGvAdapter = new PaymentConfirmGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(mPaymentConfirmGvAdapter);
                }
            }

        }

        // Step choices are loaded only when an id was passed; without them mCommitData returns
        // early and nothing is posted.
        if (!r_id.equals("")) {
            mConfirmData();
        }
    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mConfirmTvType.setOnClickListener(this);
        mConfirmETvC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The grid adapter holds the current list, so it is kept here and restored after
                // filtering; postImages reads the filtered list synchronously, before the restore.
                final ArrayList<String> shownPathes = mImagePathes;
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                // When the filtered list is empty, the decision is posted at once with the current
                // attachment array; otherwise posting waits for the upload callback.
                if (mImagePathes.size() > 0) {
                    postImages();
                } else {
                    mCommitData();
                }
                mImagePathes = shownPathes;
            }
        });
        mConfirmTvZh.setOnClickListener(this);
        mConfirmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder cell opens the image selector; picture cells do nothing
                // here.
                if (mImagePathes.get(position).equals("image")) {
                    Intent intent = new Intent(PaymentConfirmActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    // The limit counts the placeholder, so the total stays at eight: three
                    // pictures plus the placeholder give size 4, and up to 5 more may be picked.
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.confirm_examine_tv_type:
                // Opens the step picker over the names loaded by mConfirmData; with none loaded,
                // the picker gets no data.
                initLcDialog("审批操作", type);
                break;
            case R.id.confirm_examine_tv_zh:
                Intent intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                // The current receiver ids and names are handed to the chooser, and the new choice
                // comes back under mInId and mInName in onActivityResult.
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;
        }

    }

    private void postImages() {
        try {
            // Each submit rebuilds the upload batch from scratch, so entries from an earlier
            // attempt are not sent again.
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // Base name between the last slash and the last dot, e.g. /sdcard/DCIM/a.png gives
                // a; the reduced bitmap is saved under it and reported as a.jpg.
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                paths.add("" + i);
                mJson = new JSONObject();
                // Each entry carries the reduced bitmap as Base64 text together with its file
                // name.
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }

            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {

                @Override
                public void result(JSONArray arrays) {
                    // An empty result array leaves the decision unposted.
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        mCommitData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled pick leaves the grid as it was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_IMAGE:
                        // Keeps the earlier real pictures and skips the placeholder; at size 1 the
                        // list holds only the placeholder, so nothing is kept.
                        paths.clear();
                        if (mImagePathes.size() > 1) {
                            for (int i = 0; i < mImagePathes.size(); i++) {
                                if (!mImagePathes.get(i).equals("image")) {
                                    paths.add(mImagePathes.get(i));
                                }
                            }
                        }

                        // The old list is cleared only after its pictures were copied into paths.
                        // The selector's result becomes the new list, and the earlier pictures are
                        // appended after the new ones.
                        mImagePathes.clear();
                        mImagePathes = data.getStringArrayListExtra("select_result");
                        if (paths.size() > 0) {
                            for (int i = 0; i < paths.size(); i++) {
                                mImagePathes.add(paths.get(i));
                            }
                        }
                        if (mConfirmFinanceGvApater != null) {
                            mConfirmFinanceGvApater = null;
                        }
                        // The placeholder is re-added only below eight entries, so eight pictures
                        // fill the grid with no add cell.
                        if (mImagePathes.size() < 8) {
                            mImagePathes.add("image");
                        }
                        // A new adapter is bound because mImagePathes now refers to a different
                        // list object than the old adapter holds.
                        mPaymentConfirmGvAdapter = new PaymentConfirmGvAdapter(this, mImagePathes);
                        Utils.setGridViewHeight(mConfirmGv);
                        mConfirmGv.setAdapter(mPaymentConfirmGvAdapter);
                        mPaymentConfirmGvAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_JION:
                        // An empty name means nothing was picked, and the previous receiver stays.
                        if (!data.getExtras().getString("mInName").equals("")) {
                            mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                            mInId = data.getExtras().getString("mInId");
                            mConfirmTvZh.setText(mInName);
                        }
                        break;
                }
                break;
        }
    }


    private void mDialog() {
        // Success dialog that cannot be dismissed by touching outside it, so only the confirm
        // button or the back key closes it.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        mDialog.show();

        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                // Closes this screen and sends a local broadcast with this action, so receivers
                // registered with LocalBroadcastManager can react to the finished approval.
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and does the same as confirm; other keys return false and pass
                // through.
                boolean key = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    key = true;
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                }
                return key;
            }
        });

    }

    /**
     * Full-screen picker dialog of step names; the chosen name goes into mConfirmTvType, whose
     * text later selects the step in mCommitData.
     */
    private void initLcDialog(String mTitle, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        Window window = mDeptDialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(mTitle);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.size() > 0) {
                    // Confirm writes the name at the selected index; with empty data the label
                    // keeps its text.
                    mConfirmTvType.setText(mData.get(mType.getSelectIndex()).toString());
                }
                mDeptDialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        // Scrolling the picker also updates the label at once, so cancelling after a scroll keeps
        // the scrolled-to name.
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mConfirmTvType.setText(text);
            }
        });
    }


    /**
     * Fetches the record's approval steps. On success it fills type and shows the first step as
     * the default; errors are ignored, so the bean stays null and mCommitData returns early.
     */
    private void mConfirmData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        map.put("type", s_type);
        HttpUtils.doPost("http://esoa.example/api/finance/getnodestatus", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String res) {
                Gson gson = new Gson();
                mConfirmFinanceBean = gson.fromJson(res, ConfirmFinanceBean.class);
                for (int i = 0; i < mConfirmFinanceBean.data.node_status.size(); i++) {
                    type.add(mConfirmFinanceBean.data.node_status.get(i).name);
                }
                mConfirmTvType.setText(mConfirmFinanceBean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }


    private void mCommitData() {
        // Nothing is posted until the step list has loaded.
        if (mConfirmFinanceBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("record_id", r_id);
        map.put("type", s_type);
        // The label text is matched to a step by AppUtil.getFianceTypeIndex, and both node_id and
        // node_status_id come from that same step.
        map.put("node_id", mConfirmFinanceBean.data.node_status.get(AppUtil.getFianceTypeIndex(mConfirmFinanceBean.data.node_status, mConfirmTvType.getText().toString())).node_id + "");
        map.put("remark", mConfirmEtBz.getText().toString());
        map.put("comment", mConfirmTvYj.getText().toString());
        map.put("receiver", mInId);
        map.put("receiver_name", mInName);
        map.put("node_status_id", mConfirmFinanceBean.data.node_status.get(AppUtil.getFianceTypeIndex(mConfirmFinanceBean.data.node_status, mConfirmTvType.getText().toString())).id + "");
        // String concatenation turns the array into its JSON text.
        map.put("attachment", mPathJsonArray + "");
        HttpUtils.doPost("http://esoa.example/api/finance/financeApprove", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String res) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(res, ConfirmExamineJBean.class);
                // Any successful callback shows the success dialog; the parsed reply is stored in
                // mConfirmExamineJBean.
                mDialog();
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }


    /**
     * Removes a grid entry by position and makes sure the placeholder is last again: deleting one
     * of eight pictures leaves seven and adds the add cell back.
     */
    public void mDelete(int position) {
        mImagePathes.remove(position);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }
        // The height is recomputed so the grid inside the scroll view fits its new row count.
        Utils.setGridViewHeight(mConfirmGv);
        mPaymentConfirmGvAdapter.notifyDataSetChanged();
    }
}
