package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.List;

public final class ShareOptionClickListener implements View.OnClickListener {
    public final AttachmentLongClickListener AttachmentLongClickListener;
    public final int index;
    public final List selections;

    public ShareOptionClickListener(AttachmentLongClickListener AttachmentLongClickListener, int index, List selections) {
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

        // Uses the first selection, so the list must hold at least one String. Otherwise get or
        // the cast throws.
        NoteDetailActivity.handleItemAction(AttachmentLongClickListener.activity, index, (String) selections.get(0));
    }
}
