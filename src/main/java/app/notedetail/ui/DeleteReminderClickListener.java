/*
 * Clears a note's reminder on click. It dismisses the dialog if one was given, logs the deletion,
 * nulls note.color (which holds the reminder time), and returns both reminder rows to the
 * add-alarm icon with empty text.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

public final class DeleteReminderClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;

    public DeleteReminderClickListener(NoteDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        AppUtils.logDetailedEvent("NoteEvent", "Note_Reminder", "Reminder_Deleted");
        // Setting null rather than a time marks the note as having no reminder.
        // SetReminderClickListener treats an empty value as not yet set.
        activity.note.color = null;
        Resources resources = activity.getResources();
        Drawable drawable = VectorDrawableCompat.create(resources, R.drawable.ic_add_alarm, null);
        activity.reminderIcon.setImageDrawable(drawable);
        resources = activity.getResources();
        drawable = VectorDrawableCompat.create(resources, R.drawable.ic_add_alarm, null);
        activity.reminderIcon2.setImageDrawable(drawable);
        activity.reminderDateTime.setText("");
        activity.reminderDateTime2.setText("");
    }
}
