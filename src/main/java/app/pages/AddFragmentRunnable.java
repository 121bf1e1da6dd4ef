/*
 * Adds a fragment to a container when run, using a transaction prepared by the caller and
 * committing while allowing state loss; the activity passed in is ignored.
 */
package app.pages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ir.dalnofen.bike.pages.BaseFragmentActivity;

public class AddFragmentRunnable implements Runnable {

    public final FragmentTransaction transaction;
    public final int containerId;
    public final Fragment fragment;

    public AddFragmentRunnable(BaseFragmentActivity baseFragmentActivity, FragmentTransaction transaction, int containerId, Fragment fragment) {
        this.transaction = transaction;
        this.containerId = containerId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Committing twice on the same transaction throws, so the runnable must not be run more
        // than once.
        transaction.add(containerId, fragment).commitAllowingStateLoss();
    }
}
