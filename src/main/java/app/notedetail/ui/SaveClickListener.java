/*
 * Handles the save check mark: records a save event, then saves the note through the activity.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

public final class SaveClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public SaveClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Tracking runs first, so the event is recorded even when the save fails.
        AppUtils.trackEvent("NoteEvent", "Note_Saved", "CheckMark");
        activity.saveNote();
    }
}
