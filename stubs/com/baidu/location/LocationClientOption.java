// Stand-in for the Baidu location SDK (a device): what a LocationClient is asked for.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		/** GPS (when opened) and network fixes. */
		Hight_Accuracy,
		/** GPS fixes only. */
		Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;
	boolean openGps;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/** Kept only: the device's coordinates are handed on unchanged. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Kept only: the stand-in delivers once per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
