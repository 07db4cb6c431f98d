/*
 * Hosts the two main tabs and runs the start-up update checks. onCreate starts the Umeng update
 * agent and builds the layout. It takes back any fragments the FragmentManager already holds under
 * the tags "home" and "my", shows the home tab, then sends the installed versionCode to the server
 * through CheckUpdate. setTabSelection and hideFragment share the two fragment fields: each switch
 * hides whatever exists, then adds or shows one fragment in a single transaction. The "My" tab
 * depends on the pref_is_login flag in the Jy_data preferences, and the back key needs two presses
 * within two seconds to close the activity.
 */
package com.jy.bus.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.bean.CheckUpdateBean;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.fragment.HomeFragment;
import com.jy.bus.fragment.MyFragment;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.webservice.WebServiceUtil;
import com.umeng.update.UmengUpdateAgent;

@SuppressWarnings("deprecation")
public class HomeActivity extends FragmentActivity implements View.OnClickListener {
    
    /**
     * Created lazily by setTabSelection or recovered by tag in onCreate; null means it has not
     * been added yet.
     */
    private HomeFragment mHomeFragment;
    /**
     * Holds the MyFragment added under the tag "my" and follows the same null rule as
     * mHomeFragment.
     */
    private MyFragment mInteractionFragment;
    /**
     * The Jy_data preferences, read here only for the login flag in dealButtomOnClick.
     */
    private SharedPreferences preferences;
    private RadioButton mHomeRadioButton, mMyRadioButton;

    /**
     * Both are set to this activity's support FragmentManager in onCreate.
     */
    private FragmentManager mFrgm;
    public FragmentManager fm;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);

        setContentView(R.layout.main_layout_2);
        preferences = getSharedPreferences("Jy_data", MODE_PRIVATE);
        mHomeRadioButton = (RadioButton) findViewById(R.id.main_home_radiobutton);
        mMyRadioButton = (RadioButton) findViewById(R.id.main_personal_radiobutton);

        mFrgm = getSupportFragmentManager();
        // after a rotation the restored pages are taken up again
        mHomeFragment = (HomeFragment) mFrgm.findFragmentByTag("home");
        mInteractionFragment = (MyFragment) mFrgm.findFragmentByTag("my");
        // Runs after the tag lookups, so restored fragments are shown or hidden instead of a
        // second copy being added under the same tag.
        setTabSelection(0);

        fm = getSupportFragmentManager();
        // 获取当前版本号
        PackageManager manager = this.getPackageManager();
        // Keeps 999 if the package lookup throws, so the update check still runs and sends that
        // value.
        int version = 999;
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 检测更新
        CheckUpdate(version + "");
    }

    /**
     * 检测更新
     * 
     * @param current_version
     */
    private void CheckUpdate(String current_version) {
        // Only a successful call whose parsed reply has state HTTP_OK reaches DoUpdate; any other
        // outcome is dropped without notice.
        BusApis.CheckUpdate(current_version, new WebServiceUtil.OnWebCallBack() {

            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                if (isSuc) {
                    ResponseData<CheckUpdateBean> responseData = JSON
                            .parseObject(
                                    jsonString,
                                    new TypeReference<ResponseData<CheckUpdateBean>>() {
                                    });
                    if (responseData != null && responseData.getState() == Constant.HTTP_OK) {
                        CheckUpdateBean updateData = responseData.getData();
                        DoUpdate(updateData);
                    }
                }
            }
        });

    }

    /**
     * 处理更新提示
     * 
     * @param updateData
     */
    private void DoUpdate(CheckUpdateBean updateData) {
        // Only the exact string "1" starts an update; the URL goes to whichever app handles
        // ACTION_VIEW for it, such as a browser.
        if (updateData.getIsupdate().equals("1")) {
            Uri uri = Uri.parse(updateData.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    protected void dialog() {
    }

    @Override
    public void onClick(final View arg0) {
    }
    /**
     * 切换Fragment
     * 
     * @param index
     */
    public void setTabSelection(final int index) {
        // Hiding the old tab and showing the new one happen in one transaction and take effect
        // together at commit. An index other than 0 or 1 only hides, so no tab is left visible.
        final FragmentTransaction transaction = mFrgm.beginTransaction();
        hideFragment(transaction);
        switch (index) {
            case 0:
                // 点击主页tab
                if (mHomeFragment == null) {
                    // 如果主页fragment为空,则创建一个并添加到界面上
                    mHomeFragment = new HomeFragment();
                    // onCreate looks up the tag "home" to recover this fragment when the activity
                    // is created again.
                    transaction.add(R.id.main_fragment_container, mHomeFragment, "home");
                } else {
                    // 如果主页fragment不为空,则直接将它显示出来
                    transaction.show(mHomeFragment);
                }
                break;
            case 1:
                // 点击我的tab
                if (mInteractionFragment == null) {
                    // 如果我的fragment为空,则创建一个并添加到界面上
                    mInteractionFragment = new MyFragment();
                    transaction.add(R.id.main_fragment_container,
                            mInteractionFragment, "my");
                } else {
                    // 如果我的fragment不为空,则直接显示出来
                    transaction.show(mInteractionFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     * 
     * @param transaction
     */
    void hideFragment(final FragmentTransaction transaction) {
        // The null checks skip fragments that were never added. A fragment hidden here and then
        // shown in the same transaction ends up visible, because show is queued after hide.
        if (mInteractionFragment != null) {
            transaction.hide(mInteractionFragment);
        }
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
    }

    /**
     * 底部radioButton 按钮点击
     * 
     * @param view
     */
    public void dealButtomOnClick(final View view) {
        switch (view.getId()) {
            case R.id.main_home_radiobutton:
                setTabSelection(0);
                break;
            case R.id.main_personal_radiobutton:
                // 如果未登录，跳转到登录页面
                if (!preferences.getBoolean("pref_is_login", false)) {
                    mMyRadioButton.setChecked(false);
                    final Intent intent = new Intent(HomeActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    mMyRadioButton.setChecked(true);
                    setTabSelection(1);
                }
                break;

            default:
                break;
        }
    }

    /** 处理 -返回处理 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 101, whatever its resultCode, puts the user back on the home tab
        // with its button checked, so after a login the user must tap My again.
        if (requestCode == 101) {
            setTabSelection(0);
            mHomeRadioButton.setChecked(true);
        }
    }

    /**
     * 记录退出时间
     */
    private long backtime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms
            // (1500 < 2000) finishes, while a press at 12500 ms shows the hint again and stores
            // 12500. backtime starts at 0, so the first press always shows the hint.
            if ((System.currentTimeMillis() - backtime) < 2000) {
                finish();
            } else {
                ToastUtils.show(HomeActivity.this, R.string.back_exit_app);
                backtime = System.currentTimeMillis();
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
