/*
 * Downloads a response to downloaded.zip in the app's storage directory instead of reading it as
 * text, and shows a progress dialog. It reuses RequestSender's run(), connect() and cookie
 * handling, and overrides only readContent() and the dialog methods. The listener therefore
 * receives the saved file path as its data, or an empty string after a cancel or with no context.
 */
package com.welrivo.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.base.util.storage.FileHelper;
import app.dialog.ProgressDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class RequestSenderZip extends RequestSender {
	/**
	 * Expected byte count, used as the progress denominator; zero or less turns off progress
	 * updates.
	 */
	public float lenghtOfFile;
	public ProgressDialog _ProgressDialog;

	public long total = 0;
	public float count = 0;

	@Override
	public String readContent(HttpURLConnection c, InputStream in) throws IOException {
		if (_Activity == null) {
			in.close();
			return null;
		}
		String fileName = FileHelper.getStorageDirectory(_Activity) + "downloaded.zip";

		OutputStream output = new FileOutputStream(fileName);
		byte data[] = new byte[1024];

		lenghtOfFile = c.getContentLength();
		if (lenghtOfFile <= 0) {
			// With no length (a chunked reply) available() gives only the buffered bytes, so the
			// progress is a guess then, and none is shown when it is zero.
			lenghtOfFile = in.available();
		}
		try {

			total = 0;
			count = 0;
			// The read happens before the _WaitClosed test, so the chunk read when the dialog is
			// cancelled is dropped; _Canceled is not checked in this loop.
			while ((count = in.read(data)) != -1 && !_WaitClosed) {
				total += count;
				if (_ProgressDialog != null && lenghtOfFile > 0) {
					// For a 2048-byte file, after 512 bytes this gives 25.
					int progressPrecent = (int) (total * 100.0F / lenghtOfFile);
					_ProgressDialog.progressBar.setProgress(progressPrecent);
				}
				output.write(data, 0, (int) count);
			}

			output.flush();
		} finally {
			output.close();
			in.close();
		}
		// A cancelled download returns null but leaves the partial file on disk.
		if (_WaitClosed)
		{
			return null;
		}
		return fileName;
	}

	@Override
	public void showWaitDialog() {
		if (_Activity != null) {
			((Activity) _Activity).runOnUiThread(new Runnable() {
				public void run() {
					if (_ProgressDialog == null) {
						_ProgressDialog = new ProgressDialog(_Activity);
					}
					_ProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							// Only _WaitClosed is set, and because that flag is static, every
							// sender sees it.
							_WaitClosed = true;
						}
					});
					_ProgressDialog.setCanceledOnTouchOutside(false);
					_ProgressDialog.show();

				}
			});
		}
	}

	@Override
	public void dismisWaitDialog() {
		// The instance is kept rather than cleared, so a later showWaitDialog() reuses it.
		if (_ProgressDialog != null) {
			_ProgressDialog.dismiss();
		}
	}

	public RequestSenderZip(String url, String postData, Context activity, RequestListener listener) {
		// Always built as a POST; empty post data makes run() issue a GET instead.
		super(url, postData, RequestSender._POST, listener, activity);

	}

}
