/*
 * Finishes a data restore on the settings screen. It clears the activity's restoring flag, hides
 * the restore progress bar, shows a success toast, posts NotesChangedEvent and updates every note
 * widget.
 */
package app.setting.listener;

import android.view.View;
import android.widget.Toast;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.galbelia.smarttaker.widget.NoteWidget;

import app.model.NotesChangedEvent;
import de.greenrobot.event.EventBus;

public final class RestoreDataRunnable implements Runnable {

    public final SettingActivity.RestoreCallback restoreCallback;

    public RestoreDataRunnable(SettingActivity.RestoreCallback restoreCallback) {
        this.restoreCallback = restoreCallback;
    }

    @Override
    public final void run() {
        // The activity is taken from the callback, so this runnable acts on whichever
        // SettingActivity that callback holds.
        SettingActivity settingActivity = this.restoreCallback.activity;
        settingActivity.isRestoring = false;
        settingActivity.restoreProgressBar.setVisibility(View.GONE);
        Toast.makeText(settingActivity.getApplicationContext(), R.string.setting_restore_data_success, Toast.LENGTH_LONG).show();
        // A new NotesChangedEvent instance goes through EventBus after the restore.
        EventBus.getDefault().post(new NotesChangedEvent());
        NoteWidget.updateAllWidgets(settingActivity);
    }
}
