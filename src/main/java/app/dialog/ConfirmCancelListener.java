/*
 * Cancel-button handler for ConfirmDialog. If a fallback listener is set, it receives the dialog
 * and must dismiss it itself; otherwise the dialog is dismissed.
 */
package app.dialog;

import android.view.View;

public class ConfirmCancelListener implements View.OnClickListener {
	
	public final ConfirmDialog dialog;

	public ConfirmCancelListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
				
			
		if (dialog.fallbackListener != null)
		{	
			dialog.fallbackListener.onOkClick(dialog);			
		}	else  
		dialog.dismiss();						
	}

}
