/*
 * Logs a TakePictureClicked event on each click, then calls the note screen's takePicture. The
 * event is logged before that call runs.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

public final class TakePictureClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public TakePictureClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("TakePictureClicked");
        activity.takePicture();
    }
}
