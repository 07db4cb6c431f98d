package com.jy.bus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the main looper waits for the service's answers, the device's place, the login state. */
public final class TestSupport {

	/**
	 * Lets the main looper run until the condition holds (the service answers on worker threads);
	 * the device's clock moves on with the waiting, so layout passes and timers run too.
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Places the device at a GPS fix. */
	public static void placeDevice(double la, double lo) {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(la);
		location.setLongitude(lo);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(location);
	}

	/** Leaves the preferences as LoginActivity does after a successful login. */
	public static void loggedIn(String name, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("Jy_data", Context.MODE_PRIVATE).edit()
				.putString("pref_username", name).putString("pref_password", password)
				.putBoolean("pref_is_login", true).commit();
	}
}
