/*
 * Hosts the app's page fragments in one activity. On create it caches screen metrics in
 * AppGlobals, installs a crash handler, and either shows SplashPage or hands off to IntroActivity.
 * It also reports a crash recorded in preferences and stores any map point passed in the launching
 * intent. Pages are pushed and replaced through fragmentStack, with transactions posted after
 * transitionDelay. A connectivity banner follows event type 2 from EventDispatcher, and broadcast
 * receivers live between onResume and onPause. Back presses, menu items, activity results and
 * permission results go to the top or active page.
 */
package ir.dalnofen.bike.pages;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.tuyenmonkey.mkloader.MKLoader;

import shared.ui.helper.FontApplier;

import app.network.RequestManager;
import app.network.request.RequestParam;
import app.pages.AddFragmentLaterRunnable;
import app.pages.AddFragmentRunnable;
import app.pages.BasePageFragment;
import app.pages.ExitTimerTask;
import app.pages.LoginPage;
import app.pages.MainMenuPage;
import app.pages.ReplaceFragmentRunnable;
import app.pages.SplashPage;
import app.api.callback.UserSession;
import app.tracking.core.CrashHandler;
import app.tracking.core.EmptyStatusCallback;
import app.tracking.core.EventDispatcher;
import app.tracking.core.MessageToastTask;

import app.ui.AppGlobals;
import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.fcm.MyFirebaseMessagingService;
import ir.dalnofen.bike.services.android.GpsLocationReceiver;
import ir.dalnofen.bike.services.android.NetworkChangeReceiver;

import java.util.Timer;
import java.util.Vector;

public class LaunchPage extends BaseFragmentActivity implements EventDispatcher.EventListener {

    /**
     * Set in onCreate and read by code that holds no reference to the activity, such as the banner
     * click handler; it points to the most recently created instance.
     */
    public static volatile LaunchPage instance;
    public volatile MKLoader progressLoader;
    public volatile LinearLayout checkNetLayout;
    public GpsLocationReceiver gpsReceiver;
    public NetworkChangeReceiver networkReceiver;
    /**
     * One-shot callback run by onRequestPermissionsResult when the first requested permission is
     * granted, then cleared.
     */
    public PageActionListener listener;
    /**
     * Page that receives activity results and the onPageVisible call after a permission result;
     * when null, neither is forwarded.
     */
    public BasePageFragment activeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means the fragment manager restores no
        // fragments, so after recreation only the code below rebuilds the pages.
        super.onCreate(null);
        AppGlobals.appContext = getApplicationContext();
        AppGlobals.isLargeScreen();
        Context appContext = AppGlobals.appContext;
        // cache density and display size for later layout calculations
        try {
            AppGlobals.density = appContext.getResources().getDisplayMetrics().density;
            Configuration configuration = appContext.getResources().getConfiguration();
            if (configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {
                int hardKeyboardHidden = configuration.hardKeyboardHidden;
            }
            WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(AppGlobals.displayMetrics);
                    display.getSize(AppGlobals.displaySize);
                }
            }
            // prefer the configuration's size when it differs by more than a few pixels
            int screenWidthDp = configuration.screenWidthDp;
            if (screenWidthDp != 0) {
                // Converts the configuration's dp size to pixels, rounding up. For example, 392 dp
                // at density 2.75 gives 1078, which is within 3 px of a measured 1080, so 1080 is
                // kept.
                int width = (int) Math.ceil(screenWidthDp * AppGlobals.density);
                if (Math.abs(AppGlobals.displaySize.x - width) > 3) {
                    AppGlobals.displaySize.x = width;
                }
            }
            int screenHeightDp = configuration.screenHeightDp;
            if (screenHeightDp != 0) {
                int height = (int) Math.ceil(screenHeightDp * AppGlobals.density);
                if (Math.abs(AppGlobals.displaySize.y - height) > 3) {
                    AppGlobals.displaySize.y = height;
                }
            }
            // Computed once per process as 60% of the shorter side, or of the large-screen value
            // on large screens; a 1080 by 2160 display gives 648.
            if (AppGlobals.scaledMinSide == 0) {
                AppGlobals.scaledMinSide = (int) ((AppGlobals.isLargeScreen() ? AppGlobals.getLargeScreenMinSide() : Math.min(AppGlobals.displaySize.x, AppGlobals.displaySize.y)) * 0.6F);
            }
        } catch (Exception e) {}

        instance = this;
        setContentView(R.layout.page_launch);
        progressLoader = findViewById(R.id.main_waiting_progress);
        checkNetLayout = findViewById(R.id.check_net);

        // Installed after the layout is set, so later uncaught exceptions on threads without their
        // own handler go to CrashHandler with this activity as context.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(LaunchPage.this, LaunchPage.class));

        String fromIntro = ViewHelper.getPrefString(LaunchPage.this, "fromIntro");
        // A non-empty fromIntro preference, written when the intro's start button is tapped, means
        // the intro was already seen. Otherwise IntroActivity is started and ExitTimerTask is
        // scheduled to run after one second.
        if (fromIntro!=null && fromIntro.length()>0) {
            replaceRootFragment(new SplashPage(LaunchPage.this));
        } else {
            Intent mainIntent = new Intent(LaunchPage.this, IntroActivity.class);
            startActivity(mainIntent);
            new Timer().schedule(new ExitTimerTask(LaunchPage.this), 1000L);
        }


        MyFirebaseMessagingService.createNotificationChannel(this);

        // The flag is cleared before the report is sent, so a failed request is not repeated on
        // the next launch. The fields are read back from preferences under the same keys.
        if (ViewHelper.getPrefBoolean(this, "newCrash")) {
            ViewHelper.putPrefBoolean(this, "newCrash", false);
            Vector<RequestParam> params = new Vector<>();
            params.add(new RequestParam("manufacturer", ViewHelper.getPrefString(this, "manufacturer")));
            params.add(new RequestParam("model", ViewHelper.getPrefString(this, "model")));
            params.add(new RequestParam("versionName", ViewHelper.getPrefString(this, "versionName")));
            params.add(new RequestParam("versionCode", ViewHelper.getPrefString(this, "versionCode")));
            params.add(new RequestParam("deviceId", ViewHelper.getPrefString(this, "deviceId")));
            params.add(new RequestParam("sdkVersion", ViewHelper.getPrefString(this, "sdkVersion")));
            params.add(new RequestParam("exceptionMessage", ViewHelper.getPrefString(this, "exceptionMessage")));
            params.add(new RequestParam("userId", UserSession.getUserId(LaunchPage.this)));

            RequestManager.getInstance().startRequest(LaunchPage.this,
                    "https://cycle-share.example/api/capi/crash/report", params, new EmptyStatusCallback(), UserSession.getToken(LaunchPage.this), false);
        }

        // Subscribes to event type 2, which onEvent uses to show or hide the connectivity banner.
        EventDispatcher.getInstance().addListener(LaunchPage.this, 2);
        FontApplier.applyFont(getBaseContext(), checkNetLayout);
        // Uses the static instance rather than this, so the settings screen opens from whichever
        // LaunchPage was created last.
        checkNetLayout.setOnClickListener((v) -> {
            LaunchPage.instance.startActivity(new Intent(Settings.ACTION_SETTINGS));
        });

        Intent intent = this.getIntent();
        Uri data = intent.getData();
        String location = null;

        // Cleared on every launch so that a point from an earlier intent is not reused; it is set
        // back to true only when a branch below extracts a location.
        ViewHelper.putPrefBoolean(this, "_location_point_from_intent", false);
        if (data != null && data.getScheme().equals("geo")) {
            // geo:lat,lng[?z=..] or geo:0,0?q=lat,lng(label): the point in q when there is one, no label.
            location = data.getSchemeSpecificPart().replaceAll(".*[?&]q=", "").split("[(?;&]")[0];
        } else if(data != null && data.getHost().equals("balad.ir") && data.getEncodedQuery() != null) {
            // Rewrites the query into lat,lng: latitude=35.7&longitude=51.4 first loses latitude=,
            // then &longitude= becomes a comma, giving 35.7,51.4.
            location = data.getEncodedQuery().replaceAll("latitude=", "").replaceAll("&longitude=", ",");
        }else if(data != null && data.getHost().equals("waze.com")) {
            // The path after the prefix is decoded as an encoded polyline; only its first point is
            // kept, formatted as lat,lng.
            location = data.toString().replaceAll("https://waze.com/ul/", "");
            com.google.android.gms.maps.model.LatLng point = com.google.maps.android.PolyUtil.decode(location).get(0);
            location = point.latitude + "," + point.longitude;
        }else{
            // No intent data or an unrecognised host ends onCreate here and leaves the flag false.
            return;
        }

        // The flag and the lat,lng string are written together, so a true flag always has a value
        // stored for this launch.
        ViewHelper.putPrefBoolean(this, "_location_point_from_intent", true);
        ViewHelper.putPrefString(this, "_location_point_from_intent_value", location);

    }

    @Override
    public void onResume() {
        super.onResume();
        // New receivers are created on each resume and unregistered in onPause, so every register
        // call has a matching unregister.
        gpsReceiver = new GpsLocationReceiver();
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(gpsReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * The fragment joins fragmentStack at once, but AddFragmentLaterRunnable runs the transaction
     * on the main thread after transitionDelay, so the stack can briefly run ahead of the screen.
     * The given animations apply both when the page enters and when it is popped.
     */
    public void pushFragmentWithAnimation(final BasePageFragment frg, int enterAnim, int exitAnim) {
        ViewHelper.hideKeyboard(this, getCurrentFocus());
        fragmentStack.addElement(frg);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new AddFragmentLaterRunnable(this, ft, R.id.main_root_view, frg),
                transitionDelay);
    }

    /**
     * Same flow as pushFragmentWithAnimation, but with the fade animations and
     * AddFragmentRunnable.
     */
    public void pushFragment(BasePageFragment frg) {
        ViewHelper.hideKeyboard(this, getCurrentFocus());
        fragmentStack.addElement(frg);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(fadeInAnim, fadeOutAnim, fadeInAnim, fadeOutAnim);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new AddFragmentRunnable(this, ft, R.id.main_root_view, frg),
                transitionDelay);
    }

    /**
     * Empties fragmentStack and makes frg the root that getCurrentFragment and onBackPressed fall
     * back to. Custom animations are set only when popExitAnim is positive, and it starts at 0.
     */
    public void replaceRootFragment(final BasePageFragment frg) {
        ViewHelper.hideKeyboard(this, getCurrentFocus());
        fragmentStack.removeAllElements();
        currentFragment = frg;

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(popExitAnim > 0)
            ft.setCustomAnimations(popEnterAnim, popExitAnim, fadeInAnim, fadeOutAnim);

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new ReplaceFragmentRunnable(this, ft, R.id.main_root_view, frg),
                transitionDelay);
    }

    public void showSnackbar(String message) {
        View parentLayout = findViewById(R.id.main_page_layout);
        // Appending an empty string turns a null message into the text "null" instead of passing
        // null.
        Snackbar snackbar = Snackbar.make(parentLayout, message + "", Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(ViewHelper.loadTypeface(this, "Shabnam_Medium.ttf"));
        snackbar.show();
    }

    /**
     * Unlike showSnackbar, this sets the bar's background and leaves the text colour unchanged.
     */
    public void showColoredSnackbar(String message, int color) {
        View parentLayout = findViewById(R.id.main_page_layout);
        Snackbar snackbar = Snackbar.make(parentLayout, message + "", Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(color);
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTypeface(ViewHelper.loadTypeface(this, "Shabnam_Medium.ttf"));
        snackbar.show();
    }

    /**
     * Shows the message as a toast in the app's message layout; callable from any thread.
     */
    public void showMessage(String message) {
        runOnUiThread(new MessageToastTask(this, message));
    }

    @Override
    public void onEvent(int type, Object... params) {
        // params[0] is cast to boolean: true hides the banner and false shows it. The null check
        // covers events that arrive before onCreate has found the layout.
        if (type == 2) {
            if (checkNetLayout == null) {
                return;
            }
            if ((boolean) params[0]) {
                checkNetLayout.setVisibility(View.GONE);
            } else {
                checkNetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach activeFragment, when there is one, and then a pending image pick.
        if (activeFragment != null) {
            activeFragment.handleActivityResult(requestCode, resultCode, data);
        }
        FontApplier.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Pending requests are cancelled on every back press, before any page is popped.
        RequestManager.getInstance().cancel();
        BasePageFragment lastFrg = !fragmentStack.isEmpty() ? ((BasePageFragment) fragmentStack.peek()) : null;
        // A page on top of the stack other than MainMenuPage and LoginPage is popped unless its
        // canGoBack returns true. The page then on top, or the root when the stack is empty, gets
        // onPageHidden.
        if (lastFrg != null && lastFrg.getClass() != MainMenuPage.class && lastFrg.getClass() != LoginPage.class) {
            if (!lastFrg.canGoBack()) {
                removeFragment(lastFrg);
            }
            lastFrg = !fragmentStack.isEmpty() ? ((BasePageFragment) fragmentStack.peek()) : getCurrentFragment();
            lastFrg.onPageHidden();
        } else if (!getCurrentFragment().canGoBack()) {
            exitOnDoubleBack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // An empty stack returns false so the platform handles the item; otherwise the top page
        // handles it and the event counts as consumed.
        if (fragmentStack.size() == 0) {
            return false;
        }
        BasePageFragment frg = ((BasePageFragment) fragmentStack.peek());
        frg.handleHomeItem(item);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registrations made in onResume.
        unregisterReceiver(gpsReceiver);
        unregisterReceiver(networkReceiver);
    }

    /**
     * activeFragment receives onPageVisible; a granted permission also runs the pending listener once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activeFragment != null)
            activeFragment.onPageVisible();
        // Only the first grant result is checked, and the listener is dropped after it runs so a
        // later grant cannot trigger it again.
        if (listener != null && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
            listener = null;
        }
    }

    /**
     * Callback stored in listener and run once when a permission result grants the first
     * permission.
     */
    public interface PageActionListener {
        void onGranted();
    }
}
