/*
 * Sets a note reminder from a picked date plus the picker's hour and minute. The combined local
 * time is rejected if it has already passed. Otherwise it is stored on the note, and both reminder
 * rows switch to the alarm icon and show the time formatted by AppUtils.formatDateTime.
 */
package app.notedetail.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.google.android.material.timepicker.MaterialTimePicker;

import java.util.Calendar;
import java.util.TimeZone;

import common.util.AppUtils;

public final class SetReminderClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Long pickedDate;

    public SetReminderClickListener(NoteDetailActivity activity, Long pickedDate) {
        this.activity = activity;
        this.pickedDate = pickedDate;
    }

    @Override
    public final void onClick(View v) {

        // The date fields are read in UTC, so a date stored as UTC midnight keeps its day.
        // pickedDate must be non-null, or unboxing throws.
        Calendar selectedDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        selectedDate.setTimeInMillis(pickedDate);

        MaterialTimePicker dialogFragment = activity.dialogFragment;

        int hour = dialogFragment.getHour();
        int mins = dialogFragment.getMinute();

        // Combine the picked date with the picked time
        Calendar reminderDate = Calendar.getInstance();
        // Only the date fields are copied into a local-time calendar. For example, a pick of day D
        // at 14:30 yields 14:30:00.000 local time on day D.
        reminderDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        reminderDate.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        reminderDate.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));
        reminderDate.set(Calendar.HOUR_OF_DAY, hour);
        reminderDate.set(Calendar.MINUTE, mins);
        // Seconds and milliseconds are zeroed so the same pick always gives the same value, which
        // the equality check below relies on.
        reminderDate.set(Calendar.SECOND, 0);
        reminderDate.set(Calendar.MILLISECOND, 0);

        long time = reminderDate.getTimeInMillis();
        // The reminder is kept as a millisecond string in note.color. If it already equals this
        // time, nothing happens, not even a toast.
        if (TextUtils.isEmpty(activity.note.color) || !activity.note.color.equals(String.valueOf(time))) {

            // A moment that has already passed is refused with a toast, and the stored reminder
            // stays as it was.
            if (System.currentTimeMillis() > time) {
                activity.showToast(R.string.failed_to_set_reminder);
            } else {
                AppUtils.logDetailedEvent("NoteEvent", "Note_Reminder", "Reminder_Picked");
                activity.note.color = String.valueOf(time);
                // The new time is stored even while the activity is finishing; only the view
                // updates are skipped then.
                if (!activity.isFinishing()) {
                    Resources resources = activity.getResources();
                    Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_alarm, null);
                    activity.reminderIcon.setImageDrawable(drawable);
                    resources = activity.getResources();
                    drawable = VectorDrawableCompat.create(resources, R.drawable.ic_alarm, null);
                    activity.reminderIcon2.setImageDrawable(drawable);
                    String dateTime = AppUtils.formatDateTime(time);
                    activity.reminderDateTime.setText(dateTime);
                    activity.reminderDateTime2.setText(dateTime);
                }
            }
        }
    }
}
