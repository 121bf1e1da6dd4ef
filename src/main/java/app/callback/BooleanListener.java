/*
 * Callback that receives one Boolean result, which may be null.
 */
package app.callback;

public interface BooleanListener {
    void onResult(Boolean result);
}
