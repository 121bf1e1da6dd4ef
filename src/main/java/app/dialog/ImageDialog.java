/*
 * Alert variant that reuses AlertDialog2 with the message-and-image layout, the default text size
 * and the default typeface. It then either fills the image view with an optional bitmap or hides
 * it.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lib.support.core.util.common.DisplayUtils;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.ui.util.ViewHelper;

public class ImageDialog extends AlertDialog2 {

	public ImageDialog(final Context context, String message, String title,
			OkClickListener okListener, Bitmap image) {
		super(context,message,title,okListener,LayoutRes.dialog_message_and_image,0,null);		
		ImageView ivImage = findViewById(IdRes.ivImage);	
		// With no bitmap, GONE removes the image view from layout, so the dialog looks like a
		// plain alert.
		if (image == null) {
			ivImage.setVisibility(View.GONE);			
		} else 
		{
			LinearLayout.LayoutParams ivImageLayoutParams = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
			// The bitmap's pixel dimensions go through DisplayUtils.toScreenSize to size the view
			// before the bitmap is set as its background.
			ivImageLayoutParams.width = DisplayUtils.toScreenSize(image.getWidth(),context);
			ivImageLayoutParams.height = DisplayUtils.toScreenSize(image.getHeight(),context);
			ivImage.setLayoutParams(ivImageLayoutParams);
			ivImage.setBackgroundDrawable(new BitmapDrawable(image));
			ViewHelper.dimDialogBackground(ImageDialog.this);		
		}		
	}
}
