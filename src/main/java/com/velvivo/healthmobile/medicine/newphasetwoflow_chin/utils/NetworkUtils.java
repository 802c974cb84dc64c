package com.velvivo.healthmobile.medicine.newphasetwoflow_chin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The Class NetworkUtils.
 */
public class NetworkUtils {

	/**
	 * Gets the active network info2.
	 *
	 * @param context
	 *            the context
	 * @return the active network info2
	 */
	public static NetworkInfo getActiveNetworkInfo2(final Context context) {
		// getActiveNetworkInfo returns null when no network is active, so callers must check for
		// null.
		final ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity.getActiveNetworkInfo();
	}

	/**
	 * Checks if is usable network: Wi-Fi, or a mobile network of 3G or
	 * later.
	 *
	 * @param type
	 *            the type
	 * @param subType
	 *            the sub type
	 * @return true, if is usable network
	 */
	public static boolean isUsableNetwork(final int type, final int subType) {
		// Any type other than Wi-Fi or mobile, such as Ethernet, counts as not fast.
		boolean isConnectedFast = false;
		if (type == ConnectivityManager.TYPE_WIFI) {
			isConnectedFast = true;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			// Older mobile subtypes such as GPRS, EDGE, CDMA, 1xRTT and iDEN count as slow. UMTS,
			// EVDO, HSPA variants, eHRPD and LTE count as fast.
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				isConnectedFast = false;
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				isConnectedFast = false;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				isConnectedFast = false;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				isConnectedFast = false;
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				isConnectedFast = true;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				isConnectedFast = false;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				isConnectedFast = true;
				break;
			// Any subtype not listed above, including an unknown one, counts as slow.
			default:
				isConnectedFast = false;
			}
		}
		return isConnectedFast;
	}

	/**
	 * Checks if is network connected.
	 *
	 * @param context
	 *            the context
	 * @return true, if is network connected
	 */
	public static boolean isNetworkConnected(final Context context) {
		final NetworkInfo networkInfo = NetworkUtils
				.getActiveNetworkInfo2(context);
		// A null value means there is no active network, so it is reported as disconnected.
		if (networkInfo != null) {
			return networkInfo.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * Checks if is connected fast.
	 *
	 * @param context
	 *            the context
	 * @return true, if is connected fast
	 */
	public static boolean isConnectedFast(final Context context) {
		final NetworkInfo info = NetworkUtils.getActiveNetworkInfo2(context);
		// The network must be connected, not just present. A network that is still connecting
		// returns false even on Wi-Fi.
		return (info != null && info.isConnected() && isUsableNetwork(
				info.getType(), info.getSubtype()));
	}
}
