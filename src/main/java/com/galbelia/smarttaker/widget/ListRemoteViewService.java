/*
 * Supplies the rows of the large note widget's list. The widget host gets a NoteListViewsFactory
 * from this service. The factory loads notes from AppUtils.loadWidgetNotes when it is created and
 * reloads them each time the host reports a data change, such as after
 * NoteWidget.updateAllWidgets. getViewAt turns one note into a row with its title, content and
 * label color, plus a fill-in intent that tells the list's pending intent template which note was
 * tapped.
 */
package com.galbelia.smarttaker.widget;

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

public class ListRemoteViewService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NoteListViewsFactory(getApplicationContext());
    }

    public static class NoteListViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        /**
         * Refilled in place on every load, so getCount and getViewAt both read this same list.
         */
        public List<Note> notes = new ArrayList<>();
        public Context context;

        public NoteListViewsFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            notes.clear();
            notes.addAll(AppUtils.loadWidgetNotes());
        }

        @Override
        public void onDataSetChanged() {
            // Clearing first keeps a reload from appending duplicates of notes already held.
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
                    R.layout.widget_list_item);
            // A position at or past the end gets the bare row layout instead of an index error;
            // with 3 notes, position 3 returns an empty row.
            if (notes.size() <= position) {
                return rv;
            }
            Note item = notes.get(position);
            Spanned[] displaySpans = AppUtils.toDisplaySpans(item);
            // Index 0 holds the title and index 1 the content; an empty part hides its view so the
            // row keeps no blank line.
            if (displaySpans[0].length() <= 0) {
                rv.setViewVisibility(R.id.note_title, View.GONE);
            } else {
                rv.setViewVisibility(R.id.note_title, View.VISIBLE);
                rv.setTextViewText(R.id.note_title, displaySpans[0]);
            }
            if (displaySpans[1].length() <= 0) {
                rv.setViewVisibility(R.id.note_content, View.GONE);
            } else {
                rv.setViewVisibility(R.id.note_content, View.VISIBLE);

                // When the app lock is enabled and set, the content is replaced by asterisks and a
                // localized notice, while the title above is still shown.
                rv.setTextViewText(R.id.note_content, AppUtils.isLockEnabled() && AppUtils.getAppLock() != null ? "***** (" + context.getString(R.string.has_locked) + ")" : displaySpans[1]);
            }
            // The label color is kept as a decimal string of a color int; with no label or no
            // color the marker gets 0, which is transparent.
            if (item.getLabel() != null && item.getLabel().getColor() != null) {
                rv.setInt(R.id.marker, "setBackgroundColor", Integer.parseInt(item.getLabel().getColor()));
            } else {
                rv.setInt(R.id.marker, "setBackgroundColor", 0);
            }

            // Fill-in intent carrying the clicked note for the list's pending intent template
            Note note = new Note();
            // Only the id and label are copied into a fresh note, so the intent carries a small
            // parcel rather than the whole note.
            note.id = item.id;
            note.setLabel(item.getLabel());
            Intent intent = new Intent();
            intent.putExtra("note", (Parcelable) note);
            intent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_ITEM_LIST_CLICK");
            // The intent, extras included, is turned into its own data URI, so each row's fill-in
            // intent differs from the others in its data.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            rv.setOnClickFillInIntent(R.id.widget_note_item_root_view, intent);
            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, not note ids, which is why hasStableIds reports false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
