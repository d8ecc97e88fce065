/*
 * Logs a TakeVoiceClicked event on each click, then calls the note screen's takeVoice. The event
 * is logged before that call runs.
 */
package app.notedetail.ui;

import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

public final class TakeVoiceClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public TakeVoiceClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("TakeVoiceClicked");
        activity.takeVoice();
    }
}
