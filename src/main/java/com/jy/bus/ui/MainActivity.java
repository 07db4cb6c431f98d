/*
 * Hosts the app's main tab screen. Two tabs are fragments shown and hidden inside
 * fragment_container, the chartered tab starts its own activity, and the chartered and card tabs
 * are gated by login. onCreate picks the starting tab from the "index" extra, and
 * dealButtomOnClick routes tapped views to setTabSelection. setTabSelection builds one
 * FragmentTransaction that hides both fragments and then adds or shows the chosen one. Login state
 * comes from pref_is_login in "Jy_data", and any return with request code 102 or 103 resets the
 * screen to the first tab. The back key is first offered to the riding fragment's listener.
 */
package com.jy.bus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.fragment.RidingBusFragment;
import com.jy.bus.fragment.WaitBusFragment;
import com.jy.bus.utils.OnKeyDownListener;
import com.jy.bus.views.CircularImage;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends FragmentActivity implements OnClickListener {
	private FragmentManager mFrgm;

	/**
	 * Both fragments are created lazily, so each stays null until its tab is first selected or it
	 * is restored by tag.
	 */
	private WaitBusFragment mWaitBusFragment;

	private RadioButton mAroundRadioButton;
	private RadioButton mBookRadioButton;
	private RadioButton mMyCardRadioButton;
	private RadioButton mRidingRadioButton;
	private TextView mAppNameTextView;
	private TextView mTitleTextView;
	private CircularImage mCircularImage;
	private RidingBusFragment mRidingBusFragment;

	/**
	 * Tab index taken from the launching intent, which is also handed to the RidingBusFragment
	 * constructor.
	 */
	private int indexFrom;
	private SharedPreferences preferences;
	/**
	 * Taken from the riding fragment, and null while that fragment does not exist; onKeyDown falls
	 * back to finish() in that case.
	 */
	private OnKeyDownListener onKeyDownListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update check runs on every create and is not limited to Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		setContentView(R.layout.main_layout);
		preferences = getSharedPreferences("Jy_data",
				Activity.MODE_PRIVATE);
		initView();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The fragment manager must be set before setTabSelection below, which begins a
		// transaction on it.
		mFrgm = getSupportFragmentManager();
		// after a rotation the restored tabs are taken up again
		mWaitBusFragment = (WaitBusFragment) mFrgm.findFragmentByTag("wait");
		mRidingBusFragment = (RidingBusFragment) mFrgm.findFragmentByTag("riding");
		// The back-key listener has to be fetched again from a restored fragment; otherwise back
		// presses would skip it.
		if (mRidingBusFragment != null) {
			onKeyDownListener = mRidingBusFragment.getOnKeyDownListener();
		}
		indexFrom = getIntent().getIntExtra("index", 0);
		setTabSelection(indexFrom);

		// The checked radio button mirrors the starting tab. For example, index 1 shows the riding
		// fragment and checks mRidingRadioButton. Index 3 checks the card button, while
		// setTabSelection only hides both fragments for it.
		switch (indexFrom) {
		case 0:
			mAroundRadioButton.setChecked(true);
			break;
		case 1:
			mRidingRadioButton.setChecked(true);
			break;
		case 2:
			mBookRadioButton.setChecked(true);
			break;
		case 3:
			mMyCardRadioButton.setChecked(true);
			break;
		default:
			break;
		}

	}

	void initView() {
		mAroundRadioButton = (RadioButton) this
				.findViewById(R.id.wait_bus_radiobutton);
		mBookRadioButton = (RadioButton) this
				.findViewById(R.id.charter_bus_radiobutton);
		mMyCardRadioButton = (RadioButton) this
				.findViewById(R.id.mycard_radiobutton);
		mRidingRadioButton = (RadioButton) this
				.findViewById(R.id.riding_bus_radiobutton);
		mAppNameTextView = (TextView) this
				.findViewById(R.id.main_title_appNameImg);
		mTitleTextView = (TextView) this.findViewById(R.id.main_title_busSearchTv);
		mCircularImage = (CircularImage) this.findViewById(R.id.main_title_userInfoImg);
		this.findViewById(R.id.main_title_userInfo).setOnClickListener(this);
		mAppNameTextView.setOnClickListener(this);
		mCircularImage.setImageResource(R.drawable.default_head);
	}

	@SuppressLint("Recycle")
	void setTabSelection(int index) {
		FragmentTransaction transaction = mFrgm.beginTransaction();
		hideFragment(transaction);
		switch (index) {
		case 0:
			if (mWaitBusFragment == null) {
				mWaitBusFragment = new WaitBusFragment();
				transaction.add(R.id.fragment_container, mWaitBusFragment, "wait");
			} else {
				transaction.show(mWaitBusFragment);
			}
			mTitleTextView.setText(getResources().getString(R.string.wait_bus));
			break;
		case 1:
			if (mRidingBusFragment == null) {
				mRidingBusFragment = new RidingBusFragment(indexFrom);
				// The listener is taken as soon as the fragment exists, so back presses reach it
				// from the first time it shows.
				onKeyDownListener = mRidingBusFragment.getOnKeyDownListener();
				transaction.add(R.id.fragment_container, mRidingBusFragment, "riding");
			} else {
				transaction.show(mRidingBusFragment);
			}
			mTitleTextView.setText(getResources().getString(R.string.riding_bus));
			break;
		case 2:
			// No fragment is shown for this case; the transaction still commits the hides. Its
			// return comes back through onActivityResult as code 102.
			Intent intent = new Intent(this, CharteredBusActivity.class);
			this.startActivityForResult(intent, 102);
			break;
		// Indexes 3 and 4, passed by the card and more buttons, land here. They hide both
		// fragments and leave the title unchanged.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * The null checks are needed because either fragment may not have been created yet.
	 */
	void hideFragment(FragmentTransaction transaction) {
		if (mWaitBusFragment != null) {
			transaction.hide(mWaitBusFragment);
		}
		if (mRidingBusFragment != null) {
			transaction.hide(mRidingBusFragment);
		}
	}

	/**
	 * The chartered and card buttons require pref_is_login. Without it, the button is unchecked so
	 * it does not stay selected, and LoginActivity starts with code 102 or 103, which
	 * onActivityResult turns into a return to tab 0.
	 */
	public void dealButtomOnClick(View view) {

		switch (view.getId()) {
		case R.id.wait_bus_radiobutton:
			setTabSelection(0);
			break;
		case R.id.riding_bus_radiobutton:
			setTabSelection(1);
			break;
		case R.id.charter_bus_radiobutton: {
			if (preferences.getBoolean("pref_is_login", false)) {
				mBookRadioButton.setChecked(true);
				setTabSelection(2);
			} else {
				mBookRadioButton.setChecked(false);
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivityForResult(intent, 102);
			}
		}
			break;
		case R.id.mycard_radiobutton: {
			if (preferences.getBoolean("pref_is_login", false)) {
				mMyCardRadioButton.setChecked(true);
				setTabSelection(3);
			} else {
				mMyCardRadioButton.setChecked(false);
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivityForResult(intent, 103);
			}
		}
			break;
		case R.id.more_radiobutton:
			setTabSelection(4);
			break;

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both codes are handled the same way, whatever the resultCode. For example, closing
	 * CharteredBusActivity, or leaving login with or without signing in, both reselect the waiting
	 * tab and check its button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102) {
			setTabSelection(0);
			mAroundRadioButton.setChecked(true);
		} else if (requestCode == 103) {
			setTabSelection(0);
			mAroundRadioButton.setChecked(true);
		}
	}

	/**
	 * While the riding fragment is visible, its listener decides: true finishes the activity, and
	 * false means the fragment consumed the press. In every back-key case this returns true, so
	 * the default back handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 判断按下的是返回键
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (null != mRidingBusFragment
						&& !mRidingBusFragment.isHidden()) {
					if (null == onKeyDownListener) {
						finish();
					}else {
						boolean isFinish = onKeyDownListener.onKeyDown();
						if (isFinish) {
							finish();
						}
					}
				} else {
					finish();
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The header opens UserInfoActivity when logged in, and LoginActivity otherwise. Neither
		// is started for a result, so returning here does not reset the tab.
		switch (v.getId()) {
		case R.id.main_title_userInfo:
			if (preferences.getBoolean("pref_is_login", false)) {
				Intent intent = new Intent(this, UserInfoActivity.class);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				this.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
