/*
 * A RelativeLayout that takes vertical drags away from its children and turns them into slide
 * callbacks. onInterceptTouchEvent passes events to a GestureDetector whose listener records the
 * touch-down and decides when to intercept. From then on, onTouchEvent reports each move's change
 * in Y and the end of the drag.
 */
package cn.norvavio.note.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoteListContainer extends RelativeLayout {

    // on touching down
    boolean touchInList;

    /**
     * Holds the Y of the previous event, not of the first touch, because onTouchEvent overwrites
     * it after every event.
     */
    float downY;

    NoteListSlideCallback callback;

    private GestureDetector gestureDetector;

    public NoteListContainer(Context context) {
        this(context, null);
    }

    public NoteListContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteListContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new NoteListGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The listener dereferences callback, so the detector is fed events only once a callback
        // has been set.
        if (callback == null) {
            return false;
        } else {
            return gestureDetector.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null || !touchInList) {
            return false;
        }

        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // The delta is measured per event: with a previous Y of 100 and this Y of 112, the
                // call is onDrag(12); a next move to 108 gives onDrag(-4).
                float delta = eventY - downY;
                callback.onDrag(delta);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                callback.onDragEnd();
                break;
            }

        }

        downY = event.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setCallback(NoteListSlideCallback callback) {
        this.callback = callback;
    }

}
