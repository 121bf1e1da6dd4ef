/*
 * Finishes the launch activity when the timer fires; java.util.Timer runs it on the timer's own
 * thread, not the UI thread.
 */
package app.pages;

import ir.dalnofen.bike.pages.LaunchPage;

import java.util.TimerTask;

public class ExitTimerTask extends TimerTask {

    public final LaunchPage page;

    public ExitTimerTask(LaunchPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.finish();
    }
}
