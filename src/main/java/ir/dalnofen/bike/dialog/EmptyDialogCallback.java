/*
 * A PickCancel implementation whose cancel handler deliberately does nothing.
 */
package ir.dalnofen.bike.dialog;

public final class EmptyDialogCallback implements app.media.PickCancel {

    @Override public void onPickCancel() {
    }
}
