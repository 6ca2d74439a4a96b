/*
 * Shows a finance-info approval form for one record and posts the user's decision. initData reads
 * the record id, the node list and a DetailBean from the Intent and fills the read-only rate and
 * margin fields. initDialog drives both pickers through the shared indexes mDeptpoi and
 * mBankListPoi, and setApprovalView uses the chosen node to switch between the bank layout (type
 * 0) and the refusal layout (type 1). On commit, type 0 calls commitData directly, while type 1
 * first uploads the picked images and calls commitData from the upload callback. onActivityResult
 * merges picked images and the chosen receiver back into the form.
 */
package com.priratra.supplierset.ui.issuing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.NodeStatusBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private TextView mTvMarginAmount, mTvExchangeRate, mTvShippingRate, mTvMarginLevel;
    private TextView mTvCreditBank, mTvNode, mTvCommit;
    private LinearLayout mLayoutNode, mLayoutRefuse, mLayoutRefuseComment, mLayoutRefuseReceiver, mLayoutRefuseRemark, mLayoutRefuseAttachment;
    private EditText mEtRefuseComment, mEtRefuseRemark;
    private TextView mTvRefuseReceiver;
    /**
     * Index into detailBean.bank_list of the chosen bank; -1 means none is chosen yet, and a type
     * 0 commit is refused while it stays -1.
     */
    private int mBankListPoi = -1;
    private String id = null;
    private List<NodeStatusBean> nodeStatusBeanList = new ArrayList<>();
    /**
     * Index into nodeStatusBeanList of the chosen approval node; it starts at 0, so the first node
     * is preselected and its layout is the one in effect until a node is confirmed.
     */
    private int mDeptpoi;
    private Dialog mDialog;
    /**
     * Node names in the same order as nodeStatusBeanList, handed to the node picker.
     */
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Set only by setApprovalView: 0 when the first node is chosen, 1 for any other node; commit
     * and commitData branch on it.
     */
    private int type = 0;
    private DetailBean detailBean;
    private ArrayList<String> mBankLists;
    private GridViewForScrollView mGvRefuseAttachment;
    /**
     * Grid contents: picked image paths plus a trailing "image" entry, which the grid shows as the
     * add tile.
     */
    private ArrayList<String> mImagePathes = new ArrayList<String>();
    /**
     * In postImages it collects index strings for the encoded images; in onActivityResult it
     * briefly holds the earlier picked paths while the list is rebuilt.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * Upload result from CenterUtils, sent as the attachment field; it is cleared before each type
     * 1 commit.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Base64 payload objects built by postImages and passed to the upload.
     */
    private JSONArray mJsonArray = new JSONArray();
    private SignetuseGvAdapter adapter;
    /**
     * Receiver ids and names from ChooseReceiverActivty, sent back to it when it is reopened so
     * the earlier choice can be shown.
     */
    private String mRefuseId = "";
    private String mRefuseName = "";
    /**
     * Request codes for the image selector and the receiver chooser, dispatched in
     * onActivityResult.
     */
    public static final int REQUEST_REFUSE = 23, REFUSE_RECEIVRR = 32;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_finance_info;
    }

    @Override
    protected void initView() {

        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvMarginAmount = find(TextView.class, R.id.issuing_finance_tv_margin_amount);

        mTvExchangeRate = find(TextView.class, R.id.issuing_finance_tv_exchange_rate);
        mTvShippingRate = find(TextView.class, R.id.issuing_finance_tv_shipping_rate);
        mTvMarginLevel = find(TextView.class, R.id.issuing_finance_tv_margin_level);

        mTvCreditBank = find(TextView.class, R.id.issuing_finance_tv_credit_bank);
        mTvNode = find(TextView.class, R.id.issuing_finance_tv_node);
        mTvCommit = find(TextView.class, R.id.issuing_finance_tv_commit);
        mLayoutNode = find(LinearLayout.class, R.id.issuing_finance_layout_node);
        mLayoutRefuse = find(LinearLayout.class, R.id.issuing_finance_layout_refuse);
        mLayoutRefuse = find(LinearLayout.class, R.id.issuing_finance_layout_refuse);

        mLayoutRefuseComment = find(LinearLayout.class, R.id.issuing_finance_layout_refuse_comment);
        mLayoutRefuseReceiver = find(LinearLayout.class, R.id.issuing_finance_layout_refuse_receiver);
        mLayoutRefuseRemark = find(LinearLayout.class, R.id.issuing_finance_layout_refuse_remark);
        mLayoutRefuseAttachment = find(LinearLayout.class, R.id.issuing_finance_layout_refuse_attachment);
        mEtRefuseComment = find(EditText.class, R.id.issuing_finance_et_refuse_comment);
        mTvRefuseReceiver = find(TextView.class, R.id.issuing_finance_tv_refuse_receiver);
        mEtRefuseRemark = find(EditText.class, R.id.issuing_finance_et_refuse_remark);
        mGvRefuseAttachment = find(GridViewForScrollView.class, R.id.issuing_finance_gv_refuse_attachment);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("财务信息");
        id = getIntent().getStringExtra("id");
        nodeStatusBeanList = (List<NodeStatusBean>) getIntent().getSerializableExtra("nodeList");
        // The "nodeList" extra must hold at least one node, since its first name is shown at once
        // through mDeptpoi, which starts at 0.
        for (int i = 0; i < nodeStatusBeanList.size(); i++) {
            types.add(nodeStatusBeanList.get(i).name);
        }
        mTvNode.setText(nodeStatusBeanList.get(mDeptpoi).name);
        mTvNode.setTextColor(Color.BLACK);

        // The "detail" extra must be present; its bank_list is read without a null check.
        detailBean = (DetailBean) getIntent().getSerializableExtra("detail");
        // With an empty bank_list mBankLists stays null, and tapping the bank field then opens
        // no dialog.
        if (detailBean.bank_list.size() > 0) {
            mBankLists = new ArrayList<String>();
            for (DetailBean.BankListBean bankListBean : detailBean.bank_list) {
                mBankLists.add(bankListBean.name);
            }
        }


        // Each value is shown only when non-empty, so an empty one keeps the text the layout
        // provides.
        if (!TextUtils.isEmpty(detailBean.margin_amount)) {
            mTvMarginAmount.setText(detailBean.margin_amount);
        }

        if (!TextUtils.isEmpty(detailBean.exchange_rate)) {
            mTvExchangeRate.setText(detailBean.exchange_rate);
        }
        if (!TextUtils.isEmpty(detailBean.shipping_rate)) {
            mTvShippingRate.setText(detailBean.shipping_rate);
        }
        if (!TextUtils.isEmpty(detailBean.margin_level)) {
            mTvMarginLevel.setText(detailBean.margin_level);
        }

        mLayoutRefuseRemark.setVisibility(View.VISIBLE);
        mLayoutRefuseAttachment.setVisibility(View.VISIBLE);
        // The list starts with only the add tile, so the grid shows a single cell.
        mImagePathes.add("image");
        adapter = new SignetuseGvAdapter(this, mImagePathes);
        // The grid height is recomputed whenever the list changes, so the grid inside the scroll
        // view shows every cell.
        Utils.setGridViewHeight(mGvRefuseAttachment);
        mGvRefuseAttachment.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
            @Override
            public void delete(int position) {
                mImagePathes.remove(position);
                // After removing an image, put the add tile back if the list is empty or the last
                // entry is now a real path.
                if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                    mImagePathes.add("image");
                }
                Utils.setGridViewHeight(mGvRefuseAttachment);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvCreditBank.setOnClickListener(this);
        mTvNode.setOnClickListener(this);
        mTvRefuseReceiver.setOnClickListener(this);
        mGvRefuseAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the selector; tapping a picked image does nothing here.
                if (mImagePathes.get(position).equals("image")) {
                    Intent intent = new Intent(FinanceInfoActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_REFUSE);
                }
            }
        });

        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                /**
                 * 如果type=0则底下选择开证银行里面需要开证银行
                 */
                if (type == 0) {
                    // A type 0 commit needs a confirmed or defaulted bank index.
                    if (mBankListPoi == -1) {
                        toast("请选择开证银行");
                    } else {
                        commitData();
                    }
                } else if (type == 1) {
                    // Clearing here means a commit without images sends an empty attachment array.
                    mPathJsonArray.clear();
                    // The stripped copy is used only while the upload is prepared; the list the
                    // grid adapter holds is restored afterwards.
                    final ArrayList<String> shownPathes = mImagePathes;
                    // JudgeImages works on a copy, so the list the adapter holds is not changed by
                    // it.
                    mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));

                    // When JudgeImages returns nothing, commitData runs at once and no upload
                    // happens.
                    if (mImagePathes.size() > 0) {
                        postImages();//发送图片到服务器
                    } else {
                        commitData();
                    }
                    mImagePathes = shownPathes;
                }

            }
        });
    }

    /**
     * 处理图片文件
     */
    private void postImages() {
        // For each path the bitmap is downscaled, saved under its base name and base64-encoded;
        // for a path such as "/sdcard/DCIM/a.png" the base name is "a" and the file_name sent is
        // "a.jpg".
        try {
            paths = new ArrayList<String>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                paths.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mJsonArray.add(mJson);
            }
            // commitData runs only from this callback and only when the returned array is
            // non-empty; an empty result submits nothing.
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        commitData();
                    }
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void commitData() {
        // Every submit sends the platform, the session key, the record id and the id of the chosen
        // node; the remaining fields depend on type.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("node_status_id", nodeStatusBeanList.get(mDeptpoi).id);
        // For type 0 the credit_bank value that reaches the server is the id of the bank at
        // mBankListPoi.
        if (type == 0) {
            map.put("credit_bank", mTvCreditBank.getText().toString());
            map.put("credit_bank", "" + detailBean.bank_list.get(mBankListPoi).id);
        } else if (type == 1) {
            map.put("comment", mEtRefuseComment.getText().toString());
            map.put("receiver", mRefuseId);
            map.put("receiver_name", mRefuseName);
            map.put("remark", mEtRefuseRemark.getText().toString());
            // The attachment field is the JSON text of the upload result, or "[]" when no images
            // were uploaded.
            map.put("attachment", mPathJsonArray + "");
        }
        map.put("save", "yes");
        HttpUtils.doPost("http://test.example/api/certifybook/changeCertify", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // On success the form closes; the error callback here does nothing, so the form
                // stays open after a failure.
                toast("提交成功");
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {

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
            case R.id.issuing_finance_tv_node:
                // The node picker is always available, since the node list was required to be
                // non-empty.
                initDialog("请选择审批意见", types);
                break;
            case R.id.issuing_finance_tv_credit_bank:
                // mBankLists is null when the record has no banks, and then the bank field does
                // not react.
                if (mBankLists != null) {
                    initDialog("请选择开证银行", mBankLists);
                }
                break;
            case R.id.issuing_finance_tv_refuse_receiver:
                // The current ids and names are passed in so the chooser can start from the
                // earlier choice.
                Intent refuse_intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                refuse_intent.putExtra("ids", mRefuseId);
                refuse_intent.putExtra("names", mRefuseName);
                startActivityForResult(refuse_intent, REFUSE_RECEIVRR);
                goTo();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFUSE:// 返回多图信息
                    // Earlier real paths are kept, the selector's list becomes the new list and
                    // the earlier paths are appended after it; old [a, b, image] plus newly picked
                    // c gives [c, a, b, image].
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    // A new adapter is needed because mImagePathes now refers to the list from the
                    // selector, not the one the old adapter holds.
                    if (adapter != null) {
                        adapter = null;
                    }
                    // The add tile is appended only below 8 entries; with 8 or more paths the grid
                    // offers no add tile.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    adapter = new SignetuseGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mGvRefuseAttachment);
                    mGvRefuseAttachment.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mGvRefuseAttachment);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case REFUSE_RECEIVRR:
                    // The receiver changes only when the chooser returns a non-empty name;
                    // deleteLastLength is applied to both the id and the name strings before they
                    // are stored.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mRefuseId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));
                        mRefuseName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mTvRefuseReceiver.setText(mRefuseName);
                        mTvRefuseReceiver.setTextColor(Color.parseColor("#FF000000"));
                    }
                    break;
            }
        }
    }

    /**
     * Builds a full-screen picker dialog shared by the bank and node pickers; the title string
     * decides which index the picker writes and which field confirm updates. Both indexes are
     * saved on opening, so a cancel, whether by the cancel button or a touch outside, restores
     * them.
     */
    private void initDialog(final String title, ArrayList mData) {
        mDialog = new Dialog(FinanceInfoActivity.this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        mDialog.show();
        PickerView mType = (PickerView) mDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // Snapshots taken before the picker can change either index.
        final int oldPoi = mDeptpoi;
        final int mOldBankListPoi = mBankListPoi;
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDeptpoi = oldPoi;
                mBankListPoi = mOldBankListPoi;
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm keeps the current index and shows the matching name; for the node picker
                // it also switches the layout and type.
                mDialog.dismiss();
                if (title.equals("请选择开证银行")) {
                    mTvCreditBank.setText(detailBean.bank_list.get(mBankListPoi).name);
                    mTvCreditBank.setTextColor(Color.BLACK);
                } else if (title.equals("请选择审批意见")) {
                    mTvNode.setText(nodeStatusBeanList.get(mDeptpoi).name);
                    mTvNode.setTextColor(Color.BLACK);
                    setApprovalView();
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        // The node picker is filled from nodeStatusBeanList with mDeptpoi preselected. The bank
        // picker gets mData with no position, and if no bank was chosen yet the middle index is
        // taken, e.g. 5 banks gives 2, so confirming without scrolling selects that bank.
        if (mData.size() > 0) {
            if (title.equals("请选择审批意见")) {
                ArrayList<String> data = new ArrayList<String>();
                for (int i = 0; i < nodeStatusBeanList.size(); i++) {
                    data.add(nodeStatusBeanList.get(i).name);
                }
                mType.setData(data, mDeptpoi);
            } else {
                mType.setData(mData);
                if (title.equals("请选择开证银行") && mBankListPoi == -1) {
                    mBankListPoi = mData.size() / 2;
                }
            }

        }

        // The picker reports only the text, which AppUtil maps back to an index in the matching
        // list.
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择开证银行")) {
                    mBankListPoi = AppUtil.getBankListIndex(detailBean.bank_list, text);
                } else if (title.equals("请选择审批意见")) {
                    mDeptpoi = AppUtil.getNodeStatusIndex(nodeStatusBeanList, text);
                }

            }
        });
    }

    /**
     * The first node leads to the bank layout with type 0; any other node leads to the refusal
     * layout with type 1, which holds until another node is confirmed.
     */
    private void setApprovalView() {
        if (mDeptpoi == 0) {
            mLayoutNode.setVisibility(View.VISIBLE);
            mLayoutRefuse.setVisibility(View.GONE);
            type = 0;
        } else {
            mLayoutNode.setVisibility(View.GONE);
            mLayoutRefuse.setVisibility(View.VISIBLE);
            type = 1;

        }
    }
}
