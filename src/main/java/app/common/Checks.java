package app.common;

/**
 * Argument checks.
 */
public final class Checks {

  /** Returns the reference, or throws a NullPointerException naming it when it is null. */
  public static <T> T checkNotNull(T reference, String name) {
    if (reference == null) {
      throw new NullPointerException(name);
    }
    return reference;
  }
}
