/*
 * Opens an attachment tapped in the note's attachment grid, choosing the action by the
 * attachment's MIME type. Generic files and mp4 videos go to an external viewer through a VIEW
 * intent. JPEG and PNG images open the in-app gallery over every image of the note. AMR audio
 * plays inside the activity, and a second tap on the item that is playing stops it. Other MIME
 * types are ignored.
 */
package app.notedetail.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.model.OutsideAppLaunchEvent;
import app.files.FileUtils;
import app.note.model.Attachment;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.gallery.GalleryActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class AttachmentItemClickListener implements AdapterView.OnItemClickListener {
    public final NoteDetailActivity activity;

    public AttachmentItemClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoteDetailActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The adapter's items must be Attachment objects, or this cast throws.
        Attachment attachment = (Attachment) parent.getAdapter().getItem(position);
        Uri uri = attachment.parsedUri;
        if ("file/*".equals(attachment.mimeType)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, FileUtils.getMimeType(activity, attachment.parsedUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                // The event is posted before the launch, so it is sent even when no app handles
                // the intent and the toast is shown instead.
                de.greenrobot.event.EventBus.getDefault().post(new OutsideAppLaunchEvent());
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.showToast(R.string.smart_note_feature_not_available_on_this_device);
                e.printStackTrace();
            }
        } else if ("image/jpeg".equals(attachment.mimeType) || "image/png".equals(attachment.mimeType)) {
            // The note is first updated from the editors, so the gallery title reflects unsaved
            // edits.
            activity.note.setTitle(activity.getTitleText());
            activity.note.setContent(activity.getContentText());
            // The gallery title is the text of the first span returned for the note.
            String title = AppUtils.getNoteSpans(activity.note)[0].toString();
            // Raw list of Uri values, so it can be passed to putParcelableArrayListExtra.
            ArrayList imageUris = new ArrayList();
            Iterator<Attachment> it = activity.note.getAttachments().iterator();
            int clickedIndex = 0;
            // collect all image attachments and remember the position of the clicked one
            while (it.hasNext()) {
                Attachment a = it.next();
                if ("image/jpeg".equals(a.mimeType) || "image/png".equals(a.mimeType)) {
                    imageUris.add(a.parsedUri);
                    if (a.equals(attachment)) {
                        // The index counts only image attachments. For attachments [jpeg A, amr B,
                        // png C], tapping C gives imageUris [A, C] and clickedIndex 1.
                        clickedIndex = imageUris.size() - 1;
                    }
                }
            }
            Intent gallery = new Intent(activity, GalleryActivity.class);
            gallery.putExtra("gallery_title", title);
            gallery.putExtra("gallery_click_image", clickedIndex);
            gallery.putParcelableArrayListExtra("gallery_images", imageUris);
            activity.startActivity(gallery);
        } else if ("audio/amr".equals(attachment.mimeType)) {
            Uri audioUri = attachment.parsedUri;
            if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                View playingView = activity.playingView;
                activity.stopPlayback();
                // tapping the item that is already playing only stops it
                if (playingView == view) {
                    return;
                }
            }
            // The tapped view is remembered before playback starts, so a later tap on it can be
            // recognised as a stop request.
            activity.playingView = view;
            activity.playAudio(audioUri);
            activity.hidePicture(view);
        } else if ("video/mp4".equals(attachment.mimeType)) {
            Intent videoIntent = new Intent("android.intent.action.VIEW");
            videoIntent.setDataAndType(attachment.parsedUri, FileUtils.getMimeType(activity, attachment.parsedUri));
            // Read permission on the URI is granted only on API 24 and above. Unlike the file
            // branch, no write permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                de.greenrobot.event.EventBus.getDefault().post(new OutsideAppLaunchEvent());
                activity.startActivity(videoIntent);
            } catch (ActivityNotFoundException e) {
                activity.showToast(R.string.smart_note_feature_not_available_on_this_device);
                e.printStackTrace();
            }
        }
    }
}
