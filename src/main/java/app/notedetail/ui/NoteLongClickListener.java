package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class NoteLongClickListener implements View.OnLongClickListener {
    public final NoteDetailActivity activity;

    public NoteLongClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        activity.showRemoveReminderDialog();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
