/*
 * Turns note item events into fragment actions: delete dialogs, trash tasks, archive calls and
 * opening the detail screen. On delete or long press, archived notes get the host's delete dialog.
 * Other notes are trashed at once on delete, or offered an archive-or-trash dialog on long press.
 * That dialog's buttons reuse ArchiveClickListener and MoveToTrashClickListener, which run the
 * same archive and trash logic as onArchiveClick and onDeleteClick.
 */
package app.home.sidebar;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbelia.smarttaker.R;

import java.util.Arrays;
import java.util.Collections;

import app.note.model.Note;
import app.note.task.TrashNotesTask;
import home.actions.items.NoteItem;

/**
 * Routes the note list's item events to the fragment; for example, onContentClick
 * opens the detail screen.
 */
public class NoteListListener implements NoteItem.NoteItemListener {

    public final NoteListFragment fragment;

    public NoteListListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(Note note, int position) {

        // Archived notes get the delete dialog; all other notes go straight to TrashNotesTask with
        // true.
        if (note.archived) {

            NoteListFragment.showDeleteDialog(fragment, note);

        } else {
            new TrashNotesTask(Collections.singletonList(note), true).start();
        }
    }

    @Override
    public void onArchiveClick(Note note, int position) {
        // The filter key is per category: current category id 7 reads
        // note_list_filter_archived_in_categories7, and a missing key counts as false, which takes
        // the first branch in list type 4.
        if (common.util.AppUtils.getCurrentListType() == 4 && !common.util.AppUtils.getBoolean("note_list_preferences", "note_list_filter_archived_in_categories" + common.util.AppUtils.getCurrentCategoryId(), false)) {
            // Here archiveNotes gets false as its last flag; the note is then marked pinned on the
            // local object and the whole adapter redrawn.
            fragment.archiveNotes(Arrays.asList(note), true, false);
            note.pinned = Boolean.TRUE;
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.archiveNotes(Arrays.asList(note), true, true);
        }
    }

    @Override
    public void onContentClick(Note note, int position) {
        common.util.AppUtils.logEvent("NoteListItemClicked");
        // The event is logged before the detail screen opens; the true flag is passed through to
        // openNoteDetail.
        fragment.homeActivity.openNoteDetail(note, true);
    }

    @Override
    public void onLongClick(final Note note, int position, int noteFilter) {
        common.util.AppUtils.logEvent("NoteListItemOnLongClicked");
        if (note.archived) {
            NoteListFragment.showDeleteDialog(fragment, note);
        } else {
            // The dialog view is inflated with no parent and set on the builder before create(),
            // so the archive and delete views found in it belong to the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.homeActivity);
            View view = LayoutInflater.from(fragment.homeActivity).inflate(R.layout.note_list_archive_and_delete_layout, null);
            TextView archive = (TextView) view.findViewById(R.id.archive);
            TextView delete = (TextView) view.findViewById(R.id.delete);
            builder.setView(view);
            Dialog dialog = builder.create();
            // Pinned notes get no archive option, leaving only the trash button.
            if(note.isPinned()) {
                archive.setVisibility(View.GONE);
            }
            dialog.show();
            // Each listener holds the dialog so it can dismiss it after acting.
            archive.setOnClickListener(new ArchiveClickListener(fragment, note, dialog));
            delete.setOnClickListener(new MoveToTrashClickListener(fragment, note, dialog));
        }
    }
}
