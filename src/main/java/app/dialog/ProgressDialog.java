/*
 * Progress dialog that the user cannot dismiss. It inflates the progress layout, gives the header
 * and message the light typeface, applies the default text size to the progress container and dims
 * the background. Neither back nor an outside touch closes it, so the code that shows it must call
 * dismiss. Callers reach the header, message and bar through the public fields.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.ui.util.ViewHelper;

import com.welrivo.UI.widget.MasterTextView;

public class ProgressDialog extends Dialog {
	
	public MasterTextView headerView;
	public MasterTextView messageView;
	public ProgressBar progressBar;
	
	public ProgressDialog(Context context) {
		super(context);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.dialog_progress0);		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		messageView = findViewById(IdRes.lblMessage);
		messageView.setTypeface(ViewHelper.getLightTypeface(context));
		progressBar = findViewById(IdRes.progressBar1);
		headerView = findViewById(IdRes.lblhead);
		headerView.setTypeface(ViewHelper.getLightTypeface(context));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		if (Activity.class.isAssignableFrom(context.getClass())) {
			Activity activity = (Activity) context;
		}
		ViewHelper.setTextSizeRecursive((LinearLayout) findViewById(IdRes.llProgress), ViewHelper.defaultTextSize);
		ViewHelper.dimDialogBackground(this);
	}

}
