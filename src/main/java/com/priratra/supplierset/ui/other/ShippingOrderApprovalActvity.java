/*
 * Drives an approval screen for one shipping order. It reads the order id, a list of node
 * operations and a list of demand options from the launching intent, then lets the user pick an
 * operation in a full-screen picker. Index 0 shows the opinion form (type 0), with demand options
 * and a true/false opinion radio. Any other index shows the refuse form (type 1), with comment,
 * receiver, remark and image attachments. On commit, the refuse form uploads its images through
 * CenterUtils and commits from the upload callback, while the opinion form commits at once.
 * commitData posts a form map to a URL taken from a node's config, and on success a confirmation
 * dialog closes the screen and sends a local broadcast.
 */
package com.priratra.supplierset.ui.other;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.supplierset.adapter.ShippingorderTypeAdapter;
import com.priratra.supplierset.bean.NodeStatusBean;
import com.priratra.supplierset.bean.ShippingOrderDetailBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShippingOrderApprovalActvity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image selector; its result is merged into mImagePathes in
     * onActivityResult.
     */
    public static final int REQUEST_REFUSE = 23;
    /**
     * Request code for ChooseReceiverActivty; its result fills mRefuseId and mRefuseName.
     */
    public static final int REFUSE_RECEIVRR = 0x20;
    /**
     * Request code for the storage and camera permission prompt opened from the attachment grid.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmETvTitle;
    /**
     * Index into nodeStatusBeanList of the picked operation. 0 selects the opinion form and any
     * other value selects the refuse form; commitData sends that node's id.
     */
    private int mDeptpoi = 0;
    private Dialog mDeptDialog;
    /**
     * 1 is the true radio option and 2 is the false one. It is sent as opinion_type and also picks
     * the post URL node on the opinion form.
     */
    private int selectType = 1;
    private RadioGroup mRbOpinionType;
    private EditText mEtOpinionComment;
    private GridView mGvOpinionOpt;
    private TextView mTvType;
    private LinearLayout mLayoutNode;
    private LinearLayout mLayoutRefuse;
    private LinearLayout mLayoutRefuseComment;
    private LinearLayout mLayoutRefuseReceiver;
    private LinearLayout mLayoutRefuseRemark;
    private LinearLayout mLayoutRefuseAttachment;
    private EditText mEtRefuseComment;
    private TextView mTvRefuseReceiver;
    private EditText mEtRefuseRemark;
    private GridViewForScrollView mGvRefuseAttachment;
    private TextView mTvCommit;
    private String id = null;
    private List<NodeStatusBean> nodeStatusBeanList = new ArrayList<>();
    private List<ShippingOrderDetailBean.DataBean.DemandBean> demandList = new ArrayList<>();
    private String opinion_opt = null;
    private Dialog mDialog;
    /**
     * Form in use: 0 for the opinion form, 1 for the refuse form. Only setApprovalView changes it,
     * and both the commit step and getPostUrl branch on it.
     */
    private int type = 0;
    /**
     * Paths shown in the attachment grid. The literal string "image" is the add-cell placeholder,
     * kept as the last entry while there is room; beginCamera reacts only to taps on it.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list: onActivityResult uses it to carry the earlier photos over a new selection, and
     * postImages refills it with index strings.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private SignetuseGvAdapter adapter;
    private ShippingorderTypeAdapter shippingorderAdapter;
    /**
     * Result array of the image upload, sent as the attachment field. It is cleared before each
     * refuse commit, so a commit without images sends an empty array.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Upload payload built by postImages, one object per image holding base64 data and a file
     * name.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Receiver ids and names from ChooseReceiverActivty. They are passed back to it so the chooser
     * starts from the current choice, and they are sent as receiver and receiver_name.
     */
    private String mRefuseId = "";
    private String mRefuseName = "";

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_shippingorder_approval;
    }

    @Override
    protected void initView() {
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mTvCommit = find(TextView.class, R.id.shippingorder_apprpval_tv_commit);
        mRbOpinionType = find(RadioGroup.class, R.id.shippingorder_apprpval_rg_opinion_type);
        mEtOpinionComment = find(EditText.class, R.id.shippingorder_apprpval_et_opinion_comment);
        mGvOpinionOpt = find(GridView.class, R.id.shippingorder_apprpval_gv_opinion_opt);

        mTvType = find(TextView.class, R.id.shippingorder_apprpval_tv_type);
        mLayoutNode = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_node);

        mLayoutRefuse = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_refuse);

        mLayoutRefuse = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_refuse);

        mLayoutRefuseComment = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_refuse_comment);

        mLayoutRefuseReceiver = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_refuse_receiver);
        mLayoutRefuseRemark = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_refuse_remark);
        mLayoutRefuseAttachment = find(LinearLayout.class, R.id.shippingorder_apprpval_layout_refuse_attachment);

        mEtRefuseComment = find(EditText.class, R.id.shippingorder_apprpval_et_refuse_comment);
        mTvRefuseReceiver = find(TextView.class, R.id.shippingorder_apprpval_tv_refuse_receiver);
        mEtRefuseRemark = find(EditText.class, R.id.shippingorder_apprpval_et_refuse_remark);
        mGvRefuseAttachment = find(GridViewForScrollView.class, R.id.shippingorder_apprpval_gv_refuse_attachment);

    }

    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        // The node list and demand list arrive as serializable extras and must be present, since
        // the adapter, the picker and the commit step all index into them.
        id = getIntent().getStringExtra("id");
        nodeStatusBeanList = (List<NodeStatusBean>) getIntent().getSerializableExtra("nodeList");
        demandList = (List<ShippingOrderDetailBean.DataBean.DemandBean>) getIntent().getSerializableExtra("demand");

        shippingorderAdapter = new ShippingorderTypeAdapter(this, demandList);
        mGvOpinionOpt.setAdapter(shippingorderAdapter);
        // Passes the tapped position to the adapter's checkPosition; the selection is read back at
        // commit through the static getIsSelected map.
        shippingorderAdapter.setOnCallBack(new ShippingorderTypeAdapter.CallBack() {
            @Override
            public void select(int position) {
                shippingorderAdapter.checkPosition(position);
            }
        });

        // Checks the radio button matching selectType, so the form opens on the true option
        // because selectType starts at 1.
        showRadioGroup();
        // Remark and attachment rows are shown here once; the refuse form as a whole is shown or
        // hidden by setApprovalView.
        mLayoutRefuseRemark.setVisibility(View.VISIBLE);
        mLayoutRefuseAttachment.setVisibility(View.VISIBLE);

        // The grid starts with only the placeholder cell, so the first tap opens the image
        // selector.
        mImagePathes.add("image");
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
    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvRefuseReceiver.setOnClickListener(this);
        mRbOpinionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                // Maps the checked button to selectType: the false button gives 2 and the true
                // button gives 1; any other id leaves it unchanged.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.shippingorder_apprpval_rb_opinion_type_false) {
                    selectType = 2;
                } else if (checkedRadioButtonId == R.id.shippingorder_apprpval_rb_opinion_type_true) {
                    selectType = 1;
                }
            }
        });

        mTvCommit.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {

                // Opinion form: with selectType 2 the comment is checked first and then the demand
                // selection, while with selectType 1 only the demand selection is required.
                // opinion_opt is rebuilt on every tap so it follows the current checks.
                if (type == 0) {
                    opinion_opt = getOpinionOpt(ShippingorderTypeAdapter.getIsSelected());
                    if (selectType == 2) {
                        if (TextUtils.isEmpty(mEtOpinionComment.getText())) {
                            toast("请描述单证不符内容");
                        } else {
                            if (TextUtils.isEmpty(opinion_opt)) {
                                toast("请至少选择一种经销商执行操作");
                            } else {
                                commitData();
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(opinion_opt)) {
                            toast("请至少选择一种经销商执行操作");
                        } else {
                            commitData();
                        }
                    }


                } else if (type == 1) {
                    mPathJsonArray.clear();
                    // A copy of the list is filtered through JudgeImages before upload, and the
                    // list the grid adapter holds is restored afterwards. An empty result skips
                    // the upload and commits with no attachments.
                    final ArrayList<String> shownPathes = mImagePathes;
                    mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        commitData();
                    }
                    mImagePathes = shownPathes;

                }


            }
        });


        mGvRefuseAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From Android 6.0 on, storage access is a runtime permission. The tapped position
                // is kept in selectIndex so beginCamera can resume after the prompt; the check
                // covers storage, while the prompt asks for storage and camera together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadPermission = ShippingOrderApprovalActvity.this.checkSelfPermission
                            (Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                        selectIndex = position;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        beginCamera(position);
                    }
                } else {
                    beginCamera(position);
                }
            }
        });

    }

    private void beginCamera(int position) {
        // Only the placeholder cell opens the selector; taps on photos do nothing here. The limit
        // is 9 minus the list size including the placeholder, e.g. three photos plus the
        // placeholder give 9 - 4 = 5.
        if (mImagePathes.get(position).equals("image")) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9 - mImagePathes
                    .size());
            intent.putExtra("select_count_mode", 1);

            startActivityForResult(intent, REQUEST_REFUSE);
        }
    }

    /**
     * Grid position saved across the permission prompt; it is reset to -1 when the user refuses.
     */
    int selectIndex = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {

        // Resumes the saved tap when the first result, the storage read, is granted; otherwise it
        // clears selectIndex and shows a toast.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else {
                selectIndex = -1;
                toast("用户拒绝了读取相册的权限申请");
            }
        }
    }


    /**
     * Encodes each path in mImagePathes and uploads all of them in one batch. For a path like
     * /sdcard/DCIM/img_01.png, newStr is img_01: the bitmap is saved under that name and sent as
     * base64 with file_name img_01.jpg. An IOException is printed and nothing is committed.
     */
    private void postImages() {
        try {
            paths = new ArrayList<>();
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
            // No result is read from this call; commitData runs from the callback registered next.
            CenterUtils.uploadFile(this, getUid(), mJsonArray);

            // The callback commits only when the returned array is non-empty, storing it in
            // mPathJsonArray first so commitData sends it as the attachment field.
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


    /**
     * Builds the opinion_opt value from the adapter's position-to-checked map: each checked
     * position adds that demand entry's id followed by a comma. Example: positions 0 and 2 checked
     * with ids 5 and 9 give "5,9," in HashMap order, and nothing checked gives an empty string,
     * which the commit step rejects.
     */
    private String getOpinionOpt(HashMap<Integer, Boolean> isSelected) {
        String select = "";
        Iterator iter = isSelected.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if ((boolean) entry.getValue()) {
                select += demandList.get((int) entry.getKey()).id + ",";
            }
        }
        return select;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.shippingorder_apprpval_tv_type:
                initLcDialog("请选择审批操作", nodeStatusBeanList);
                break;
            // Opens the receiver chooser with the current ids and names; the result comes back
            // under REFUSE_RECEIVRR.
            case R.id.shippingorder_apprpval_tv_refuse_receiver:
                Intent refuse_intent = new Intent(getApplicationContext(),
                        ChooseReceiverActivty.class);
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
                case REQUEST_REFUSE:
                    // Keeps the photos already shown (every entry except the placeholder) so the
                    // new selection does not drop them. Example: [a, b, image] with c selected
                    // becomes [c, a, b, image].
                    paths.clear();
                    //有数据
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // The selector's result list replaces the grid list, and the earlier photos
                    // are appended after the new ones.
                    mImagePathes = data.getStringArrayListExtra("select_result");

                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (adapter != null) {
                        adapter = null;
                    }
                    // The placeholder is added only while fewer than eight photos are listed.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is built because mImagePathes now refers to a different list
                    // object than the old adapter held; for the same reason the delete callback is
                    // set again.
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
                    // An empty name from the chooser leaves the previous receiver as it was.
                    // Otherwise the ids and names pass through CenterUtils.deleteLastLength before
                    // being stored and shown in black.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mRefuseId = CenterUtils.deleteLastLength(data.getExtras().getString
                                ("mInId"));
                        mRefuseName = CenterUtils.deleteLastLength(data.getExtras().getString
                                ("mInName"));
                        mTvRefuseReceiver.setText(mRefuseName);
                        mTvRefuseReceiver.setTextColor(Color.parseColor("#FF000000"));
                    }
                    break;


            }
        }
    }


    /*
     * 全屏弹出选择Dialog */
    private void initLcDialog(final String title, List<NodeStatusBean> list) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        // setLayout(-1, -1) means MATCH_PARENT on both axes, so the dialog fills the screen.
        mDeptDialog.getWindow().setLayout(-1, -1);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // The index from before the dialog opened is saved, so cancelling by the cancel button or
        // a touch outside undoes picker scrolls that already moved mDeptpoi. Confirming uses
        // dismiss, which does not fire the cancel listener, so the new index stays.
        final int oldPoi = mDeptpoi;
        mDeptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDeptpoi = oldPoi;
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
                // Only the operation title is handled: confirming shows the picked node's name and
                // switches the form through setApprovalView.
                if (title.equals("请选择审批操作")) {
                    mTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
                    mTvType.setTextColor(Color.BLACK);
                    setApprovalView();
                }

            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.cancel();
            }
        });
        // An empty list leaves the picker without data. For the operation title, the picker opens
        // on the current mDeptpoi.
        if (list.size() > 0) {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                data.add(list.get(i).name);
            }
            if (title.equals("请选择审批操作")) {
                mType.setData(data, mDeptpoi);
            } else {
                mType.setData(data);
            }

        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择审批操作")) {
                    // The picker reports the shown text, which AppUtil.getNodeStatusIndex turns
                    // back into an index of nodeStatusBeanList.
                    mDeptpoi = AppUtil.getNodeStatusIndex(nodeStatusBeanList, text);
                }

            }
        });
    }

    /**
     * Shows the opinion form for index 0 and the refuse form for any other index, setting type to
     * match so the commit step follows the visible form.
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


    private void showRadioGroup() {
        if (selectType == 2) {
            mRbOpinionType.check(R.id.shippingorder_apprpval_rb_opinion_type_false);
        } else if (selectType == 1) {
            mRbOpinionType.check(R.id.shippingorder_apprpval_rb_opinion_type_true);
        }
    }

    /**
     * Success dialog shown after a commit; touching outside does not close it. The confirm button
     * and the back key both dismiss it, finish the screen and send the CART_WORK_LOAN local
     * broadcast within this app.
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance
                        (getApplicationContext());
                lbm.sendBroadcast(intent);
            }
        });

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean status = false;
                // Returning true for the back key consumes it so default back handling does not
                // run; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance
                                (getApplicationContext());
                        lbm.sendBroadcast(intent);
                    }
                    status = true;
                }
                return status;
            }
        });
    }

    /**
     * Builds the shared fields, adds the fields of the visible form and posts them to getPostUrl.
     * Example on the refuse form with no images: attachment is sent as "[]".
     */
    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        // mDeptpoi picks the node id sent here, while on the opinion form getPostUrl picks its URL
        // node by selectType.
        map.put("node_status_id", nodeStatusBeanList.get(mDeptpoi).id + "");

        // Opinion form: opinion_comment is sent only when selectType is 2, which is the case where
        // the commit check required it.
        if (type == 0) {
            map.put("opinion_opt", opinion_opt);
            map.put("opinion_type", selectType + "");
            if (selectType == 2) {
                //如果回复不符
                map.put("opinion_comment", mEtOpinionComment.getText().toString());
            }

        } else if (type == 1) {
            //拒收
            map.put("comment", mEtRefuseComment.getText().toString());
            map.put("receiver", mRefuseId);
            map.put("receiver_name", mRefuseName);
            map.put("remark", mEtRefuseRemark.getText().toString());
            // String.valueOf gives the JSON text of the upload result array.
            map.put("attachment", String.valueOf(mPathJsonArray));
        }

        HttpUtils.doPost(getPostUrl(), map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Only success is acted on; the confirmation dialog then closes the screen.
                mDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }

    /**
     * On the refuse form the node is the picked operation. On the opinion form the node is chosen
     * by the opinion radio: selectType 1 reads node 0 and selectType 2 reads node 1. So
     * selectType 2 needs at least two entries in nodeStatusBeanList.
     */
    private String getPostUrl() {
        int index = 0;
        if (type == 1) {
            index = mDeptpoi;
        } else if (selectType == 1) {
            //审核通过
            index = 0;
        } else if (selectType == 2) {
            //拒绝
            index = 1;
        }
        String Url = "";
        // A missing config or an empty post_url falls back to the default approve path. Otherwise
        // post_url is appended to the base, e.g. post_url api/x gives the base followed by api/x.
        if (nodeStatusBeanList.get(index).config != null) {
            if (!TextUtils.isEmpty(nodeStatusBeanList.get(index).config.post_url)) {
                Url = "https://orders.example/" + nodeStatusBeanList.get(index).config.post_url;
            } else {
                Url = "https://orders.example/api/shippingorder/approveca";
            }
        } else {
            Url = "https://orders.example/api/shippingorder/approveca";
        }
        return Url;
    }


}
