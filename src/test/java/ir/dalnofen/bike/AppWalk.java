/*
 * Walks the app's first start under Robolectric: LaunchPage starts the intro, whose start button
 * starts LaunchPage again, which shows the splash and then the login page. Each activity is built
 * by hand from the intent its predecessor started, and snap renders the window's decor view into a
 * bitmap at the configured screen size.
 */
package ir.dalnofen.bike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.pages.LoginPage;
import app.pages.SplashPage;

import ir.dalnofen.bike.pages.IntroActivity;
import ir.dalnofen.bike.pages.LaunchPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.BikeServer;

/**
 * The run command (see README): starts the replacement server, points the app at it and opens
 * LaunchPage as a person would, saving a PNG of each screen it reaches under target/screens/.
 * Kept out of the test command by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppWalk {

    /**
     * With the w411dp-h731dp-xhdpi qualifier the density is 2, so the view is measured and laid
     * out at 822 × 1462 pixels before drawing.
     */
    static void snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        // Layout must come first, because a view that has not been laid out has a size of 0 and
        // createBitmap refuses a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A file of the same name from an earlier run is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void walk() throws Exception {
        BikeServer server = RunningApp.startServer();
        try {

            LaunchPage first = Robolectric.buildActivity(LaunchPage.class).setup().get();
            // Robolectric only records the activity that LaunchPage starts, so the intro is built
            // from that intent.
            Intent intro = shadowOf(first).getNextStartedActivity();
            IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
            snap(introActivity, "1-intro");

            introActivity.findViewById(R.id.start_messaging_button).performClick();
            ActivityController<LaunchPage> controller = Robolectric.buildActivity(LaunchPage.class, shadowOf(introActivity).getNextStartedActivity());
            // Only create runs here, so the callback below is registered before the splash
            // fragment can resume.
            LaunchPage page = controller.create().get();
            // The splash moves on by itself, so its picture is taken as soon as it is shown.
            page.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager manager, Fragment fragment) {
                    if (fragment instanceof SplashPage) {
                        try {
                            snap(page, "2-splash");
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }, false);
            controller.start().resume().visible();

            // The login page counts as reached once it is current and has a view to draw.
            RunningApp.waitFor(() -> page.currentFragment instanceof LoginPage && page.currentFragment.getView() != null);
            snap(page, "3-login");
        } finally {
            // The server is stopped even when the walk fails.
            server.stop();
        }
    }
}
