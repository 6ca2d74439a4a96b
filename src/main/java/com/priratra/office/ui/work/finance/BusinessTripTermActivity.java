/*
 * Edits one leg of a business-trip application: places, start and end dates with a morning or
 * afternoon marker, a day count, and seven expense amounts with a running total. When started with
 * the same extras that the save path produces, initData fills every field from them so an existing
 * leg can be edited. Each date picker's handler recomputes the day count from the shared arrays
 * mTimeStart and mTimeEnd. Each amount field's watcher recomputes the total through setNumber.
 * Saving validates the form and returns all fields to the caller as result extras under the keys
 * that initData reads.
 */
package com.priratra.office.ui.work.finance;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.ToastUtils;
import com.priratra.utils.Utils;
import com.priratra.view.CustomDatePicker;

import java.math.BigDecimal;

/**
 * 行程  出差申请
 */

public class BusinessTripTermActivity extends BaseActivity implements View.OnClickListener{


    private TextView mTripTermTvTitle;
    private ImageView mTripTermIvBack;
    private EditText mTripTermEtStartPlace;
    private EditText mTripTermEtEndPlace;
    private TextView mTripTermTvStartTime;
    private TextView mTripTermTvEndTime;
    /**
     * Date split into pieces; the half-day marker is always read at index 2, both for a picker
     * result and for a restored value padded in initData.
     */
    private String[] mTimeStart;
    /**
     * Layout depends on the last writer: a picker result keeps the marker at index 2, a split of
     * the shown end text keeps it at index 1, which is why the two handlers index it differently.
     */
    private String[] mTimeEnd;
    private TextView mTripTermTvDay;
    private EditText mTripTermEtJpM;
    private EditText mTripTermEtCarM;
    private EditText mTripTermEtJtM;
    private EditText mTripTermEtZsM;
    private EditText mTripTermEtCcBzM;
    private EditText mTripTermEtZsBzM;
    private EditText mTripTermEtOtherM;
    /**
     * Parsed value of each amount field; setNumber rewrites all seven on every edit, so they never
     * hold stale input.
     */
    private double mTripTermEtJpMNumber = 0.0;
    private double mTripTermEtCarMNumber = 0.0;
    private double mTripTermEtJtMNumber = 0.0;
    private double mTripTermEtZsMNumber = 0.0;
    private double mTripTermEtCcBzMNumber = 0.0;
    private double mTripTermEtZsBzMNumber = 0.0;
    private double mTripTermEtOtherMNumber = 0.0;
    private TextView mTripTermTvZjM;
    private TextView mTripTermTtSave;
    /**
     * Plain double sum of the seven amounts, rewritten by setNumber; the shown total comes from
     * add instead.
     */
    private double mTotal = 0.0;
    private CustomDatePicker customDatePickerStart;
    private CustomDatePicker customDatePickerEnd;
    /**
     * Values restored from the launching intent; they stay empty when the intent carries no
     * start_addr extra.
     */
    private String start_addr = "";
    private String end_addr = "";
    private String start_date = "";
    private String end_date = "";
    private String day = "";
    private String fare = "";
    private String airfare = "";
    private String traffict = "";
    private String hotel = "";
    private String allowance = "";
    private String hotelallowance = "";
    private String other = "";
    private String subtotal = "";


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_business_trip_trem;
    }

    @Override
    protected void initView() {
        mTripTermTvTitle = find(TextView.class,R.id.base_tv_title);
        mTripTermIvBack = find(ImageView.class,R.id.base_iv_back);
        mTripTermEtStartPlace = find(EditText.class,R.id.trip_trem_et_start_place);
        mTripTermEtEndPlace = find(EditText.class,R.id.trip_trem_et_end_place);
        mTripTermTvStartTime = find(TextView.class,R.id.trip_trem_tv_start_time);
        mTripTermTvEndTime = find(TextView.class,R.id.trip_trem_tv_end_time);
        mTripTermTvDay = find(TextView.class,R.id.trip_trem_tv_day);
        mTripTermEtJpM = find(EditText.class,R.id.trip_trem_et_jp_m);
        mTripTermEtCarM = find(EditText.class,R.id.trip_trem_et_car_m);
        mTripTermEtJtM = find(EditText.class,R.id.trip_trem_et_jt_m);
        mTripTermEtZsM = find(EditText.class,R.id.trip_trem_et_zs_m);
        mTripTermEtCcBzM = find(EditText.class,R.id.trip_trem_et_cc_bz_m);
        mTripTermEtZsBzM = find(EditText.class,R.id.trip_trem_et_zs_bz_m);
        mTripTermEtOtherM = find(EditText.class,R.id.trip_trem_et_other_m);
        mTripTermTvZjM = find(TextView.class,R.id.trip_trem_tv_zj_m);
        mTripTermTtSave = find(TextView.class,R.id.trip_trem_tv_save);
    }

    /**
     * Restoration runs before initDatePicker, so a restored start date is already in mTimeStart
     * when the end picker first reads it.
     */
    @Override
    protected void initData() {
        mTripTermTvTitle.setText("行程");
        // Only start_addr is tested; the other keys are assumed to come with it, as the save path
        // always writes all thirteen together.
        if(getIntent().hasExtra("start_addr")){
            start_addr=getIntent().getStringExtra("start_addr");
            end_addr=getIntent().getStringExtra("end_addr");
            start_date=getIntent().getStringExtra("start_date");
            end_date=getIntent().getStringExtra("end_date");
            day=getIntent().getStringExtra("day");
            fare=getIntent().getStringExtra("fare");
            airfare=getIntent().getStringExtra("airfare");
            traffict=getIntent().getStringExtra("traffict");
            hotel=getIntent().getStringExtra("hotel");
            allowance=getIntent().getStringExtra("allowance");
            hotelallowance=getIntent().getStringExtra("hotelallowance");
            other=getIntent().getStringExtra("other");
            subtotal=getIntent().getStringExtra("subtotal");

            mTripTermEtStartPlace.setText(start_addr);
            mTripTermEtEndPlace.setText(end_addr);
            // Restored dates are in "date halfday" form; the start array is padded so its marker
            // sits at index 2 as in a picker result, while the end array holds it at index 1 until
            // a picker overwrites it.
            mTimeStart=start_date.replace(" ","  ").split(" ");
            mTimeEnd=end_date.split(" ");
            mTripTermTvStartTime.setText(start_date);
            mTripTermTvEndTime.setText(end_date);
            mTripTermTvDay.setText(day);
            mTripTermEtJpM.setText(airfare);
            mTripTermEtCarM.setText(fare);
            mTripTermEtJtM.setText(traffict);
            mTripTermEtZsM.setText(hotel);
            mTripTermEtCcBzM.setText(allowance);
            mTripTermEtZsBzM.setText(hotelallowance);
            mTripTermEtOtherM.setText(other);
            mTripTermTvZjM.setText(subtotal);

        }
        //时间控件
        initDatePicker();
    }

    /**
     * The seven watchers below differ only in their field, and each recalculates the whole total
     * rather than just its own field.
     */
    @Override
    protected void setOnClick() {
        mTripTermIvBack.setOnClickListener(this);
        //开始时间，结束时间
        mTripTermTvStartTime.setOnClickListener(this);
        mTripTermTvEndTime.setOnClickListener(this);
        mTripTermTtSave.setOnClickListener(this);

        //监听输入框数字变化
        mTripTermEtJpM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
        mTripTermEtCarM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
        mTripTermEtJtM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
        mTripTermEtZsM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
        mTripTermEtCcBzM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
        mTripTermEtZsBzM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
        mTripTermEtOtherM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNumber();
            }
        });
    }

    /**
     * Back leaves without setting a result, so the caller receives no extras; save leaves with
     * RESULT_OK only after validation passes.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.trip_trem_tv_start_time:
                customDatePickerStart.show(Utils.getData());

                break;
            case R.id.trip_trem_tv_end_time:
                // The end picker opens only once the start label no longer shows its placeholder
                // text, because the end handler reads mTimeStart, which a start choice or a
                // restore sets.
                if(mTripTermTvStartTime.getText().toString().equals("请选择开始时间")){
                    ToastUtils.showShort(getApplicationContext(),"请先选择开始日期");
                }else {
                    customDatePickerEnd.show(Utils.getData());
                }
                break;
            case R.id.trip_trem_tv_save:
                isNull();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure: required place and date fields, then a
     * nonzero day count, then at least one amount.
     */
    private void isNull() {
        if(TextUtils.isEmpty(mTripTermEtStartPlace.getText())||TextUtils.isEmpty(mTripTermEtEndPlace.getText())||TextUtils.isEmpty(mTripTermTvStartTime.getText())||TextUtils.isEmpty(mTripTermTvEndTime.getText())){
            toast("必填项不能为空");
        }else if(mTripTermTvDay.getText().toString().equals("0")||mTripTermTvDay.getText().toString().equals("0.0")){
            toast("请选择正确日期");
        }else if(TextUtils.isEmpty(mTripTermEtJpM.getText().toString())
                &&TextUtils.isEmpty(mTripTermEtCarM.getText().toString())
                &&TextUtils.isEmpty(mTripTermEtJtM.getText().toString())
                &&TextUtils.isEmpty(mTripTermEtZsM.getText().toString())
                &&TextUtils.isEmpty(mTripTermEtCcBzM.getText().toString())
                &&TextUtils.isEmpty(mTripTermEtZsBzM.getText().toString())
                &&TextUtils.isEmpty(mTripTermEtOtherM.getText().toString())){
            // Reached only when all seven amount fields are empty; any single filled field is
            // enough to continue.
            toast("请输入金额");
        }else {
            // Keys mirror initData exactly, including airfare for the first amount field and fare
            // for the car field, so the caller can pass this bundle back to reopen the leg for
            // editing.
            Intent in = new Intent();
            in.putExtra("start_addr",mTripTermEtStartPlace.getText().toString());
            in.putExtra("end_addr",mTripTermEtEndPlace.getText().toString());
            in.putExtra("start_date",mTripTermTvStartTime.getText().toString());
            in.putExtra("end_date",mTripTermTvEndTime.getText().toString());
            in.putExtra("day",mTripTermTvDay.getText().toString());
            in.putExtra("airfare",mTripTermEtJpM.getText().toString());
            in.putExtra("fare",mTripTermEtCarM.getText().toString());
            in.putExtra("traffict",mTripTermEtJtM.getText().toString());
            in.putExtra("hotel",mTripTermEtZsM.getText().toString());
            in.putExtra("allowance",mTripTermEtCcBzM.getText().toString());
            in.putExtra("hotelallowance",mTripTermEtZsBzM.getText().toString());
            in.putExtra("other",mTripTermEtOtherM.getText().toString());
            in.putExtra("subtotal",mTripTermTvZjM.getText().toString());
            setResult(RESULT_OK,in);
            finish();
            goBack();
        }

    }

    /**
     * Both pickers are built once, and both handlers write the date label as "date marker" and the
     * day count into mTripTermTvDay.
     */
    private void initDatePicker() {
        //开始时间
        customDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only index 0, the date, and index 2, the marker, are shown; the other pieces of
                // the picker result are dropped from the label.
                mTimeStart = time.split(" ");
                mTripTermTvStartTime.setText(mTimeStart[0] + " " + mTimeStart[2]);
                // The day count is recomputed only when an end date already exists; otherwise only
                // the start label changes.
                if(!mTripTermTvEndTime.getText().toString().equals("请选择结束时间")){
                    // Re-read from the label rather than from the last picker result, so here the
                    // end marker sits at index 1.
                    mTimeEnd = mTripTermTvEndTime.getText().toString().split(" ");
                    // Hyphens are removed from the date parts before comparison, and the day count
                    // starts from the gap that Utils.getTimeExpend returns for these two strings.
                    String str1 = mTripTermTvStartTime.getText().toString().split(" ")[0].replace("-","");
                    String str2 = mTripTermTvEndTime.getText().toString().split(" ")[0].replace("-","");
                    double day = Utils.getTimeExpend(str1, str2);
                    // Worked example for the same date: morning to morning gives 0 plus 0.5, that
                    // is 0.5, while morning to afternoon gives 0 plus 1, that is 1.0.
                    if (mTimeStart[0].equals(mTimeEnd[0])) {//判断开始日期==结束日期
                        if(mTimeStart[2].equals(mTimeEnd[1])){//当判断日期相同时判断 上下午是否相同 如果相同+0.5
                            day=day+0.5;
                        }else if (mTimeStart[2].equals("下午")&&mTimeEnd[1].equals("上午")){
                            mTripTermTvEndTime.setText("请选择结束时间");
                            ToastUtils.showShort(getApplicationContext(),"结束时间不能小于开始时间");
                            mTripTermTvDay.setText("0");
                        }else {
                            //判断日期相同 去配备不同日期
                            day=day+1;
                        }
                    } else {
                        //判断日期不同+0.5
                        if (mTimeStart[2].equals(mTimeEnd[1])) {
                            day=day+0.5;
                        }else{
                            // With different halves on different dates, one extra day is added
                            // only for a morning start and afternoon end; afternoon to morning
                            // keeps the raw gap.
                            if (mTimeStart[2].equals("上午"))//上午开始下午结束时 +最后一天
                            day=day+1;
                        }
                    }
                    // A negative result means the end date is before the start date, so the end
                    // label goes back to its placeholder; with the placeholder shown, the next
                    // start choice skips recalculation.
                    if (day < 0) {
                        ToastUtils.showShort(getApplicationContext(),"结束时间不能小于开始时间");
                        mTripTermTvEndTime.setText("请选择结束时间");
                        mTripTermTvDay.setText("0");
                    }else {
                        mTripTermTvDay.setText(String.valueOf(day));
                    }
                }
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        // Both pickers use the same time display and looping scroll settings, so their results
        // split into pieces the same way.
        customDatePickerStart.showSpecificTime(true); //显示具体时间
        customDatePickerStart.setIsLoop(true);//循环滚动
        //结束时间
        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Unlike the start handler, the end marker here comes straight from the picker
                // result and so is read at index 2.
                mTimeEnd = time.split(" ");
                mTripTermTvEndTime.setText(mTimeEnd[0] + " " + mTimeEnd[2]);

                // The start date comes from its label, while the marker comparisons below use
                // mTimeStart, which must already hold a marker at index 2.
                String str1 = mTripTermTvStartTime.getText().toString().split(" ")[0].replace("-","");
                String str2 = mTripTermTvEndTime.getText().toString().split(" ")[0].replace("-","");
                double day = Utils.getTimeExpend(str1, str2);
                // Worked example on different dates with a raw gap of 2: same half gives 2.5,
                // morning to afternoon gives 3.0, and afternoon to morning stays 2.0.
                if (mTimeStart[0].equals(mTimeEnd[0])) {//判断开始日期==结束日期
                    if(mTimeStart[2].equals(mTimeEnd[2])){//当判断日期相同时判断 上下午是否相同 如果相同+0.5
                       day=day+0.5;
                    }else if (mTimeStart[2].equals("下午")&&mTimeEnd[2].equals("上午")){
                        mTripTermTvEndTime.setText("请选择结束时间");
                        ToastUtils.showShort(getApplicationContext(),"结束时间不能小于开始时间");
                        mTripTermTvDay.setText("0");
                    }else {
                       //判断日期相同 去配备不同日期
                        day=day+1;
                    }
                } else {
                    //判断日期不同+0.5
                    if (mTimeStart[2].equals(mTimeEnd[2])) {
                        day=day+0.5;
                    }else{
                        // Same rule as in the start handler: only a morning start with an
                        // afternoon end adds a day when the halves differ.
                        if (mTimeStart[2].equals("上午"))//上午开始下午结束时 +最后一天
                            day=day+1;
                    }
                }
                // The same negative-gap reset as in the start handler; the end must be picked
                // again before saving.
                if (day < 0) {
                    ToastUtils.showShort(getApplicationContext(),"结束时间不能小于开始时间");
                    mTripTermTvEndTime.setText("请选择结束时间");
                    mTripTermTvDay.setText("0");
                } else {
                    mTripTermTvDay.setText(String.valueOf(day));
                }
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerEnd.showSpecificTime(true); //显示具体时间
        customDatePickerEnd.setIsLoop(true);//循环滚动
    }

    /**
     * Parses all seven amount fields from scratch and shows their sum; an empty field counts as 0.
     */
    private void setNumber() {
        //获取输入的数字并相加
        if (mTripTermEtJpM.getText().toString().equals("")){
            mTripTermEtJpMNumber=0;
        }else{
            // A trailing dot gets a "0" appended before parsing, so "12." reads as 12.0 and a lone
            // "." as 0.0 while the user is still typing the decimals.
            if (mTripTermEtJpM.getText().toString().substring(mTripTermEtJpM.getText().toString().length()-1,mTripTermEtJpM.getText().toString().length()).equals(".")){
                mTripTermEtJpMNumber= Double.parseDouble(mTripTermEtJpM.getText().toString()+"0");
            }else{
                // Any other text goes straight to Double.parseDouble, so the field must hold a
                // decimal number string at this point.
                mTripTermEtJpMNumber=Double.parseDouble(mTripTermEtJpM.getText().toString());
            }

        }
        if (mTripTermEtCarM.getText().toString().equals("")){
            mTripTermEtCarMNumber=0;
        }else{
            if (mTripTermEtCarM.getText().toString().substring(mTripTermEtCarM.getText().toString().length()-1,mTripTermEtCarM.getText().toString().length()).equals(".")){
                mTripTermEtCarMNumber= Double.parseDouble(mTripTermEtCarM.getText().toString()+"0");
            }else{
                mTripTermEtCarMNumber=Double.parseDouble(mTripTermEtCarM.getText().toString());
            }
        }
        if (mTripTermEtJtM.getText().toString().equals("")){
            mTripTermEtJtMNumber=0;
        }else{
            if (mTripTermEtJtM.getText().toString().substring(mTripTermEtJtM.getText().toString().length()-1,mTripTermEtJtM.getText().toString().length()).equals(".")){
                mTripTermEtJtMNumber= Double.parseDouble(mTripTermEtJtM.getText().toString()+"0");
            }else{
                mTripTermEtJtMNumber=Double.parseDouble(mTripTermEtJtM.getText().toString());
            }
        }
        if (mTripTermEtZsM.getText().toString().equals("")){
            mTripTermEtZsMNumber=0;
        }else{
            if (mTripTermEtZsM.getText().toString().substring(mTripTermEtZsM.getText().toString().length()-1,mTripTermEtZsM.getText().toString().length()).equals(".")){
                mTripTermEtZsMNumber= Double.parseDouble(mTripTermEtZsM.getText().toString()+"0");
            }else{
                mTripTermEtZsMNumber=Double.parseDouble(mTripTermEtZsM.getText().toString());
            }
        }
        if (mTripTermEtCcBzM.getText().toString().equals("")){
            mTripTermEtCcBzMNumber=0;
        }else{
            if (mTripTermEtCcBzM.getText().toString().substring(mTripTermEtCcBzM.getText().toString().length()-1,mTripTermEtCcBzM.getText().toString().length()).equals(".")){
                mTripTermEtCcBzMNumber= Double.parseDouble(mTripTermEtCcBzM.getText().toString()+"0");
            }else{
                mTripTermEtCcBzMNumber=Double.parseDouble(mTripTermEtCcBzM.getText().toString());
            }
        }
        if (mTripTermEtZsBzM.getText().toString().equals("")){
            mTripTermEtZsBzMNumber=0;
        }else{
            if (mTripTermEtZsBzM.getText().toString().substring(mTripTermEtZsBzM.getText().toString().length()-1,mTripTermEtZsBzM.getText().toString().length()).equals(".")){
                mTripTermEtZsBzMNumber= Double.parseDouble(mTripTermEtZsBzM.getText().toString()+"0");
            }else{
                mTripTermEtZsBzMNumber=Double.parseDouble(mTripTermEtZsBzM.getText().toString());
            }
        }
        if (mTripTermEtOtherM.getText().toString().equals("")){
            mTripTermEtOtherMNumber=0;
        }else{
            if (mTripTermEtOtherM.getText().toString().substring(mTripTermEtOtherM.getText().toString().length()-1,mTripTermEtOtherM.getText().toString().length()).equals(".")){
                mTripTermEtOtherMNumber= Double.parseDouble(mTripTermEtOtherM.getText().toString()+"0");
            }else{
                mTripTermEtOtherMNumber=Double.parseDouble(mTripTermEtOtherM.getText().toString());
            }
        }


        mTotal = mTripTermEtJpMNumber+mTripTermEtCarMNumber+mTripTermEtJtMNumber+mTripTermEtZsMNumber+mTripTermEtCcBzMNumber+mTripTermEtZsBzMNumber+mTripTermEtOtherMNumber;
        // The shown subtotal uses add rather than mTotal, so decimal amounts add up without binary
        // rounding noise in the label.
        mTripTermTvZjM.setText(String.valueOf(add(mTripTermEtJpMNumber,mTripTermEtCarMNumber,mTripTermEtJtMNumber,mTripTermEtZsMNumber,mTripTermEtCcBzMNumber,mTripTermEtZsBzMNumber,mTripTermEtOtherMNumber)));

    }

    /**
     * Each double is turned into its shortest decimal string before becoming a BigDecimal, so the
     * sum is exact in decimal; for example 0.1 plus 0.2 plus five zeros gives 0.3, not
     * 0.30000000000000004.
     */
    public static double add(double v1,double v2,double v3,double v4,double v5,double v6,double v7){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        BigDecimal b4 = new BigDecimal(Double.toString(v4));
        BigDecimal b5 = new BigDecimal(Double.toString(v5));
        BigDecimal b6 = new BigDecimal(Double.toString(v6));
        BigDecimal b7 = new BigDecimal(Double.toString(v7));
        // Converted back to double only once, after all seven exact additions, so rounding happens
        // at most once.
        return b1.add(b2).add(b3).add(b4).add(b5).add(b6).add(b7).doubleValue();
    }

}
