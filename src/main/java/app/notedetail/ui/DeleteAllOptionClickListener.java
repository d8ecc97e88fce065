package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.List;

public final class DeleteAllOptionClickListener implements View.OnClickListener {
    public final AttachmentLongClickListener AttachmentLongClickListener;
    public final int index;
    public final List selections;

    public DeleteAllOptionClickListener(AttachmentLongClickListener AttachmentLongClickListener, int index, List selections) {
        this.AttachmentLongClickListener = AttachmentLongClickListener;
        this.index = index;
        this.selections = selections;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = AttachmentLongClickListener.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Uses the third selection (index 2), so the list needs at least three String entries. The
        // dialog is dismissed before the action runs.
        NoteDetailActivity.handleItemAction(AttachmentLongClickListener.activity, index, (String) selections.get(2));
    }
}
