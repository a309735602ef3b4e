/*
 * Reminder picker dialog built on OkCancelDialog, with day, hour and minute wheels and a reminder
 * check box. createContentView inflates them and seeds the wheels from defaultRemindTime. The
 * constructor applies the passed time and sets the check box from originalMode. Once the dialog is
 * shown, any wheel selection or check change calls refreshState. That call moves mode from 1 to 2
 * after a real change, enables the check box only for future times, and updates the OK label and
 * the time texts.
 */
package cn.norvavio.note.base.remind;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.IdResources;
import cn.norvavio.note.base.LayoutRes;
import cn.norvavio.note.base.StringResources;
import cn.norvavio.note.base.dialog.OkCancelDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class RemindDialog extends OkCancelDialog {

    private HourWheelView hourWheel;
    private MinuteWheelView minuteWheel;
    private DayWheelView dayWheel;

    /**
     * Check box state on entry. The value 1 means the check box starts checked.
     */
    private int originalMode;
    /**
     * Starts as the value passed in. refreshState may raise 1 to 2 and changes no other value.
     */
    private int mode;
    /**
     * Initial time truncated to the whole minute. It is the baseline for isModified and
     * isTimeChanged.
     */
    private long remindTime;
    private TextView dateText;
    private View contentView;
    private TextView dateTimeText;
    private WheelListener wheelListener = new DialogRefreshListener(this);
    AppCompatCheckBox remindToggle;

    public RemindDialog(Context context, int mode, long remindTimeMills, int originalMode) {
        super(context);
        this.mode = mode;
        setRemindTime(remindTimeMills);
        applyOriginalMode(originalMode);
    }

    private void setRemindTime(long remindTime) {
        // Drops seconds and milliseconds, so 10:30:42.5 becomes 10:30:00.0. getRemindTimeMillis
        // never has seconds, so without this an untouched dialog would already count as
        // time-changed.
        final long time = (remindTime / DateUtils.MINUTE_IN_MILLIS) * (DateUtils.MINUTE_IN_MILLIS);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        hourWheel.setHour(hour);
        minuteWheel.setMinute(minute);
        dayWheel.setCalendar(calendar);
        this.remindTime = time;
    }

    private void applyOriginalMode(int originalMode) {
        remindToggle.setChecked(originalMode == 1);
        this.originalMode = originalMode;
    }

    /**
     * 默认选择时间为当前时间加15分钟后的下一个整30分钟
     */
    public static final long defaultRemindTime() {
        long currentTime = System.currentTimeMillis();
        currentTime += DateUtils.MINUTE_IN_MILLIS * 15;
        // Adds 15 minutes, floors to a half-hour boundary, then steps one half-hour further. At
        // 10:07 this gives 10:22, floored to 10:00, result 10:30. At 10:20 it gives 10:35, floored
        // to 10:30, result 11:00.
        return (currentTime / (DateUtils.HOUR_IN_MILLIS / 2) + 1) * (DateUtils.HOUR_IN_MILLIS / 2);
    }

    private void updateOkButton() {
        if (mode == 1) {
            okText.setText(StringResources.public_remind_clear);
        } else {
            okText.setText(StringResources.public_ok);
        }
    }

    final void refreshState() {
        // The step from 1 to 2 is one-way: undoing the edits does not restore 1.
        if (mode == 1 && isModified()) {
            //修改过的就不再是清除提醒
            mode = 2;
        }
        // A chosen time at or before now disables the check box. Making it non-clickable as well
        // lets taps fall through to the surrounding layout's ToggleClickListener.
        remindToggle.setEnabled(getRemindTimeMillis() > System.currentTimeMillis());
        remindToggle.setClickable(remindToggle.isEnabled());
        updateOkButton();
        updateTimeText();

    }

    /**
     * 最终的时间或者状态发生了改变
     * @return
     */
    private boolean isModified() {
        // True if the wheels no longer give the initial time, or if the check box differs from its
        // starting state.
        return remindTime != getRemindTimeMillis()
                || (originalMode == 1) != remindToggle.isChecked();
    }

    private void updateTimeText() {
        dateTimeText.setText(hourWheel.getCalendarText() + " : " + minuteWheel.getCalendarText());
        dateText.setText(dayWheel.getCalendarText());
    }


    @Override
    protected View createContentView() {
        ViewGroup contentLayout = (ViewGroup) super.createContentView();
        contentView = getLayoutInflater().inflate(LayoutRes.public_remind_layout, null);
        FrameLayout frameLayout = (FrameLayout) contentLayout.findViewById(IdResources.dialog_content_layout);
        frameLayout.addView(contentView);

        hourWheel = (HourWheelView) contentView.findViewById(IdResources.public_hour_wheel);
        minuteWheel = (MinuteWheelView) contentView.findViewById(IdResources.public_minute_wheel);
        dayWheel = (DayWheelView) contentView.findViewById(IdResources.public_day_wheel);

        remindToggle = (AppCompatCheckBox) contentView.findViewById(IdResources.public_remind_toggle);
        // The box is checked before the listener is attached, so this initial state does not
        // trigger refreshState.
        remindToggle.setChecked(true);
        remindToggle.setOnCheckedChangeListener(new ToggleListener(this));

        contentView.findViewById(IdResources.public_remind_toggle_layout).setOnClickListener(new ToggleClickListener(this));

        long currentTime = defaultRemindTime();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        hourWheel.setHour(hour);
        minuteWheel.setMinute(minute);
        dayWheel.setCalendar(calendar);

        dateTimeText = (TextView) contentView.findViewById(IdResources.public_date_time);
        dateText = (TextView) contentView.findViewById(IdResources.public_date_day);
        updateTimeText();
        updateOkButton();
        return contentLayout;
    }



    @Override
    protected int getLayoutResId() {
        return LayoutRes.public_dialog_ok_cancel_scroll_layout;
    }

    /**
     * 最终的状态，原为1且被修改过则为2
     *
     * @return
     */
    public int getMode() {
        return mode;
    }

    public void hideContent() {
       contentView.setVisibility(View.GONE);
    }

    /**
     * True once hideContent has turned the dialog into its confirmation step.
     */
    public boolean hasRemindSet() {
        return contentView.getVisibility() == View.GONE;
    }

    public long getRemindTimeMillis() {
        int year = dayWheel.getCalendar().get(Calendar.YEAR);
        int month = dayWheel.getCalendar().get(Calendar.MONTH);
        int day = dayWheel.getCalendar().get(Calendar.DAY_OF_MONTH);
        int hour = hourWheel.getHour();
        int minute = minuteWheel.getMinute();
        // Combines the day wheel's date with the hour and minute wheels in the default time zone.
        // Seconds and milliseconds are zero.
        return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
    }

    public boolean isRemindEnabled() {
        // A box that is still checked counts as off once a past time has disabled it.
        return remindToggle.isChecked() && remindToggle.isEnabled();
    }

    public boolean isClearing() {
        return originalMode == 1 && !remindToggle.isChecked();
    }

    public boolean isTimeChanged() {
        return remindTime != getRemindTimeMillis();
    }

    @Override
    public void show() {
        super.show();
        // Wheel listeners are attached only here, so no wheel-driven refreshState runs before the
        // dialog is shown.
        dayWheel.setListener(wheelListener);
        hourWheel.setListener(wheelListener);
        minuteWheel.setListener(wheelListener);
        // With the default theme, DST mode leaves the button drawable as it is. Otherwise SRC_IN
        // paints it in the colour taken from ITheme.
        remindToggle.setSupportButtonTintMode(ITheme.isDefaultTheme() ? PorterDuff.Mode.DST: PorterDuff.Mode.SRC_IN);
        remindToggle.setSupportButtonTintList(ColorStateList.valueOf(ITheme.getColor(android.R.color.transparent, ITheme.FillingColor.eight)));
    }
}
