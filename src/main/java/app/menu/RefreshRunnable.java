/*
 * Runnable that calls NearbyShopsPage.reloadShops with the page given to its constructor.
 */
package app.menu;

public class RefreshRunnable implements Runnable {
    public final NearbyShopsPage owner;

    public RefreshRunnable(NearbyShopsPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NearbyShopsPage.reloadShops(owner);
    }
}
