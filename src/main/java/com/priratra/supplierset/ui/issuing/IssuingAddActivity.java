/*
 * Edits one vehicle-model entry: a brand is picked from a picker dialog, the remaining attributes
 * are typed into fields, and frame codes are entered in a growable list. An existing CarInfoBean
 * passed in the intent pre-fills the form; without one the form starts blank with a single empty
 * frame-code row. Two parallel lists, codes and codeContent, back the frame-code ListView. The
 * adapter callbacks change those lists and rebuild the list view. Text watchers keep a subtotal of
 * quantity times unit price up to date. Saving validates brand, quantity and price, then returns a
 * new CarInfoBean and the entry index to the caller through setResult.
 */
package com.priratra.supplierset.ui.issuing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.supplierset.adapter.IssuingCodeAddAdapter;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.Utils;
import com.priratra.view.PickerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class IssuingAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtCarType, mEtYear, mEtProductAddress, mEtCarConfig, mEtPowerType, mEtDriveType,
            mEtNumber, mEtColor, mEtDisplacement, mEtMoney, mEtCommodity;
    private ArrayList<BrandBean> brands;
    /**
     * brandPoi indexes brands and is -1 until a brand is known; save refuses -1. index is the
     * entry's position, shown in the title as index + 1 and sent back unchanged in the result.
     */
    private int brandPoi = -1, index;
    private CarInfoBean carInfoBean = null;
    private ListView mLvAddFrameCodeAdd;
    private TextView mTvCarModels, mTvSubtotal, mTvSave, mTvAddFrameCodeAdd;
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    /**
     * addframecode holds the frame codes joined by commas, each followed by one, as in "A,B,".
     */
    private String car_config, car_type, drive_type, power_type, addframecode = "", color,
            displacement, product_address, year, number, money, commodity;
    private Double subtotal;
    private Dialog mDialog;
    private ArrayList<String> brandList;
    /**
     * codes and codeContent are kept the same size. Every add or remove touches both at the same
     * position, so row i's id is codes.get(i) and its text is codeContent.get(i).
     */
    private List<Integer> codes;
    private List<String> codeContent;
    /**
     * codeIndex is the last row id handed out. A blank form's first row gets 0, pre-filled rows
     * start at 1, and every added row increments it first so ids do not repeat.
     */
    private int codeIndex = 0;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_add;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvSave = find(TextView.class, R.id.issuing_add_tv_save);
        mTvCarModels = find(TextView.class, R.id.issuing_add_tv_car_models);
        mTvSubtotal = find(TextView.class, R.id.issuing_add_tv_subtotal);
        mTvAddFrameCodeAdd = find(TextView.class, R.id.issuing_add_tv_addframecode_add);
        mEtCarType = find(EditText.class, R.id.issuing_add_et_car_type);
        mEtYear = find(EditText.class, R.id.issuing_add_et_year);
        mEtProductAddress = find(EditText.class, R.id.issuing_add_et_product_address);
        mEtCarConfig = find(EditText.class, R.id.issuing_add_et_car_config);
        mEtPowerType = find(EditText.class, R.id.issuing_add_et_power_type);
        mEtDriveType = find(EditText.class, R.id.issuing_add_et_drive_type);
        mEtNumber = find(EditText.class, R.id.issuing_add_et_number);
        mEtColor = find(EditText.class, R.id.issuing_add_et_color);
        mEtDisplacement = find(EditText.class, R.id.issuing_add_et_displacement);
        mLvAddFrameCodeAdd = find(ListView.class, R.id.issuing_add_lv_addframecode);
        mEtMoney = find(EditText.class, R.id.issuing_add_et_money);
        mEtCommodity = find(EditText.class, R.id.issuing_add_et_commodity);
    }

    @Override
    protected void initData() {
        codes = new ArrayList<>();
        codeContent = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            // brands is read without a null check and its size() is called below, so callers must
            // always pass the "brands" extra.
            brands = (ArrayList<BrandBean>) intent.getSerializableExtra("brands");
            // With no "index" extra this defaults to 1, so the title reads "车型2".
            index = intent.getIntExtra("index", 1);
            mBaseTvTitle.setText("车型" + (index + 1));

            brandList = new ArrayList<>();
            if (brands.size() > 0) {
                for (int i = 0; i < brands.size(); i++) {
                    brandList.add(brands.get(i).name);
                }
            }

            // The presence of "carInfoBean" decides between editing an existing entry and starting
            // a blank one with one empty frame-code row.
            carInfoBean = (CarInfoBean) intent.getSerializableExtra("carInfoBean");
            if (carInfoBean != null) {
                loadDefaultData();
            } else {//自己手动添加的输入框
                codes.add(codeIndex);
                codeContent.add("");
                setListShow();
            }
        }
    }

    private void loadDefaultData() {
        // brandPoi is resolved from the stored model id and then used directly as a list index
        // into brands.
        brandPoi = AppUtil.getBrandId(brands, carInfoBean.car_models_id);
        mTvCarModels.setText(brands.get(brandPoi).name);
        mTvCarModels.setTextColor(Color.parseColor("#FF000000"));

        // Subtotal is price times quantity only when both strings are non-empty. For example,
        // money "12.5" and number "3" give 37.5, displayed as "37.50".
        if (!TextUtils.isEmpty(carInfoBean.money) && !TextUtils.isEmpty(carInfoBean.number)) {
            subtotal = Double.parseDouble(carInfoBean.money) * Integer.parseInt(carInfoBean.number);
        } else {
            subtotal = (double) 0;
        }
        mTvSubtotal.setText("" + new DecimalFormat("0.00").format(subtotal));

        mEtCarType.setText(carInfoBean.car_type);
        mEtYear.setText(carInfoBean.year);
        mEtProductAddress.setText(carInfoBean.product_address);
        mEtCarConfig.setText(carInfoBean.car_config);
        mEtPowerType.setText(carInfoBean.power_type);
        mEtDriveType.setText(carInfoBean.drive_type);
        mEtNumber.setText(carInfoBean.number);
        mEtColor.setText(carInfoBean.color);
        mEtDisplacement.setText(carInfoBean.displacement);
        mEtMoney.setText(carInfoBean.money);
        if (!TextUtils.isEmpty(carInfoBean.commodity)) {
            mEtCommodity.setText(carInfoBean.commodity);
        }

        addframecode = carInfoBean.addframecode;
        // String.split drops trailing empty pieces, so the saved form "A,,B," yields ["A", "",
        // "B"]: three rows, with the middle one blank. A value made only of commas yields no rows
        // at all.
        if (!TextUtils.isEmpty(addframecode)) {//把车架号截取出来做成对应的View
            String[] strs = addframecode.split(",");
            for (int i = 0; i < strs.length; i++) {
                codeIndex++;
                codes.add(codeIndex);
                if (!TextUtils.isEmpty(strs[i])) {
                    codeContent.add(strs[i]);
                } else {
                    codeContent.add("");
                }
            }
        } else {
            codes.add(codeIndex);
            codeContent.add("");
        }

        setListShow();
    }

    /**
     * 车架号list
     */
    private void setListShow() {
        // A new adapter is built over the same two lists on every rebuild. The height is set after
        // setAdapter so the new rows are what gets measured.
        IssuingCodeAddAdapter adapter = new IssuingCodeAddAdapter(IssuingAddActivity.this, codes, codeContent);
        mLvAddFrameCodeAdd.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(mLvAddFrameCodeAdd);
        adapter.notifyDataSetChanged();

        // delete removes the same position from both lists to keep them aligned, then rebuilds the
        // list. add only overwrites text in place, so typing in a row does not recreate the list.
        adapter.setCallBack(new IssuingCodeAddAdapter.CallBack() {
            @Override
            public void delete(int position) {
                codes.remove(position);
                codeContent.remove(position);
                setListShow();
            }

            @Override
            public void add(int pos, String Str) {
                if (!TextUtils.isEmpty(Str)) {
                    codeContent.set(pos, Str);
                } else {
                    codeContent.set(pos, "");
                }
            }
        });
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvCarModels.setOnClickListener(this);
        mTvAddFrameCodeAdd.setOnClickListener(this);

        // Recomputes the subtotal whenever the quantity changes, using the price field's current
        // text.
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    money = mEtMoney.getText().toString();
                    // A lone "." is skipped because Double.parseDouble(".") throws
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(money) && !".".equals(money)) {
                        subtotal = Integer.parseInt(s.toString()) * Double.parseDouble(money);
                        mTvSubtotal.setText("" + new DecimalFormat("0.00").format(subtotal));
                    }
                } else {
                    // Clearing the quantity restores the placeholder label, but the subtotal field
                    // keeps its last computed value.
                    mTvSubtotal.setText("自动计算小计结果");
                }
            }
        });
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    number = mEtNumber.getText().toString();
                    // Here the "." guard applies to the price text s, since that is the field
                    // being edited.
                    if (!TextUtils.isEmpty(number) && !".".equals(s.toString())) {
                        // For example, price "9.9" and quantity "2" give 19.8, displayed as
                        // "19.80".
                        subtotal = Double.parseDouble(s.toString()) * Integer.parseInt(number);
                        mTvSubtotal.setText("" + new DecimalFormat("0.00").format(subtotal));
                    }
                } else {
                    mTvSubtotal.setText("自动计算小计结果");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the screen without calling setResult, so nothing is returned to the
            // caller.
            case R.id.base_iv_back:
                finish();
                goBack();
                break;

            case R.id.issuing_add_tv_car_models:
                initDialog("请选择品牌", brandList);
                break;

            case R.id.issuing_add_tv_addframecode_add:
                // A new empty row gets the next id, codeIndex + 1.
                codeIndex++;
                codes.add(codeIndex);
                codeContent.add("");
                setListShow();
                break;

            case R.id.issuing_add_tv_save:
                // All fields are read into the member strings before validation, so they hold the
                // latest input even when a check stops the save.
                car_config = mEtCarConfig.getText().toString();
                car_type = mEtCarType.getText().toString();
                drive_type = mEtDriveType.getText().toString();
                power_type = mEtPowerType.getText().toString();
                money = mEtMoney.getText().toString();
                product_address = mEtProductAddress.getText().toString();
                year = mEtYear.getText().toString();
                number = mEtNumber.getText().toString();
                color = mEtColor.getText().toString();
                displacement = mEtDisplacement.getText().toString();
                commodity = mEtCommodity.getText().toString();

                // Checks run in the order brand, quantity, price. The first failure shows a toast
                // and break leaves the switch without saving.
                if (brandPoi == -1) {
                    toast("请选择品牌");
                    break;
                }
                if (TextUtils.isEmpty(number)) {
                    toast("请输入数量");
                    break;
                }
                if (TextUtils.isEmpty(money)) {
                    toast("请输入单价");
                    break;
                }

                // Each entry is followed by a comma, so ["A", "", "B"] becomes "A,,B,", which
                // loadDefaultData splits back into the same three rows. If every row was deleted,
                // addframecode keeps its earlier value: the pre-filled string, or "" on a blank
                // form.
                if (codeContent.size() > 0) {
                    addframecode = "";
                    for (String str : codeContent) {
                        addframecode += str + ",";
                    }
                }

                // This local variable shadows the field, so the result is a fresh object and the
                // pre-fill bean is left untouched.
                CarInfoBean carInfoBean = new CarInfoBean();
                carInfoBean.car_config = car_config;
                carInfoBean.car_models_id = brands.get(brandPoi).id;
                carInfoBean.car_type = car_type;
                carInfoBean.drive_type = drive_type;
                carInfoBean.power_type = power_type;
                carInfoBean.money = money;
                carInfoBean.product_address = product_address;
                carInfoBean.year = year;
                carInfoBean.number = number;
                carInfoBean.addframecode = addframecode;
                carInfoBean.color = color;
                carInfoBean.displacement = displacement;
                carInfoBean.commodity = commodity;

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("carInfo", carInfoBean);
                intent.putExtras(bundle);
                // The index is sent back with the bean so the caller can tell which entry was
                // edited.
                intent.putExtra("index", index);
                setResult(RESULT_OK, intent);
                finish();
                goBack();
                break;
        }
    }

    /**
     * Builds and shows a full-screen picker over mData. For the brand title, mData is expected to
     * be brandList, so picker rows line up with brands by name. brandList is empty when no
     * brands were passed.
     */
    private void initDialog(final String title, final ArrayList mData) {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // The size is set after show() so the dialog's window fills the screen.
        mDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        mDialog.show();

        PickerView mType = (PickerView) mDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // On confirm the label updates only for the brand picker and only once an index
                // exists.
                if (title.equals("请选择品牌") && brandPoi != -1) {
                    mTvCarModels.setText(brands.get(brandPoi).name);
                    mTvCarModels.setTextColor(Color.parseColor("#FF000000"));
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // When brandPoi is unset it defaults to the middle item. For example, 5 brands give index
        // 2, so confirming without scrolling picks that brand. The value stays set even if the
        // dialog is cancelled, which then lets save pass the brand check. With an empty list the
        // picker gets no data and brandPoi stays -1.
        if (mData.size() > 0) {
            mType.setData(mData);
            if (title.equals("请选择品牌")) {
                if (brandPoi == -1) {
                    brandPoi = mData.size() / 2;
                }
            }
        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(final String item) {
                if (title.equals("请选择品牌")) {
                    // The chosen name is mapped back to an index in brands through
                    // AppUtil.getBrandIndex, so the lookup depends on the brand names.
                    brandPoi = AppUtil.getBrandIndex(brands, item);
                }
            }
        });
    }

}
