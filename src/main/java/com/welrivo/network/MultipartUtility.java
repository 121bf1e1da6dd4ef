/*
 * Uploads form fields and bitmaps as one multipart/form-data POST on its own thread, then hands
 * the response text to a listener. run calls init to open the connection and writers. It then
 * writes one text part per key of the JSON params and one PNG part per bitmap. Finally, finish
 * writes the closing boundary and reads the reply. I/O failures while sending are printed and
 * still lead to finish, so the listener gets null text whenever no 200 reply was read. The error
 * argument is passed as null on both calls. The wait dialog and its shown flag are static, so all
 * instances share one dialog.
 */
package com.welrivo.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import app.resources.StringRes;
import app.dialog.WaitDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartUtility extends Thread implements DialogInterface.OnCancelListener {
	/**
	 * Set once in the constructor as "===<millis>==="; the same value must appear in the
	 * Content-Type header from init and in every part delimiter.
	 */
	public final String boundary;
	public static final String LINE_FEED = "\r\n";
	public HttpURLConnection httpConn;
	public OutputStreamWriter outputStreamWriter;
	/**
	 * Wraps outputStreamWriter, which wraps outputStream. Text goes through this writer while
	 * image bytes go straight to outputStream, so each side is flushed before the other writes.
	 */
	public PrintWriter writer;
	public OutputStream outputStream;
	/**
	 * Shared by all instances, so a second showProgress call does not open another dialog while
	 * one is flagged as shown.
	 */
	public static boolean _WaitDialogShown;
	public String charset = "UTF-8";
	public String headerValue;
	public final Activity _activity;
	public static WaitDialog _WaitDialog;
	public JSONObject _params;
	public String requestURL = "";
	public String _imageName = "imageContent";
	public static final String UTF_8_CHARSET = "UTF-8";

	public MultipartUtility(final String requestURL,
			final RequestSenderListener listener, final Activity activity,
			final JSONObject params, final Vector<Bitmap> bmps, String headerValue) {
		this(requestURL, listener, activity, params, bmps, "imageContent", headerValue);
	}

	public MultipartUtility(final String requestURL,
			final RequestSenderListener listener, final Activity activity,
			final JSONObject params, final Vector<Bitmap> bmps, String imageName, String headerValue) {

		this.requestURL = requestURL;
		_imageName = imageName;
		this._listener = listener;
		this._activity = activity;
		this.headerValue = headerValue;
		this._params = params;
		this._bitmaps = bmps;

		// creates a unique boundary based on time stamp
		boundary = new StringBuilder("===").append(System.currentTimeMillis())
				.append("===").toString();
	}

	public interface RequestSenderListener {
		/**
		 * executed when the response is retrieved from the server
		 * 
		 * @param responseText
		 *            the text that server has returned in the response message
		 * @param error
		 *            any possible error that occurred during the process
		 */
		void gotResponse(MultipartUtility sender, String responseText,
				String error);
	}

	/**
	 * Called from run, so it executes on this worker thread; implementations must post to the UI
	 * thread themselves before touching views.
	 */
	public final RequestSenderListener _listener;

	/**
	 * Adds a form field to the request
	 * 
	 * @param name
	 *            field name
	 * @param value
	 *            field value
	 */
	private void addFormField(String name, String value) {
		// Part layout: delimiter line, Content-Disposition with the field name, a text/plain
		// Content-Type naming charset, blank line, then the value and CRLF.
		writer.append(new StringBuilder("--").append(boundary).toString())
				.append(LINE_FEED);
		writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
				.append(LINE_FEED);;
		writer.append(
				new StringBuilder("Content-Type: text/plain; charset=")
						.append(charset).toString()).append(LINE_FEED);
		writer.append(LINE_FEED);
		writer.append(value).append(LINE_FEED);
		// The PrintWriter's autoflush acts only on println, printf and format, not on append, so
		// each flush here is explicit.
		writer.flush();
	}

	/**
	 * Allocated in run as 4096 bytes, and only when there is at least one bitmap; addFilePart
	 * reads into it, so it must be set before that call.
	 */
	public byte[] _fileBuffer = null;

	/**
	 * Adds a PNG image section to the request
	 * 
	 * @param stream
	 *            the image data to be uploaded
	 * @param index
	 *            number used in the uploaded file name
	 * @throws IOException
	 */
	private void addFilePart(ByteArrayInputStream stream, int index)
			throws IOException {

		// The file name is photo<index>.png, so the first bitmap is sent as photo0.png. The part
		// name comes from _imageName, which is "imageContent" unless the longer constructor sets
		// another.
		writer.append(new StringBuilder("--").append(boundary).toString())
				.append(LINE_FEED);
		writer.append(
				new StringBuilder("Content-Disposition: form-data; name=\"")
						.append(_imageName)
						.append("\"; filename=\"photo").append(index).append(".png\"").toString()).append(LINE_FEED);
		writer.append("Content-Type: image/png").append(LINE_FEED);
		writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
		writer.append(LINE_FEED);
		// The headers must reach the stream before the raw bytes, which bypass the writer.
		writer.flush();

		while (true) {
			// Copies in chunks of at most 4096 bytes. A 10,000-byte PNG goes as 4096, 4096 and
			// 1808 bytes, printed as "4096.4096.1808.".
			int i = stream.read(_fileBuffer);
			if (i == -1)
				break;

			outputStream.write(_fileBuffer, 0, i);

			System.out.print(i + ".");
		}
		System.out.println();

		// Flushing the raw bytes before appending the trailing CRLF keeps that CRLF after the
		// image data.
		outputStream.flush();
		stream.close();

		writer.append(LINE_FEED);
		writer.flush();
	}

	/**
	 * Completes the request and receives response from the server.
	 * 
	 * @return the response text in case the server returned status OK,
	 *         otherwise null.
	 * @throws IOException
	 */
	private String finish() throws IOException {
		StringBuffer response = new StringBuffer();
		// With no writer the connection was never opened, which fails as a non-200 status does.
		if (writer == null)
			return null;

		// Appends an extra CRLF and then the closing delimiter "--" + boundary + "--". Closing the
		// writer ends the body, and the response code is read only after that.
		writer.append(LINE_FEED).flush();
		writer.append(new StringBuilder("--").append(boundary).append("--")
				.toString()).append(LINE_FEED);
		writer.close();

		System.out.println("..... finish");

		if (_WaitDialog != null)
			_WaitDialog.setMessage(_activity.getString(StringRes.please_wait));

		// checks server's status code first
		int status = httpConn.getResponseCode();

		// Only 200 counts; any other status, including other 2xx codes, returns null. Lines are
		// joined without separators because readLine drops them.
		if (status == HttpURLConnection.HTTP_OK) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpConn.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			httpConn.disconnect();
			return response.toString();
		} else {
			httpConn.disconnect();
			return null;
		}
	}

	public Vector<Bitmap> _bitmaps;

	/**
	 * Must run before any add method, because it creates outputStream and writer. headerValue must
	 * be non-null; an empty string sends no x-token header.
	 */
	private void init() throws IOException {
		// NetworkUtil.resolveUrl swaps the host part for a configured server_url before the
		// connection opens.
		URL url = new URL(NetworkUtil.resolveUrl(_activity, requestURL));
		httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setUseCaches(false);
		httpConn.setDoOutput(true); // indicates POST method
		httpConn.setDoInput(true);
		// The read timeout is 1000 × 50 × 60 = 3,000,000 ms (50 minutes); the connect timeout is
		// 20 seconds.
		httpConn.setReadTimeout(1000 * 50 * 60);
		httpConn.setConnectTimeout(1000 * 20);
		httpConn.setRequestProperty("Content-Type",
				new StringBuilder("multipart/form-data;boundary=")
						.append(boundary).toString());
		httpConn.setRequestProperty("Accept-Type", "application/json");
		if (headerValue.length() > 0)
			httpConn.setRequestProperty("x-token", headerValue);
		httpConn.setRequestMethod("POST");

		outputStream = httpConn.getOutputStream();
		outputStreamWriter = new OutputStreamWriter(outputStream, charset);
		writer = new PrintWriter(outputStreamWriter, true);
	}

	@Override
	public void run() {
		try {
			init();

			// A key whose value cannot be read is skipped silently; every other value is sent as
			// its toString.
			final Iterator iter = _params.keys();
			while (iter.hasNext()) {
				final String key = (String) iter.next();

				try {
					final Object value = _params.get(key);
					addFormField(key.toString(), value.toString());
				} catch (final JSONException e) {
				}
			}

			if (_bitmaps != null && _bitmaps.size() > 0) {
				_fileBuffer = new byte[4096];

				// The message change reaches only a dialog that showProgress has already created.
				if (_WaitDialog != null)
					_WaitDialog.setMessage(_activity
							.getString(StringRes.sent_message));
			}

			int cnt = 0;
			if (_bitmaps != null)
				for (Bitmap item : _bitmaps) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Each bitmap is compressed to PNG fully in memory before streaming; PNG
					// ignores the quality value of 100.
					item.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] byteArray = bos.toByteArray();
					ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
					addFilePart(bais, cnt);

					++cnt;
				}

		} catch (final MalformedURLException e) {
			e.printStackTrace();
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Runs even after a sending failure. If init never created the writer, finish returns null
		// and the listener gets null text.
		try {
			final String responseText = finish();
			_listener.gotResponse(this, responseText, null);
		} catch (final IOException e) {
			e.printStackTrace();

			_listener.gotResponse(this, null, null);
		}

	}

	@Override
	public void onCancel(DialogInterface di) {
	}

	/**
	 * Posts to the UI thread and returns at once. The dialog is built there only if none is
	 * flagged as shown, and cancelling it calls onCancel on this instance.
	 */
	public void showProgress() {
		if (_activity != null) {
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (_WaitDialogShown == true)
						return;

					_WaitDialog = new WaitDialog(_activity);
					_WaitDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									_WaitDialogShown = false;
								}
							});
					_WaitDialog.setCanceledOnTouchOutside(false);
					_WaitDialog.setOnCancelListener(MultipartUtility.this);
					_WaitDialog.show();
					_WaitDialogShown = true;

				}
			});
		}
	}

	public void closeProgress() {

		if (_WaitDialog != null) {
			if (_WaitDialog.isShowing()) {
				_WaitDialog.dismiss();
			}
		}

		// Resets the flag even when no dialog was showing, so a following showProgress may open a
		// new one.
		_WaitDialogShown = false;
	}
}
