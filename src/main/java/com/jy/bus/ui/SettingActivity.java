/*
 * Settings menu whose rows open the contact screen, two web pages in WebViewPublicActivity, the
 * version screen and a login/logout button. Each web row passes a title and a URL as extras.
 * onResume sets the button's label from Utils.isLogin every time the screen is shown. Logging out
 * writes the flag straight into shared preferences and relabels the button at once, while logging
 * in goes through LoginActivity.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.utils.Utils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Button logout_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_setting_layout);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_contact_us).setOnClickListener(this);
        findViewById(R.id.ll_car_time).setOnClickListener(this);
        findViewById(R.id.ll_notice).setOnClickListener(this);
        findViewById(R.id.ll_current_version).setOnClickListener(this);
        findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.bus_tool_titleBar_textview)).setText(getTitle().toString());
        logout_button = (Button) findViewById(R.id.logout_button);
        logout_button.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the return from LoginActivity, so the label is read
        // again after a login attempt.
        if (Utils.isLogin(this)){
            logout_button.setText(R.string.logout);
        }
        else{
            logout_button.setText(R.string.login);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contact_us: {
                Intent intent = new Intent(context, ContactUsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_car_time: {
                // WebViewPublicActivity receives the page through the "title" and "url" extras set
                // here.
                Intent intent = new Intent(context, WebViewPublicActivity.class);
                intent.putExtra("title","发车时刻表");
                intent.putExtra("url","http://www.transit-info.example:1881//App/sendtime.aspx");
                startActivity(intent);
                break;
            }
            case R.id.ll_notice:{
                Intent intent = new Intent(context, WebViewPublicActivity.class);
                intent.putExtra("title","实时公告");
                intent.putExtra("url","http://www.transit-info.example:1881//App/notice.aspx");
                startActivity(intent);
                break;
            }
            case R.id.ll_current_version: {
                Intent intent = new Intent(context, CurrentVersionActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.logout_button: {
                // The button's action depends on the current state: when logged in it logs out on
                // this screen, otherwise it opens LoginActivity and leaves the label to onResume.
                if (Utils.isLogin(this)){
                    // Logging out only sets pref_is_login to false in the private Jy_data
                    // preferences. Nothing else stored there is removed.
                    SharedPreferences preferences = getSharedPreferences("Jy_data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("pref_is_login", false);
                    // commit writes the change synchronously before returning, so the flag is
                    // already stored when the label changes.
                    editor.commit();
                    // The label is set by hand because a logout on this screen does not trigger
                    // onResume.
                    logout_button.setText(R.string.login);
                }
                else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            }
            case R.id.iv_bus_tool_title_back: {
                finish();
                break;
            }
        }
    }
}
