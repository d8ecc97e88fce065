/*
 * On each click, logs a save event attributed to the navigation bar, then asks the note screen to
 * save and leave through saveAndExit.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

public final class NoteSaveClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public NoteSaveClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logDetailedEvent("NoteEvent", "Note_Saved", "NavigationBar");
        activity.saveAndExit();
    }
}
