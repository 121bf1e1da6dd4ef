/*
 * Base activity holding a manual stack of page fragments, the animations used to add and remove
 * them, and a double-back-to-exit guard. Subclasses push pages onto fragmentStack, and
 * removeFragment pops them.
 */
package ir.dalnofen.bike.pages;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ui.util.ViewHelper;

import app.pages.BasePageFragment;
import app.tracking.core.MessageToastTask;

import ir.dalnofen.bike.R;

import java.util.Stack;

public class BaseFragmentActivity extends AppCompatActivity {

    public int fadeOutAnim = R.anim.icon_anim_fade_out;
    public int fadeInAnim = R.anim.icon_anim_fade_in;
    public int popEnterAnim = 0;
    public int popExitAnim = 0;
    public Fragment currentFragment;
    public Stack<Fragment> fragmentStack = new Stack<>();
    public long transitionDelay = 0L;
    public boolean exitPending = false;

    /**
     * The first back press shows the exit toast and sets exitPending for two seconds. A second
     * press within that window falls through to the platform's default back handling.
     */
    public void exitOnDoubleBack() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        exitPending = true;
        String message = getString(R.string.exit_message);
        runOnUiThread(new MessageToastTask(BaseFragmentActivity.this, message));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    public BasePageFragment getCurrentFragment() {
        return (BasePageFragment) currentFragment;
    }

    /**
     * Drops the fragment from fragmentStack before hiding its keyboard and removing it.
     * commitAllowingStateLoss lets the removal run even after the activity state has been saved.
     */
    public void removeFragment(Fragment frg) {
        fragmentStack.remove(frg);
        ViewHelper.hideKeyboard(frg.getContext(), frg.getView());
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(fadeInAnim, fadeOutAnim, fadeInAnim, fadeOutAnim);
        ft.remove(frg).commitAllowingStateLoss();
    }
}
