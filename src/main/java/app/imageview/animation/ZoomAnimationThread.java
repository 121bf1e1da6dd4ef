package app.imageview.animation;

import com.welrivo.UI.widget.imageview.zoom.GestureImageView;

public class ZoomAnimationThread extends Thread
{
  public AnimationStepListener callback;
  public long lastTime = -1L;
  public boolean running = false;
  public boolean active = false;
  
  public GestureImageView view;

  public ZoomAnimationThread(GestureImageView view, String name)
  {
    super(name);
    this.view = view;
  }

  public synchronized void startAnimation()
  {
    // Resetting lastTime keeps the idle time before a start out of the first step's elapsed time.
    this.lastTime = System.currentTimeMillis();
    this.active = true;
    notifyAll();
  }

  public void pauseAnimation()
  {
    this.active = false;
  }

  public synchronized void stopAnimation()
  {
    this.running = false;
    this.active = false;
    notifyAll();
  }

  public void run()
  {
    this.running = true;
    while (this.running)
    {
      while ((this.active) && (this.callback != null))
      {
        long now = System.currentTimeMillis();
        // The callback's result decides whether another step follows. The first step's elapsed
        // time is measured from startAnimation.
        this.active = this.callback.onAnimationStep(this.view, now - this.lastTime);
        this.view.redraw();
        this.lastTime = now;
        // Keep waiting until the view has drawn the new step
        while (this.active)
          try
          {
            if (this.view.waitForDraw(32L))
              break;
          }
          catch (InterruptedException e)
          {
            // An interrupt ends the current animation but not the thread.
            this.active = false;
          }
      }

      // Sleep until the animation is started again or the thread is stopped
      synchronized (this)
      {
        // If stopAnimation or startAnimation ran before this block, running is already false or
        // active already true, and the thread skips a wait that nothing would wake.
        if (this.running && !this.active)
        {
          try
          {
            wait();
          }
          catch (InterruptedException ignored)
          {
          }
        }
      }
    }
  }
}
