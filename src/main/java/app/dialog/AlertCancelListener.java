/*
 * Click handler that only dismisses the alert it was built with; AlertDialog2 attaches it when no
 * OK listener is given.
 */
package app.dialog;

import android.view.View;

public class AlertCancelListener implements View.OnClickListener {
	public final AlertDialog2 dialog;

	public AlertCancelListener(AlertDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
