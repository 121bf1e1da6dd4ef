/*
 * Builds a titleless single-button alert from a caller-supplied layout, which must contain the
 * confirm container, header, text and OK button ids. The constructor does all the work: it
 * inflates the layout, sizes the container to 80% of the screen width, applies a typeface and text
 * sizes, and wires the button. With an OK listener the button calls it through AlertOkListener;
 * with none the button only dismisses, through AlertCancelListener.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.resources.IdRes;
import app.ui.util.ViewHelper;

import com.welrivo.UI.widget.MasterButton;
import com.welrivo.UI.widget.MasterTextView;

public class AlertDialog2 extends Dialog {
	
	public Context context;
	public String message;
	public String title;
	public OkClickListener okListener;
	
	public Typeface typeface = null;
	public int textSize = 0;
	public MasterTextView titleView;
	public MasterTextView messageView;
	public MasterButton okButton;


	public AlertDialog2(Context context, String message, String title,
			OkClickListener okListener, int layoutId, int textSize, Typeface typeface) {
		super(context);

		this.textSize = textSize;
		this.context = context;	
		this.typeface = typeface;
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.message = message;
		this.title = title;
		this.okListener = okListener;
		this.setContentView(layoutId);
		FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Example: on a 1080-pixel-wide screen the container becomes 864 pixels wide.
		_lp.width = (int) (app.ui.util.ViewHelper.getScreenWidth(this.context) * 0.8f);
		((LinearLayout)findViewById(IdRes.llConfirm)).setLayoutParams(_lp);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		titleView = findViewById(IdRes.lblConfirmHeader);
		messageView = findViewById(IdRes.lblConfirmText);
		okButton = findViewById(IdRes.btnConfirmOk);
		
		ViewGroup container = findViewById(IdRes.llConfirm);
		// This reassigns the parameter, not the field, so the typeface field stays null when the
		// light default is used.
		if (typeface == null)typeface = ViewHelper.getLightTypeface(getContext());
		ViewHelper.applyTypefaceRecursive(container, typeface, Typeface.NORMAL);
		if (Activity.class.isAssignableFrom(this.context.getClass())) {
			Activity activity = (Activity) this.context;
		}
		
		float _ts;
		// Zero selects the shared default size. Message and button get 70% of the title size, so a
		// size of 20 gives them 14.
		if (textSize == 0) 
			_ts = ViewHelper.defaultTextSize;
		else _ts = textSize;
		titleView.setTextSize(_ts);
		messageView.setTextSize(_ts * 0.7f );
		okButton.setTextSize(_ts * 0.7f );
		
		if (okListener != null)   okButton.setOnClickListener(new AlertOkListener(this));		
		else okButton.setOnClickListener(new AlertCancelListener(this));
		titleView.setText(title);
		messageView.setText(message);				
		// Touching outside does not close the dialog; back still cancels by default.
		this.setCanceledOnTouchOutside(false);
		ViewHelper.dimDialogBackground(this);
		
		
	
	}
}
