/*
 * Closes the loading dialog kept in FontApplier.dialog, or FontApplier.progressDialog when that is
 * null.
 */
package ir.dalnofen.bike.dialog;

import shared.ui.helper.FontApplier;

public final class DismissLoadingDialog implements Runnable {

    @Override public void run() {
        if (FontApplier.dialog != null) {
            FontApplier.dialog.dismiss();
        } else FontApplier.progressDialog.dismiss();
    }
}
