/*
 * Shows a registration form, fetches a check-code image on a background thread, and submits the
 * form through BusApis.AddUser. onCreate sets up the views and then asks for the first image, and
 * tapping the image asks for another. register checks the fields in order and stops at the first
 * problem with a toast. The server reply either closes the screen or loads a new image so a fresh
 * code can be typed. The value from CommonUtils.getWifiMacAddress is sent with both the image
 * request and the registration, so both calls carry the same device value.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.List;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_register_name;

    private EditText et_register_phone;
    private EditText et_register_code;
    private EditText et_register_password;
    private EditText et_register_password_again;
    private Button btn_register;

    private ImageView iv_code_img; //验证码图片

    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the background thread and the web callback can pass this activity to
        // CommonUtils.getWifiMacAddress.
        context = this;
        setContentView(R.layout.activity_register_layout);
        initView();
        initCodeImage();
    }

    /**
     * Must run after setContentView, because every findViewById here looks inside the layout that
     * call inflated.
     */
    private void initView() {
        iv_code_img = (ImageView) findViewById(R.id.iv_code_img);
        et_register_name = (EditText) findViewById(R.id.et_register_name);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        et_register_password_again = (EditText) findViewById(R.id.et_register_password_again);
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        btn_register = (Button) findViewById(R.id.btn_register);


        iv_code_img.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.bus_tool_titleBar_textview)).setText(getTitle().toString());
    }


    //注册方法
    private void register() {
        // Checks run in a fixed order: name, password, repeated password, then check code, and the
        // phone number is optional; for example name "a", password "x" and repeat "y" stop at the
        // mismatch toast and send nothing.
        String userName = et_register_name.getText().toString();
        if (userName == null || userName.equals("")) {
            showToast("用户名不能为空");
            return;
        }

        String password = et_register_password.getText().toString();
        String password_again = et_register_password_again.getText().toString();
        if (password == null || password.equals("")) {
            showToast("密码不能为空");
            return;
        }

        // The password is already known to be non-empty here, so equals also rejects an empty
        // repeat field.
        if (password_again == null || !password.equals(password_again)) {
            showToast("两次密码输入不一致");
            return;
        }

        // An empty phone field is not an error; it is sent as an empty string.
        String phoneNum = et_register_phone.getText().toString();
        if (phoneNum == null || phoneNum.equals("")) {
            phoneNum = "";
        }
        String checkCode = et_register_code.getText().toString();
        if (checkCode == null || checkCode.equals("")) {
            showToast("验证码不能为空");
            return;
        }
        BusApis.AddUser(userName, password, checkCode, CommonUtils.getWifiMacAddress(context), phoneNum, new WebServiceUtil.OnWebCallBack() {
            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                // When isSuc is false, jsonString is not parsed and is shown as the toast text as
                // it is.
                if (isSuc) {
                    // Only the message and the state of the reply are used; the List<String> data
                    // is never read.
                    ResponseData<List<String>> responseData = JSON.parseObject(jsonString, new TypeReference<ResponseData<List<String>>>() {
                    });
                    // If the text does not parse into a ResponseData, the method returns without
                    // any toast.
                    if (responseData == null) {
                        return;
                    }
                    showToast(responseData.getMsg());
                    // Only a state equal to Constant.HTTP_OK closes the screen; any other state
                    // keeps the form and loads a new check-code image for the next try.
                    if (responseData.getState() == Constant.HTTP_OK) {
                        finish();
                    } else {
                        initCodeImage();
                    }
                } else {
                    showToast(jsonString);
                }
            }
        });

    }


    //获取验证码图片
    public void initCodeImage() {
        // The image bytes are fetched off the main thread, and the ImageView is changed only
        // inside runOnUiThread, because Android views may only be touched on the UI thread.
        new Thread() {
            public void run() {
                byte[] bt = WebServiceUtil.getCheckImage(CommonUtils.getWifiMacAddress(context));

                // If no bytes come back, the old image stays and no message is shown.
                if (bt != null) {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
                    final Drawable d = new BitmapDrawable(bitmap);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The image is set as the view's background, not as its image source.
                            iv_code_img.setBackgroundDrawable(d);
                        }
                    });

                }
            }

        }.start();


    }


    @Override
    public void onClick(View v) {
        // Handles the three views that initView registered: the code image, the register button
        // and the back arrow.
        switch (v.getId()) {
            case R.id.iv_code_img: {
                initCodeImage();
                break;
            }
            case R.id.btn_register: {
                register();
                break;
            }
            case R.id.iv_bus_tool_title_back:{
                finish();
                break;
            }
        }
    }
}
