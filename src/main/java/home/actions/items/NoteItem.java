/*
 * Adapter item that renders one note as a list or grid row and routes taps to a NoteItemListener.
 * The constructor captures the note filter. getLayoutRes and bindViewHolder each read the grid
 * preference and the orientation, to choose the layout and to decide whether the date line shows.
 * bindViewHolder fills the title and content from the note's split spanned texts, then sets the
 * status icons, a date line chosen by the sort column and the label marker. Last it attaches new
 * click, long-click, archive and delete listeners carrying this item and the bound position.
 * Equality and hashing follow the note.
 */
package home.actions.items;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.feedback.DimenUtils;
import app.feedback.FeedbackUtils;
import app.home.sidebar.SpreadUtils;
import app.note.model.Note;
import app.note.model.base.NoteBase;
import com.framework.base.AppContext;
import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notelist.view.RoundCornerView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;

public class NoteItem extends AbstractFlexibleItem<NoteItem.NoteViewHolder> {
    public final Note note;
    public final NoteItemListener listener;
    public final Activity activity;
    public final int noteFilter;
    public final boolean swipeable;

    /**
     * Callbacks reported by the per-row listeners; position is the value bindViewHolder had when
     * those listeners were created, and onLongClick also gets the item's captured note filter.
     */
    public interface NoteItemListener {
        void onDeleteClick(Note note, int position);

        void onArchiveClick(Note note, int position);

        void onLongClick(Note note, int position, int noteFilter);

        void onContentClick(Note note, int position);
    }

    /**
     * swipeLayout, archiveButton and deleteButton are null-checked here and in binding, so a
     * layout may leave them out. The other views are used unchecked during binding, so every
     * layout needs them, and a delete button must contain delete_inner.
     */
    public static class NoteViewHolder extends FlexibleViewHolder {
        public View root;
        public RoundCornerView categoryMarker;
        public TextView titleView;
        public TextView contentView;
        public TextView fullContentView;
        public TextView dateView;
        public ImageView pinIcon;
        public ImageView archivedIcon;
        public ImageView alarmIcon;
        public ImageView attachmentIcon;
        public View archiveButton;
        public View deleteButton;
        public View deleteInner;
        public SwipeMenuLayout swipeLayout;

        public NoteViewHolder(View view, FlexibleAdapter adapter, boolean swipeable) {
            super(view, adapter);
            swipeLayout = view.findViewById(R.id.swipe);
            if (swipeLayout != null) {
                swipeLayout.setSwipeEnable(swipeable);
                swipeLayout.setIos(false);
            }

            root = view.findViewById(R.id.root);
            categoryMarker = view.findViewById(R.id.category_marker);
            titleView = view.findViewById(R.id.note_title);
            contentView = view.findViewById(R.id.note_content);
            fullContentView = view.findViewById(R.id.note_content_full);
            dateView = view.findViewById(R.id.note_date);
            pinIcon = view.findViewById(R.id.is_top);
            archivedIcon = view.findViewById(R.id.archivedIcon);
            alarmIcon = view.findViewById(R.id.alarmIcon);
            attachmentIcon = view.findViewById(R.id.attachmentIcon);
            archiveButton = view.findViewById(R.id.archive_button);
            deleteButton = view.findViewById(R.id.delete_button);
            if (deleteButton != null) {
                deleteInner = deleteButton.findViewById(R.id.delete_inner);
            }
        }
    }

    public NoteItem(Note note, NoteItemListener listener, Activity activity, boolean swipeable) {
        super();
        this.note = note;
        this.listener = listener;
        this.activity = activity;
        // Read once here, so long clicks report the note filter from when the item was created.
        noteFilter = AppUtils.getNoteFilter();
        this.swipeable = swipeable;
        // This tells the FlexibleAdapter the item is swipeable whatever the swipeable argument is;
        // that argument only reaches the row's SwipeMenuLayout through the holder.
        setSwipeable(true);
    }

    /**
     * Items holding equal notes compare equal, whatever their listener, activity or note filter.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NoteItem noteItem = (NoteItem) o;
        return Objects.equals(note, noteItem.note);
    }

    // Equal notes have equal ids, so equal items hash alike.
    @Override
    public int hashCode() {
        return Objects.hashCode(note.id);
    }

    /**
     * Grid layout when the grid preference is on or the screen is landscape, list layout
     * otherwise; bindViewHolder repeats this test to hide the date line.
     */
    @Override
    public int getLayoutRes() {
        if (AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false)
                || activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return R.layout.note_layout_grid;
        } else {
            return R.layout.note_layout;
        }
    }

    @Override
    public NoteViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new NoteViewHolder(view, adapter, swipeable);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, final NoteViewHolder holder,
                               final int position, List payloads) {
        // Index 0 of the split texts fills the title and index 1 the content; locked and unlocked
        // notes follow the same rules below.
        Note bindNote = note;
        try {
            if (bindNote.isLocked()) {
                boolean onlyShowTitle = AppUtils.getBoolean("note_settings_preferences",
                        "settings_only_show_title", false);
                Spanned[] splitTexts = AppUtils.getSpannedTexts(bindNote);
                // With the only-show-title preference the title is shown even when empty, and both
                // content views are hidden.
                if (onlyShowTitle) {
                    holder.titleView.setText(splitTexts[0]);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.fullContentView.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    Spanned content = splitTexts[1];
                    // Otherwise an empty title is hidden and the content grows to 16sp, while a
                    // note with a title keeps its content at 14sp; a note with no title thus shows
                    // only content at 16sp.
                    if (splitTexts[0].length() > 0) {
                        holder.titleView.setText(splitTexts[0]);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else {
                        holder.titleView.setVisibility(View.GONE);
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }
                    holder.contentView.setText(content);
                    holder.fullContentView.setText(content);
                    // Both content views hold the same text, so spread mode only decides which one
                    // is visible: fullContentView in spread mode, contentView otherwise.
                    if (SpreadUtils.isSpreadMode(activity)) {
                        holder.fullContentView.setVisibility(View.VISIBLE);
                        holder.contentView.setVisibility(View.GONE);
                    } else {
                        holder.fullContentView.setVisibility(View.GONE);
                        holder.contentView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                boolean onlyShowTitle = AppUtils.getBoolean("note_settings_preferences",
                        "settings_only_show_title", false);
                Spanned[] splitTexts = AppUtils.getSpannedTexts(bindNote);
                if (onlyShowTitle) {
                    holder.titleView.setText(splitTexts[0]);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.fullContentView.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    Spanned content = splitTexts[1];
                    if (splitTexts[0].length() <= 0) {
                        holder.titleView.setVisibility(View.GONE);
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(splitTexts[0]);
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }

                    holder.contentView.setText(content);
                    holder.fullContentView.setText(content);
                    if (SpreadUtils.isSpreadMode(activity)) {
                        holder.fullContentView.setVisibility(View.VISIBLE);
                        holder.contentView.setVisibility(View.GONE);
                    } else {
                        holder.fullContentView.setVisibility(View.GONE);
                        holder.contentView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (RejectedExecutionException e) {
            // Only RejectedExecutionException is caught and printed; the rest of the text binding
            // is then skipped, but icons, date, marker and listeners below are still bound.
            e.printStackTrace();
        }
        Note item = bindNote;
        // One icon view serves both states: it shows when the note is pinned or archived, and an
        // archived note gets the delete drawable even if it is also pinned.
        holder.archivedIcon.setVisibility(item.isPinned() || item.archived ? View.VISIBLE : View.GONE);
        if (item.archived) {
            holder.archivedIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_delete_blue));
        } else if (item.isPinned()) {
            holder.archivedIcon.setImageDrawable(activity.getDrawable(R.drawable.ic_archive_blue));
        }

        // The alarm icon follows whether color is set; the same field is parsed as the alarm time
        // under the note_alarm sort.
        holder.alarmIcon.setVisibility(item.color != null ? View.VISIBLE : View.GONE);
        // attachments must not be null, since size() is called on it.
        holder.attachmentIcon.setVisibility(item.attachments.size() > 0 ? View.VISIBLE : View.GONE);
        // Starts empty so the later setText clears text left on a recycled row when no date line
        // is built.
        String dateText = "";
        boolean gridview = AppUtils.getBoolean("note_settings_preferences",
                "settings_notification_grid_view", false);
        NoteBase bindItem = bindNote;
        // In grid or landscape the date line is hidden and dateText stays empty.
        if (gridview || activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            Context context = holder.getContentView().getContext();
            String sortColumn = FeedbackUtils.getSortingColumn();
            // SimpleDateFormat.format takes a Long as epoch milliseconds, which is how id and
            // labelId are shown, using the default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            StringBuilder dateBuilder;

            // The sorting column picks the caption: note_id gives a creation line from id,
            // note_alarm gives the alarm time from color, and any other value gives a last-update
            // line from labelId.
            switch (sortColumn) {
                case "note_id":
                    dateBuilder = new StringBuilder();
                    dateBuilder.append(context.getString(R.string.smart_note_creation));
                    dateBuilder.append(" ");
                    dateBuilder.append(format.format(bindItem.id));
                    dateText = dateBuilder.toString();
                    break;
                case "note_alarm":
                    // A null or empty color leaves dateText empty while the date view is still
                    // made visible below; a non-empty color that is not a decimal long makes
                    // Long.parseLong throw out of the bind.
                    if (!TextUtils.isEmpty(bindItem.color)) {
                        dateBuilder = new StringBuilder();
                        dateBuilder.append(context.getString(R.string.smart_note_alarm_set_on));
                        dateBuilder.append(" ");
                        dateBuilder.append(AppUtils.formatAlarmTime(context, Long.parseLong(bindItem.color)));
                        dateText = dateBuilder.toString();
                    }
                    break;
                default:
                    dateBuilder = new StringBuilder();
                    dateBuilder.append(context.getString(R.string.smart_note_last_update));
                    dateBuilder.append(" ");
                    dateBuilder.append(format.format(bindItem.labelId));
                    dateText = dateBuilder.toString();
            }

            holder.dateView.setVisibility(View.VISIBLE);
        }

        holder.dateView.setText(dateText);
        // The marker shows only for a label with a color, stored as a string and parsed with
        // Integer.parseInt, so "-1" becomes -1 and non-numeric text throws NumberFormatException.
        if (item.getLabel() != null) {
            if (item.getLabel().getColor() != null) {
                int color = Integer.parseInt(item.getLabel().getColor());
                holder.categoryMarker.setColor(color);
                holder.categoryMarker.setVisibility(View.VISIBLE);
            } else {
                // Reset to 0 and hidden so a recycled row does not keep a previous note's marker.
                holder.categoryMarker.setColor(0);
                holder.categoryMarker.setVisibility(View.GONE);
            }
        } else {
            holder.categoryMarker.setColor(0);
            holder.categoryMarker.setVisibility(View.GONE);
        }

        // New listeners are made on every bind, replacing those from the holder's previous note
        // and capturing the current position.
        holder.root.setOnClickListener(new ItemContentClickListener(this, position));
        holder.root.setOnLongClickListener(new ItemLongClickListener(this, position));
        if (holder.archiveButton != null) {
            // The archive button is offered only for notes that are neither pinned nor archived;
            // ItemMenuClickListener reports onArchiveClick and closes the swipe menu.
            if (!item.isPinned() && !item.archived) {
                holder.archiveButton.setVisibility(View.VISIBLE);
                holder.archiveButton.setOnClickListener(new ItemMenuClickListener(this,
                        position, holder));
            } else {
                holder.archiveButton.setVisibility(View.GONE);
            }
        }

        // INVISIBLE keeps the icon's space when isChecked is false, unlike the GONE used for the
        // other icons.
        holder.pinIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        if (holder.deleteButton != null) {
            // deleteInner's layout params are cast to MarginLayoutParams, so its parent must
            // supply that type; the start margin is 20dp for pinned notes and 24dp otherwise,
            // converted to pixels.
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holder.deleteInner.getLayoutParams();
            params.setMarginStart(DimenUtils.dpToPx(AppContext.context, item.isPinned() ? 20 : 24));
            holder.deleteInner.setLayoutParams(params);
            holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this,
                    position, holder));
        }
    }
}
