/*
 * Click handler that opens the detail activity's date picker to set a reminder. It ignores the
 * clicked view, so one instance can be attached to any view.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ReminderClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public ReminderClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This does the same as ToolbarReminderClickListener and opens the activity's date
        // picker.
        activity.showDatePicker();
    }
}
