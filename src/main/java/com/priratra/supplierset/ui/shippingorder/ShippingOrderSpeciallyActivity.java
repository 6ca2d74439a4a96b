/*
 * Collects the extra inputs for one shipping-order step (billing days, billing status, billing
 * money and image attachments), shows them under order details passed in the starting intent, and
 * posts them to the server. initData reads the intent extras and builds the attachment grid and
 * the day spinner. setOnClick wires up validation, the image picker and submission. The list
 * mImagePathes is shared by the grid adapter, the picker result and the upload step, and it
 * carries a trailing "image" placeholder that the grid treats as the add tile. When pictures are
 * present, submission uploads them first and then posts the form with the returned attachment
 * data; otherwise it posts directly, and a successful post shows a confirm dialog that closes the
 * screen.
 */
package com.priratra.supplierset.ui.shippingorder;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.supplierset.adapter.ShippingOrderCarListAdapter;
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
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingOrderSpeciallyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBaseIvBack;
    private ListView mLvCarInfo;
    private TextView mTvEnterpriseName;
    private TextView mTvContractNo;
    private TextView mTvForeignContract_no;
    private TextView mTvCreditNo;
    private TextView mTvTotalPrice;
    private TextView mTvCreditBank;
    private Spinner mSpBillingDays;
    private RadioGroup mRgBillingStatus;
    private EditText mEtBillingMoney;
    private GridViewForScrollView mGvAttachment;
    private TextView mTvCommit;
    /**
     * Spinner entries; index 0 is the placeholder prompt, so onItemSelected can copy the chosen
     * text straight into billing_days.
     */
    private List<String> data_list;
    private TextView mBaseTvTitle;

    private Dialog mDialog;
    /**
     * Order id and node status id come from the intent and are echoed back unchanged in
     * commitData.
     */
    private String id =null;
    private String node_status_id=null;
    private TextView mTvBillingMoneyType;
    private ShippingOrderDetailBean bean;
    /**
     * Holds the spinner's current text, either the placeholder or a day count such as "90"; it is
     * sent as is.
     */
    private String billing_days=null;
    /**
     * 1 matches the "true" radio button and 2 the "false" one; it starts at 1 and is posted as a
     * decimal string.
     */
    private int billing_status=1;

    /**
     * Request code for the storage/camera permission prompt, matched in
     * onRequestPermissionsResult.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    public static final int REQUEST_AGREE = 23;

    /**
     * Picked image paths, plus an "image" placeholder entry that the grid shows as the add tile;
     * the placeholder must not reach the upload.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private SignetuseGvAdapter adapter = null;
    /**
     * Scratch list: onActivityResult uses it to keep earlier picks across a selection, and
     * postImages replaces it with upload indices.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * Attachment data returned by the upload; it stays an empty array when no picture is sent, and
     * commitData posts its text form.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Upload payload of base64 image objects, cleared and rebuilt on each postImages call.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Grid position tapped while the permission prompt is pending; -1 means none.
     */
    int selectIndex = -1;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_shippingorder_specially;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mLvCarInfo = find(ListView.class, R.id.shippingorder_spcially_lv_car_info);
        mTvEnterpriseName = find(TextView.class, R.id.shippingorder_spcially_tv_enterprise_name);
        mTvContractNo = find(TextView.class, R.id.shippingorder_spcially_tv_contract_no);
        mTvForeignContract_no = find(TextView.class, R.id.shippingorder_spcially_tv_foreign_contract_no);
        mTvCreditNo = find(TextView.class, R.id.shippingorder_spcially_tv_credit_no);
        mTvTotalPrice = find(TextView.class, R.id.shippingorder_spcially_tv_total_price);
        mTvCreditBank = find(TextView.class, R.id.shippingorder_spcially_tv_credit_bank);
        mSpBillingDays = find(Spinner.class, R.id.shippingorder_spcially_sp_billing_days);
        mRgBillingStatus = find(RadioGroup.class, R.id.shippingorder_spcially_rg_billing_status);
        mEtBillingMoney = find(EditText.class, R.id.shippingorder_spcially_et_billing_money);
        mGvAttachment = find(GridViewForScrollView.class, R.id.shippingorder_spcially_gv_attachment);
        mTvCommit = find(TextView.class, R.id.shippingorder_spcially_tv_commit);
        mTvBillingMoneyType = find(TextView.class, R.id.shippingorder_spcially_tv_billing_money_type);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("办理押汇子流程");

        id=getIntent().getStringExtra("id");
        node_status_id=getIntent().getStringExtra("node_status_id");
        // getData dereferences bean.data.car_list and bean.data.detail, so the starting intent has
        // to carry this extra.
        bean= (ShippingOrderDetailBean) getIntent().getSerializableExtra("bean");

        /**
         * 附件
         */
        mGvAttachment.setVisibility(View.VISIBLE);
        // Seeds the list with only the placeholder, so at first the grid shows a single add tile.
        mImagePathes.add("image");
        adapter = new SignetuseGvAdapter(ShippingOrderSpeciallyActivity.this, mImagePathes);
        Utils.setGridViewHeight(mGvAttachment);
        mGvAttachment.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // After a removal, the placeholder is appended again when the list is empty or no longer
        // ends with it. For example, eight pictures with no add tile, minus one, become seven
        // pictures plus the add tile.
        adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
            @Override
            public void delete(int position) {
                mImagePathes.remove(position);
                if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                    mImagePathes.add("image");
                }
                Utils.setGridViewHeight(mGvAttachment);
                adapter.notifyDataSetChanged();
            }
        });

        //初始化 spnner下拉控件数据
        data_list = new ArrayList<String>();
        data_list.add("请选择天数");
        data_list.add("90");
        data_list.add("120");
        data_list.add("180");
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(ShippingOrderSpeciallyActivity.this, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpBillingDays.setAdapter(arr_adapter);

        // Stores the selected text, including the placeholder at position 0, so that submission
        // can detect that no day count was chosen.
        mSpBillingDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //下拉框item被选择时发生的事件
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                billing_days = data_list.get(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Runs after the widgets are built because it fills them from the intent bean.
        getData();
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mRgBillingStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the checked id rather than the callback argument; any other id leaves
                // billing_status unchanged.
                int radiobuttonId = radioGroup.getCheckedRadioButtonId();
                if(radiobuttonId == R.id.shippingorder_spcially_rb_billing_status_false){
                    billing_status=2;
                }else if (radiobuttonId == R.id.shippingorder_spcially_rb_billing_status_true) {
                    billing_status=1;
                }
            }
        });

        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks are ordered: day count first, then amount; only when both pass does the
                // upload or post start.
                if(billing_days.equals("请选择天数")){
                    toast("请选择押汇期");
                }else if (TextUtils.isEmpty(mEtBillingMoney.getText().toString())){
                    toast("请填写押汇办理金额");
                }else{
                    // The stripped copy is used only while the upload is prepared; the list the
                    // grid adapter holds is restored afterwards.
                    final ArrayList<String> shownPathes=mImagePathes;
                    mImagePathes=CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                    // A non-empty stripped list means real pictures exist, so they are uploaded
                    // and commitData runs from the upload callback; otherwise the form is posted
                    // with the current mPathJsonArray.
                    if(mImagePathes.size()>0){
                        postImages();
                    }else{
                        commitData();
                    }
                    mImagePathes=shownPathes;
                }
            }
        });

        /**
         * 附件
         */
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Runtime permission checks only exist from API 23; older systems grant at
                // install, so the picker opens at once.
                if (Build.VERSION.SDK_INT >= 23) {//判断当前系统的版本
                    int checkCallPhonePermission = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");//检查是否有这个权限
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {//获取这个权限
                        // The tapped position is kept so that the grant callback can reopen the
                        // picker for the same tile.
                        selectIndex = position;
                        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);//自定义的code
                    } else {
                        beginCamera(position);
                    }
                } else {
                    beginCamera(position);
                }
            }
        });
    }
    /**
     * 读取相册
     *
     * @param position
     */
    private void beginCamera(int position) {
        // Only the placeholder tile opens the selector; taps on picture tiles do nothing here.
        if (mImagePathes.get(position).equals("image")) {
            Intent intent = new Intent(ShippingOrderSpeciallyActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);// 是否显示拍摄
            // The list size includes the placeholder, so with three pictures plus the add tile
            // (size 4) the selector allows 9 - 4 = 5 more.
            intent.putExtra("max_select_count", 9 - mImagePathes.size());// 最大选择图片数量
            intent.putExtra("select_count_mode", 1);// 选择模式
            startActivityForResult(intent, REQUEST_AGREE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result, the storage permission, is checked; camera denial alone still
            // opens the picker.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else {
                selectIndex = -1;
                toast("用户拒绝了读取相册的权限申请");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through both switches and leave the list untouched.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_AGREE:
                        paths.clear();
                        // Earlier real picks are saved before the list is replaced; a size of 1
                        // can only be the lone placeholder, so it is skipped.
                        if (mImagePathes.size() > 1) {
                            for (int i = 0; i < mImagePathes.size(); i++) {
                                if (!mImagePathes.get(i).equals("image")) {
                                    paths.add(mImagePathes.get(i));
                                }
                            }
                        }

                        mImagePathes.clear();
                        // The selector's result becomes the new list, and earlier picks are
                        // appended after it. For example, [a, b, image] followed by picking c
                        // gives [c, a, b, image].
                        mImagePathes = data.getStringArrayListExtra("select_result");//这是在相册获得到的展示图片）
                        if (paths.size() > 0) {//判断原始图片是否有值，有的话传入
                            for (int i = 0; i < paths.size(); i++) {
                                mImagePathes.add(paths.get(i));
                            }
                        }
                        if (adapter != null) {
                            adapter = null;
                        }
                        // The add tile is only restored below eight entries, so a list that
                        // reaches eight pictures shows no add tile.
                        if (mImagePathes.size() < 8) {
                            mImagePathes.add("image");
                        }
                        // A fresh adapter is needed because the field now points at a new list
                        // object that the old adapter does not hold; the delete callback is bound
                        // again for the same reason.
                        adapter = new SignetuseGvAdapter(ShippingOrderSpeciallyActivity.this, mImagePathes);
                        Utils.setGridViewHeight(mGvAttachment);
                        mGvAttachment.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                            @Override
                            public void delete(int position) {
                                mImagePathes.remove(position);
                                if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                    mImagePathes.add("image");
                                }
                                Utils.setGridViewHeight(mGvAttachment);
                                adapter.notifyDataSetChanged();
                            }
                        });

                        break;
                }
        }
    }

    /**
     * Each path is rescaled, saved under its base name, and base64-encoded into mJsonArray; the
     * batch is then handed to CenterUtils.uploadFile for the current session uid.
     */
    private void postImages() {
        try {
            paths = new ArrayList<String>();
            if(mJsonArray!=null){
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // Takes the text between the last "/" and the last ".", so "/sdcard/DCIM/p1.png"
                // gives "p1", sent as "p1.jpg".
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                paths.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(ShippingOrderSpeciallyActivity.this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray array) {
                    // An empty result array stops the flow here, so no form is posted for that
                    // upload.
                    if (array.size()>0) {
                        mPathJsonArray=array;
                        commitData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the read-only part of the screen from the intent bean and sizes the car list to its
     * rows so that it can sit inside the scrolling layout.
     */
    private void getData() {
        //装车信息
        ShippingOrderCarListAdapter carListAdapter=new ShippingOrderCarListAdapter(this,bean.data.car_list);
        mLvCarInfo.setAdapter(carListAdapter);
        AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
        carListAdapter.notifyDataSetChanged();

        mTvEnterpriseName.setText(bean.data.detail.enterprise_name);
        mTvContractNo.setText(bean.data.detail.contract_no);
        mTvForeignContract_no.setText(bean.data.detail.foreign_contract_no);
        mTvCreditNo.setText(bean.data.detail.credit_no);
        mTvBillingMoneyType.setText(bean.data.detail.code);
        // Shows the detail's code, a space, and total_price; for example, code "X" and total "500"
        // read "X 500".
        mTvTotalPrice.setText(bean.data.detail.code+" "+bean.data.detail.total_price);
        mTvCreditBank.setText(bean.data.detail.credit_bank);
    }

    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id",id);
        map.put("node_status_id",node_status_id);
        map.put("billing_days",billing_days);
        map.put("billing_status",""+billing_status);
        map.put("billing_money",mEtBillingMoney.getText().toString());
        // Posts the JSON text of the upload result, which is "[]" when no picture was uploaded.
        map.put("attachment",String.valueOf(mPathJsonArray));//附件
        map.put("save","yes");
        HttpUtils.doPost("http://api.example/api/shippingorder/specialstart", map, new BaseCallback(ShippingOrderSpeciallyActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                mDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Confirmation shown after a successful post. It ignores outside touches, so the user leaves
     * through its button or the back key.
     */
    private void mDialog() {
        mDialog = new Dialog(ShippingOrderSpeciallyActivity.this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);//将自定义布局加载到dialog上
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();

                // Only the confirm button sends this local broadcast; leaving with the back key
                // closes the screen without it.
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(ShippingOrderSpeciallyActivity.this.getApplicationContext()).sendBroadcast(intent);// 发送广播
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                    }
                    // Returning true consumes the back key so that the dialog's default handling
                    // does not also run.
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent goIntent = new Intent();
        switch (view.getId()) {
            // The back icon finishes the activity and then calls BaseActivity's goBack.
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
