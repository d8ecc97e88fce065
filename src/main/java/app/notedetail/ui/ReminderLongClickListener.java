/*
 * Long-press handler that opens the detail activity's remove-reminder dialog whatever view was
 * pressed, so one instance can serve several views.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ReminderLongClickListener implements View.OnLongClickListener {
    public final NoteDetailActivity activity;

    public ReminderLongClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.showRemoveReminderDialog();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
