package com.jy.bus.webservice;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.utils.LogUtils;

/**
 * Calls the bus data service (SOAP 1.1, .NET style) through ksoap2.
 */
public class WebServiceUtil {
	private static final String TAG = "WebServiceUtil";
	private static final int TIMEOUT = 15000;
	private static final String ERROR_TEXT = "网络连接失败，请稍后重试";

	public interface OnWebCallBack {
		/**
		 * Runs on the main thread: isSuc true with the service's result text, or false with an
		 * error text to show.
		 */
		void onResponse(boolean isSuc, String jsonString);
	}

	/**
	 * Sends the request on a worker thread and hands the answer to callback on the main thread.
	 * A null callback only sends the request.
	 */
	public void conn(final SoapObject request, final String url, final String soapAction,
			final OnWebCallBack callback) {
		new Thread() {
			public void run() {
				boolean isSuc;
				String text;
				try {
					text = call(request, url, soapAction);
					isSuc = true;
				} catch (Exception e) {
					LogUtils.e(TAG, soapAction + " failed: " + e);
					text = ERROR_TEXT;
					isSuc = false;
				}
				if (callback != null) {
					final boolean suc = isSuc;
					final String result = text;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(suc, result);
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 获取验证码图片 (synchronous, not on the main thread). Returns the PNG bytes, or null on
	 * failure.
	 */
	public static byte[] getCheckImage(String mac) {
		SoapObject request = new SoapObject(Constant.NAME_SPACE, Constant.GetCheckImage);
		request.addProperty("mac", mac);
		try {
			String json = call(request, Constant.URL, Constant.SOAPACTION + Constant.GetCheckImage);
			ResponseData<String> res = JSON.parseObject(json, new TypeReference<ResponseData<String>>() {
			});
			if (res != null && res.getState() == Constant.HTTP_OK && !TextUtils.isEmpty(res.getData())) {
				return Base64.decode(res.getData(), Base64.DEFAULT);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "GetCheckImage failed: " + e);
		}
		return null;
	}

	/**
	 * 获取城市的天气代码 (synchronous, not on the main thread). Keeps the current code when the
	 * lookup fails.
	 */
	public static String getCityCode(String cityName) {
		SoapObject request = new SoapObject(Constant.NAME_SPACE, "GetCityCode");
		request.addProperty("cityName", cityName);
		try {
			String json = call(request, Constant.URL, Constant.SOAPACTION + "GetCityCode");
			ResponseData<String> res = JSON.parseObject(json, new TypeReference<ResponseData<String>>() {
			});
			if (res != null && res.getState() == Constant.HTTP_OK && !TextUtils.isEmpty(res.getData())) {
				return res.getData();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "GetCityCode failed: " + e);
		}
		return Constant.LocationCityCode;
	}

	private static String call(SoapObject request, String url, String soapAction) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(url, TIMEOUT).call(soapAction, envelope);
		return envelope.getResponse().toString();
	}
}
