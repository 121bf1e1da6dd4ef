/*
 * Static initializers run in textual order, so firstId takes 1 and counter is left at 2.
 */
package app.tracking.core;

public final class IdSequence {

    public static int counter = 1;

    public static final int firstId = counter++;

}
