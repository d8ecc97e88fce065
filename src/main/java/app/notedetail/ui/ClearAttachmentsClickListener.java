package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import app.notedetail.ui.adapter.AttachmentAdapter;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.ArrayList;

public final class ClearAttachmentsClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;

    public ClearAttachmentsClickListener(NoteDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog may be null, and the clearing still happens.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The note and the adapter each get a fresh empty list, so the two do not share one.
        activity.note.attachments = new ArrayList<>();
        activity.attachmentAdapter = new AttachmentAdapter(activity, new ArrayList<>());
        activity.attachmentGrid.invalidateViews();
        // The new adapter must be set on the grid, or the grid keeps showing the old items.
        activity.attachmentGrid.setAdapter(activity.attachmentAdapter);
    }
}
