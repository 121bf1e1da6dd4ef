/*
 * Two-button confirmation dialog built entirely in its constructor from the fixed confirm layout.
 * It gives every view under the container the light typeface and the default text size, then
 * attaches ConfirmOkListener and ConfirmCancelListener. Those listeners read okListener and
 * fallbackListener from the public fields at click time, so a caller can set fallbackListener
 * after construction to take over the cancel button.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StyleRes;
import app.ui.util.ViewHelper;

import com.welrivo.UI.widget.MasterButton;
import com.welrivo.UI.widget.MasterTextView;

public class ConfirmDialog extends Dialog {
	
	public Context context;
	public String message;
	public String title;
	public OkClickListener okListener;
	public OkClickListener fallbackListener;
	public Typeface typeface = null;	
	public MasterTextView titleView;
	public MasterTextView messageView;
	public MasterButton cancelButton;
	public MasterButton okButton;
	public ViewGroup container;


	public ConfirmDialog(Context context, String message, String title,
			OkClickListener okListener) {
		super(context);

		this.context = context;	

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.message = message;
		this.title = title;
		this.okListener = okListener;
		// Null means Cancel just dismisses; see ConfirmCancelListener.
		this.fallbackListener = null;
		
			setContentView(LayoutRes.dialog_confirm);		
		
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		titleView = findViewById(IdRes.lblConfirmHeader);		 
		messageView = findViewById(IdRes.lblConfirmText);
		cancelButton = findViewById(IdRes.btnConfirmCancel);
		okButton = findViewById(IdRes.btnConfirmOk);

		container = findViewById(IdRes.llConfirm);
		
		// The field is still null at this point in construction, so the light typeface from
		// ViewHelper is what gets applied.
		Typeface typeface = this.typeface;	
		if (typeface == null)typeface = ViewHelper.getLightTypeface(getContext());
		ViewHelper.applyTypefaceRecursive(container, typeface, Typeface.NORMAL);
		if (Activity.class.isAssignableFrom(this.context.getClass())) {
			Activity activity = (Activity) this.context;
		}
		// One shared default size is passed for the whole container, with no per-view scaling as
		// in AlertDialog2.
		ViewHelper.setTextSizeRecursive(container, ViewHelper.defaultTextSize);
				
		cancelButton.setOnClickListener(new ConfirmCancelListener(this));
		okButton.setOnClickListener(new ConfirmOkListener(this));
		titleView.setText(title);
		messageView.setText(message);				
		this.setCanceledOnTouchOutside(false);
		// Sets the enter and exit animation style on the window attributes before the dialog is
		// shown.
		getWindow().getAttributes().windowAnimations = StyleRes.PauseDialogAnimation;		
		ViewHelper.dimDialogBackground(this);
		
	

	
	}
}
