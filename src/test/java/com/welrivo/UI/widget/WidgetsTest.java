/*
 * Uses each widget the code offers once, as a caller would, on a Robolectric activity built anew
 * for every test. Image tests make PNG bytes with ImageIO, then serve them from BikeServer or
 * write them to the cache dir. drag turns a swipe into a DOWN, MOVE and UP touch sequence. Tests
 * that set shared static state, such as the Picasso instance, clear it in finally, so later tests
 * start without it.
 */
package com.welrivo.UI.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.imageview.animation.ZoomAnimationThread;
import app.resources.IdRes;
import app.resources.ui.widget.common.PageItem;
import app.ui.util.ViewHelper;

import com.squareup.picasso.Picasso;
import com.welrivo.UI.widget.boxingMenu.MenuObject;
import com.welrivo.UI.widget.calendar.PersianDatePicker;
import com.welrivo.UI.widget.calendar.WheelPersianDatePicker;
import com.welrivo.UI.widget.calendar.widget.WheelView;
import com.welrivo.UI.widget.imageview.zoom.GestureImageView;
import com.welrivo.UI.widget.splash.SplashPage;
import com.welrivo.UI.widget.view.AlbumePagerView;
import com.welrivo.UI.widget.view.DashboardLayout;
import com.welrivo.UI.widget.view.FullScreenImageSlider;
import com.welrivo.UI.widget.view.ImageAnimationGallery;
import com.welrivo.UI.widget.view.LockableScrollView;
import com.welrivo.squareup.picasso.OnlineImageView;
import com.welrivo.squareup.picasso.OnlineImageViewFitW;
import com.welrivo.utils.string.CustomTypefaceSpan;

import ir.dalnofen.bike.RunningApp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BikeServer;

/** The widgets the code offers its callers, each used once as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A black RGB image of the given size, encoded as PNG with the desktop ImageIO, since these
     * tests run on the JVM.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Sends one DOWN, ten evenly spaced MOVEs 20 ms apart and one UP. Dragging from 350 to 50
     * moves the finger 30 px each step.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            time += 20;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void persianDatePickerWritesTheSteppedDateBack() {
        PersianDatePicker picker = new PersianDatePicker(activity);
        // Starting from 1390/05/10, month up gives 1390/06/10, and two steps of day down give
        // 1390/06/08.
        picker.setText("1390/05/10");

        picker.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(IdRes.btnUpMonth).performClick();
        dialog.findViewById(IdRes.btnDownDay).performClick();
        dialog.findViewById(IdRes.btnDownDay).performClick();
        dialog.findViewById(IdRes.btnOk).performClick();

        assertEquals("1390/06/08", picker.getText().toString());
        // Pressing OK writes the date back to the field and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wheelPickerLabelsMonthsWithTwoDigits() {
        WheelPersianDatePicker picker = new WheelPersianDatePicker(activity, null);
        picker.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView months = dialog.findViewById(IdRes.wvMonth);

        // Position 4 is the fifth month, and its label is padded to two digits.
        View fifth = months.getViewAdapter().getItemView(4, null, new LinearLayout(activity));

        assertEquals("05", ((TextView) fifth.findViewById(IdRes.text)).getText().toString());
    }

    @Test
    public void dashboardMeasuresCellsWithinItsHeightAndPlacesThemInAGrid() {
        // Four 100×400 icons in an 800×300 dashboard make a 2×2 grid.
        DashboardLayout dashboard = new DashboardLayout(activity);
        for (int i = 0; i < 4; i++) {
            ImageView icon = new ImageView(activity);
            icon.setImageBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
            dashboard.addView(icon);
        }

        dashboard.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        dashboard.layout(0, 0, 800, 300);

        // Across the 800 px width, the two 100 px columns leave three equal gaps of 200 px, giving
        // columns at 200–300 and 500–600. The 300 px height splits into two 150 px rows with no
        // gaps.
        int[][] cells = {{200, 0, 300, 150}, {500, 0, 600, 150}, {200, 150, 300, 300}, {500, 150, 600, 300}};
        for (int i = 0; i < 4; i++) {
            View icon = dashboard.getChildAt(i);
            // Each icon is measured to the dashboard's 300 px height, not its own 400 px, even
            // though its cell is only 150 px tall.
            assertEquals(300, icon.getMeasuredHeight());
            assertEquals(cells[i][0], icon.getLeft());
            assertEquals(cells[i][1], icon.getTop());
            assertEquals(cells[i][2], icon.getRight());
            assertEquals(cells[i][3], icon.getBottom());
        }
    }

    @Test
    public void lockedScrollViewIgnoresDragsAndUnlockedOneFollowsThem() {
        LockableScrollView scroll = new LockableScrollView(activity, null);
        LinearLayout content = new LinearLayout(activity);
        content.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
        scroll.addView(content);
        // The scroll position is set before attaching; the layout pass applies it, within the 2000
        // − 400 = 1600 px range.
        scroll.pendingScrollY = 300;
        FrameLayout root = new FrameLayout(activity);
        root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        assertEquals(300, scroll.getScrollY());

        scroll.setScrollingEnabled(false);
        // While locked, a 300 px upward swipe leaves the position at 300.
        drag(scroll, 50, 350, 50);
        assertEquals(300, scroll.getScrollY());

        scroll.setScrollingEnabled(true);
        // Once unlocked, the same swipe scrolls the content further down.
        drag(scroll, 50, 350, 50);
        assertTrue(scroll.getScrollY() > 300);
    }

    @Test
    public void onlineImageViewsShowTheServedImage() throws Exception {
        BikeServer server = RunningApp.startServer();
        try {
            // Both view classes share one static Picasso instance, which finally shuts down and
            // clears.
            OnlineImageView.setPicaso(new Picasso.Builder(activity).build());
            OnlineImageViewFitW.setPicaso(OnlineImageView.getPicaso());
            OnlineImageView image = new OnlineImageView(activity);
            OnlineImageViewFitW imageFitW = new OnlineImageViewFitW(activity);
            // Each view's progressBar is assigned here so the test can wait for it to hide when
            // loading ends.
            image.progressBar = new ProgressBar(activity);
            imageFitW.progressBar = new ProgressBar(activity);

            // addContent returns the id under which the server serves the bytes at /api/cdn/.
            image.setImageUrl(server.baseUrl() + "/api/cdn/" + server.addContent(png(6, 4), "image/png"));
            imageFitW.setImageUrl(server.baseUrl() + "/api/cdn/" + server.addContent(png(8, 2), "image/png"));
            RunningApp.waitFor(() -> image.progressBar.getVisibility() == View.GONE
                    && imageFitW.progressBar.getVisibility() == View.GONE);

            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(6, shown.getWidth());
            assertEquals(4, shown.getHeight());
            Bitmap shownFitW = ((BitmapDrawable) imageFitW.getDrawable()).getBitmap();
            assertEquals(8, shownFitW.getWidth());
            assertEquals(2, shownFitW.getHeight());

            // In a vertical scroll the height is unspecified and zero: the width sets the size.
            image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(300, image.getMeasuredWidth());
            assertEquals(200, image.getMeasuredHeight());

            // A secure address is loaded as a web one: its failure hides the progress bar too.
            image.progressBar.setVisibility(View.VISIBLE);
            imageFitW.progressBar.setVisibility(View.VISIBLE);
            image.setImageUrl("https://127.0.0.1:1/photo.png");
            imageFitW.setImageUrl("https://127.0.0.1:1/photo.png");
            RunningApp.waitFor(() -> image.progressBar.getVisibility() == View.GONE
                    && imageFitW.progressBar.getVisibility() == View.GONE);
        } finally {
            OnlineImageView.getPicaso().shutdown();
            OnlineImageView.setPicaso(null);
            OnlineImageViewFitW.setPicaso(null);
            server.stop();
        }
    }

    @Test
    public void galleryOpensTheFullScreenSliderWithItsImages() {
        ImageAnimationGallery gallery = new ImageAnimationGallery(activity);
        gallery.activity = activity;
        gallery.images = new Vector<>();
        for (String path : new String[]{"album/one.png", "album/two.png"}) {
            PageItem item = new PageItem();
            item.imagePath = path;
            gallery.images.add(item);
        }
        // The slideShow flag is the string "false", which the slider receives as slideShowEnabled
        // false.
        gallery.animation = "Fade";
        gallery.animationTime = 3000;
        gallery.slideShow = "false";
        Button fullscreen = new Button(activity);
        fullscreen.setId(IdRes.fullscreen);
        fullscreen.setOnClickListener(gallery);

        // As on a device, only activities the manifest declares can be started.
        shadowOf(activity.getApplication()).checkActivities(true);

        fullscreen.performClick();
        // The intent is only recorded, so the slider is built from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        FullScreenImageSlider slider = Robolectric.buildActivity(FullScreenImageSlider.class, started).setup().get();

        assertEquals(FullScreenImageSlider.class.getName(), started.getComponent().getClassName());
        assertEquals(3000, slider.animationTime);
        assertFalse(slider.slideShowEnabled);
        assertEquals("file:///android_asset/album/one.png", slider.sliderLayout.getCurrentSlider().getUrl());
        slider.sliderLayout.moveNextPosition(false);
        assertEquals("file:///android_asset/album/two.png", slider.sliderLayout.getCurrentSlider().getUrl());
    }

    @Test
    public void albumPagerShowsThePagesTitleTextAndImage() throws Exception {
        // A 1200×900 PNG in the cache dir stands in for a page photo on disk.
        File photo = new File(activity.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(1200, 900));
        }
        PageItem first = new PageItem();
        first.title = "پل طبیعت";
        first.text = "مسیر شمالی";
        first.imagePath = photo.getPath();
        PageItem second = new PageItem();
        second.title = "دریاچه چیتگر";
        second.imagePath = photo.getPath();
        AlbumePagerView album = new AlbumePagerView(activity) {
        };
        album.activity = activity;
        album.pages = new Vector<>(List.of(first, second));
        // The text views are assigned directly, since no layout is inflated here.
        album.tvPageTitle = new MasterTextView(activity);
        album.tvPageText = new MasterTextView(activity);
        ImageView image = new ImageView(activity);

        album.onPageSelected(0);
        assertEquals("پل طبیعت", album.tvPageTitle.getText().toString());
        assertEquals("مسیر شمالی", album.tvPageText.getText().toString());
        album.onPageSelected(1);
        // Page two has no text, so its text view becomes INVISIBLE; setRealSizeImage loads the
        // photo file into the given ImageView.
        album.setRealSizeImage(1, image);

        assertEquals("دریاچه چیتگر", album.tvPageTitle.getText().toString());
        assertEquals(View.INVISIBLE, album.tvPageText.getVisibility());
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }

    /** A caller's splash: shows its layout until the caller lets it go. */
    public static class Splash extends SplashPage {
        /**
         * showSplash blocks on this one-use latch until the test counts it down.
         */
        static final CountDownLatch done = new CountDownLatch(1);
        /**
         * setup() returns while showSplash is still blocked, so showSplash runs on another thread;
         * volatile lets the test thread see the parent written there.
         */
        static volatile ViewGroup shownIn;

        @Override
        public void showSplash(ViewGroup parent) {
            shownIn = parent;
            try {
                done.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void splashPageShowsItsSplashThenFinishes() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        RunningApp.waitFor(() -> Splash.shownIn != null);
        // The splash is given the activity's llSplash container.
        assertSame(splash.findViewById(IdRes.llSplash), Splash.shownIn);
        assertFalse(splash.isFinishing());
        Splash.done.countDown();

        // Releasing the latch lets showSplash return, after which the activity finishes.
        RunningApp.waitFor(splash::isFinishing);
    }

    @Test
    public void zoomAnimationStartedAsTheLastOneEndsStillRuns() throws Exception {
        ZoomAnimationThread thread = new ZoomAnimationThread(new GestureImageView(activity, null), "zoom");
        AtomicInteger steps = new AtomicInteger();
        // Returning false ends an animation after one step.
        thread.callback = (view, elapsed) -> {
            steps.incrementAndGet();
            return false;
        };
        // Holding the thread's monitor makes the new thread block once its first animation ends.
        // The test waits for the BLOCKED state and starts a second animation before releasing the
        // monitor. A second step then shows that an animation started at that moment still runs.
        synchronized (thread) {
            thread.startAnimation();
            thread.start();
            // The one-step animation has ended and the thread is about to sleep: the next starts.
            while (thread.getState() != Thread.State.BLOCKED)
                Thread.sleep(1);
            thread.startAnimation();
        }
        // Waits up to 200 × 10 ms = 2 s for the second step.
        for (int i = 0; i < 200 && steps.get() < 2; i++)
            Thread.sleep(10);
        thread.stopAnimation();
        thread.join(1000);
        assertEquals(2, steps.get());
    }

    @Test
    public void boldTypefaceGivesATextViewWithoutTypefaceTheNormalOne() {
        LinearLayout layout = new LinearLayout(activity);
        TextView plain = new TextView(activity);
        plain.setTypeface(null); // as a device gives a TextView with no typeface of its own
        layout.addView(plain);

        // The first typeface is the normal one and the second the bold one; a TextView with no
        // typeface gets the normal one.
        ViewHelper.applyBoldTypeface(layout, Typeface.SERIF, Typeface.DEFAULT_BOLD);

        assertSame(Typeface.SERIF, plain.getTypeface());
    }

    @Test
    public void customTypefaceSpanDrawsInItsTypeface() {
        CustomTypefaceSpan span = new CustomTypefaceSpan() {
        };
        span.typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        TextPaint paint = new TextPaint();

        // Applies the span's typeface to the paint used to draw its text.
        span.updateDrawState(paint);

        assertSame(span.typeface, paint.getTypeface());
    }

    @Test
    public void menuObjectComesBackFromAParcel() {
        MenuObject item = new MenuObject();
        item.title = "مسیریابی";
        item.icon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888));
        item.activeIcon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        item.itemColor = 0xFF26A69A;
        item.itemHeight = 56;
        item.scaleType = ImageView.ScaleType.FIT_CENTER;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start, so reading begins at the first written value instead of the end.
        parcel.setDataPosition(0);

        MenuObject back = MenuObject.CREATOR.createFromParcel(parcel);

        assertEquals("مسیریابی", back.title);
        // The drawables come back as bitmaps of their original widths, 24 and 32.
        assertEquals(24, ((BitmapDrawable) back.icon).getBitmap().getWidth());
        assertEquals(32, ((BitmapDrawable) back.activeIcon).getBitmap().getWidth());
        assertEquals(0xFF26A69A, back.itemColor);
        assertEquals(56, back.itemHeight);
        assertEquals(ImageView.ScaleType.FIT_CENTER, back.scaleType);
    }
}
