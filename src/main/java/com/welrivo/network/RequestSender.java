/*
 * Runs one HTTP GET or POST on its own thread and passes the response body and any response
 * cookies to a listener. run() picks getUrl() or postUrl(). Each of those opens the request
 * through connect(), reads it through readContent() and collects cookies through
 * responseCookies(). run() then saves a changed cookie in preferences, can copy it into the
 * WebView cookie store, and calls the listener. Fields such as params, cookie, syncCookie and the
 * authenticator credentials must be set before start(). Cancellation is cooperative: the _Canceled
 * and static _WaitClosed flags are polled between steps.
 */
package com.welrivo.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.ui.util.ViewHelper;
import app.dialog.WaitDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;

public class RequestSender extends Thread {

	public static final int _GET = 0;
	public static final int _POST = 1;

	public interface RequestListener {
		void gotResponse(RequestSender sender, String data, String cookie);
	};

	public int action = 0;
	public String url;
	public String params;
	public RequestListener listener;
	public static WaitDialog _WaitDialog;
	public HttpURLConnection connection;
	/**
	 * Volatile because the dialog's cancel listener and cancelConnection() set it from other
	 * threads while run() polls it.
	 */
	public volatile boolean _Canceled = false;
	public Context _Activity = null;
	public Object _tag;
	public boolean saveCookie;
	public String cookie;

	/**
	 * When true, run() copies a changed cookie into the WebView store under cookieURL; no method
	 * here sets it, so callers assign the field directly.
	 */
	public boolean syncCookie;
	public String cookieURL;

	public static final int DEFAULT_BUFER_SIZE = 1024;
	/**
	 * Character buffer size for the reader in readContent(); it is static, so a change applies to
	 * every sender.
	 */
	public static int _BUFFER = DEFAULT_BUFER_SIZE;
	/**
	 * Static, so one dialog cancel stops every sender in flight; each constructor resets it to
	 * false, which also clears a cancel for any sender still running.
	 */
	public static volatile boolean _WaitClosed = false;

	/**
	 * Sent as the x-token header on every request, empty unless assigned.
	 */
	public String AuthorizationToken = "";

	public String _AuthenticatorUserName;
	public String _AuthenticatorPassword;

	public RequestSender(String url, int action, Context activity) {
		if (activity != null) {
			_Activity = activity;
		}
		this.url = url;
		this.action = action;
		_WaitClosed = false;
		_Canceled = false;
	}

	public RequestSender(String url, String params, int action, RequestListener listener, Context activity) {
		this(url, action, activity);
		this.params = params;
		this.listener = listener;
	}

	public RequestSender(String url, String params, int action, RequestListener listener, Context activity, final String myCookie) {
		this(url, params, action, listener, activity);
		this.cookie = myCookie;
	}

	public void setEnableCookie(boolean enableCookie) {
		this.saveCookie = enableCookie;

	}

	public void setCookieURL(String cookieURL) {
		this.cookieURL = cookieURL;
	}

	public void run() {
		String[] Response = null;
		switch (action) {
		case _POST:
			// A POST with no params falls back to GET.
			if (params != null && params.length() > 0) {
				Response = postUrl();
			} else {
				Response = getUrl();
			}
			break;
		case _GET:
			Response = getUrl();
			break;
		}
		// Cancellation, an IOException or a missing stream all end here, and the listener then
		// gets two empty strings; a completed request can still pass null for an empty body or for
		// no cookies.
		if(Response == null){
			Response = new String[]{"",""};
		}
		if (listener != null) {
			if (cookie != null && cookie.length() > 0) {
				String oldCookie = ViewHelper.getPrefString(_Activity, "cookie");
				// connect() loads cookie from preferences when it was empty, so this differs only
				// when the response set cookies or the caller supplied one.
				if (!oldCookie.equals(cookie)) {
					ViewHelper.putPrefString(_Activity, "cookie", cookie);
					if (syncCookie) {
						Context c = _Activity;
						String url = cookieURL;
						if (c != null) {
							// Copy the stored cookies into the WebView cookie store
							try {
								CookieSyncManager.createInstance(c);
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.setAcceptCookie(true);
								cookieManager.removeSessionCookie();
								cookieManager.removeAllCookie();
								String cookies;
								cookies = ViewHelper.getPrefString(c, "cookie");
								if (cookies.length() > 0) {
									// Each ';'-separated piece is set as its own cookie, so "a=1;
									// b=2" makes two setCookie calls.
									int count = cookies.split(";").length;
									for (int i = 0; i < count; i++) {
										cookieManager.setCookie(url, cookies.split(";")[i]);
									}
									CookieSyncManager.getInstance().sync();
								}

							} catch (Exception e) {
								// Repeats the whole copy once if the first attempt threw; an
								// exception here leaves run() and the listener is not called.
								CookieSyncManager.createInstance(c);
								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.setAcceptCookie(true);
								cookieManager.removeSessionCookie();
								cookieManager.removeAllCookie();
								String cookies;
								cookies = ViewHelper.getPrefString(c, "cookie");
								if (cookies.length() > 0) {
									int count = cookies.split(";").length;
									for (int i = 0; i < count; i++) {
										cookieManager.setCookie(url, cookies.split(";")[i]);
									}
									CookieSyncManager.getInstance().sync();
								}
							}
						}

					}
				}
			}
			listener.gotResponse(this, Response[0], Response[1]);
		}
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public HttpURLConnection getConnection() {
		return this.connection;
	}

	public void cancelConnection() {
		// Only sets the flag; the connection is dropped at the next check in getUrl(), postUrl()
		// or the read loop.
		this._Canceled = true;
	}

	public boolean isConnectionCanceled() {
		return this._Canceled;
	}

	public Context getContext() {
		return this._Activity;
	}

	public String[] getUrl() {
		String u = url;
		// Params are appended to the query string as given, with no encoding here.
		if (params != null && params.length() > 0) {
			u += "?" + params;
		}

		try {
			// A dialog closed before the connection opens skips the request entirely.
			if (_WaitClosed) {
				dismisWaitDialog();
				return null;
			}

			HttpURLConnection c = connect("GET", u);
			if (_WaitClosed || _Canceled) {
				dismisWaitDialog();
				c.disconnect();
				return null;
			}

			InputStream in;
			in = (c.getResponseCode() == 200)? c.getInputStream(): c.getErrorStream();

			// A response cookie replaces the field, so run() sees it and saves it to preferences.
			String coke = responseCookies(c);
			if (coke != null && coke.length() > 0) {
				cookie = coke;
			}
			String readString = readContent(c, in);
			return new String[] { readString, coke };
			

		} catch (IOException e) {
			// connection is set only after connect() succeeds, so a failure while opening leaves
			// it as it was.
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	public String[] postUrl() {
		try {
			if (_WaitClosed) {
				dismisWaitDialog();
				return null;
			}
			HttpURLConnection c = connect("POST", url);
			if (_WaitClosed || _Canceled) {
				c.disconnect();
				dismisWaitDialog();
				return null;
			}
			// The body is sent as UTF-8 bytes, with no content type set here.
			c.getOutputStream().write(params.getBytes("UTF-8"));
			InputStream in;
			in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
			// For an error status with no error stream, getInputStream() throws for a status of
			// 400 or more, which lands in the catch and yields null.
			if (in == null) {
				in = c.getInputStream();
			}
			String coke = responseCookies(c);
			if (coke != null && coke.length() > 0) {
				cookie = coke;
			}
			String readString = readContent(c, in);
			return new String[] { readString, coke };
		} catch (IOException e) {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	public String readContent(HttpURLConnection c, InputStream in) throws IOException {
		if (in == null) {
			c.disconnect();
			return null;
		}
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"), _BUFFER);
		StringBuffer readString = new StringBuffer();
		String line;
		// Lines are appended without their line breaks, so a body of "a\nb" comes back as "ab".
		while ((line = r.readLine()) != null) {
			if (_WaitClosed || _Canceled) {
				dismisWaitDialog();
				c.disconnect();
				return null;
			} else {
				readString.append(line);
			}
		}
		c.disconnect();

		// An empty body yields null, not an empty string.
		return readString.length() > 0 ? readString.toString() : null;
	}

	public HttpURLConnection connect(String method, String url) throws IOException {

		// Sets the process-wide default, so it stays in force for any later connection in the app
		// until replaced.
		if (_AuthenticatorUserName != null) {
			if (_AuthenticatorPassword == null) {
				// A null password is treated as empty.
				_AuthenticatorPassword = "";
			}
			final String host = new URL(NetworkUtil.resolveUrl(_Activity, url)).getHost();
			// Sets the process-wide default, which answers only a challenge from this request's host.
			Authenticator.setDefault(new Authenticator() {
				public PasswordAuthentication getPasswordAuthentication() {
					if (!host.equalsIgnoreCase(getRequestingHost()))
						return null;
					return new PasswordAuthentication(RequestSender.this._AuthenticatorUserName, RequestSender.this._AuthenticatorPassword.toCharArray());
				}
			});
		}

		HttpURLConnection c = (HttpURLConnection) new URL(NetworkUtil.resolveUrl(_Activity, url)).openConnection();
		// With no cookie from the caller, the stored preference is loaded into the field and sent
		// only if non-empty.
		if (this.cookie == null || cookie.length() <= 0) {
			cookie = ViewHelper.getPrefString(_Activity, "cookie");
			if (cookie.length() > 0) {
				c.setRequestProperty("Cookie", cookie);
			}
		} else {
			c.setRequestProperty("Cookie", cookie);
		}
		c.setRequestProperty("x-token", AuthorizationToken);
		c.setRequestMethod(method);
		// Timeouts are 30 s to connect and 60 s for each read.
		c.setConnectTimeout(30000);
		c.setReadTimeout(60000);
		// Only non-GET requests enable output, which postUrl() needs to write its body.
		if (!method.equals("GET")) {
			c.setDoInput(true);
			c.setDoOutput(true);
		}

		c.connect();
		setConnection(c);
		return c;
	}

	/**
	 * The name=value of every cookie the response sets, without their attributes, joined as a
	 * Cookie header is; null when it sets none.
	 */
	public static String responseCookies(HttpURLConnection c) {
		String cookies = null;
		// Index 0 is the status line, whose key is null, so the scan starts at 1 and stops at the
		// first missing key.
		for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
			if (c.getHeaderFieldKey(i).equalsIgnoreCase("set-cookie"))
				cookies = (cookies == null ? "" : cookies + "; ") + c.getHeaderField(i).split(";")[0].trim();
		}
		return cookies;
	}

	public void showWaitDialog() {
		// The dialog is shown only for an Activity context, on its UI thread.
		if (Activity.class.isAssignableFrom(_Activity.getClass())) {
			((Activity) _Activity).runOnUiThread(new Runnable() {
				public void run() {
					// One static dialog is reused across senders; its cancel listener is replaced
					// each time, so a cancel sets _Canceled only on the latest sender while
					// _WaitClosed affects all of them.
					if (_WaitDialog == null) {
						_WaitDialog = new WaitDialog(_Activity);
						_WaitDialog.setCanceledOnTouchOutside(false);
					}
					_WaitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							_WaitClosed = true;
							_Canceled = true;
						}
					});
					if (!_WaitDialog.dismissed) {
						_WaitDialog.show();
					}
				}
			});
		}
	}

	public void dismisWaitDialog() {
		if (_WaitDialog != null) {
			_WaitDialog.dismiss();
		}
		// Clearing the static reference makes the next showWaitDialog() build a new dialog.
		_WaitDialog = null;
	}

}
