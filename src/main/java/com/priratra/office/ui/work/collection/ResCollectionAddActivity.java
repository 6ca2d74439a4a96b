/*
 * Edits one item row of a collection request: the item is picked from ResCollectionListActivity,
 * the unit from a picker dialog over the item's basic unit and optional top unit, and the quantity
 * is typed in. initData prefills the form from the launching Intent when name and number extras
 * are present, and onActivityResult refills it after a new item is picked. Both of these rebuild
 * typeLists and set mDeptpoi, which the unit dialog then reads and updates. On commit the inputs
 * are checked against allNum and returned as RESULT_OK extras under the same keys read on entry,
 * so an edited row can be sent back in for another edit.
 */
package com.priratra.office.ui.work.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.AppUtil;
import com.priratra.view.PickerView;

import java.util.ArrayList;
import java.util.List;

public class ResCollectionAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCollectionTvTitle;
    private ImageView mCollectionIvBack;
    private TextView mCollectionTvCommit;
    private TextView mCollectionTvName;
    private EditText mCollectionEtNumber;
    private TextView mCollectionTvCompany;
    /**
     * Request code that ties the item-list result back to this screen in onActivityResult.
     */
    public static final int LIST_NAME_ADD = 24;

    /**
     * Upper limit for the quantity, taken from the all_num extra or from the picked item's number
     * extra; it stays 0 until one of those sets it, so any positive quantity fails the limit check
     * before an item is known.
     */
    private int allNum = 0;
    /**
     * The unit picker currently shown; a new dialog is built and stored here on every open.
     */
    private Dialog mDeptDialog;
    /**
     * Index into typeLists of the selected unit; the picker opens on it and the confirm button
     * writes that unit into the company field.
     */
    private int mDeptpoi = 0;
    /**
     * Holds at most two units, basic first and top second when non-empty; it is empty only until
     * an item has been loaded.
     */
    private List<String> typeLists = new ArrayList<>();

    /**
     * Passed through unchanged from the entry Intent or the list result into the commit result.
     */
    private String info;
    private String basic_unit;
    private String top_unit;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_add;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class,R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class,R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class,R.id.collection_tv_commit);
        mCollectionTvName = find(TextView.class,R.id.collection_tv_name);
        mCollectionEtNumber = find(EditText.class,R.id.collection_et_number);
        mCollectionTvCompany = find(TextView.class,R.id.collection_tv_company);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("新增物品项");
        Intent i = getIntent();
        // 设置已选中的数据
        if(i != null) {

            String name = i.getStringExtra("name");
            String number = i.getStringExtra("number");
            String company = i.getStringExtra("company");

            if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {

                mCollectionTvName.setText(name);

                // all_num must be a decimal integer string here; it is read only when both name
                // and number are non-empty.
                allNum = Integer.parseInt(i.getStringExtra("all_num"));

                mCollectionEtNumber.setText(number);

                mCollectionTvCompany.setText(company);

                basic_unit = i.getStringExtra("basic_unit");
                top_unit = i.getStringExtra("top_unit");

                // The basic unit is added even when empty, so a loaded item always gives at least
                // one picker entry.
                typeLists.add(basic_unit);

                if(!TextUtils.isEmpty(top_unit)) {
                    typeLists.add(top_unit);
                }

                mDeptpoi = AppUtil.getListDataIndex(typeLists,company);

                // A -1 from the lookup, for example company text that matches neither unit, makes
                // the picker start on the basic unit.
                if(mDeptpoi == -1) {
                    mDeptpoi = 0;
                }

                info = i.getStringExtra("info");
            }
        }
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        mCollectionTvCommit.setOnClickListener(this);
        mCollectionTvName.setOnClickListener(this);
        mCollectionTvCompany.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.base_iv_back:

                finish();
                goBack();

                break;
            case R.id.collection_tv_name:

                // The picked item comes back through onActivityResult under LIST_NAME_ADD.
                startActivityForResult(new Intent(getApplicationContext(),ResCollectionListActivity.class),LIST_NAME_ADD);
                goTo();

                break;

            case R.id.collection_tv_company:

                // With a single unit there is nothing to choose; with none, the message depends on
                // whether an item name has been filled in yet.
                if(typeLists.size() > 0) {
                    if(typeLists.size() == 1) {
                        toast("该物品暂无其他可选单位");
                    } else {
                        initLcDialog("请选择单位",typeLists);
                    }
                } else {
                    if(TextUtils.isEmpty(mCollectionTvName.getText().toString())) {
                        toast("请先选择领用物品");
                    } else {
                        toast("该物品暂无其他可选单位");
                    }
                }

                break;

            case R.id.collection_tv_commit:

                String name = mCollectionTvName.getText().toString();
                String number = mCollectionEtNumber.getText().toString();
                String company = mCollectionTvCompany.getText().toString();

                if(TextUtils.isEmpty(name)) {
                    toast("请填写物品名称");
                    break;
                }

                if(TextUtils.isEmpty(number)) {
                    toast("请输入物品数量");
                    break;
                }

                // number comes straight from the EditText, so non-digit text or a value beyond int
                // range is refused here.
                int count;
                try {
                    count = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    toast("请输入正确的物品数量");
                    break;
                }
                // Negative input such as "-2" parses without error, so this bound rejects it
                // together with "0".
                if(count < 1) {
                    toast("物品数量不能为0");
                    break;
                }

                // Parses the same text again, which already succeeded above; with allNum 3, "3"
                // passes and "4" is refused.
                if(Integer.parseInt(number) > allNum) {
                    toast("物品数量超出限制");
                    break;
                }

                if(TextUtils.isEmpty(company)) {
                    toast("物品数量超出限制");
                    break;
                }


                // number and all_num go out as strings, matching the getStringExtra reads in
                // initData when the row is reopened.
                Intent i = new Intent();
                    i.putExtra("name",name);
                    i.putExtra("number",number);
                    i.putExtra("company",company);
                    i.putExtra("basic_unit",basic_unit);
                    i.putExtra("top_unit",top_unit);
                    i.putExtra("all_num","" + allNum);
                    i.putExtra("info",info);

                // Only this path sets RESULT_OK; the back button finishes without a result,
                // leaving the caller's row unchanged.
                setResult(Activity.RESULT_OK, i);

                finish();
                goBack();
                break;

            default:
                break;
        }
    }

    /**
     * 选择单位
     * @param title
     * @param list
     */
    private void initLcDialog(final String title, final List<String> list) {
        // A fresh full-screen dialog is built on each call; the title string also serves as the
        // key in the three switches below, so only the unit title drives selection and confirm
        // behaviour.
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View content_view = inflater.inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(content_view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the unit at mDeptpoi is shown; that is the last scrolled selection,
                // or the preselected index if the wheel was never moved.
                mDeptDialog.dismiss();

                switch (title) {
                    case "请选择单位":
                        mCollectionTvCompany.setText("" + typeLists.get(mDeptpoi));
                        break;
                }
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });

        // For the unit title the wheel is preset to mDeptpoi, so it opens on the unit currently
        // chosen; any other title gets the data without a preset position.
        if (list.size() > 0) {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                data.add(list.get(i));
            }

            switch (title) {
                case "请选择单位":
                    mType.setData(data, mDeptpoi);
                    break;

                default:
                    mType.setData(data);
                    break;
            }
        }


        // 添加选择监听
        mType.setOnSelectListener(new PickerView.onSelectListener() {

            // Every scroll maps the text back to its index. Cancel only dismisses, so mDeptpoi
            // keeps the scrolled index while the company field keeps its old text, and the next
            // open starts at that scrolled position.
            @Override
            public void onSelect(String text) {

                switch (title) {
                    case "请选择单位":
                        mDeptpoi = AppUtil.getListDataIndex(typeLists,text);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the previously chosen item and its units in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LIST_NAME_ADD:
                    if(!TextUtils.isEmpty(data.getExtras().getString("name"))) {
                        mCollectionTvName.setText(data.getExtras().getString("name"));
                        // The list's number extra is the available amount used as the limit, not
                        // the quantity to request.
                        allNum = Integer.parseInt(data.getExtras().getString("number"));
                        basic_unit = data.getExtras().getString("basic_unit");
                        top_unit = data.getExtras().getString("top_unit");

                        // A fixed placeholder label is shown when the item has no basic unit,
                        // while the empty basic_unit still goes into typeLists.
                        if(!TextUtils.isEmpty(basic_unit)) {
                            mCollectionTvCompany.setText(basic_unit);
                        } else {
                            mCollectionTvCompany.setText("基本单位");
                        }

                        // With allNum 5 the quantity starts at "1"; with allNum 0 it shows "0",
                        // which the commit check then refuses as below 1.
                        if(allNum > 0) {
                            mCollectionEtNumber.setText("1");
                        } else {
                            mCollectionEtNumber.setText("" + allNum);
                        }

                        // The list is rebuilt and the index reset, so a top unit or selection from
                        // a previously picked item cannot carry over.
                        typeLists.clear();
                        mDeptpoi = 0;

                        typeLists.add(basic_unit);

                        if(!TextUtils.isEmpty(top_unit)) {
                            typeLists.add(top_unit);
                        }


                        info = data.getExtras().getString("info");
                    }

                    break;
            }
        }
    }
}
