/*
 * Shows a list of stock items fetched from the server and returns the item the user taps to the
 * calling activity. initData creates an empty list and adapter, registers the selection callback,
 * and then calls getData. getData posts the request and appends one five-string row per item to
 * that same list, then refreshes the adapter. Tapping a row sends its five fields back in a result
 * Intent with RESULT_OK, while the back icon closes the screen without setting a result.
 */
package com.priratra.office.ui.work.collection;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CollectionListAdapter;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResCollectionListActivity extends BaseActivity implements View.OnClickListener{
    private TextView	mCollectionTvTitle;
    private ImageView	mCollectionIvBack;
    private ListView	mCollectionLvNames;
    private CollectionListAdapter adapter;
    /**
     * Each row holds name, number, basic_unit, top_unit and the whole item as JSON text, in that
     * order, and the selection callback reads them back by those indexes.
     */
    private List<String[]> list;
    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_list;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionLvNames = find(ListView.class, R.id.address_collection_lv);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("选择物品");
        list = new ArrayList<>();
        list.clear();
        // getData adds rows to this same list object and then calls notifyDataSetChanged on this
        // adapter.
        adapter = new CollectionListAdapter(this,list);
        mCollectionLvNames.setAdapter(adapter);
        adapter.setonCallBack(new CollectionListAdapter.onCallBack() {
            @Override
            public void select(int index) {
                Intent intent = new Intent();
                intent.putExtra("name",list.get(index)[0]);
                intent.putExtra("number",list.get(index)[1]);
                intent.putExtra("basic_unit",list.get(index)[2]);
                intent.putExtra("top_unit",list.get(index)[3]);
                intent.putExtra("info",list.get(index)[4]);
                // setResult runs before finish so the caller receives the chosen item's extras.
                setResult(RESULT_OK,intent);
                finish();
                goBack();
            }
        });
        getData();
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            default:
                break;
        }
    }
    private void getData() {
        Map<String,String> params = new HashMap<>();
        params.put("platform", "app");
        params.put("session_key",getUid());
        params.put("workflow_id","13");
        HttpUtils.doPost("http://api.backend.example/api/article/index", params, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    // A missing data object, array or item field throws JSONException, which is
                    // only printed. Rows added before the failure stay in list, but the adapter is
                    // not refreshed.
                    JSONArray jsonArray = data.getJSONArray("article_stock_list");
                    for(int i = 0;i<jsonArray.length();i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                          String [] info = {  obj.getString("name"),
                                              obj.getString("number"),
                                              obj.getJSONObject("type_list").getString("basic_unit"),
                                              obj.getJSONObject("type_list").getString("top_unit"),
                                              obj.toString()
                                          };
                        list.add(info);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onErrorCallBack() {
            }
        });
    }
}
