/*
 * Lets the user type a query, sends it when the keyboard's search action fires, and lists the
 * matching contacts from a POST reply. The overridden hooks build the screen, and initView must
 * find the views before initData and setOnClick touch them. onEditorAction hides the keyboard and
 * calls getSearchData. Its callback parses the reply into mSearchDataBean and switches between the
 * result list and the empty layout. The item click listener reads mSearchDataBean at the clicked
 * position and opens AddressPersonalInfoActivity with that contact's name and id.
 */
package com.priratra.office.ui.address;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SearchLvAdapter;
import com.priratra.office.bean.SearchDataBean;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AddressSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private TextView mSearchTvTitle;
    private ImageView mSearchIvBack;
    private ListView mSearchLv;
    private TextView mSearchTvClose;
    private EditText mSearchEtText;
    /**
     * The last parsed search reply, replaced on each successful search; the click handler indexes
     * it by row position, so it must stay the same instance the current adapter was built from.
     */
    private SearchDataBean mSearchDataBean;
    private SearchLvAdapter mSearchLvAdapter;
    /**
     * The clear-text button, kept visible only while the search field holds text.
     */
    private ImageView mSearchTvCloseText;
    /**
     * Shown when a search returns at least one contact.
     */
    private LinearLayout mLlInfo;
    /**
     * Shown when a search returns no contacts or the request fails.
     */
    private LinearLayout mLlUnInfo;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_address_search;
    }

    @Override
    protected void initView() {
        mSearchTvTitle = find(TextView.class, R.id.base_tv_title);
        mSearchIvBack = find(ImageView.class, R.id.base_iv_back);
        mSearchLv = find(ListView.class, R.id.address_search_lv);
        mSearchTvClose = find(TextView.class, R.id.address_search_tv_close);
        mSearchTvCloseText = find(ImageView.class, R.id.address_search_iv_close_text);
        mSearchEtText = find(EditText.class, R.id.address_search_et_search);

        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    @Override
    protected void initData() {
        mSearchTvTitle.setText("搜索联系人");
        // The back arrow is hidden; the close text view finishes the screen instead.
        mSearchIvBack.setVisibility(View.GONE);
    }

    @Override
    protected void setOnClick() {
        mSearchTvClose.setOnClickListener(this);
        mSearchTvCloseText.setOnClickListener(this);
        mSearchEtText.setOnEditorActionListener(this);
        // afterTextChanged runs last and sees the edited text, so its length check decides the
        // final visibility: deleting the only character leaves length 0 and hides the button.
        mSearchEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mSearchEtText.getText().toString().length() == 0) {
                    mSearchTvCloseText.setVisibility(View.GONE);
                } else {
                    mSearchTvCloseText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchTvCloseText.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSearchEtText.getText().toString().length() == 0) {
                    mSearchTvCloseText.setVisibility(View.GONE);
                } else {
                    mSearchTvCloseText.setVisibility(View.VISIBLE);
                }
            }
        });

        mSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(AddressSearchActivity.this.getApplicationContext(), AddressPersonalInfoActivity.class);

                // Position i indexes data.cont directly, matching the rows of the adapter built
                // from the same bean.
                intent.putExtra("name", mSearchDataBean.data.cont.get(i).real_name);

                // The numeric id is passed as a string extra under "tid".
                intent.putExtra("tid", String.valueOf(mSearchDataBean.data.cont.get(i).id));

                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_search_tv_close:
                finish();
                break;
            case R.id.address_search_iv_close_text:
                // Clearing the text also fires the TextWatcher, whose afterTextChanged sees length
                // 0.
                mSearchEtText.setText("");
                mSearchTvCloseText.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed by returning true; any other action returns false so
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

            }


            // Empty input sends no request. Whitespace-only input such as " " is not equal to ""
            // and is still sent.
            if (!mSearchEtText.getText().toString().equals("")) {
                // Paired with codingTo(false) in both callbacks, so each request started here is
                // matched on success or error.
                codingTo(true);
                String str = mSearchEtText.getText().toString();
                getSearchData(str);
            }

            return true;
        }
        return false;
    }

    /**
     * 获取搜索数据
     */
    private void getSearchData(String str) {
        Map<String, String> map = new HashMap<String, String>();
        // The raw query text is sent as "cont", with a fixed platform value and the session key
        // from getUid().
        map.put("cont", str);
        map.put("platform", "app");
        map.put("session_key", getUid());

        HttpUtils.doPost("http://office.example/api/dept/searchUser", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Reset before parsing, so it runs for empty results too.
                codingTo(false);
                Gson gson = new Gson();
                mSearchDataBean = gson.fromJson(data, SearchDataBean.class);

                // A non-empty data.cont builds a fresh adapter over the new bean. An empty one
                // shows the empty layout and leaves the previous adapter attached but hidden.
                if (mSearchDataBean.data.cont.size() > 0) {
                    setLayoutShow(true);

                    mSearchLvAdapter = new SearchLvAdapter(AddressSearchActivity.this.getApplicationContext(), mSearchDataBean);
                    mSearchLv.setAdapter(mSearchLvAdapter);
                } else {
                    setLayoutShow(false);
                }

            }

            @Override
            public void onErrorCallBack() {
                // A failed request resets the same state and shows the empty layout, just as zero
                // results do.
                codingTo(false);
                setLayoutShow(false);
            }
        });
    }

    /**
     * After each call exactly one of the two layouts is visible.
     */
    private void setLayoutShow(boolean isShow){
        if (isShow){
            mLlInfo.setVisibility(View.VISIBLE);
            mLlUnInfo.setVisibility(View.GONE);
        } else {
            mLlInfo.setVisibility(View.GONE);
            mLlUnInfo.setVisibility(View.VISIBLE);
        }
    }

}
