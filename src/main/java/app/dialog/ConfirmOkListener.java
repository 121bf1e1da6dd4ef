/*
 * OK-button handler for ConfirmDialog. It passes the dialog to okListener when one is set, and
 * that listener then owns dismissal; with no listener the click only dismisses.
 */
package app.dialog;

import android.view.View;

public class ConfirmOkListener implements View.OnClickListener {
	
		public final ConfirmDialog dialog;
		
		public ConfirmOkListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {			
			
				
				if (dialog.okListener != null) {					
					dialog.okListener.onOkClick(dialog);
				} else  dialog.dismiss();
			
			
		}

}
