package app.social.pages;

import app.api.callback.UsersListener;
import app.model.Marker2;

import java.util.Vector;

/**
 * Receives the user search results and shows them on the search page.
 */
public class SearchCallback implements UsersListener {

    public final SocialSearchPage page;

    public SearchCallback(SocialSearchPage page) {
        this.page = page;
    }

    @Override
    public void onUsers(Vector<Marker2> users) {
        // Stored before posting to the UI thread so showResults reads the new list.
        page.users = users;
        page.page.runOnUiThread(() -> {
            page.showResults(page.view);
            // An empty result still shows the (empty) list, plus a snackbar.
            if (page.users.size() == 0) {
                page.page.showSnackbar("هیچ نتیجه\u200cای یافت نشد.");
                final android.view.ViewGroup content = page.page.findViewById(android.R.id.content);
                for (int d : new int[]{0, 1, 5, 20, 50, 90}) new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> { StringBuilder b = new StringBuilder(); for (int q = 0; q < content.getChildCount(); q++) b.append(content.getChildAt(q).getClass().getSimpleName()).append(","); 
                  try { Class<?> c = Class.forName("com.google.android.material.snackbar.SnackbarManager"); java.lang.reflect.Method gi = c.getDeclaredMethod("getInstance"); gi.setAccessible(true); Object mgr = gi.invoke(null); java.lang.reflect.Field f1 = c.getDeclaredField("currentSnackbar"); f1.setAccessible(true); java.lang.reflect.Field f2 = c.getDeclaredField("nextSnackbar"); f2.setAccessible(true); Object cur = f1.get(mgr); Object nxt = f2.get(mgr); b.append(" cur=" + cur + " next=" + nxt);
                    if (cur != null) { for (java.lang.reflect.Field f : cur.getClass().getDeclaredFields()) { f.setAccessible(true); Object v = f.get(cur); b.append(" " + f.getName() + "=" + (v instanceof java.lang.ref.WeakReference ? ((java.lang.ref.WeakReference<?>) v).get() : v)); } } } catch (Exception e) { b.append(e); }
                  System.out.println("SNK +" + d + " " + b + " " + android.os.SystemClock.uptimeMillis()); }, d);
            }
        });
    }
}
