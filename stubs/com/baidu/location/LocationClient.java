// Stand-in for the Baidu location SDK (a device): hands on to Android's LocationManager (last fix)
// and Geocoder (city, address), delivering on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts and delivers one location to the listeners; a started client does nothing. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private List<String> providers() {
		List<String> providers = new ArrayList<String>();
		if (option.mode == LocationClientOption.LocationMode.Device_Sensors
				|| (option.mode == LocationClientOption.LocationMode.Hight_Accuracy && option.openGps)) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			providers.add(LocationManager.FUSED_PROVIDER);
		}
		return providers;
	}

	/** The newest last-known fix of the allowed providers, with city and address when asked for. */
	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		if (lm != null) {
			for (String provider : providers()) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException | IllegalArgumentException e) {
					// no permission for, or no such, provider: no fix from it
				}
			}
		}
		if (best == null) {
			return result;
		}
		result.setLatitude(best.getLatitude());
		result.setLongitude(best.getLongitude());
		if (option.isNeedAddress) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.CHINA)
						.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address a = addresses.get(0);
					String city = a.getLocality();
					if (city == null) {
						city = a.getSubAdminArea();
					}
					if (city == null) {
						city = a.getAdminArea();
					}
					result.setCity(city);
					if (a.getMaxAddressLineIndex() >= 0) {
						result.setAddrStr(a.getAddressLine(0));
					}
				}
			} catch (IOException | IllegalArgumentException e) {
				// no geocoder answer: the fix goes on without an address
			}
		}
		return result;
	}
}
