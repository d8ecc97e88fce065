/*
 * Opens the system content picker for any file type, allowing several openable files at once, and
 * launches it with request code 5 through activity.launchForResult.
 */
package app.notedetail.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import common.util.AppUtils;

public final class TakeFileClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public TakeFileClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.logEvent("TakeFileClicked");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        try {
            activity.launchForResult(intent, 5);
        } catch (ActivityNotFoundException e) {
            activity.showToast(R.string.smart_note_error);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
