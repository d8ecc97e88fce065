package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import app.note.model.Attachment;
import app.notedetail.ui.adapter.AttachmentAdapter;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.ArrayList;
import java.util.List;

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
        // The removed attachments' files are deleted when the note is saved. The note gets a
        // fresh empty list, and the adapter shows that list, so attachments added later appear.
        ((List<Attachment>) activity.note.transientAttachments).addAll(activity.note.getAttachments());
        activity.note.attachments = new ArrayList<>();
        activity.attachmentAdapter = new AttachmentAdapter(activity, activity.note.getAttachments());
        activity.attachmentGrid.invalidateViews();
        // The new adapter must be set on the grid, or the grid keeps showing the old items.
        activity.attachmentGrid.setAdapter(activity.attachmentAdapter);
    }
}
