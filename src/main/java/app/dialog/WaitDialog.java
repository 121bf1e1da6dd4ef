/*
 * Wait dialog whose layout is chosen by a string resource: the value "1" selects a custom layout
 * with a frame-animated image, and any other value selects the standard layout. Both constructors
 * run initView; the second then replaces the fixed text size of 13 with its own. setMessage posts
 * the text change to the UI thread of the owning activity, and dismiss records the dismissal in a
 * public flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.resources.StringRes;
import app.ui.util.ViewHelper;

import com.welrivo.UI.widget.MasterTextView;

public class WaitDialog extends Dialog {
		
	/**
	 * Set true by dismiss and never reset here, so a dialog stays marked after its first dismissal
	 * even if it is shown again.
	 */
	public boolean dismissed = false;
	public Context context;
	public MasterTextView messageView;

	public WaitDialog(final Context context) {
		super(context);		
		this.context = context;			
		initView(context, null);	
	}

	public final void initView(final Context context,
			Typeface typeface) {
		// Must come before either setContentView call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String customwaitdialog = context.getString(StringRes.sp_wait_dialog);
		if (customwaitdialog.equals("1")) setContentView(LayoutRes.dialog_wait_custom);else
		
		setContentView(LayoutRes.dialog_wait);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		messageView = findViewById(IdRes.lblMessage);
		if (typeface != null)	messageView.setTypeface(typeface); else
		messageView.setTypeface(ViewHelper.getLightTypeface(context));	
		this.setCanceledOnTouchOutside(false);
		if (Activity.class.isAssignableFrom(context.getClass())) {
			Activity activity = (Activity) context;
		}
		// Fixed size; the three-argument constructor overrides it after initView returns.
		messageView.setTextSize(13);
		ViewHelper.dimDialogBackground(this);
			
		if (customwaitdialog.equals("1")) { 
			ImageView pbar = findViewById(IdRes.progressBar1);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pbar.getLayoutParams();
			int scrwidth = context.getResources().getDisplayMetrics().widthPixels;
			// Makes the animated image square at a quarter of the screen width, for example 270 by
			// 270 pixels on a 1080-pixel screen.
			lp.width = scrwidth / 4;
			lp.height = lp.width;
			
			Drawable drawable = pbar.getDrawable();
			
				// The custom layout's image drawable must be an AnimationDrawable, or this cast
				// throws ClassCastException.
				AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
				// The callback and visibility are set before start so that the frames advance on
				// the image view.
				frameAnimation.setCallback(pbar);
				frameAnimation.setVisible(true, true);
				frameAnimation.start();
		}		
		
	}

	public WaitDialog(Context context, float textSize, Typeface typeface) {
		super(context);
		this.context = context;					
		initView(context, typeface);	
		messageView.setTextSize(textSize);
	}
	
	public void setMessage(final String message) {
		// When the context is not an Activity, there is nothing to post to and the message is left
		// unchanged.
		if (Activity.class.isAssignableFrom(this.context.getClass()))  
			((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {	
						messageView.setText(message);						
					}
				});
	}
	
		
	
	@Override
	public void dismiss() {
		dismissed = true;
		super.dismiss();
	}
}
