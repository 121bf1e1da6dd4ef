/*
 * Per-step animation callback that gets the view and elapsed milliseconds; returning false ends
 * the animation.
 */
package app.imageview.animation;

import com.welrivo.UI.widget.imageview.zoom.GestureImageView;

public abstract interface AnimationStepListener
{
  public abstract boolean onAnimationStep(GestureImageView view, long elapsedMillis);
}
