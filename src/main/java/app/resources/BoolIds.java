/*
 * Four int constants whose values rise in name order, 2130968579 to 2130968583, skipping
 * 2130968582.
 */
package app.resources;

public final class BoolIds {
    public static final int default_fiv_isAnimated = 2130968579;
    public static final int default_fiv_isFlipped = 2130968580;
    public static final int default_fiv_isRotationReversed = 2130968581;
    public static final int isTablet = 2130968583;
}
