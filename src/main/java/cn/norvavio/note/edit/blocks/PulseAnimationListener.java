/*
 * Copies each animated alpha value into the item's animatedAlpha and requests a redraw, so the
 * recording icon fades as the animator runs.
 */
package cn.norvavio.note.edit.blocks;

import android.animation.ValueAnimator;

import cn.norvavio.note.edit.util.InvalidatorHolder;

class PulseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final AudioItemView audioItem;

    PulseAnimationListener(AudioItemView audioItemView) {
        this.audioItem = audioItemView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = ((Float) animation.getAnimatedValue()).floatValue();
        this.audioItem.animatedAlpha = alpha;
        InvalidatorHolder.getInvalidator().invalidate();
    }
}
