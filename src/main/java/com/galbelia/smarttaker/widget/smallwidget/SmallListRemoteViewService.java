/*
 * Supplies rows for the small note widget's list, each a single line of text with the note's label
 * color. SmallNoteListViewsFactory loads notes from AppUtils.loadWidgetNotes when it is created
 * and reloads them on each data change the host reports, such as after
 * NoteWidget.updateAllWidgets. When a note has no title, its content takes the title's place in a
 * secondary color, masked when the app lock is on. A fill-in intent on each row tells the list's
 * template which note was tapped.
 */
package com.galbelia.smarttaker.widget.smallwidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.note.model.Note;
import common.util.AppUtils;

import com.galbelia.smarttaker.R;

import java.util.ArrayList;
import java.util.List;

public class SmallListRemoteViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new SmallNoteListViewsFactory(getApplicationContext());
    }

    public static class SmallNoteListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        /**
         * Refilled in place by onCreate and onDataSetChanged and read by getCount and getViewAt.
         */
        public List<Note> notes = new ArrayList<>();
        public Context context;

        public SmallNoteListViewsFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            notes.clear();
            notes.addAll(AppUtils.loadWidgetNotes());
        }

        @Override
        public void onDataSetChanged() {
            // Clearing before adding keeps a reload from doubling the list.
            notes.clear();
            notes.addAll(AppUtils.loadWidgetNotes());
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            return notes.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.small_widget_list_item);
            // A position past the last note returns the empty row layout; with 2 notes, position 2
            // gets a bare row.
            if (notes.size() <= position) {
                return rv;
            }
            Note item = notes.get(position);
            Spanned[] displaySpans = AppUtils.toDisplaySpans(item);
            int titleLength = displaySpans[0].length();
            // The title view is always made visible, since it is the only text this row sets; its
            // color tells a real title apart from substituted content.
            rv.setViewVisibility(R.id.note_title, View.VISIBLE);
            if (titleLength <= 0) {
                rv.setTextColor(R.id.note_title, context.getResources().getColor(R.color.secondBlack));
                // With no title, the content fills the slot, masked when the lock is enabled and
                // an app lock exists; with neither title nor content the row shows a fixed run of
                // asterisks.
                if(displaySpans[1].length()>0){
                    rv.setTextViewText(R.id.note_title,  AppUtils.isLockEnabled() && AppUtils.getAppLock() != null ? "***** (" + context.getString(R.string.has_locked) + ")": displaySpans[1]);
                }else {
                    rv.setTextViewText(R.id.note_title,"******");
                }
            } else {
                // A real title is shown as is in the primary color.
                rv.setTextViewText(R.id.note_title, displaySpans[0]);
                rv.setTextColor(R.id.note_title, context.getResources().getColor(R.color.blackPrimary));
            }
            if (item.getLabel() != null && item.getLabel().getColor() != null) {
                // The color string is parsed as a decimal int; a missing label or color leaves the
                // marker at 0, which is transparent.
                rv.setInt(R.id.marker, "setBackgroundColor", Integer.parseInt(item.getLabel().getColor()));
            } else {
                rv.setInt(R.id.marker, "setBackgroundColor", 0);
            }

            // Fill-in intent carrying the clicked note for the list's pending intent template
            Note note = new Note();
            // The fill-in note holds only the id and label of the tapped note.
            note.id = item.id;
            note.setLabel(item.getLabel());
            Intent intent = new Intent();
            intent.putExtra("note", (Parcelable) note);
            intent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_ITEM_LIST_CLICK");
            // Each row's intent becomes its own data URI, so rows differ in their data as well as
            // in their extras.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            rv.setOnClickFillInIntent(R.id.widget_note_item_root_view, intent);
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Null makes the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, which is why hasStableIds returns false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
