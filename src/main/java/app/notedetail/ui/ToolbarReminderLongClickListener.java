/*
 * Toolbar long-press handler that asks the detail activity to show its remove-reminder dialog. Any
 * view it is attached to triggers the same dialog.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ToolbarReminderLongClickListener implements View.OnLongClickListener {
    public final NoteDetailActivity activity;

    public ToolbarReminderLongClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // This does the same as ReminderLongClickListener. Returning true consumes the long
        // press, so no click follows it.
        activity.showRemoveReminderDialog();
        return true;
    }
}
