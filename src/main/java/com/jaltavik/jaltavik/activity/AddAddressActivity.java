/*
 * Shows a form for entering a contact name, mobile number, region and street address, and sends it
 * to the server as either a new address or an update of an existing one. The launching intent's
 * "type" extra picks the mode: a value containing "add" creates, anything else edits and prefills
 * the stored region IDs. Tapping the region row loads the area list, from the SharedPreferences
 * cache or the network, and progressAddAddress reshapes the flat rows into the nested lists the
 * three-column picker needs. A picker selection writes the province, city and area IDs and names
 * into fields, and the save handler checks them before calling postAddress or putAddress, whose
 * callbacks switch to the UI thread before showing results or navigating.
 */
package com.jaltavik.jaltavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jaltavik.jaltavik.R;
import com.jaltavik.jaltavik.bean.ChooseAddressBean;
import com.jaltavik.jaltavik.bean.ChooseCityBean;
import com.jaltavik.jaltavik.utils.OkHttpUtil;
import com.jaltavik.jaltavik.utils.SharedPreferencesUtil;
import com.jaltavik.jaltavik.utils.SoftInputUtil;
import com.jaltavik.jaltavik.utils.UrlUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The region fields start as empty strings, and save treats any empty one as "no region chosen",
 * so a new address cannot be sent until the picker has filled all six.
 */
public class AddAddressActivity extends AppCompatActivity {

    private ImageView add_address_turn_off;
    private ImageView add_address_turn_on;
    private RelativeLayout add_address_chooseaddress;
    private EditText add_address_name;
    private EditText add_address_tel;
    private TextView add_address_address;
    private EditText add_address_jutiaddress;
    private String type;
    private OptionsPickerView pvOptions;
    private String isDefault;
    /**
     * Area rows whose type is "2"; the index of a row here is the first picker index, so
     * provinceList.get(options1) is the chosen province.
     */
    List<ChooseCityBean.DatasBean.RowsBean> provinceList = new ArrayList<>();
    ArrayList<String> provinceStringList = new ArrayList<>();
    /**
     * City names grouped per province, indexed [province][city], in the same order as
     * cityArrayList2 so the picker's second index can be mapped back to a row ID.
     */
    ArrayList<List<String>> mycityList = new ArrayList<>();
    List<ChooseCityBean.DatasBean.RowsBean> cityList = new ArrayList<>();
    /**
     * City rows grouped per province, kept alongside mycityList so a selection can read the city's
     * ID, which the name lists do not carry.
     */
    List<List<ChooseCityBean.DatasBean.RowsBean>> cityArrayList2 = new ArrayList<>();
    /**
     * Scratch lists from here down are reassigned to new objects on each loop pass in
     * progressAddAddress, because the outer lists keep references to them and reuse would make
     * every province share one list.
     */
    ArrayList<String> cities;
    List<ChooseCityBean.DatasBean.RowsBean> cityArrayList;

    /**
     * District names indexed [province][city][district], built in the same loop as
     * districtArrayList3 so the two stay aligned index for index.
     */
    ArrayList<List<List<String>>> mydistrictList = new ArrayList<>();
    List<ChooseCityBean.DatasBean.RowsBean> districtList = new ArrayList<>();
    List<List<List<ChooseCityBean.DatasBean.RowsBean>>> districtArrayList3 = new ArrayList<>();
    ArrayList<List<String>> districts;
    List<List<ChooseCityBean.DatasBean.RowsBean>> districtArrayList2;
    ArrayList<String> district1;
    List<ChooseCityBean.DatasBean.RowsBean> districtArrayList;
    /**
     * Currently chosen region; filled from the intent in edit mode or from the picker, and sent
     * as-is by both save requests.
     */
    private String provinceId = "";
    private String provinceName = "";
    private String cityId = "";
    private String cityName = "";
    private String areaId = "";
    private String areaName = "";
    private Intent intent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // The back button and the save and title views are only used inside onCreate, so they stay
        // local instead of becoming fields.
        ImageView add_address_back = (ImageView) findViewById(R.id.add_address_back);
        add_address_turn_off = (ImageView) findViewById(R.id.add_address_turn_off);
        add_address_turn_on = (ImageView) findViewById(R.id.add_address_turn_on);
        add_address_chooseaddress = (RelativeLayout) findViewById(R.id.add_address_chooseaddress);
        TextView add_address_keep = (TextView) findViewById(R.id.add_address_keep);
        TextView add_address_title = (TextView) findViewById(R.id.add_address_title);

        add_address_name = (EditText) findViewById(R.id.add_address_name);
        add_address_tel = (EditText) findViewById(R.id.add_address_tel);
        add_address_address = (TextView) findViewById(R.id.add_address_address);
        add_address_jutiaddress = (EditText) findViewById(R.id.add_address_jutiaddress);

        // Kept in a field because saving in edit mode reads addressId from it later.
        intent = getIntent();
        String name = intent.getStringExtra("name");
        type = intent.getStringExtra("type");
        String phone = intent.getStringExtra("phone");
        String address = intent.getStringExtra("address");
        String details = intent.getStringExtra("details");
        // An edited address keeps its own region until another one is picked.
        if (!type.contains("add")) {
            provinceId = intent.getStringExtra("provinceId");
            provinceName = intent.getStringExtra("provinceName");
            cityId = intent.getStringExtra("cityId");
            cityName = intent.getStringExtra("cityName");
            areaId = intent.getStringExtra("areaId");
            areaName = intent.getStringExtra("areaName");
        }

        add_address_name.setText(name);
        add_address_tel.setText(phone);

        // In edit mode the caller passes a non-empty address, which also switches the title and
        // text color; for a new address the placeholder text stays.
        if (!"".equals(address)) {
            add_address_address.setText(address);
            add_address_address.setTextColor(getResources().getColor(R.color.wode));
            add_address_title.setText("编辑地址");
        }
        add_address_jutiaddress.setText(details);

        // The picker is created empty; its data is set only once progressAddAddress runs, so
        // selecting before the area list arrives is guarded in the listener below.
        pvOptions = new OptionsPickerView(this);

        //返回键监听事件
        add_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设为默认地址监听事件
        add_address_turn_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_address_turn_off.setVisibility(View.GONE);
                add_address_turn_on.setVisibility(View.VISIBLE);
            }
        });
        add_address_turn_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_address_turn_on.setVisibility(View.GONE);
                add_address_turn_off.setVisibility(View.VISIBLE);
            }
        });

        //保存地址监听事件
        add_address_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, each showing its own
                // toast: logged-in user ID, name, phone present, phone format, street address
                // present and at least 5 characters, then all six region values.
                String userId = SharedPreferencesUtil.getString(AddAddressActivity.this, "userId", "");
                String name = add_address_name.getText().toString();
                String phone = add_address_tel.getText().toString();
                String address = add_address_jutiaddress.getText().toString();

                if (!"".equals(userId)) {
                    if (!"".equals(name)) {
                        if (!"".equals(phone)) {
                            if (checkMobileNumber(phone)) {
                                if (!"".equals(address)) {
                                    if (!(address.length() < 5)) {
                                        if (!"".equals(areaName) && !"".equals(areaId)
                                                && !"".equals(provinceName) && !"".equals(provinceId)
                                                && !"".equals(cityId) && !"".equals(cityName)) {
                                            // Maps the switch state to the isDefault value sent to
                                            // the server: "1" while the turn_off image is visible,
                                            // otherwise "0".
                                            if (add_address_turn_off.getVisibility() == View.VISIBLE) {

                                                isDefault = "1";

                                            }else {

                                                isDefault = "0";
                                            }
                                            // A type such as "adds17" also contains "add", so it
                                            // takes the create path; postAddress later tells the
                                            // two apart by checking for "adds".
                                            if (type.contains("add")) {

                                                postAddress(userId, name, phone,
                                                        provinceId,
                                                        provinceName,
                                                        cityId,
                                                        cityName,
                                                        areaId,
                                                        areaName,
                                                        address,
                                                        isDefault);
                                            }else {

                                                // Read here rather than in onCreate because only the
                                                // edit path needs the ID of the address being
                                                // replaced.
                                                String addressId = intent.getStringExtra("addressId");

                                                putAddress(addressId,
                                                        userId,
                                                        name,
                                                        phone,
                                                        provinceId,
                                                        provinceName,
                                                        cityId,
                                                        cityName,
                                                        areaId,
                                                        areaName,
                                                        address,
                                                        isDefault);
                                            }
                                            // Runs right after the request is queued, before any
                                            // response arrives. The static ChooseAddressActivity
                                            // reference is null when no list screen is open.
                                            if (ChooseAddressActivity.chooseAddressActivity != null) {
                                                ChooseAddressActivity.chooseAddressActivity.finish();
                                            }
                                        }else {

                                            Toast.makeText(AddAddressActivity.this, "请选择所在区域" , Toast.LENGTH_LONG).show();
                                        }
                                    }else {

                                        Toast.makeText(AddAddressActivity.this, "请填写合法的地址" , Toast.LENGTH_LONG).show();
                                    }
                                }else {

                                    Toast.makeText(AddAddressActivity.this, "请填写合法的地址" , Toast.LENGTH_LONG).show();
                                }
                            }else {

                                Toast.makeText(AddAddressActivity.this, "请填写合法的手机号" , Toast.LENGTH_LONG).show();
                            }
                        }else {

                            Toast.makeText(AddAddressActivity.this, "请填写手机号" , Toast.LENGTH_LONG).show();
                        }
                    }else {

                        Toast.makeText(AddAddressActivity.this, "请填写姓名" , Toast.LENGTH_LONG).show();
                    }
                }else {

                    Toast.makeText(AddAddressActivity.this, "请登录" , Toast.LENGTH_LONG).show();
                }



            }
        });

        //所在区域监听事件，弹出悬浮框
        add_address_chooseaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The area list is fetched from the network only when no cached copy exists; once
                // a successful response is cached, later taps parse the cached copy and never
                // refetch.
                String addAddress = SharedPreferencesUtil.getString(AddAddressActivity.this, "GETAREALIST", "");
                if (!TextUtils.isEmpty(addAddress)) {
                    progressAddAddress(addAddress);
                }else {
                    getAreaList("1", "");
                }
                // The picker is shown at once even when the data is still loading, so on a first
                // open it can appear empty until the response calls progressAddAddress.
                pvOptions.show();
                SoftInputUtil.hideSoft(AddAddressActivity.this);
            }
        });
        //数据监听事件
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {

                // Guards the case where the picker was confirmed before any area data was loaded,
                // which would otherwise index into empty lists.
                if (provinceStringList.isEmpty()) {
                    return;
                }
                // Example: indexes (0, 1, 2) give the first province's name, its second city's
                // name and that city's third district, joined by spaces for display.
                String address = provinceStringList.get(options1)+" "+mycityList.get(options1).get(option2)+
                        " "+mydistrictList.get(options1).get(option2).get(options3);
                add_address_address.setText(address);
                add_address_address.setTextColor(getResources().getColor(R.color.wode));
                provinceId = provinceList.get(options1).getId();
                provinceName = provinceList.get(options1).getName();
                cityId = cityArrayList2.get(options1).get(option2).getId();
                cityName = mycityList.get(options1).get(option2);
                areaId = districtArrayList3.get(options1).get(option2).get(options3).getId();
                areaName = mydistrictList.get(options1).get(option2).get(options3);

            }
        });

    }

    /**
     * Post的添加用户地址
     */
    public void postAddress(String userId, String name, String phone, String provinceId,
                            String provinceName, String cityId, String cityName, String areaId,
                            String areaName, String details, String isDefault) {

        // Sends all eleven form values as one request; the caller has already checked that none of
        // them is empty.
        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);

        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", userId);
        hm.put("name", name);
        hm.put("phone", phone);
        hm.put("provinceId", provinceId);
        hm.put("provinceName", provinceName);
        hm.put("cityId", cityId);
        hm.put("cityName", cityName);
        hm.put("areaId", areaId);
        hm.put("areaName", areaName);
        hm.put("details", details);
        hm.put("isDefault", isDefault);

        // Network failures show a message and leave the user on the form.
        OkHttpUtil.post(ohc, UrlUtil.POSTADDRESS, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddAddressActivity.this, "保存失败，请检查网络" , Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on OkHttp's background thread, since reading the response must
                // not run on the UI thread; only parsing and UI work move to runOnUiThread.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Gson g = new Gson();
                        ChooseAddressBean addressBean = g.fromJson(body, ChooseAddressBean.class);
                        String getMessage = addressBean.getMessage();
                        // Success here is judged by the message text, while putAddress checks the
                        // code field; any other reply shows nothing and leaves the form open.
                        if ("success".equals(getMessage)) {
                            // For a type like "adds17", substring(4) drops the first four
                            // characters and passes "17" as rankId; this relies on the type
                            // starting with the four characters "adds".
                            if (type.contains("adds")) {
                                Toast.makeText(AddAddressActivity.this, "保存成功" , Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(AddAddressActivity.this, ReceivePrizeActivity.class);
                                intent.putExtra("rankId", type.substring(4, type.length()));
                                startActivity(intent);
                                finish();
                            }else {
                                Toast.makeText(AddAddressActivity.this, "保存成功" , Toast.LENGTH_LONG).show();
                                // A fresh address list is started because the save handler has
                                // already finished any open list screen, so the list reloads with
                                // the new entry.
                                Intent intent = new Intent(AddAddressActivity.this, ChooseAddressActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                });


            }
        });
    }

    /**
     * Post的修改用户地址
     */
    public void putAddress(String addressId,
    String userId, String name, String phone, String provinceId,
                            String provinceName, String cityId, String cityName, String areaId,
                            String areaName, String details, String isDefault) {

        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);

        HashMap<String, String> hm = new HashMap<>();
        // Same fields as postAddress plus addressId, which the edit-mode intent supplied.
        hm.put("addressId", addressId);
        hm.put("userId", userId);
        hm.put("name", name);
        hm.put("phone", phone);
        hm.put("provinceId", provinceId);
        hm.put("provinceName", provinceName);
        hm.put("cityId", cityId);
        hm.put("cityName", cityName);
        hm.put("areaId", areaId);
        hm.put("areaName", areaName);
        hm.put("details", details);
        hm.put("isDefault", isDefault);

        OkHttpUtil.post(ohc, UrlUtil.PUTADDRESS, hm, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddAddressActivity.this, "保存失败，请检查网络" , Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String body = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Gson g = new Gson();
                        ChooseAddressBean addressBean = g.fromJson(body, ChooseAddressBean.class);
                        String getCode = addressBean.getCode();
                        // Only code "0" counts as saved; on any other code no message appears and
                        // the user stays on the form.
                        if ("0".equals(getCode)) {
                            Toast.makeText(AddAddressActivity.this, "保存成功" , Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(AddAddressActivity.this, ChooseAddressActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });


            }
        });
    }

    /**
     * Post的获取地区列表
     */
    public void getAreaList(String type, String updateDate) {

        OkHttpClient ohc = OkHttpUtil.getOkHttpClient(this);

        HashMap<String, String> hm = new HashMap<>();
        hm.put("type", type);
        hm.put("updateDate", updateDate);

        OkHttpUtil.post(ohc, UrlUtil.GETAREALIST, hm, new Callback() {
            // A network failure is ignored, so the picker stays empty and the user must tap the
            // region row again to retry.
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String body = response.body().string();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Gson g = new Gson();
                        ChooseCityBean cityBean = g.fromJson(body, ChooseCityBean.class);
                        String getCode = cityBean.getCode();
                        // Only a response with code "0" is cached, so an error reply is neither
                        // stored nor parsed, and the next tap will fetch again.
                        if ("0".equals(getCode)) {
                            SharedPreferencesUtil.putString(AddAddressActivity.this, "GETAREALIST", body);

                            progressAddAddress(body);
                        }
                    }
                });


            }
        });
    }

    /**
     * Turns the flat area rows into the three parallel nested lists the picker takes. Rows are
     * first split by type ("2", "3" and "4" go to the province, city and district lists), then
     * each city is matched to a province and each district to a city by parentId. Rows of any
     * other type, and rows whose parentId matches no row of the level above, never reach the
     * picker.
     */
    private void progressAddAddress(String cityBean) {
        Gson g = new Gson();
        ChooseCityBean cityBean1 = g.fromJson(cityBean, ChooseCityBean.class);
        List<ChooseCityBean.DatasBean.RowsBean> list = cityBean1.getDatas().getRows();
        //重新解析前清空上次的数据
        provinceList.clear();
        cityList.clear();
        districtList.clear();
        provinceStringList.clear();
        mycityList.clear();
        cityArrayList2.clear();
        mydistrictList.clear();
        districtArrayList3.clear();
        //将数据分好类
        int i,j,k;
        for (i = 0; i <list.size(); i++) {
            if ("2".equals(list.get(i).getType())) {
                provinceList.add(list.get(i));
            }
            if ("3".equals(list.get(i).getType())) {

                cityList.add(list.get(i));
            }
            if ("4".equals(list.get(i).getType())) {

                districtList.add(list.get(i));
            }

        }

        // For each province the city list is scanned in full, and for each matching city the
        // district list is scanned in full, so the cost grows with provinces times cities plus
        // cities times districts.
        for (k =0; k < provinceList.size();k++) {
            provinceStringList.add(provinceList.get(k).getName());
            String province = provinceList.get(k).getId();
            // New list objects per province, stored in the outer lists at the end of this pass.
            cityArrayList = new ArrayList<>();
            cities = new ArrayList<>();
            districts = new ArrayList<>();
            districtArrayList2 = new ArrayList<>();
            for (i = 0; i <cityList.size(); i++) {

                // A province with no matching cities still gets empty city and district lists,
                // keeping every outer list the same length as provinceStringList.
                if (province.equals(cityList.get(i).getParentId())) {
                    cities.add(cityList.get(i).getName());
                    cityArrayList.add(cityList.get(i));

                    // New per-city lists, added to districts and districtArrayList2 so district
                    // indexes line up with the city's position in cities.
                    district1 = new ArrayList<>();
                    districtArrayList = new ArrayList<>();
                    String district = cityList.get(i).getId();
                    for (j =0; j < districtList.size();j++) {
                        if (district.equals(districtList.get(j).getParentId())) {
                            district1.add(districtList.get(j).getName());
                            districtArrayList.add(districtList.get(j));
                        }
                    }
                    districts.add(district1);
                    districtArrayList2.add(districtArrayList);
                }
            }

            // All four lists get an entry at the same position k, which is what lets the selection
            // listener use one options1 index for all of them.
            mydistrictList.add(districts);
            mycityList.add(cities);
            cityArrayList2.add(cityArrayList);
            districtArrayList3.add(districtArrayList2);
        }

        //将数据设置到选择器中
        pvOptions.setPicker(provinceStringList, mycityList, mydistrictList, true);
        pvOptions.setCyclic(false, false, false);
        // Resets the wheels to the first province, city and district each time the data is
        // rebuilt.
        pvOptions.setSelectOptions(0, 0, 0);
    }
    /**  手机号验证
     *
     * @param  mobileNumber
     * @return 验证通过返回true
     */
    public boolean checkMobileNumber(String mobileNumber){
        boolean flag = false;
        try{
            Pattern regex = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0-9]))\\d{8}$");
            Matcher matcher = regex.matcher(mobileNumber);
            flag = matcher.matches();
        }catch(Exception e){
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so normal touch
        // handling is used.
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        // Returns whether the keyboard was hidden, not the result of the default touch handling.
        return imm.hideSoftInputFromWindow(focus
                .getWindowToken(), 0);
    }
}
