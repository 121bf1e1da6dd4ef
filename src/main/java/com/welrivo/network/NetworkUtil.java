/*
 * Static network helpers: connection checks through ConnectivityManager, whole-body reads of a URL
 * into a string, and rewriting of server URLs to a base set in preferences. Both checks return
 * false rather than failing when the context or system service is absent.
 */
package com.welrivo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class NetworkUtil {
	public static boolean isWifiConnected(Context context) {
		if (context == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;

		// Looks only at the Wi-Fi network, whether or not it is the active one.
		NetworkInfo nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (nwInfo == null)
			return false;

		return nwInfo.isConnected();
	} // end MethodisWifiConnected

	// Check for internet connection
	public static boolean checkInternet(Context context) {
		if (context == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;

		// Uses the active network of any type; null means there is no default network.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		return (networkInfo != null && networkInfo.isConnected());
	}

	public static String postURLContent(URL url) {
		// Opens the URL with openStream, which for http URLs sends a GET. Lines are joined without
		// separators, and both an IOException and an empty body give null.
		StringBuffer builder = new StringBuffer("");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					url.openStream(), "UTF-8"), 1024)) {
			String line;
			builder = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
		}

		return (builder.length() > 0 ? builder.toString() : null);
	}

	public static String getURLContent(URL url) {
		// Behaves the same as postURLContent; its buffer is also 1024 chars (128 × 8).
		StringBuffer builder = new StringBuffer("");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					url.openStream(), "UTF-8"), 128 * 8)) {
			String line;
			builder = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
		}

		return (builder.length() > 0 ? builder.toString() : null);
	}

	/**
	 * Sends the app's server addresses (https://<host>.example/...) to the base URL set in the
	 * string pref server_url, keeping the path; with no setting the URL is returned as it is.
	 */
	public static String resolveUrl(Context context, String url) {
		String base = context == null ? null : context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("server_url", null);
		if (base == null || base.length() == 0 || url == null)
			return url;
		return url.replaceFirst("^https://[A-Za-z0-9.-]+\\.example(?=/)", base);
	}
}
