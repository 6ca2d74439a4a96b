/*
 * Runs the item requisition screen. It loads the user's name, department list and stock catalogue
 * from the server, and lets the user add, edit and delete requested items through
 * ResCollectionAddActivity. It then posts the item list back to the same endpoint. Items are held
 * in articles as seven-slot string arrays, which are shared by the list adapter, the add/edit
 * result handler, the delete dialog and the JSON builder. When a record_id is passed in, the
 * existing items are rebuilt from the load response. Submitting needs the department data from
 * that response, so it is refused until that data has arrived with at least one department.
 */
package com.priratra.office.ui.work.collection;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CollectionInfoAdapter;
import com.priratra.office.bean.VehicleAdministrationBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ResCollectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the add and edit child screens; onActivityResult switches on them to
     * decide whether to append a row or overwrite one.
     */
    public static final int COLLECTION_ADD = 23;
    public static final int COLLECTION_EDIT = 24;
    private ImageView mCollectionIvBack;
    private TextView mCollectionTvTitle;
    private TextView mCollectionTvName;
    private TextView mCollectionTvDept;
    private TextView mCollectionTvAddInfo;
    private TextView mCollectionTvCommit;
    private TextView mCollectionTvTopTitle;
    private ListView mCollectionLvInfo;
    private Dialog mDialog;
    private Dialog mCommitDialog;
    private Dialog mDeptDialog;
    private ArrayList<String> mDeptData;
    private CollectionInfoAdapter adapter;
    /**
     * Index into the response's data.dept list; commitData sends the id at this index as dept_id,
     * so it must stay within that list's bounds.
     */
    private int mDeptPoi = 0;
    private VehicleAdministrationBean mVehicleAdministrationBean;
    /**
     * Each entry holds, by index: 0 name, 1 requested number, 2 chosen unit, 3 basic unit, 4 top
     * unit, 5 stock number, 6 the stock entry as JSON text; the adapter, the edit intent and
     * getListString all rely on this order.
     */
    private List<String[]> articles;
    /**
     * Row waiting for delete confirmation; set by the adapter's delete callback and reset to 0
     * when the dialog is confirmed or cancelled.
     */
    private int select_position = 0;
    /**
     * Row handed to the edit screen; the COLLECTION_EDIT result overwrites that array in place.
     */
    private int edit_position = 0;
    private String flow_id;
    /**
     * When non-empty, the screen edits an existing record: getData sends it as record_id and
     * commitData sends it as id.
     */
    private String record_id = null;
    /**
     * Sent as flow_id on submit, but only when record_id is empty.
     */
    private String id = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_res;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class, R.id.ask_leave_tv_commit);
        mCollectionTvTopTitle = find(TextView.class, R.id.cost_reim_tv_title);
        mCollectionTvName = find(TextView.class, R.id.cost_reim_tv_name);
        mCollectionTvDept = find(TextView.class, R.id.cost_reim_tv_dept);
        mCollectionTvAddInfo = find(TextView.class, R.id.cost_reim_tv_add_info);
        mCollectionLvInfo = find(ListView.class, R.id.cost_reim_lv_info);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("物品领用申请");
        articles = new ArrayList<>();
        articles.clear();
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        // The adapter below wraps the same articles list that the getData response fills, so rows
        // added there appear once that callback calls notifyDataSetChanged.
        getData();

        adapter = new CollectionInfoAdapter(this, articles);
        mCollectionLvInfo.setAdapter(adapter);
        // Row buttons report their position back here: delete opens the confirmation dialog, edit
        // opens the child screen prefilled with that row.
        adapter.setonCallBack(new CollectionInfoAdapter.onCallBack() {
            @Override
            public void delete(int poi) {
                select_position = poi;
                initDialog();
            }

            @Override
            public void edit(int poi) {
                edit_position = poi;
                Intent intent = new Intent(getApplicationContext(), ResCollectionAddActivity.class);
                // Passes all seven slots under the same extra names that onActivityResult reads
                // back, so an unchanged edit writes the same values again.
                intent.putExtra("name", articles.get(poi)[0]);
                intent.putExtra("number", articles.get(poi)[1]);
                intent.putExtra("company", articles.get(poi)[2]);
                intent.putExtra("basic_unit", articles.get(poi)[3]);
                intent.putExtra("top_unit", articles.get(poi)[4]);
                intent.putExtra("all_num", articles.get(poi)[5]);
                intent.putExtra("info", articles.get(poi)[6]);
                startActivityForResult(intent, COLLECTION_EDIT);
                goTo();
            }
        });
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        mCollectionTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Empty lists are not submitted; NoDoubleClickListener keeps quick repeated taps
                // from firing more than one post.
                if (articles.size() > 0) {
                    commitData();
                } else {
                    toast("请先新增物品项");
                }
            }
        });
        mCollectionTvDept.setOnClickListener(this);
        mCollectionTvAddInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.cost_reim_tv_dept:
                // mDeptData is built only once the load response has at least one department, so
                // before that a tap on the department field does nothing.
                if (mDeptData != null) {
                    initDialog("请选择部门", mDeptData);
                }
                break;
            case R.id.cost_reim_tv_add_info:
                startActivityForResult(new Intent(getApplicationContext(), ResCollectionAddActivity.class), ResCollectionActivity.COLLECTION_ADD);
                goTo();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the item JSON string for submission. For each row, "name" holds the parsed stock
     * entry from slot 6 rather than the plain name, and "number" holds slot 1. "unit" holds slot
     * 2, unless slot 2 is the literal 基本单位, in which case it is "". For example, a row with number
     * "3" and unit "盒" gives {"name":{...stock entry...},"number":"3","unit":"盒"}.
     */
    private String getListString() {
        JSONArray jsonArray = new JSONArray();
        for (String[] i : articles) {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("name", JSONObject.parseObject(i[6]));
            jsonobject.put("number", i[1]);
            if (!i[2].equals("基本单位")) {
                jsonobject.put("unit", i[2]);
            } else {
                jsonobject.put("unit", "");
            }
            jsonArray.add(jsonobject);
        }
        String jsonOutput = jsonArray.toString();
        return jsonOutput;
    }

    private void commitData() {
        // Stops submission until the load response has arrived with at least one department,
        // because dept_id below indexes into that list.
        if (mVehicleAdministrationBean == null || mVehicleAdministrationBean.data.dept.size() == 0) {
            toast("请选择部门");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", String.valueOf(mVehicleAdministrationBean.data.dept.get(mDeptPoi).id));
        map.put("content", getListString());
        map.put("action", "save");
        // An existing record is saved by its id; a new one is tied to the flow through flow_id.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }
        // On success the screen closes. The error callback is empty, so a failed post leaves the
        // user on the form with its rows kept.
        HttpUtils.doPost("https://oa-test.example/api/article/index", map, new BaseCallback(ResCollectionActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                finish();
                goTo();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens return nothing to apply. The extras are read only for RESULT_OK,
        // and the name check skips results with an empty name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case COLLECTION_ADD:
                    if (!TextUtils.isEmpty(data.getExtras().getString("name"))) {
                        // The new row is built in the same slot order used everywhere else, then
                        // the list height is recalculated so the ListView shows every row.
                        String[] info = {data.getStringExtra("name"), data.getStringExtra("number"), data.getStringExtra("company"), data.getStringExtra("basic_unit"), data.getStringExtra("top_unit"), data.getStringExtra("all_num"), data.getStringExtra("info")};
                        articles.add(info);
                        adapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(mCollectionLvInfo);
                    }
                    break;
                case COLLECTION_EDIT:
                    if (!TextUtils.isEmpty(data.getExtras().getString("name"))) {
                        // The array is changed in place rather than replaced, so the adapter,
                        // which holds the same list, shows the new values after
                        // notifyDataSetChanged.
                        String[] info = articles.get(edit_position);
                        info[0] = data.getStringExtra("name");
                        info[1] = data.getStringExtra("number");
                        info[2] = data.getStringExtra("company");
                        info[3] = data.getStringExtra("basic_unit");
                        info[4] = data.getStringExtra("top_unit");
                        info[5] = data.getStringExtra("all_num");
                        info[6] = data.getStringExtra("info");
                        adapter.notifyDataSetChanged();
                        Utils.setListViewHeightBasedOnChildren(mCollectionLvInfo);
                        edit_position = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Full-screen delete confirmation. The pop_ll_1 view removes the row at select_position, and
     * pop_rl_2 only dismisses the dialog. Both reset select_position.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_cancel, null);
        view.findViewById(R.id.pop_ll_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Remove happens before notifyDataSetChanged, and the height recalculation runs
                // last so the ListView shrinks to the remaining rows.
                articles.remove(select_position);
                select_position = 0;
                adapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(mCollectionLvInfo);
            }
        });
        view.findViewById(R.id.pop_rl_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                select_position = 0;
            }
        });
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    /**
     * Department picker. The title doubles as a switch: confirm and select only act when it equals
     * the department prompt passed in from onClick.
     */
    private void initDialog(final String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);

        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // A one-element array lets the anonymous listeners update a captured final value. It
        // starts at the current mDeptPoi, so confirming without scrolling keeps the current
        // department.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    // The picked index is applied only on confirm, so cancelling or tapping
                    // outside leaves mDeptPoi and the shown department unchanged.
                    mDeptPoi = selectedPoi[0];
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // setData is skipped for an empty list, leaving the picker with whatever it holds by
        // default.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The picker reports text, so the chosen name is mapped back to an index in
                    // data.dept with AppUtil.getCarDeptIndex.
                    selectedPoi[0] = AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept, text);
                }
            }
        });
    }

    /**
     * Loads the form data for workflow 13, sending record_id only when editing an existing record.
     * The response callback fills the name, department and title fields, and in edit mode it
     * rebuilds articles.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "13");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("https://oa-test.example/api/article/index", map, new BaseCallback(ResCollectionActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson mGson = new Gson();
                mVehicleAdministrationBean = mGson.fromJson(data, VehicleAdministrationBean.class);
                mCollectionTvName.setText(mVehicleAdministrationBean.data.real_name);
                flow_id = mVehicleAdministrationBean.data.flow_id;
                // With an empty department list, mDeptData stays null and the department field
                // keeps its layout text.
                if (mVehicleAdministrationBean.data.dept.size() > 0) {
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mVehicleAdministrationBean.data.dept.size(); i++) {
                        mDeptData.add(mVehicleAdministrationBean.data.dept.get(i).name);
                    }
                }
                // The default heading joins the fixed title, the user's real name and today's date
                // as yyyy-MM-dd. Edit mode overrides it below.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                mCollectionTvTopTitle.setText("物品领用申请-" + mVehicleAdministrationBean.data.real_name + "-" + formatter.format(new Date()));
                if (!TextUtils.isEmpty(record_id)) {
                    VehicleAdministrationBean.Data.ac_list s = mVehicleAdministrationBean.data.ac_list;
                    // Takes the part of create_time before its first space. A value shaped
                    // "yyyy-MM-dd HH:mm:ss" keeps only the date.
                    mCollectionTvTopTitle.setText("物品领用申请-" + s.real_name + "-" + s.create_time.split(" ")[0]);
                    mCollectionTvName.setText(s.real_name);
                    // The saved department name is turned back into an index, so a later submit
                    // sends that department unless the user picks another.
                    mDeptPoi = AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept, s.dept_name);
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    // Each saved item is matched by name against every stock entry. Each matching
                    // entry adds a row, so a name that appears twice in the stock list gives two
                    // rows.
                    for (VehicleAdministrationBean.Data.ac_list.ContentBean item : s.content) {
                        for (int i = 0; i < mVehicleAdministrationBean.data.article_stock_list.size(); i++) {
                            VehicleAdministrationBean.Data.article_stock_list _item = mVehicleAdministrationBean.data.article_stock_list.get(i);
                            if (item.name.equals(_item.name)) {
                                String[] info = new String[7];
                                info[0] = item.name;
                                info[1] = item.number;
                                info[2] = item.unit;
                                info[3] = _item.type_list.basic_unit;
                                info[4] = _item.type_list.top_unit;
                                info[5] = _item.number;
                                // The raw response is parsed again with org.json to take the i-th
                                // stock entry as full JSON text for slot 6. The index i lines up
                                // because both parsers keep the array order.
                                org.json.JSONObject item_string = null;
                                try {
                                    org.json.JSONObject obj = new org.json.JSONObject(data);
                                    org.json.JSONObject rec = obj.getJSONObject("data");
                                    org.json.JSONArray item1 = rec.getJSONArray("article_stock_list");
                                    item_string = item1.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                info[6] = item_string.toString();
                                articles.add(info);
                            }
                        }

                    }

                    // The list is refreshed once after all saved items are added, then its height
                    // is recalculated to fit them.
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(mCollectionLvInfo);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
