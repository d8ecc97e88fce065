package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.List;

public final class ShareOptionClickListener implements View.OnClickListener {
    public final AttachmentLongClickListener longClickListener;
    public final int index;
    public final List actions;

    public ShareOptionClickListener(AttachmentLongClickListener longClickListener, int index, List actions) {
        this.longClickListener = longClickListener;
        this.index = index;
        this.actions = actions;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = longClickListener.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Uses the first action, so the list must hold at least one String. Otherwise get or
        // the cast throws.
        NoteDetailActivity.handleItemAction(longClickListener.activity, index, (String) actions.get(0));
    }
}
