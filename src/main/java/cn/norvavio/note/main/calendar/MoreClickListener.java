package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.R;

/**
 * Builds a fresh popup through createMorePopup on every tap. It is shown below the tapped view,
 * offset down by the more_y_off dimension in pixels.
 */
class MoreClickListener implements View.OnClickListener {


    final CalendarFragment owner;


    MoreClickListener(CalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.createMorePopup(v.getContext()).showAsDropDown(v, 0, owner.getResources().getDimensionPixelOffset(R.dimen.more_y_off));
    }
}
