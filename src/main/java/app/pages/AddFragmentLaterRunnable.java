/*
 * Deferred add of a fragment to a container on a given transaction, committed with
 * commitAllowingStateLoss so it does not throw after the activity state is saved; the activity
 * argument is not kept.
 */
package app.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ir.dalnofen.bike.pages.BaseFragmentActivity;

public class AddFragmentLaterRunnable implements Runnable {

    public final FragmentTransaction transaction;
    public final int containerId;
    public final Fragment fragment;

    public AddFragmentLaterRunnable(BaseFragmentActivity baseFragmentActivity, FragmentTransaction transaction, int containerId, Fragment fragment) {
        this.transaction = transaction;
        this.containerId = containerId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A FragmentTransaction can be committed only once, so each instance should run at most
        // once.
        transaction.add(containerId, fragment).commitAllowingStateLoss();
    }
}
