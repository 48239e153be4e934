/*
 * Fills the shadow ConnectivityManager's mobile and Wi-Fi entries and its active network, with
 * exactly one of the two connected. info builds each NetworkInfo through
 * ShadowNetworkInfo.newInstance, then writes its type name by reflection.
 */
package com.privero.seven;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The network state as a device reports it: Robolectric's own network infos have no type names,
 * which the home screen's Wi-Fi check reads.
 */
final class DeviceNetworks {

	private DeviceNetworks() {
	}

	/** Mobile data, or Wi-Fi, is the connected network. */
	static void connect(boolean wifi) {
		ShadowConnectivityManager shadow = shadowOf(
				RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, "MOBILE", !wifi);
		NetworkInfo wlan = info(ConnectivityManager.TYPE_WIFI, "WIFI", wifi);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wlan);
		// The active network is always the connected one, so a check of the active info's type
		// name sees WIFI or MOBILE.
		shadow.setActiveNetworkInfo(wifi ? wlan : mobile);
	}

	private static NetworkInfo info(int type, String name, boolean connected) {
		NetworkInfo info = connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
						NetworkInfo.State.DISCONNECTED);
		// mTypeName is the private NetworkInfo field read by getTypeName; it has no setter, so it
		// is written by reflection.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}
}
