// Stand-in for the Baidu search SDK (servers): receives route plan answers.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);

	void onGetBikingRouteResult(BikingRouteResult result);
}
