/*
 * Forwards the OK click to the dialog's okListener. It does not dismiss, so closing the dialog is
 * left to that listener.
 */
package app.dialog;

import android.view.View;

public class AlertOkListener implements View.OnClickListener {
	public final AlertDialog2 dialog;

	public AlertOkListener(AlertDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.okListener.onOkClick(dialog);
	}

}
