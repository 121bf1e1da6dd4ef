/*
 * Drives wheel scrolling. handleTouch turns finger moves into immediate scroll callbacks, while
 * flings and programmatic scrolls run an android Scroller that a Handler steps by messages.
 * Message 0 steps a fling or scroll; when that run ends it calls finishScroll, which may start a
 * run for the wheel's leftover offset and then posts message 1. Message 1 steps the settling, and
 * when it stops it clears the scrolling state and notifies the wheel. The listener must be a
 * WheelView.ScrollingCallback, because every callback casts to it to reach the wheel.
 */
package app.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.welrivo.UI.widget.calendar.widget.WheelView;

/**
 * Скрипт для анимированной прокрутки колеса
 */
public class WheelScroller {

    /**
     * Интерфейс обратного вызова прокрутки
     */
    public interface ScrollListener {
    }


	public GestureDetector gestureDetector;
    public Context context;
    public Scroller scroller;
    /**
     * Scroller position at the previous step; each step scrolls the wheel by the difference from
     * it.
     */
    public int lastY;
    /**
     * Finger Y at the last applied move; each new move is measured from it.
     */
    public float lastTouchY;
    public boolean scrolling;
    public ScrollListener listener;

	public WheelScroller(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long press is disabled so a pause during a drag is not taken by the detector as a long
        // press.
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

        /**
     * Сенсорный слушатель
     */

    public boolean handleTouch(MotionEvent event) {
        final int action = event.getAction();
        int distToMove;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Touch-down stops any running animation and drops pending steps, so the finger
                // takes over at once.
                scroller.forceFinished(true);


                scrollHandler.removeMessages(0);
                scrollHandler.removeMessages(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: previous Y 200 and new Y 212 give a scroll of 12. Sub-pixel moves
                // truncate to 0 and are skipped without updating lastTouchY, so they add up.
                distToMove = (int)(event.getY() - lastTouchY);
                if (distToMove != 0) {
                    startScrolling();
                    ((WheelView.ScrollingCallback) listener).onScroll(distToMove);
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }

        
        // The detector sees every event. An UP that it does not treat as a fling settles the wheel
        // here; a fling starts its own run instead.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        // Always consumed, so the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * Запускает анимацию прокрутки с колеса в веджете
     * @param distance расстояние прокрутки
     * @param time время затраченное на прокрутку в милисекундах
     */
    public void scrollByDistance(int distance, int time) {
    	// Cuts off any running animation and resets lastY, since the new Scroller run starts at 0.
    	scroller.forceFinished(true);
        lastY = 0;
        // A time of 0 uses the default duration.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        postScrollStep(0);


        // В любом случае - инициировать начало прокрутки
        startScrolling();
    }

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Previous minus current, so lastY 0 and currY -30 give onScroll(30).
            int delta = lastY - currY;
            lastY = currY;

            // Двигать колесо вверх или вниз
            if (delta != 0) {
                ((WheelView.ScrollingCallback) listener).onScroll(delta);
            }

            // Устанавливаем следующий шаг или завершить
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                // Counting within one pixel as done lets the branches below end the run instead of
                // posting more steps.
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                // Re-posts the same code, so a fling keeps stepping as 0 and settling keeps
                // stepping as 1.
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == 0) {
                // A finished step-0 run means a fling or scrollByDistance has ended, so settling
                // begins.
                finishScroll();
            } else {

                // Может колесо добралось до цели?
            	if (scrolling) {
            		
            		WheelView wheel = ((WheelView.ScrollingCallback) listener).wheel;
            		// The end notice fires only if the wheel recorded that scrolling was
            		// performed, and clearing the flag keeps it to one notice.
            		if (wheel.isScrollingPerformed) {
            			wheel.notifyScrollEnded();
            			wheel.isScrollingPerformed = false;
            		}    		
            		
            		// Once settling is done, the wheel's offset is cleared and it is redrawn.
            		wheel.scrollOffset = 0;
            		wheel.invalidate();
            		
            		scrolling = false;
            	}
            }
        }
    };

    /**
     * Runs on every drag step, but the scrolling flag limits the wheel flag and the start notice
     * to once per scroll; only the end of settling clears it.
     */
    public final void startScrolling() {
        if (!scrolling) {
            scrolling = true;
        	WheelView.setScrolling(((WheelView.ScrollingCallback) listener).wheel, true);
           	((WheelView.ScrollingCallback) listener).wheel.notifyScrollStarted();
        }
    }

    public final void finishScroll() {
    	
        // The wheel's leftover offset in pixels. More than one pixel either way is scrolled off
        // first, so 15 gives a 15-pixel run at the default duration.
        int dy = ((WheelView.ScrollingCallback) listener).wheel.scrollOffset;
 		
 		// дополнительная прокрутка, если требуется
        if (Math.abs(dy) > 1) {
            ((WheelView.ScrollingCallback) listener).wheel.scroller.scrollByDistance(dy, 0);
        }
        // завершаем прокрутку
        postScrollStep(1);

    }


    // Время прокрутки в миллисекундах
    private static final int SCROLLING_DURATION = 400;

    /**
     * Clears both codes before sending, so at most one step is pending at a time.
     */
    public final void postScrollStep(int cmd) {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessage(cmd);
    }

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastY = 0;
            // Flings start at 0 with no Y bounds. Negating the velocity means a downward fling,
            // like a downward drag, produces positive onScroll distances.
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);


            scrollHandler.removeMessages(0);
            scrollHandler.removeMessages(1);
            // Step 0, so finishScroll settles the wheel when the fling ends.
            scrollHandler.sendEmptyMessage(0);
            return true;
        }



	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
        	// Returns true for scroll gestures; the movement itself is applied from ACTION_MOVE in
        	// handleTouch.
        	return true;
	}


    };

}
