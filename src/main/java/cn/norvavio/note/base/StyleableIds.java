/*
 * Holds the MaterialBubbleSeekBar attribute array and the index of each attribute inside it. The
 * array is passed to obtainStyledAttributes, and each index then picks that attribute's value from
 * the returned TypedArray.
 */
package cn.norvavio.note.base;

import cn.norvavio.note.R;

/**
 * The app's styleable attribute sets under the names its code uses (aliases of R.styleable).
 */
public final class StyleableIds {
    /**
     * This is the array itself, not a single attribute; the constants below are positions in it.
     */
    public static final int[] MaterialBubbleSeekBar = R.styleable.MaterialBubbleSeekBar;
    /**
     * Index values come from R.styleable and follow the order that the resource build gives the
     * attributes, so they are read by name rather than written as numbers.
     */
    public static final int MaterialBubbleSeekBar_background_color = R.styleable.MaterialBubbleSeekBar_background_color;
    public static final int MaterialBubbleSeekBar_bar_color = R.styleable.MaterialBubbleSeekBar_bar_color;
    public static final int MaterialBubbleSeekBar_bar_progress = R.styleable.MaterialBubbleSeekBar_bar_progress;
    public static final int MaterialBubbleSeekBar_bubble_color = R.styleable.MaterialBubbleSeekBar_bubble_color;
    public static final int MaterialBubbleSeekBar_bubble_radius = R.styleable.MaterialBubbleSeekBar_bubble_radius;
    public static final int MaterialBubbleSeekBar_high_light_bubble_radius = R.styleable.MaterialBubbleSeekBar_high_light_bubble_radius;
    public static final int MaterialBubbleSeekBar_line_weight = R.styleable.MaterialBubbleSeekBar_line_weight;
    public static final int MaterialBubbleSeekBar_max_progress = R.styleable.MaterialBubbleSeekBar_max_progress;
    public static final int MaterialBubbleSeekBar_means = R.styleable.MaterialBubbleSeekBar_means;
}
