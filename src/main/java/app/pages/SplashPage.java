/*
 * Shows the splash layout sized to a 720 by 1200 aspect ratio along with the app version, then
 * picks the next page. For a logged-in user it sends a profile request whose callback reaches
 * StartupRouter, which later calls forwardPage; otherwise the login page is scheduled directly.
 * Every navigation goes through showPage, which waits two seconds on the main thread before
 * swapping the root fragment and removing the splash.
 */
package app.pages;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.callback.ProfileCallback;
import app.api.callback.UserSession;
import app.network.request.RequestParam;

import app.format.PersianFormatter;
import app.ui.util.ViewHelper;
import base.util.Outline;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class SplashPage extends BasePageFragment {
    public SplashPage(LaunchPage hostPage) {
        super(hostPage, R.layout.page_splash, hostPage.getString(R.string.splashPage));
    }
    public TextView versionLabel;
    @Override
    public void setupViews(View rootView) {
        RelativeLayout splashView = rootView.findViewById(R.id.splash_id);
        versionLabel = rootView.findViewById(R.id.version);
        int width = ViewHelper.getScreenWidth(page);
        // Height follows the 1200:720 ratio from the screen width, and width is then recomputed
        // from that truncated height, so it can shrink by a pixel: a width of 1000 gives height
        // 1666 and width 999.
        int height = width * 1200 / 720;
        width = height * 720 / 1200;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        splashView.setLayoutParams(layoutParams);
        splashView.setGravity(Gravity.CENTER);
        if (UserSession.isLoggedIn(page)) {
            StartupRouter router = new StartupRouter(this);
            Vector<RequestParam> requestParams = new Vector<>();
            Outline.addParam("", "", requestParams).startRequest(page, "https://api.example/api/mcapi/workspace/userId", requestParams, new ProfileCallback(page, router), UserSession.getToken(page), false);
        } else {
            showPage(new LoginPage(page));
        }
        versionLabel.setText(Outline.newBuilder("نسخه اپلیکیشن: ").append(PersianFormatter.toPersianDigits(ViewHelper.getVersionName(page))).toString());
    }
    public static void forwardPage(SplashPage splashPage, BasePageFragment destinationPage) {
        splashPage.showPage(destinationPage);
    }
    /**
     * Posting to the main looper lets this be called from a network callback. The splash stays
     * visible for the 2000 ms delay, and the version label set after this call in setupViews is
     * shown during it.
     */
    public final void showPage(BasePageFragment destinationPage) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page.replaceRootFragment(destinationPage);
                page.removeFragment(SplashPage.this);
            }
        }, 2000L);
    }
}
