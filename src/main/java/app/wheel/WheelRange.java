/*
 * Holds a run of wheel indices that starts at first and is count long. getLast gives the inclusive
 * end: first 3 with count 4 gives 6, and a count of 0 gives first minus one, so no index fits.
 */
package app.wheel;

public class WheelRange {
    public int first;
    public int count;

    public WheelRange() {
        this.first = 0;
        this.count = 0;
    }

    public WheelRange(int first, int count) {
        this.first = first;
        this.count = count;
    }


    public int getLast() {
        return this.first + this.count - 1;
    }

}
