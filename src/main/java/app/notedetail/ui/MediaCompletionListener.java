/*
 * When a note's audio finishes, frees the player. If a grid item was marked as playing, it
 * restores that item's picture to the drawable saved before playback and clears both the saved
 * drawable and the playing view.
 */
package app.notedetail.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final NoteDetailActivity activity;

    public MediaCompletionListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Playback has finished, so the player is released and its reference dropped.
        mp.release();
        // Cleared so that the activity does not keep using the released player.
        activity.mediaPlayer = null;
        View playingView = activity.playingView;
        if (playingView != null) {
            ImageView picture = (ImageView) playingView.findViewById(R.id.gridview_item_picture);
            picture.setImageDrawable(activity.savedPictureDrawable);
            activity.savedPictureDrawable = null;
            activity.playingView = null;
        }

    }
}
