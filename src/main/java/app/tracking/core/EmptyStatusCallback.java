/*
 * A ValueListener whose onValue ignores both the value and the success flag.
 */
package app.tracking.core;

import app.callback.ValueListener;

public final class EmptyStatusCallback implements ValueListener {

    @Override
    public void onValue(String value, boolean success) {
        // do nothing ...
    }

}
