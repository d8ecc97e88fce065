/*
 * When an animation ends, announces that the detail screen closed after saving and then finishes
 * the activity.
 */
package app.notedetail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.model.DetailClosedAfterSaveEvent;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public class FinishAfterAnimationListener extends AnimatorListenerAdapter {
    public final NoteDetailActivity activity;

    public FinishAfterAnimationListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Posted before finish(), so subscribers hear of the close while the activity is still
        // present.
        de.greenrobot.event.EventBus.getDefault().post(new DetailClosedAfterSaveEvent());
        activity.finish();
        // Zero resources disable the window transition, so no system animation plays after the one
        // that just ended.
        activity.overridePendingTransition(0, 0);
    }
}
