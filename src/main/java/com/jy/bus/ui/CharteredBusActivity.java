/*
 * Runs the charter-bus application screen. A two-page swipeable pager holds a personal form and a
 * group form, and each has its own text inputs, two radio groups, start and return date labels,
 * and submit and reset buttons. onCreate inflates both pages, sends every clickable view to the
 * one onClick handler, and then fills in today's start dates. The tab headers and pager swipes
 * both go through tabSelectPage, so the highlight follows the visible page. Date labels change
 * only through date pickers, which refuse past days and keep each picked date in one of four
 * year/month/day field sets that updateDateDisplay reads. Submitting asks for confirmation, then
 * the page's values go to AddChartered, which validates them, calls BusApis and clears that page
 * when the server reports success.
 */
package com.jy.bus.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.ViewPagerAdapter;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.views.LoadingDialog;
import com.jy.bus.views.MyViewPager;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 包车申请
 *
 */
public class CharteredBusActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values are both tab codes and pager indices. The personal page is added to the adapter
     * first (index 0) and the group page second (index 1), so onPageSelected can pass the pager
     * index straight to tabSelectPage.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private Context context;
    /**
     * Root views of the two inflated pages; each page's fields are looked up from these.
     */
    private View personView;
    private View groupView;
    /**
     * 滑块
     */
    private MyViewPager mViewPager;
    /**
     * Tab header labels whose text colour tabSelectPage switches between the theme colour and
     * black.
     */
    private TextView mCharterPersonTextView;
    private TextView mCharterGroupTextView;

    /**
     * 下标
     */
    private ImageView mLeftTabImageView, mRightTabImageView;

    //个人包车
    private RadioGroup rg_bus_type_person;
    /**
     * Read only at submit time: the bus-type group decides uptype, and the other group decides the
     * one-way or return flag.
     */
    private RadioGroup rg_type_person;

    //集体包车
    private RadioGroup rg_bus_type_group;
    private RadioGroup rg_type_group;

    private TextView tv_start_date_person;    //出发时间
    private TextView tv_back_date_person;    //返回时间
    private EditText et_name_person;        //乘车人
    private EditText et_phone_person;        //联系电话
    private EditText et_person_num_person;    //乘车人数
    private EditText et_start_place_person;    //乘车地点
    private EditText et_end_place_person;    //下车地点
    private EditText et_beizhu_person;        //备注
    private Button btn_person_charter_ok;
    private Button btn_person_charter_reset;

    private TextView tv_start_date_group;
    private TextView tv_back_date_group;
    private EditText et_name_group;
    private EditText et_phone_group;
    private EditText et_person_num_group;
    private EditText et_start_place_group;
    private EditText et_end_place_group;
    private EditText et_beizhu_group;
    private Button btn_group_charter_ok;
    private Button btn_group_charter_reset;

    /**
     * Shown just before the request is sent and dismissed first thing in the response callback.
     */
    private LoadingDialog loadingDialog;

    /**
     * Picked personal start date. The month is 0-based, as in Calendar.MONTH.
     */
    private int pYear;
    private int pMonth;
    private int pDay;

    /**
     * Picked group start date, also with a 0-based month.
     */
    private int gYear;
    private int gMonth;
    private int gDay;

    /**
     * Picked personal return date, also with a 0-based month.
     */
    private int pCYear;
    private int pCMonth;
    private int pCDay;

    /**
     * Picked group return date, also with a 0-based month.
     */
    private int gCYear;
    private int gCMonth;
    private int gCDay;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * activity; the success callback uses it to clear the form.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself, used to inflate the pages and to build every dialog.
        context = this;
        setContentView(R.layout.activity_charter_bus);
        ((TextView) findViewById(R.id.bus_tool_titleBar_textview)).setText(getTitle().toString());
        findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
        // Kept only as locals because the two tab headers need nothing beyond a click listener.
        View mPersonView = findViewById(R.id.charter_person_tab);
        View mGroupView = findViewById(R.id.charter_group_tab);

        mViewPager = (MyViewPager) findViewById(R.id.charter_viewPager);
        mLeftTabImageView = (ImageView) findViewById(R.id.charter_tab_left_view);
        mRightTabImageView = (ImageView) findViewById(R.id.charter_tab_right_view);

        mCharterPersonTextView = (TextView) findViewById(R.id.charter_person_textview);
        mCharterGroupTextView = (TextView) findViewById(R.id.charter_group_textview);

        // Keeps the tab highlight in step when the user swipes between pages.
        mViewPager.setOnPageChangeListener(new MyViewPagerListener());

        List<View> data = new ArrayList<>();
        // Inflated with a null parent and handed to the adapter; the order of the add calls below
        // fixes which page sits at LEFT and which at RIGHT.
        personView = LayoutInflater.from(context).inflate(R.layout.item_viewpager_charter_person, null);
        groupView = LayoutInflater.from(context).inflate(R.layout.item_viewpager_charter_group, null);
        data.add(personView);
        data.add(groupView);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(data);

        mViewPager.setAdapter(pagerAdapter);
        // The explicit tabSelectPage call sets the first highlight directly instead of relying on
        // the page listener to fire for the starting page.
        mViewPager.setCurrentItem(0);
        tabSelectPage(LEFT); // 设置初始页为第一页

        mPersonView.setOnClickListener(this);
        mGroupView.setOnClickListener(this);

        // One dialog instance is reused for every submission.
        loadingDialog = new LoadingDialog(context, "加载中。。。");

        initPersonPagerVIew(personView);
        initGroupPagerVIew(groupView);
        // Must come after the two page initialisers, because updateDateDisplay writes into
        // tv_start_date_person and tv_start_date_group, which are only looked up there.
        initDate();
    }

    /**
     * 初始化个人包车界面
     *
     * @param view
     */
    private void initPersonPagerVIew(View view) {
        // All lookups are made on the page root passed in, so ids resolve inside that page only.
        rg_bus_type_person = (RadioGroup) view.findViewById(R.id.rg_bus_type_person);
        rg_type_person = (RadioGroup) view.findViewById(R.id.rg_type_person);
        et_name_person = (EditText) view.findViewById(R.id.et_name_person);
        et_phone_person = (EditText) view.findViewById(R.id.et_phone_person);
        et_person_num_person = (EditText) view.findViewById(R.id.et_person_num_person);
        et_start_place_person = (EditText) view.findViewById(R.id.et_start_place_person);
        et_end_place_person = (EditText) view.findViewById(R.id.et_end_place_person);
        et_beizhu_person = (EditText) view.findViewById(R.id.et_beizhu_person);
        tv_start_date_person = (TextView) view.findViewById(R.id.tv_start_date_person);
        tv_back_date_person = (TextView) view.findViewById(R.id.tv_back_date_person);
        btn_person_charter_ok = (Button) view.findViewById(R.id.btn_person_charter_ok);
        btn_person_charter_reset = (Button) view.findViewById(R.id.btn_person_charter_reset);

        // Every button and date label routes to the activity's onClick, which tells them apart by
        // view id.
        btn_person_charter_ok.setOnClickListener(this);
        btn_person_charter_reset.setOnClickListener(this);
        tv_start_date_person.setOnClickListener(this);
        tv_back_date_person.setOnClickListener(this);

    }

    /**
     * 初始化集体包车界面
     *
     * @param view
     */
    private void initGroupPagerVIew(View view) {
        // Same wiring as the personal page, using the _group ids.
        rg_bus_type_group = (RadioGroup) view.findViewById(R.id.rg_bus_type_group);
        rg_type_group = (RadioGroup) view.findViewById(R.id.rg_type_group);
        et_name_group = (EditText) view.findViewById(R.id.et_name_group);
        et_phone_group = (EditText) view.findViewById(R.id.et_phone_group);
        et_person_num_group = (EditText) view.findViewById(R.id.et_person_num_group);
        et_start_place_group = (EditText) view.findViewById(R.id.et_start_place_group);
        et_end_place_group = (EditText) view.findViewById(R.id.et_end_place_group);
        et_beizhu_group = (EditText) view.findViewById(R.id.et_beizhu_group);
        tv_start_date_group = (TextView) view.findViewById(R.id.tv_start_date_group);
        tv_back_date_group = (TextView) view.findViewById(R.id.tv_back_date_group);
        btn_group_charter_ok = (Button) view.findViewById(R.id.btn_group_charter_ok);
        btn_group_charter_reset = (Button) view.findViewById(R.id.btn_group_charter_reset);
        btn_group_charter_reset.setOnClickListener(this);
        btn_group_charter_ok.setOnClickListener(this);
        tv_start_date_group.setOnClickListener(this);
        tv_back_date_group.setOnClickListener(this);
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears both forms; only the success callback calls it, when the form code is neither 0
        // nor 1.
        resetPerson();
        resetGroup();

    }

    /**
     * 重置个人
     */
    public void resetPerson() {
        // Clears the text inputs only. Radio selections and date labels keep their values, so the
        // next application starts from the dates last picked.
        et_name_person.setText("");
        et_phone_person.setText("");
        et_person_num_person.setText("");
        et_start_place_person.setText("");
        et_end_place_person.setText("");
        et_beizhu_person.setText("");
    }

    /**
     * 重置集体
     */
    public void resetGroup() {
        // Like resetPerson, this leaves the group radio groups and date labels as they are.
        et_name_group.setText("");
        et_phone_group.setText("");
        et_person_num_group.setText("");
        et_start_place_group.setText("");
        et_end_place_group.setText("");
        et_beizhu_group.setText("");
    }

    /**
     * 页面切换时tab选中变化
     *
     * @param position
     */
    void tabSelectPage(int position) {
        // Any position other than LEFT or RIGHT leaves both tabs unchanged.
        switch (position) {
            case LEFT:
                mCharterPersonTextView.setTextColor(getResources().getColor(R.color.color_theme));
                mCharterGroupTextView.setTextColor(getResources().getColor(R.color.color_black));
                mLeftTabImageView.setVisibility(View.VISIBLE);
                mRightTabImageView.setVisibility(View.INVISIBLE);
                break;
            case RIGHT:
                mCharterGroupTextView.setTextColor(getResources().getColor(R.color.color_theme));
                mCharterPersonTextView.setTextColor(getResources().getColor(R.color.color_black));
                mLeftTabImageView.setVisibility(View.INVISIBLE);
                mRightTabImageView.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    class MyViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // The pager index equals the LEFT/RIGHT code because of the order the pages were added
            // in onCreate.
            tabSelectPage(index);
        }

    }

    @Override
    public void onClick(View view) {
        // A single click handler covers the back arrow, the two tab headers, the four date labels
        // and the four form buttons.
        switch (view.getId()) {
            case R.id.iv_bus_tool_title_back:
                finish();
                break;
            //个人包车
            case R.id.charter_person_tab:
                // The highlight is set directly and the pager is moved; if the pager then reports
                // the selection, tabSelectPage runs again with the same value and changes nothing.
                tabSelectPage(LEFT);
                mViewPager.setCurrentItem(LEFT);
                break;
            //集体包车
            case R.id.charter_group_tab:
                tabSelectPage(RIGHT);
                mViewPager.setCurrentItem(RIGHT);
                break;

            case R.id.tv_start_date_group:

                // Date codes 2 and 4 are the group start and group return dates, as listed in
                // showDateDialog.
                showDateDialog(2);
                break;
            case R.id.tv_back_date_group:
                showDateDialog(4);

                break;
            //集体申请
            case R.id.btn_group_charter_ok:
                // Only the positive button submits, through Glistener; the negative button has a
                // null listener and just closes the dialog.
                AlertDialog.Builder Gbuilder = new AlertDialog.Builder(this);
                Gbuilder.setTitle("确认提交");
                Gbuilder.setMessage("确认要提交申请吗？");
                Gbuilder.setPositiveButton("是", Glistener);
                Gbuilder.setNegativeButton("否", null);
                Gbuilder.show();
                break;
            //集体重置
            case R.id.btn_group_charter_reset:
                // Clears only the group page; the personal form is untouched.
                resetGroup();
                break;
            case R.id.tv_start_date_person:
                // Date codes 1 and 3 are the personal start and personal return dates.
                showDateDialog(1);
                break;

            case R.id.tv_back_date_person:
                showDateDialog(3);
                break;
            //个人申请
            case R.id.btn_person_charter_ok:
                // Same confirmation as the group form, but submitting through Plistener.
                AlertDialog.Builder Pbuilder = new AlertDialog.Builder(this);
                Pbuilder.setTitle("确认提交");
                Pbuilder.setMessage("确认要提交申请吗？");
                Pbuilder.setPositiveButton("是", Plistener);
                Pbuilder.setNegativeButton("否", null);
                Pbuilder.show();
                break;
            //个人重置
            case R.id.btn_person_charter_reset:
                // Clears only the personal page.
                resetPerson();
                break;

        }
    }

    /**
     * 包车申请请求
     *
     * @param type        0 个人，1 集体
     * @param name        乘车人/单位名称
     * @param phone       联系电话
     * @param person_num  人数
     * @param start_place 出发地
     * @param end_place   目的地
     * @param start_date  出发时间
     * @param uptype      乘车类型 1 是定制公交2否
     * @param is_return   1 是单程 2是往返
     * @param beizhu      备注
     * @param back_date   返程时间
     * @param isPerson    1 是个人 0 是单位
     */
    private void AddChartered(final int type, String name, String phone, String person_num, String start_place, String end_place, String start_date, String uptype, String is_return,
                              String beizhu, String back_date, String isPerson) {

        // Checks run in this order: phone, head count present, head count numeric, head count
        // positive, start place, end place, start date. The first failure shows a toast and sends
        // nothing. The name is checked by the callers, and the return date, remark and radio
        // values are not checked here.
        if (phone == null || phone.equals(""))
            showToast("请输入联系电话");
        else if (person_num == null || person_num.equals(""))
            showToast("人数不能为空");
        else {
            // Integer.parseInt accepts only a plain signed integer: "12" gives 12, while "abc",
            // "1.5" or " 12" with a space throw and end the method after the toast.
            int person = 0;
            try {
                person = Integer.parseInt(person_num);
            } catch (Exception e) {
                showToast("人数请输入数字");
                return;
            }
            // A parsed value of 0 or a negative number such as "-3" stops here.
            if (person <= 0)
                showToast("人数不能小于1");

            else if (start_place == null || start_place.equals(""))
                showToast("请输入出发地");
            else if (end_place == null || end_place.equals(""))
                showToast("请输入目的地");
            else if (start_date == null || start_date.equals(""))
                showToast("请输入出发时间");
            else {
                // Shown before the call so the user sees progress until the callback dismisses it.
                loadingDialog.show();
                // The head count goes out as the parsed int. The form code type is not sent; only
                // the callback uses it, to choose which form to clear.
                BusApis.AddChartered(name, phone, person, start_place, end_place, start_date, uptype, is_return, beizhu, back_date, isPerson, new WebServiceUtil.OnWebCallBack() {

                    @Override
                    public void onResponse(boolean isSuccess, String result) {
                        // Dismissed before the outcome is checked, so both success and failure
                        // hide it.
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        if (isSuccess) {
                            // The body is parsed into a ResponseData wrapper. A null result ends
                            // the callback with no message.
                            ResponseData<List<Object>> data = JSON.parseObject(result,
                                    new TypeReference<ResponseData<List<Object>>>() {
                                    });
                            if (data == null)
                                return;
                            String msg = data.getMsg();
                            // The server's message is shown whatever the state value is.
                            showToast(msg);
                            // Only a state equal to Constant.HTTP_OK brings up the confirmation
                            // dialog and clears the form.
                            if (data.getState() == Constant.HTTP_OK) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CharteredBusActivity.this);
                                builder.setTitle("消息");
                                builder.setMessage("您的订单已提交成功，工作人员会在24小时内与您联系，请耐心等待。");
                                builder.setPositiveButton("知道了", null);
                                builder.show();
                                // Clearing is posted to the handler, so it runs as a separate
                                // message after this callback returns.
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Form code 0 clears the personal page, 1 clears the group
                                        // page, and any other value clears both.
                                        if (type == 0) {
                                            resetPerson();
                                        } else if (type == 1) {
                                            resetGroup();
                                        } else {
                                            reset();
                                        }
                                    }
                                });

                            }
                        } else {
                            // When the call fails, the result string itself is the toast text.
                            showToast(result);
                        }

                    }
                });

            }
        }


    }

    /**
     * Positive-button handler for the personal confirmation dialog.
     */
    public DialogInterface.OnClickListener Plistener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            AddCharteredPerson();
        }
    };
    /**
     * Positive-button handler for the group confirmation dialog.
     */
    public DialogInterface.OnClickListener Glistener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            AddCharteredGroup();
        }
    };


    /**
     * 申请包车 个人
     */
    private void AddCharteredPerson() {
        // The name is checked here because AddChartered does not check it.
        String name = et_name_person.getText().toString();
        if (name == null || name.equals(""))
            showToast("请输入姓名");
        else {
            String phone = et_phone_person.getText().toString();
            String person_num = et_person_num_person.getText().toString();
            String start_place = et_start_place_person.getText().toString();
            String end_place = et_end_place_person.getText().toString();
            // Dates are sent as the label text. updateDateDisplay writes them as yyyy-MM-dd, but
            // the return label only gets that format once a return date is picked.
            String start_date = tv_start_date_person.getText().toString();
            String back_date = tv_back_date_person.getText().toString();
            String beizhu = et_beizhu_person.getText().toString();
            String uptype;
            // uptype is "1" when the customised-bus button is checked and "2" otherwise, including
            // when nothing is checked.
            int c_uptype_id = rg_bus_type_person.getCheckedRadioButtonId();
            if (c_uptype_id == R.id.rb_bus_customization_person)
                uptype = "1";
            else
                uptype = "2";
            // "1" when the one-way button is checked, otherwise "2".
            int c_type_id = rg_type_person.getCheckedRadioButtonId();
            String type;
            if (c_type_id == R.id.rb_one_way_pserson)
                type = "1";
            else
                type = "2";
            // Form code 0 decides which page is cleared on success; the last argument "1" marks a
            // personal applicant.
            AddChartered(0, name, phone, person_num, start_place, end_place, start_date, uptype, type, beizhu, back_date, "1");

        }
    }

    /**
     * 申请包车 集体
     */
    private void AddCharteredGroup() {
        // For the group form this field holds the organisation name.
        String name = et_name_group.getText().toString();
        if (name == null || name.equals(""))
            showToast("请输入单位名称");
        else {
            String phone = et_phone_group.getText().toString();
            String person_num = et_person_num_group.getText().toString();
            String start_place = et_start_place_group.getText().toString();
            String end_place = et_end_place_group.getText().toString();
            String start_date = tv_start_date_group.getText().toString();
            String back_date = tv_back_date_group.getText().toString();
            String beizhu = et_beizhu_group.getText().toString();
            String uptype;
            // Same mapping as the personal form, using the group radio ids.
            int c_uptype_id = rg_bus_type_group.getCheckedRadioButtonId();
            if (c_uptype_id == R.id.rb_bus_customization_group)
                uptype = "1";
            else
                uptype = "2";
            int c_type_id = rg_type_group.getCheckedRadioButtonId();
            String type;
            if (c_type_id == R.id.rb_one_way_group)
                type = "1";
            else
                type = "2";
            // Form code 1 clears the group page on success; "0" marks an organisation applicant.
            AddChartered(1, name, phone, person_num, start_place, end_place, start_date, uptype, type, beizhu, back_date, "0");

        }
    }

    /**
     * 初始化日期
     */
    void initDate() {
        // All four date sets are taken from one Calendar snapshot so they start equal.
        Calendar c = Calendar.getInstance();
        pYear = c.get(Calendar.YEAR);
        pMonth = c.get(Calendar.MONTH);
        pDay = c.get(Calendar.DAY_OF_MONTH);
        gYear = c.get(Calendar.YEAR);
        gMonth = c.get(Calendar.MONTH);
        gDay = c.get(Calendar.DAY_OF_MONTH);
        pCYear = c.get(Calendar.YEAR);
        pCMonth = c.get(Calendar.MONTH);
        pCDay = c.get(Calendar.DAY_OF_MONTH);
        gCYear = c.get(Calendar.YEAR);
        gCMonth = c.get(Calendar.MONTH);
        gCDay = c.get(Calendar.DAY_OF_MONTH);
        // Only the two start labels are written here. The return labels are left until a return
        // date is picked, although their fields already hold today so those pickers open on it.
        updateDateDisplay(1);
        updateDateDisplay(2);
    }

    /**
     * 根据日期更新显示
     *
     * @param type 1 个人出发，2 集体出发，3 个人返回，4 集体返回
     */
    private void updateDateDisplay(int type) {
        // Formats yyyy-MM-dd by adding 1 to the 0-based month and zero-padding month and day. For
        // example, month 2 and day 5 become "-03-05", and month 11 and day 25 become "-12-25". A
        // type outside 1..4 does nothing.
        if (type == 1) {
            // Each conditional yields either a padded String or an int, and string concatenation
            // turns both into text.
            String s = pYear + "-" + (pMonth + 1 < 10 ? "0" + (pMonth + 1) : (pMonth + 1)) + "-"
                    + (pDay < 10 ? "0" + pDay : pDay);
            tv_start_date_person.setText(s);
        } else if (type == 2) {
            String s = gYear + "-" + (gMonth + 1 < 10 ? "0" + (gMonth + 1) : (gMonth + 1)) + "-" + (gDay < 10 ? "0" + gDay : gDay);
            tv_start_date_group.setText(s);
        } else if (type == 3) {
            String s = pCYear + "-" + (pCMonth + 1 < 10 ? "0" + (pCMonth + 1) : (pCMonth + 1)) + "-"
                    + (pCDay < 10 ? "0" + pCDay : pCDay);
            tv_back_date_person.setText(s);
        } else if (type == 4) {
            String s = gCYear + "-" + (gCMonth + 1 < 10 ? "0" + (gCMonth + 1) : (gCMonth + 1)) + "-"
                    + (gCDay < 10 ? "0" + gCDay : gCDay);
            tv_back_date_group.setText(s);
        }
    }

    /**
     * type selects which of the four date sets a pick writes to: 1 personal start, 2 group start,
     * 3 personal return, 4 group return. The same codes are used by updateDateDisplay.
     */
    void showDateDialog(final int type) {
        // Each of the four branches opens a picker preset to the stored date for that code. On a
        // pick it compares against today and then either stores the date and refreshes its label
        // or shows a toast. A type outside 1..4 opens nothing.
        if (type == 1) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Today is read again at pick time, not taken from initDate.
                    Calendar c = Calendar.getInstance();
                    int _year = c.get(Calendar.YEAR);
                    int _month = c.get(Calendar.MONTH);
                    int _day = c.get(Calendar.DAY_OF_MONTH);
                    // 所选时间是否早于当前日期
                    if (year < _year || (year == _year && monthOfYear < _month)
                            || (year == _year && monthOfYear == _month && dayOfMonth < _day)) {
                        // The comparison is year first, then month, then day, so today itself is
                        // accepted. For example, with today at month 5 day 10, a pick of month 5
                        // day 9 is refused and day 10 is kept. A refused pick leaves the stored
                        // date and label as they were.
                        showToast("你选择的时间已过,请重新选择");
                    } else {
                        // The month from the picker is 0-based like Calendar.MONTH. It is stored
                        // as-is, and updateDateDisplay adds 1 when formatting.
                        pYear = year;
                        pMonth = monthOfYear;
                        pDay = dayOfMonth;
                        // updateDateDisplay uses the same type code, so the matching label is
                        // refreshed.
                        updateDateDisplay(type);
                    }
                }
            }, pYear, pMonth, pDay);
            dialog.show();
        } else if (type == 2) {
            // This listener lacks @Override but still implements onDateSet.
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    Calendar c = Calendar.getInstance();
                    int _year = c.get(Calendar.YEAR);
                    int _month = c.get(Calendar.MONTH);
                    int _day = c.get(Calendar.DAY_OF_MONTH);
                    // 所选时间是否早于当前日期
                    if (year < _year || (year == _year && month < _month)
                            || (year == _year && month == _month && day < _day)) {
                        showToast("你选择的时间已过,请重新选择");
                    } else {
                        // Stored with the 0-based month from the picker, the same way as the
                        // personal start date.
                        gYear = year;
                        gMonth = month;
                        gDay = day;
                        updateDateDisplay(type);
                    }

                }
            }, gYear, gMonth, gDay);
            dialog.show();
        } else if (type == 3) {
            // As with the start dates, the only lower bound here is today.
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar c = Calendar.getInstance();
                    int _year = c.get(Calendar.YEAR);
                    int _month = c.get(Calendar.MONTH);
                    int _day = c.get(Calendar.DAY_OF_MONTH);
                    // 所选时间是否早于当前日期
                    if (year < _year || (year == _year && monthOfYear < _month)
                            || (year == _year && monthOfYear == _month && dayOfMonth < _day)) {
                        showToast("你选择的时间已过,请重新选择");
                    } else {
                        // Kept in the personal return fields, which preset this picker next time.
                        pCYear = year;
                        pCMonth = monthOfYear;
                        pCDay = dayOfMonth;
                        updateDateDisplay(type);
                    }
                }
            }, pCYear, pCMonth, pCDay);
            dialog.show();
        } else if (type == 4) {
            DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar c = Calendar.getInstance();
                    int _year = c.get(Calendar.YEAR);
                    int _month = c.get(Calendar.MONTH);
                    int _day = c.get(Calendar.DAY_OF_MONTH);
                    // 所选时间是否早于当前日期
                    if (year < _year || (year == _year && monthOfYear < _month)
                            || (year == _year && monthOfYear == _month && dayOfMonth < _day)) {
                        showToast("你选择的时间已过,请重新选择");
                    } else {
                        // Kept in the group return fields, which preset this picker next time.
                        gCYear = year;
                        gCMonth = monthOfYear;
                        gCDay = dayOfMonth;
                        updateDateDisplay(type);
                    }
                }
            }, gCYear, gCMonth, gCDay);
            // The label changes only in the listener above, so closing the picker without a date
            // keeps the previous value.
            dialog.show();
        }
    }

}
