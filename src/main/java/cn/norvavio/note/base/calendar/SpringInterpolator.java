/*
 * Maps animation progress through easeCurve, which stretches the input eightfold, and then
 * rescales the result so that an input of 1 lands exactly on 1.
 */
package cn.norvavio.note.base.calendar;

import android.view.animation.Interpolator;

/**
 * Spring-like easing curve, scaled so that an input of 1 maps to 1.
 */
class SpringInterpolator implements Interpolator {

    private final static float scale;
    private final static float offset;

    static {
        scale = 1F / easeCurve(1F);
        // Because offset is 1 minus scale times easeCurve(1), adding it absorbs float rounding at
        // the end point.
        offset = 1F - scale * easeCurve(1F);
    }

    private static float easeCurve(float time) {
        final float EulersNumber = (float) Math.E;
        time *= 8;
        // At a stretched time of 1 (input 0.125), both branches give 1/e, so the curve is
        // continuous. An input of 0 yields 0, which skips the offset.
        if (time < 1F) {
            return time - (1F - (float) Math.exp(-time));
        } else {
            return (1F - (float) Math.exp(1F - time))
                    * (1F - 1F / EulersNumber) + 1F / EulersNumber;
        }
    }

    @Override
    public float getInterpolation(float input) {
        float value = input;
        value = easeCurve(value);
        value *= scale;
        if (value > 0) {
            value += offset;
        }
        return value;
    }
}
