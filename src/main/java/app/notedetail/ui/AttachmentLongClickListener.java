/*
 * Shows a dialog with share, delete and delete-all actions when an attachment is long-pressed. The
 * three option listeners get this listener, the pressed position and the action values, and the
 * shown dialog is stored in the dialog field, where they can reach it. No dialog opens while the
 * activity holds a media player.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

import java.util.Arrays;
import java.util.List;

public class AttachmentLongClickListener implements AdapterView.OnItemLongClickListener {

    public final NoteDetailActivity activity;
    /**
     * The dialog currently shown, replaced on each long press.
     */
    public Dialog dialog;

    public AttachmentLongClickListener(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        if (activity.mediaPlayer != null) {
            return false;
        }
        List<String> options = Arrays.asList(activity.getResources()
                .getStringArray(R.array.smart_note_attachments_actions));
        List<String> values = Arrays.asList(activity.getResources()
                .getStringArray(R.array.smart_note_attachments_actions_values));
        // Entries 0, 1 and 2 of the labels array are used below for share, delete and delete all,
        // in that order.
        if (!values.isEmpty() && !options.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View content = activity.getLayoutInflater().inflate(
                    R.layout.note_detail_attachment_long_click_dialog, null);
            TextView share = (TextView) content.findViewById(R.id.share);
            share.setText(options.get(0));
            share.setOnClickListener(new ShareOptionClickListener(this, position, values));

            TextView delete = (TextView) content.findViewById(R.id.delete);
            delete.setText(options.get(1));
            delete.setOnClickListener(new DeleteOptionClickListener(this, position, values));

            TextView deleteAll = (TextView) content.findViewById(R.id.delete_all);
            deleteAll.setText(options.get(2));
            deleteAll.setOnClickListener(new DeleteAllOptionClickListener(this, position, values));

            builder.setView(content);
            dialog = builder.create();
            dialog.show();
            return true;
        }
        return false;
    }
}
