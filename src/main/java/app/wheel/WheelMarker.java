/*
 * Empty marker interface in the wheel package; it declares no methods.
 */
package app.wheel;

public interface WheelMarker {
}
