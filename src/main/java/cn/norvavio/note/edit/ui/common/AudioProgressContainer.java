/*
 * A RelativeLayout whose shouldDelayChildPressedState returns true. The framework therefore
 * briefly delays its children's pressed state after a touch, as it does for scrolling containers.
 */
package cn.norvavio.note.edit.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AudioProgressContainer extends RelativeLayout {
    public AudioProgressContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }
}
