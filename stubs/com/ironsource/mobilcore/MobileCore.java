// Stand-in for the offer-wall ad service: it shows no offers.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { ALL_UNITS }

	/**
	 * Unlike the service's real init, this sets nothing up.
	 */
	public static void init(Activity activity, String devHashId, LOG_TYPE logType, AD_UNITS units) {
	}

	public static void showOfferWall(Activity activity, Object callback, boolean showToUser) {
	}
}
