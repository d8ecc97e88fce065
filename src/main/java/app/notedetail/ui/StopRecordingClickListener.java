/*
 * Forwards each click to the detail activity's stopRecording, whatever view was tapped. Repeated
 * clicks call it each time, so any guard against a second stop lives in the activity.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class StopRecordingClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public StopRecordingClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This click only stops the current recording.
        activity.stopRecording();
    }
}
