/*
 * Groups a count into one of the labels "0", "1", "1-10", "10-20", "20-50" or "more".
 */
package cn.norvavio.note.base.stats;

public class CountBucket {
    public static final String toLabel(int value) {
        if (value == 0) return "0";
        if (value == 1) return "1";
        // The checks run in order, so 5 gives "1-10", 20 gives "10-20" and 51 gives "more".
        // Negative values also land in "1-10".
        if (value <= 10) return "1-10";
        if (value <= 20) return "10-20";
        if (value <= 50) return "20-50";
        return "more";
    }
}
