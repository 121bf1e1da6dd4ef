/*
 * Empty marker interface in the badge package; it declares no methods.
 */
package app.badge;

public interface BadgeListener {
}
