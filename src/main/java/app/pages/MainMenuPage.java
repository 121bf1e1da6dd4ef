/*
 * Main screen with bottom navigation over four pages: routing, campaign, social and profile. All
 * are added hidden to one container in setupViews and then switched by hide and show rather than
 * replace, so each stays attached. currentPage tracks the visible one and drives back handling,
 * map pause and resume, and profile refresh. Construction requests storage permission on API 23
 * and above and fetches the Firebase push token, sending it to the server when the user is logged
 * in. Event code 5 switches to the routing tab. setupViews must run before any navigation or
 * event, since it sets the fields they use.
 */
package app.pages;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import app.api.callback.UserSession;
import app.campaign.page.CampaignPage;
import app.menu.MenuPage;
import app.network.request.RequestParam;
import app.social.pages.SocialNetworkPage;
import app.tracking.core.EventDispatcher;
import app.ui.util.ViewHelper;

import base.util.Outline;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class MainMenuPage extends BasePageFragment implements EventDispatcher.EventListener {

    public BottomNavigationView navigation;
    public RoutingPage routingPage;
    public CampaignPage campaignPage;
    public MenuPage profilePage;
    /**
     * Starts as routingPage in setupViews; each tab switch hides it and shows the chosen page.
     */
    public BasePageFragment currentPage;
    public SocialNetworkPage socialPage;
    public FragmentManager fragmentManager;

    public MainMenuPage(final LaunchPage page) {
        super(page, R.layout.page_main_menu, page.getString(R.string.app_name));

        // Runtime permission checks start at API 23; on older versions the permission is granted
        // at install.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (page.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(page,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

        // Push token: registered with the server when logged in, otherwise handed to the session.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this.page, instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            // Logged in: the token is saved under regId and sent with device details plus
            // marketType 1, with no result listener. Otherwise it is handed to
            // UserSession.registerDevice.
            if (UserSession.isLoggedIn(this.page)) {
                LaunchPage launchPage = this.page;
                ViewHelper.putPrefString(launchPage, "regId", newToken);
                Vector<RequestParam> params = new Vector<>();
                params.add(new RequestParam("regId", newToken));
                params.add(new RequestParam("deviceName", ViewHelper.getDeviceName()));
                params.add(new RequestParam("deviceId", ViewHelper.getAndroidId(launchPage)));
                params.add(new RequestParam("versionCode", ViewHelper.getVersionCode(launchPage)));
                params.add(new RequestParam("iOS", "false"));
                // registerDevice sends the stored session token and shows no progress.
                Outline.addParam("marketType", "1", params).registerDevice(launchPage, params, null);
            } else
                UserSession.registerDevice(this.page, newToken);
        });
    }

    @Override
    public void onEvent(int code, Object... args) {
        // Only code 5 is acted on, matching the only code registered in setupViews.
        if (code == 5)
            navigation.setSelectedItemId(R.id.menu_routing);
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Posted before the switch below but run 10 ms later, after currentPage is updated, so
            // the map resumes if routing is now shown and pauses otherwise.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == routingPage)
                        routingPage.resumeMap();
                    else
                        routingPage.onPause();
                }
            }, 10);
            switch (item.getItemId()) {
                case R.id.menu_social_network:
                    // The page stays attached and only becomes visible; the feed reloads each time
                    // this tab is chosen.
                    fragmentManager.beginTransaction().hide(currentPage).show(socialPage).commitAllowingStateLoss();
                    socialPage.loadFeed();
                    currentPage = socialPage;
                    return true;
                case R.id.menu_campaign:
                    fragmentManager.beginTransaction().hide(currentPage).show(campaignPage).commitAllowingStateLoss();
                    currentPage = campaignPage;
                    return true;
                case R.id.menu_routing:
                    fragmentManager.beginTransaction().hide(currentPage).show(routingPage).commitAllowingStateLoss();
                    // Runs 10 ms after the show transaction is scheduled, then refreshes the
                    // location state and, if the label exists, the campaign title.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            routingPage.updateLocationState();
                            if (routingPage.activeCampaignText != null)
                                routingPage.activeCampaignText.setText(UserSession.getCampaignTitle(routingPage.page));
                        }
                    }, 10);
                    currentPage = routingPage;
                    return true;
                case R.id.menu_profile:
                    fragmentManager.beginTransaction().hide(currentPage).show(profilePage).commitAllowingStateLoss();
                    // Profile info reloads on every visit to this tab.
                    profilePage.loadUserInfo();
                    currentPage = profilePage;
                    return true;
            }
            // Any other item is still accepted as selected, and currentPage stays unchanged.
            return true;
        }
    };

    @Override
    public void setupViews(View rootView) {
        navigation = rootView.findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
        routingPage = new RoutingPage(page, navigation);
        campaignPage = new CampaignPage(page, navigation);
        socialPage = new SocialNetworkPage(page);
        profilePage = new MenuPage(page);

        fragmentManager = page.getSupportFragmentManager();
        // Set before selecting routing below: the listener then hides and shows routingPage, which
        // makes it the only visible page.
        currentPage = routingPage;
        // Four separate transactions each add one page already hidden; all share main_container.
        fragmentManager.beginTransaction().add(R.id.main_container, routingPage).hide(routingPage).commitAllowingStateLoss();
        fragmentManager.beginTransaction().add(R.id.main_container, campaignPage).hide(campaignPage).commitAllowingStateLoss();
        fragmentManager.beginTransaction().add(R.id.main_container, socialPage).hide(socialPage).commitAllowingStateLoss();
        fragmentManager.beginTransaction().add(R.id.main_container, profilePage).hide(profilePage).commitAllowingStateLoss();
        navigation.setSelectedItemId(R.id.menu_routing);

        // Subscribes only to event code 5.
        EventDispatcher.getInstance().addListener(this, 5);
    }

    @Override
    public boolean canGoBack() {
        // Back is delegated only while routing is visible; other tabs return false.
        if (currentPage == routingPage)
            return routingPage.canGoBack();
        return false;
    }

    @Override
    public void onPageHidden() {
        // When this page is hidden while the profile tab is current, the profile info is reloaded.
        if (currentPage == profilePage)
            profilePage.loadUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the routing page has a map to pause, so other tabs need nothing here.
        if (currentPage == routingPage)
            routingPage.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the map resumes only if routing is the visible tab.
        if (currentPage == routingPage)
            routingPage.resumeMap();
    }
}
