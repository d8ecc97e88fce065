/*
 * Starts the camera app to record a video into a new timestamped mp4 file. The file's URI is
 * stored in the activity's outputUri field and passed as the output extra. The preferred size
 * limit and low quality are passed along, and the result comes back under request code 2.
 */
package app.notedetail.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import app.files.FileUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

import java.io.File;

public final class TakeVideoClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;

    public TakeVideoClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.trackAction("TakeVideoClicked");
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        File file = FileUtils.createTimestampedFile(activity, ".mp4");
        // When no file could be created, only an error toast is shown and no camera app opens.
        if (file == null) {
            activity.showToast(R.string.smart_note_error);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above the file is shared through the FileProvider whose authority
                // is the package name plus ".file_provider", with read permission granted.
                activity.outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".file_provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // On older versions a plain file URI is passed.
                activity.outputUri = Uri.fromFile(file);
            }
            intent.putExtra("output", activity.outputUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            String sizeLimit = AppUtils.getPreferenceString("note_settings_preferences", "settings_video_limit_size", "");
            // the stored limit is in megabytes, the extra expects bytes
            intent.putExtra("android.intent.extra.sizeLimit",
                    Long.valueOf(Long.parseLong("".equals(sizeLimit) ? "0" : sizeLimit) * 1024L * 1024L));
            // Quality 0 asks the camera app for low-quality video.
            intent.putExtra("android.intent.extra.videoQuality", 0);
            try {
                activity.startForResult(intent, 2);
            } catch (ActivityNotFoundException e) {
                activity.showToast(R.string.smart_note_feature_not_available_on_this_device);
                e.printStackTrace();
            }
        }
    }
}
