package app.resources.ui.widget.common;

/**
 * Listener type that LockableScrollView takes and returns; no callback is called on it.
 */
public interface DownListener {
}
