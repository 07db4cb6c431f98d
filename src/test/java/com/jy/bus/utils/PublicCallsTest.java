/*
 * Checks the home fragment's hand-offs to the Baidu map app and several calls that no screen
 * drives: IC card queries through the local bus data service, the one-shot location's city update,
 * and name storage. The service is started once for the class. The geocoder is replaced by
 * TownGeocoder, whose static town decides what every reverse lookup returns, so the tests set it
 * before they locate. Intents started by the activity are read off Robolectric's queue through
 * started, which skips the ones that don't match.
 */
package com.jy.bus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.jy.bus.R;
import com.jy.bus.TestSupport;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.ConsumeAdapter;
import com.jy.bus.apt.RechargeAdapter;
import com.jy.bus.bean.IcCardResult;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.fragment.HomeFragment;
import com.jy.bus.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import busdata.BusDataService;

/** The Baidu map app hand-offs and the calls no screen makes (IC card, one-shot location, storage). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublicCallsTest.TownGeocoder.class)
public class PublicCallsTest {

	/** The device's geocoder: every place is in the given town. */
	@Implements(Geocoder.class)
	public static class TownGeocoder {
		/**
		 * Set by the tests before each lookup. Null makes getFromLocation return an empty list,
		 * which is how a lookup that finds nothing looks.
		 */
		static Address town;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double la, double lo, int max) {
			return town == null ? new ArrayList<Address>() : Collections.singletonList(town);
		}
	}

	@BeforeClass
	public static void service() {
		// The service starts once per JVM; a later start call returns at once, so other test
		// classes can share it.
		BusDataService.start();
	}

	@Test
	public void baiduMapHandOffs() {
		// The device's location and the reverse-geocoded town are both set before the activity is
		// built.
		TestSupport.placeDevice(30.390928, 104.560164);
		TownGeocoder.town = town("简阳市", "简阳市政府广场");
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeFragment f = (HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the search stops at the connectivity check. The original network
		// info is put back afterwards so that the later calls go on.
		shadowOf(cm).setActiveNetworkInfo(null);
		f.startPoiNearbySearch();
		assertEquals("请检查网络...", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		// without the map app: the install dialog; its confirm opens the app's download page
		f.startPoiNearbySearch();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click is delivered through the main looper, so the looper is idled
		// before the started intents are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, started(a, "http://map.baidu.com/").getAction());
		f.startPoiDetails();
		// startPoiDetails shows the same install dialog. Its negative button dismisses it and
		// starts nothing, so no map.baidu.com intent follows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(started(a, "http://map.baidu.com/"));

		// with the map app: the device's place, and the place's page
		PackageInfo map = new PackageInfo();
		map.packageName = "com.baidu.BaiduMap";
		// Registers the map app's package name with the package manager, so the next calls take
		// the path where the app is installed.
		shadowOf(a.getPackageManager()).installPackage(map);
		f.startPoiNearbySearch();
		Intent marker = started(a, "bdapp://map/marker?");
		assertEquals("com.baidu.BaiduMap", marker.getPackage());
		// The marker URL carries the device's coordinates and, as its title, the geocoded address
		// line.
		assertTrue(marker.getDataString(), marker.getDataString().contains("location=30.390928,104.560164&title=简阳市政府广场"));
		f.startPoiDetails();
		assertEquals("com.baidu.BaiduMap", started(a, "baidumap://map/place/detail?uid=65e1ee886c885190f60e77ff").getPackage());
	}

	@Test
	public void icCardRecords() {
		Context context = RuntimeEnvironment.getApplication();
		ConsumeAdapter consume = new ConsumeAdapter(context);
		consume.setDatas(query("20160001", 1).getData());
		assertEquals(4, consume.getCount());
		// The newest ride is the card's fourth, so its count reads 4次. Its money is that ride's
		// fare.
		assertRow(consume.getView(0, null, null), R.id.consume_date_textview, "2016-05-06 09:31", R.id.consume_busline_textview,
				"6路", R.id.consume_count_textview, "4次", R.id.consume_money_textview, "1.00元");

		RechargeAdapter recharge = new RechargeAdapter(context);
		recharge.setDatas(query("20160001", 2).getData());
		assertEquals(2, recharge.getCount());
		assertRow(recharge.getView(0, null, null), R.id.recharge_date_textview, "2016-05-05 16:02",
				R.id.recharge_cardtype_textview, "现金充值", R.id.recharge_count_textview, "2次",
				R.id.recharge_money_textview, "77.00元", R.id.recharge_remoney_textview, "20.00元",
				R.id.recharge_address_textview, "政府广场充值点");

		// an unknown card: the service's message, and no data leaves the rows as they are
		ResponseData<ArrayList<IcCardResult>> none = query("99999999", 1);
		// The service answers an unknown card with state 102 and the reason as msg, and its data
		// is null.
		assertEquals(102, none.getState());
		assertEquals("没有找到该卡", none.getMsg());
		consume.setDatas(none.getData());
		assertEquals(4, consume.getCount());
	}

	@Test
	public void oneShotLocationUpdatesCity() {
		// The test changes the shared Constant city fields, so it saves them here and restores
		// them in finally, which keeps other tests unaffected.
		String city = Constant.LocationCity, code = Constant.LocationCityCode;
		try {
			TestSupport.placeDevice(30.572815, 104.066801);
			// The locality 成都市 ends up as 成都 in Constant.LocationCity. The city code is set later,
			// after an asynchronous lookup, so the test waits for it.
			assertEquals(30.572815, locate(town("成都市", "成都市天府广场")).getLatitude(), 1e-6);
			assertEquals("成都", Constant.LocationCity);
			TestSupport.waitUntil(() -> "101270101".equals(Constant.LocationCityCode));
			// a two-character name is kept whole
			locate(town("资阳", "资阳"));
			assertEquals("资阳", Constant.LocationCity);
			TestSupport.waitUntil(() -> "101271301".equals(Constant.LocationCityCode));
			// a one-character name changes nothing
			locate(town("县", "某县"));
			assertEquals("资阳", Constant.LocationCity);
		} finally {
			Constant.LocationCity = city;
			Constant.LocationCityCode = code;
		}
	}

	@Test
	public void storageKeepsTheName() {
		// Storage starts empty for the fresh application. A second save replaces the first rather
		// than adding to it.
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("", StorageUtils.get(context));
		StorageUtils.save(context, "张三");
		StorageUtils.save(context, "李四");
		assertEquals("李四", StorageUtils.get(context));
	}

	/**
	 * Runs one location request with the given reverse-geocoded address and blocks until the
	 * callback delivers a location. The one-element array lets the lambda hand the result back.
	 */
	private static BDLocation locate(Address at) {
		TownGeocoder.town = at;
		BDLocation[] got = new BDLocation[1];
		LocationUtils utils = new LocationUtils().initLocation(RuntimeEnvironment.getApplication());
		utils.setOnCallLocation(l -> got[0] = l);
		utils.start();
		TestSupport.waitUntil(() -> got[0] != null);
		return got[0];
	}

	/**
	 * Calls the IC card query and fails the test if the callback reports failure. It waits for the
	 * callback's JSON and parses it into the typed response.
	 */
	private static ResponseData<ArrayList<IcCardResult>> query(String card, int type) {
		String[] json = new String[1];
		BusApis.queryIcCard(card, type, (isSuc, s) -> {
			assertTrue(s, isSuc);
			json[0] = s;
		});
		TestSupport.waitUntil(() -> json[0] != null);
		// The anonymous TypeReference subclass keeps the full generic type, so fastjson builds
		// ArrayList<IcCardResult> and not plain JSON objects.
		return JSON.parseObject(json[0], new TypeReference<ResponseData<ArrayList<IcCardResult>>>() {
		});
	}

	/**
	 * Builds an address that holds just a locality and a first address line.
	 */
	private static Address town(String city, String line) {
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		a.setAddressLine(0, line);
		return a;
	}

	/** The next started activity whose data starts with prefix (others, like the update page, skipped), or null. */
	private static Intent started(HomeActivity a, String prefix) {
		// Each getNextStartedActivity call removes the intent it returns. Skipped intents are
		// therefore gone, and a second call with a prefix already taken finds nothing.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			if (i.getDataString() != null && i.getDataString().startsWith(prefix)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Checks a row against id/text pairs: even positions hold view ids and odd positions the
	 * expected text. An odd-length array fails with ArrayIndexOutOfBoundsException.
	 */
	private static void assertRow(View row, Object... idText) {
		for (int i = 0; i < idText.length; i += 2) {
			assertEquals(idText[i + 1], ((TextView) row.findViewById((Integer) idText[i])).getText().toString());
		}
	}
}
