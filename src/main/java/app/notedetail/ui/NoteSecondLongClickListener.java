package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class NoteSecondLongClickListener implements View.OnLongClickListener {
    public final NoteDetailActivity activity;

    public NoteSecondLongClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // This does the same as NoteLongClickListener. Returning true consumes the long press, so
        // no click follows it.
        activity.showRemoveReminderDialog();
        return true;
    }
}
