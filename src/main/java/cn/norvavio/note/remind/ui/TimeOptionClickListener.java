/*
 * Maps a snooze option's view id to a delay and passes it to remindLater: one hour is 3600000 ms,
 * one day is 86400000 ms, and any other id gives 15 minutes.
 */
package cn.norvavio.note.remind.ui;

import android.view.View;

import cn.norvavio.note.R;

class TimeOptionClickListener implements View.OnClickListener {

    final ReminderFragment fragment;

    TimeOptionClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        long time = 1000 * 60 * 15;
        if(view.getId() == R.id.time_one_hour){
            time = 1000 * 60 * 60;
        }else if(view.getId() == R.id.time_one_day){
            time = 1000 * 60 * 60 * 24;
        }
        this.fragment.remindLater(time);
    }
}
