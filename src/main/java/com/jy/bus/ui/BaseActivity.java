package com.jy.bus.ui;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends Activity {

	/**
	 * Shows msg as a short toast.
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
