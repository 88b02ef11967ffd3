/*
 * Collects an invoice request for one order and submits it to the server. onCreate binds the form
 * and a spinner that chooses a company invoice (position 0) or a personal invoice (position 1),
 * reads the order number and id from the launching intent, and posts MSG_LOAD_DATA. The handler
 * then starts a worker thread that turns the bundled region JSON into three nested lists and
 * reports back through the same handler. The region row opens the three-level picker only after
 * MSG_LOAD_SUCCESS sets isLoaded. The picker fills opt1tx to opt3tx, and submit checks them
 * together with the form fields. When the server returns code 0, the screen opens the invoice
 * detail for the same orderId and finishes with RESULT_OK.
 */
package com.soltador.viiva.ui.second.invoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.JsonBean;
import com.soltador.viiva.common.GetJsonDataUtil;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.util.User;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ApplyInvoiceActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = "ApplyInvoiceActivity";

    /**
     * Handler message codes: MSG_LOAD_DATA starts parsing once, MSG_LOAD_SUCCESS marks the region
     * lists ready, and MSG_LOAD_FAILED shows a toast.
     */
    private static final int MSG_LOAD_DATA = 11;
    private static final int MSG_LOAD_SUCCESS = 22;
    private static final int MSG_LOAD_FAILED = 33;

    /**
     * This instance's lists are parsed. It is set only on the main thread when MSG_LOAD_SUCCESS
     * is handled, and it gates opening the region picker.
     */
    private boolean isLoaded = false;

    /**
     * Spinner position of the invoice type: 0 means company and 1 means personal. It is sent as
     * checkedId + 1, so the server receives "1" for company and "2" for personal.
     */
    private int checkedId = 0;

    private Context mContext;
    private Spinner spinner;
    private ArrayAdapter<CharSequence> arrayAdapter;
    private TextView tvSubmit;
    private TextView textName;
    private TextView tvOrderNumber;
    private EditText editName;
    private EditText editCompanyNumber;
    private EditText editPerson;
    private EditText editPhone;
    private TextView tvLocation;
    private EditText editAddress;
    private LinearLayout llCompanyName;
    private LinearLayout llCompanyNumber;
    private View divider1;
    private View divider2;

    /**
     * Parallel picker data indexed as [province], [province][city] and [province][city][area]. The
     * worker thread fills it, and the picker reads it only after isLoaded is true.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Province, city and area texts from the last picker confirmation, or null if nothing was
     * picked yet. Submit validates them and sends them as separate fields.
     */
    private String opt1tx, opt2tx, opt3tx;

    /**
     * Non-null once parsing has started, so a repeated MSG_LOAD_DATA never starts a second worker
     * thread.
     */
    private Thread thread;

    /**
     * Order id from the launching intent. It is sent with the application and passed on to
     * InvoiceDetailActivity, and it stays null if the extra is absent.
     */
    private String orderId;

    /**
     * Created on the main thread, so messages posted from the parsing thread are handled on the
     * main thread. That is why isLoaded and the failure toast are safe to touch here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        Log.d(TAG, "测试点位： handleMessage: 开始解析数据");
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作，解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    Log.d(TAG, "测试点位： handleMessage: 数据解析完毕");
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    Log.d(TAG, "测试点位： handleMessage: 数据解析失败");
                    Toast.makeText(mContext, "数据解析失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initView and findViewById, or every view lookup fails.
        setContentView(R.layout.activity_apply_invoice);
        mContext = this;

        initView();
        spinner = findViewById(R.id.spinner);
        arrayAdapter = ArrayAdapter.createFromResource(mContext, R.array.invoice_array, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        // The spinner reports its initial selection through onItemSelected, which sets the name
        // label and the visibility of the tax-number row for the default company type.
        spinner.setOnItemSelectedListener(this);

        // initView has already run, so tvOrderNumber exists when the order number is written into
        // it.
        if (getIntent() != null) {
            tvOrderNumber.setText(getIntent().getStringExtra("OrderNumber"));
            orderId = getIntent().getStringExtra("orderId");
        }

        // Posted rather than called directly, so the parse thread starts from the handler on the
        // next loop pass.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Looks up the form views and wires the back, region and submit clicks. Each clean icon
     * empties exactly one matching input.
     */
    private void initView() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        RelativeLayout relativeLayout = findViewById(R.id.rl_location);
        relativeLayout.setOnClickListener(this);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        textName = findViewById(R.id.text_name);
        editName = findViewById(R.id.edit_name);
        editCompanyNumber = findViewById(R.id.edit_company_duty_paragraph);
        editPerson = findViewById(R.id.edit_person);
        editPhone = findViewById(R.id.edit_phone);

        tvLocation = findViewById(R.id.tv_location);
        editAddress = findViewById(R.id.edit_address);
        llCompanyName = findViewById(R.id.ll_company_name);
        llCompanyNumber = findViewById(R.id.ll_company_number);

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);

        tvOrderNumber = findViewById(R.id.tv_order_number);

        ImageView ivClean1 = findViewById(R.id.iv_clean_1);
        ivClean1.setOnClickListener(view -> editName.setText(""));
        ImageView ivClean2 = findViewById(R.id.iv_clean_2);
        ivClean2.setOnClickListener(view -> editCompanyNumber.setText(""));
        ImageView ivClean3 = findViewById(R.id.iv_clean_3);
        ivClean3.setOnClickListener(view -> editPerson.setText(""));
        ImageView ivClean4 = findViewById(R.id.iv_clean_4);
        ivClean4.setOnClickListener(view -> editPhone.setText(""));
        ImageView ivClean5 = findViewById(R.id.iv_clean_5);
        ivClean5.setOnClickListener(view -> editAddress.setText(""));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.rl_location:
                // Region data is read on a worker thread, so the picker stays closed until that
                // work has been reported finished.
                if (isLoaded) showPickerView();
                else
                    Toast.makeText(mContext, "请等待省市区数据解析完毕", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_submit:
                // Company branch: the checks run in form order, and the first empty field shows
                // its toast and breaks out of the switch without submitting. Values are trimmed
                // only for the check, so "   " counts as empty.
                if (checkedId == 0) {
                    if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入单位名称", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editCompanyNumber.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入单位税号", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editPerson.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入收票人姓名", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // The region counts as chosen if any of the three texts is non-empty, so a
                    // picker confirmation whose lists gave "" at some levels still passes.
                    if (TextUtils.isEmpty(opt1tx) && TextUtils.isEmpty(opt2tx) && TextUtils.isEmpty(opt3tx)) {
                        Toast.makeText(mContext, "请选择所在地区", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editAddress.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    requestSubmit();

                } else if (checkedId == 1) {
                    if (TextUtils.isEmpty(editName.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入个人姓名", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editPerson.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入收票人姓名", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入联系电话", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(opt1tx) && TextUtils.isEmpty(opt2tx) && TextUtils.isEmpty(opt3tx)) {
                        Toast.makeText(mContext, "请选择所在地区", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (TextUtils.isEmpty(editAddress.getText().toString().trim())) {
                        Toast.makeText(mContext, "请输入详细地址", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    requestSubmit();

                }
                break;
        }
    }

    /**
     * Sends the application and handles the reply. On code 0 it opens the detail screen and
     * finishes; otherwise it toasts the server message. A network error only toasts and logs.
     */
    private void requestSubmit() {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {
                if (common.getCode() == 0) {
                    Toast.makeText(mContext, "发票申请成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext,InvoiceDetailActivity.class);
                    intent.putExtra("orderId",orderId);
                    startActivity(intent);
                    // The result is set before finish so the launching screen receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "提交发票申请失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Text fields are sent untrimmed, so " ABC " passes validation and is sent with its
        // spaces. The tax number is sent as "" for a personal invoice even if the hidden field
        // still holds text.
        SingleRetrofit.getInstance().requestApplyForInvoice(observer, User.getInstance().getUserToken(), orderId,
                String.valueOf(checkedId + 1), editName.getText().toString(),
                checkedId == 0 ? editCompanyNumber.getText().toString() : "",
                editPerson.getText().toString(), editPhone.getText().toString(),
                opt1tx, opt2tx, opt3tx, editAddress.getText().toString());
    }

    /**
     * Stores the chosen position and adjusts the form. Position 0 labels the name field for a
     * company and shows the tax-number row and its divider. Any other position relabels it for a
     * person and hides both.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        checkedId = i;
        if (i == 0) {
            textName.setText("单位名称");
            llCompanyNumber.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        } else {
            textName.setText("个人姓名");
            llCompanyNumber.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Runs on the worker thread. It reads province.json from assets, parses it and builds the
     * nested lists, then posts MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {//解析数据

        String JSON_DATA = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JSON_DATA);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province i, options2Items gets one list of city names and options3Items gets
        // one list of area lists. For example, a province with 2 cities, the first with 3 areas,
        // gives options2Items.get(i).size() == 2 and options3Items.get(i).get(0).size() == 3.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Builds a new picker on every tap and shows it with the parsed lists. Confirming turns the
     * three selected indices into opt1tx to opt3tx and shows them in tvLocation.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx;
            // Each level falls back to "" when its list is empty, which happens when parsing
            // produced no provinces or a city has no areas.
            opt1tx = options1Items.size() > 0 ?
                    options1Items.get(options1).getPickerViewText() : "";

            opt2tx = options2Items.size() > 0
                    && options2Items.get(options1).size() > 0 ?
                    options2Items.get(options1).get(options2) : "";

            opt3tx = options2Items.size() > 0
                    && options3Items.get(options1).size() > 0
                    && options3Items.get(options1).get(options2).size() > 0 ?
                    options3Items.get(options1).get(options2).get(options3) : "";

            // The parts are joined with no separator, so "A", "B" and "C" are shown as "ABC".
            tx = opt1tx + opt2tx + opt3tx;
            tvLocation.setText(tx);

        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(17)//标题文字大小
                .setTitleColor(R.color.black)//标题文字颜色
                .setSubmitColor(R.color.blue_1)//确定按钮文字颜色
                .setCancelColor(R.color.blue_1)//取消按钮文字颜色
                .setContentTextSize(16)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)
                .setDividerColor(Color.BLACK)
                .build();

        // Passing all three levels makes the wheels linked: changing the province reloads its
        // cities, and changing a city reloads its areas.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级联动效果
        pvOptions.show();
    }

    /**
     * Converts the JSON array text into JsonBean entries, one Gson conversion per element. On any
     * exception it posts MSG_LOAD_FAILED and returns the entries built before the error, which may
     * be none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so none are handled after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
