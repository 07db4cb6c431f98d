// Stand-in for the Baidu search SDK (servers): answers city keyword searches from a small table of
// places in 简阳 (资阳市), on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final String CITY = "资阳市";
	/** name, latitude, longitude */
	private static final String[][] PLACES = {
			{"简阳中学", "30.3962", "104.5601"},
			{"简阳市阳安中学", "30.3882", "104.5396"},
			{"简阳市实验小学", "30.3897", "104.5467"},
			{"简阳职业技术学校", "30.4121", "104.5588"},
			{"简阳市人民医院", "30.3905", "104.5478"},
			{"简阳市中医医院", "30.3871", "104.5512"},
			{"简阳汽车客运站", "30.3934", "104.5423"},
			{"简阳火车站", "30.4102", "104.5345"},
			{"简阳市人民政府", "30.3946", "104.5503"},
			{"简阳滨江公园", "30.3858", "104.5434"},
			{"东溪公园", "30.4003", "104.5689"},
			{"简阳市体育中心", "30.3995", "104.5652"},
			{"简阳市图书馆", "30.3919", "104.5529"},
	};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Places whose name contains the keyword, in the option's city when one is given. */
	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		boolean inCity = option.city == null || option.city.isEmpty() || cityName(option.city).equals(cityName(CITY));
		if (!keyword.isEmpty() && inCity) {
			for (String[] p : PLACES) {
				if (p[0].contains(keyword)) {
					PoiInfo info = new PoiInfo();
					info.name = p[0];
					info.city = CITY;
					info.location = new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[2]));
					found.add(info);
				}
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(new PoiResult(found));
				}
			}
		});
		return true;
	}

	/** "资阳市" and "资阳" name the same city. */
	private static String cityName(String city) {
		city = city.trim();
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
