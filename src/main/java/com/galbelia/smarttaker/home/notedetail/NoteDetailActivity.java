/*
 * Edits a single note and writes it back when the screen closes. onCreate loads the note,
 * reloading a stored one by id, and fills either the plain body editor or an EditorHolder
 * checklist. It then copies the note into originalNote and wires listener objects that call back
 * into this activity's public fields and methods. Pictures, videos, recordings and picked files
 * arrive through launchForResult, onActivityResult and takeVoice, and all go through
 * addAttachment. Leaving runs saveNote, which starts SaveNoteTask only for a changed note; the
 * NoteSaveDoneEvent that follows schedules the reminder job and saves again.
 */
package com.galbelia.smarttaker.home.notedetail;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.files.FileUtils;
import app.lifecycle.sort.NoteDatabase;
import app.model.DetailClosedUnchangedEvent;
import app.model.OutsideAppLaunchEvent;
import app.model.NoteSaveDoneEvent;
import app.note.model.Attachment;
import app.note.model.LabelParcel;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import app.notedetail.savedtip.TipAppearUpdateListener;
import app.notedetail.savedtip.TipPathUpdateListener;
import app.notedetail.ui.StopRecordingClickListener;
import app.notedetail.ui.AttachmentItemClickListener;
import app.notedetail.ui.AttachmentLongClickListener;
import app.notedetail.ui.BodyTextWatcher;
import app.notedetail.ui.CategoryClickListener;
import app.notedetail.ui.ClearAttachmentsClickListener;
import app.notedetail.ui.ClearCategoryClickListener;
import app.notedetail.ui.DatePickerListener;
import app.notedetail.ui.DeleteNoteClickListener;
import app.notedetail.ui.DeleteReminderClickListener;
import app.notedetail.ui.DialogDismissListener;
import app.notedetail.ui.DialogDismissNoCheckListener;
import app.notedetail.ui.FocusTouchListener;
import app.notedetail.ui.IdleAppScreenListener;
import app.notedetail.ui.CategoryPickListener;
import app.notedetail.ui.MediaCompletionListener;
import app.notedetail.ui.NoDragListener;
import app.notedetail.ui.ReminderClickListener;
import app.notedetail.ui.ToolbarReminderClickListener;
import app.notedetail.ui.ReminderLongClickListener;
import app.notedetail.ui.NoteSaveClickListener;
import app.notedetail.ui.ToolbarReminderLongClickListener;
import app.notedetail.ui.NoteTouchListener;
import app.notedetail.ui.NullableDialogDismissListener;
import app.notedetail.ui.RequestFocusRunnable;
import app.notedetail.ui.SaveClickListener;
import app.notedetail.ui.ShowCategoryDialogClickListener;
import app.notedetail.ui.ShowDeleteDialogClickListener;
import app.notedetail.ui.ShowSavedTipRunnable;
import app.notedetail.ui.ShowTipRunnable;
import app.notedetail.ui.StartFadeInRunnable;
import app.notedetail.ui.TakeFileClickListener;
import app.notedetail.ui.TakePictureClickListener;
import app.notedetail.ui.TakeVideoClickListener;
import app.notedetail.ui.TakeVoiceClickListener;
import app.notedetail.ui.TitleEditorActionListener;
import app.notedetail.ui.TitleTextWatcher;
import app.notedetail.ui.adapter.AttachmentAdapter;
import app.textfield.EditorHolder;
import app.ui.constants.Tagged;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.framework.base.BaseActivity;
import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.view.NoteSavedTipView;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.timepicker.MaterialTimePicker;

import common.util.AppUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Shows one note for editing: title, body (or checklist), category, reminder and attachments.
 * The "note" extra carries the note's id (an existing note is reloaded from the database) or a
 * new note. Leaving the screen saves the note when it changed.
 */
public class NoteDetailActivity extends BaseActivity implements Tagged {

    /**
     * The note being edited; saveNote copies the editors into it, and attachments are added to and
     * removed from its list directly.
     */
    public Note note;
    /**
     * The note as opened; the note is saved only when it differs from this copy.
     */
    public Note originalNote;

    public Toolbar toolbar;
    public View detailRoot;
    public ViewGroup contentWrapper;
    public EditText titleEdit;
    public EditText contentEdit;
    public EditorHolder editorHolder;
    public TextView categoryView;
    /**
     * Holds the top flag while editing; saveNote copies it into note only when it differs.
     */
    public CheckBox topCheck;

    public View reminderLayout;
    public View reminderLayout2;
    public ImageView reminderIcon;
    public ImageView reminderIcon2;
    public TextView reminderDateTime;
    public TextView reminderDateTime2;
    public MaterialTimePicker dialogFragment;

    public GridView attachmentGrid;
    public AttachmentAdapter attachmentAdapter;
    /**
     * Capture output URI; onActivityResult reads it back for request codes 1 and 2, so it must
     * stay set until that result arrives.
     */
    public Uri outputUri;
    /**
     * Visible only while a recording runs; takeVoice shows it and stopRecording hides it.
     */
    public View recordButton;
    /**
     * Non-null only between a successful start in takeVoice and stopRecording or onDestroy, both
     * of which release it.
     */
    public MediaRecorder mediaRecorder;
    /**
     * URI of the file being recorded; stopRecording attaches it as audio/amr.
     */
    public Uri recordUri;
    /**
     * Non-null only while a clip plays; stopPlayback stops and releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Grid item whose picture hidePicture swapped for the play mark; savedPictureDrawable holds
     * that picture until stopPlayback puts it back.
     */
    public View playingView;
    public Drawable savedPictureDrawable;

    public NoteSavedTipView saveTip;
    public ViewTooltip tooltip;
    /**
     * Added to the looper queue in onCreate and removed in onDestroy, so both calls must see the
     * same instance.
     */
    public IdleAppScreenListener idleListener;
    /**
     * Set by trackIfEligible, so the edit event is logged at most once per activity instance.
     */
    public boolean editTracked;
    /**
     * A save is running; its NoteSaveDoneEvent is still awaited after the screen closes.
     */
    public boolean savePending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, which returns null without an
        // action bar.
        setSupportActionBar(toolbar);
        initToolbar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new NoteSaveClickListener(this));
        findViewById(R.id.detail_save).setOnClickListener(new SaveClickListener(this));

        detailRoot = findViewById(R.id.detail_root);
        contentWrapper = (ViewGroup) findViewById(R.id.content_wrapper);
        titleEdit = (EditText) findViewById(R.id.detail_title);
        contentEdit = (EditText) findViewById(R.id.detail_content);
        categoryView = (TextView) findViewById(R.id.detail_category);
        topCheck = (CheckBox) findViewById(R.id.detail_top);
        reminderLayout = findViewById(R.id.reminder_layout);
        reminderLayout2 = findViewById(R.id.reminder_layout_2);
        reminderIcon = (ImageView) findViewById(R.id.reminder_icon);
        reminderIcon2 = (ImageView) findViewById(R.id.reminder_icon_2);
        reminderDateTime = (TextView) findViewById(R.id.reminder_date_time);
        reminderDateTime2 = (TextView) findViewById(R.id.reminder_date_time_2);
        attachmentGrid = (GridView) findViewById(R.id.attachment_grid);
        recordButton = findViewById(R.id.record_button);
        saveTip = (NoteSavedTipView) findViewById(R.id.saved_tip);

        // An existing note arrives with its id only and is read again from the database.
        note = getIntent().getParcelableExtra("note");
        if (note == null) {
            note = new Note();
        }
        // When the id is not found in the database, the note from the parcel is kept as it
        // arrived.
        if (note.id != null) {
            Note stored = NoteDatabase.Holder.database.getNote(note.id);
            if (stored != null) {
                note = stored;
            }
        }

        titleEdit.setText(note.getTitle());
        // checked is the note's top flag (is_top), trashTime its top time (is_top_time).
        topCheck.setChecked(note.isChecked());
        // Checklist mode comes from the stored flag or from the add-checklist action; after this,
        // editorHolder being non-null is the mode test used by getContentText and by the focus
        // check further down.
        if (note.isChecklist() || "ACTION_ADD_A_CHECKLIST".equals(getIntent().getAction())) {
            // locked is the note's checklist flag (the checklist column).
            note.locked = Boolean.TRUE;
            // The flag is set before originalNote is copied, so opening through the checklist
            // action does not by itself count as a change; the plain body editor is hidden and the
            // checklist layout takes its place.
            contentEdit.setVisibility(View.GONE);
            LinearLayout checklist = (LinearLayout) findViewById(R.id.checklist_layout);
            checklist.setVisibility(View.VISIBLE);
            editorHolder = new EditorHolder(checklist, this);
            // For a new note with empty content this yields only the entry row.
            editorHolder.setText(note.getContent());
        } else {
            contentEdit.setText(note.getContent());
        }
        // Copied after the checklist flag is set and before any watcher is attached; saveNote
        // compares against this copy with isChangedFrom.
        originalNote = new Note(note);
        applyCategory(note.getLabel());
        // color is the note's reminder (the note_alarm column, epoch ms as text).
        if (TextUtils.isEmpty(note.color)) {
            // With no reminder, both reminder layouts show the add-alarm icon and keep their date
            // text as laid out.
            reminderIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_add_alarm, null));
            reminderIcon2.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_add_alarm, null));
        } else {
            reminderIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_alarm, null));
            reminderIcon2.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_alarm, null));
            // The reminder text is parsed as epoch milliseconds, and the one formatted string is
            // shown in both layouts.
            String dateTime = AppUtils.formatDateTime(Long.parseLong(note.color));
            reminderDateTime.setText(dateTime);
            reminderDateTime2.setText(dateTime);
        }
        // The adapter is built from note.getAttachments(); addAttachment and the delete actions
        // change that list and then notify the adapter.
        attachmentAdapter = new AttachmentAdapter(this, note.getAttachments());
        attachmentGrid.setAdapter(attachmentAdapter);

        // Each listener object takes this activity and works through its public fields and
        // methods.
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
        titleEdit.setOnTouchListener(new FocusTouchListener(this));
        titleEdit.setOnDragListener(NoDragListener.INSTANCE);
        contentEdit.addTextChangedListener(new BodyTextWatcher(this));
        contentEdit.setOnDragListener(NoDragListener.INSTANCE);
        contentWrapper.setOnTouchListener(new NoteTouchListener(this));
        categoryView.setOnClickListener(new ShowCategoryDialogClickListener(this));
        reminderLayout.setOnClickListener(new ReminderClickListener(this));
        reminderLayout2.setOnClickListener(new ToolbarReminderClickListener(this));
        reminderLayout.setOnLongClickListener(new ReminderLongClickListener(this));
        reminderLayout2.setOnLongClickListener(new ToolbarReminderLongClickListener(this));
        findViewById(R.id.take_picture).setOnClickListener(new TakePictureClickListener(this));
        findViewById(R.id.take_video).setOnClickListener(new TakeVideoClickListener(this));
        findViewById(R.id.take_voice).setOnClickListener(new TakeVoiceClickListener(this));
        findViewById(R.id.take_file).setOnClickListener(new TakeFileClickListener(this));
        findViewById(R.id.detail_delete).setOnClickListener(new ShowDeleteDialogClickListener(this));
        recordButton.setOnClickListener(new StopRecordingClickListener(this));
        attachmentGrid.setOnItemClickListener(new AttachmentItemClickListener(this));
        attachmentGrid.setOnItemLongClickListener(new AttachmentLongClickListener(this));

        // EventBus delivers NoteSaveDoneEvent to onEvent; the registration ends in onDestroy, or
        // in onEvent when a pending save outlives the screen.
        EventBus.getDefault().register(this);
        idleListener = new IdleAppScreenListener(this);
        // The idle handler runs whenever this thread's message queue goes idle until onDestroy
        // removes it.
        Looper.myQueue().addIdleHandler(idleListener);

        // The quick-add actions start a capture straight away; any other action starts none.
        if ("ACTION_ADD_A_PHOTO".equals(getIntent().getAction())) {
            takePicture();
        } else if ("ACTION_ADD_A_VOICE".equals(getIntent().getAction())) {
            takeVoice();
        }
        // The views start transparent, and the fade-in is posted so it runs after the first layout
        // pass.
        if (getIntent().getBooleanExtra("EXTRA_NEED_ANIMATION", false)) {
            reminderLayout.setAlpha(0.0F);
            reminderLayout2.setAlpha(0.0F);
            contentWrapper.setAlpha(0.0F);
            contentWrapper.post(new StartFadeInRunnable(this));
        }
        // Only a new plain-text note gets the body focused, and the post defers the request until
        // the view is attached.
        if (note.id == null && editorHolder == null) {
            contentEdit.post(new RequestFocusRunnable(this));
        }
        // The hint under the save button is shown once.
        if (!AppUtils.getBoolean("note_detail_preferences", "note_detail_tip_shown", false)) {
            // The flag is written before the tip is posted, so closing the screen before the tip
            // appears still counts as shown.
            AppUtils.putBoolean("note_detail_preferences", "note_detail_tip_shown", true);
            toolbar.post(new ShowTipRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        // Playback and recording are released here in case the screen closes without saveNote; a
        // recording released here is not added to the note.
        stopPlayback();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (tooltip != null) {
            tooltip.close();
        }
        Looper.myQueue().removeIdleHandler(idleListener);
        // While a save is pending the subscription stays, so onEvent still receives
        // NoteSaveDoneEvent and unregisters there.
        if (!savePending) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through saveNote, so an edited note is saved before the screen closes.
        saveAndExit();
    }

    public String getTitleText() {
        return titleEdit.getText().toString();
    }

    /**
     * The body text, or in checklist mode the checklist as lines of text.
     */
    public String getContentText() {
        // editorHolder exists only in checklist mode, so it decides which editor is read.
        if (editorHolder != null) {
            return editorHolder.getText();
        }
        return contentEdit.getText().toString();
    }

    public void showToast(int resId) {
        Toast.makeText(getApplicationContext(), getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * One "edited" event per opened note.
     */
    public static void trackIfEligible(NoteDetailActivity activity) {
        // The flag lives on the activity, so the same note opened in a new screen is logged again.
        if (!activity.editTracked) {
            activity.editTracked = true;
            AppUtils.logEvent("Note_Edited");
        }
    }

    /**
     * A checklist item was deleted for good (its undo expired).
     */
    public void onUndoExpired() {
        // Rewrites note's content from the rows as they now stand, so the removed row leaves the
        // note as well.
        note.setContent(getContentText());
    }

    public void saveAndExit() {
        saveNote();
    }

    /**
     * Saves the note when it changed, shows the saved animation and leaves; an unchanged note
     * just leaves.
     */
    public void saveNote() {
        // The saved animation is already running.
        if (saveTip.animating) {
            return;
        }
        // Stopping the recorder must come before the comparison below, because stopRecording adds
        // the recording to the attachments.
        stopPlayback();
        stopRecording();
        // The text watchers skip empty text, so the editors are read again here.
        note.setTitle(getTitleText());
        note.setContent(getContentText());
        // The top time changes only when the flag differs: switching it on and back off before
        // saving leaves both values as they were.
        if (topCheck.isChecked() != note.isChecked()) {
            note.setChecked(topCheck.isChecked());
            note.setTrashTime(System.currentTimeMillis());
        }
        // An unchanged note starts no task, savePending stays false, and onDestroy unregisters
        // from EventBus.
        if (!note.isChangedFrom(originalNote)) {
            EventBus.getDefault().post(new DetailClosedUnchangedEvent());
            finish();
            return;
        }
        // Set before the task starts, so onDestroy keeps the subscription even if the screen is
        // gone before the event arrives.
        savePending = true;
        new SaveNoteTask(true, true).execute(note);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden so the saved animation is not covered.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // The circle appears and the check mark is drawn; ShowSavedTipRunnable then fills the
        // screen and closes it.
        saveTip.setVisibility(View.VISIBLE);
        // From here on, any further saveNote call returns at once.
        saveTip.animating = true;
        // The circle takes 250 ms and the check mark 300 ms in sequence, 550 ms in all;
        // ShowSavedTipRunnable is posted for 650 ms, 100 ms after the check mark completes.
        ValueAnimator circle = ValueAnimator.ofFloat(0.0F, 1.0F);
        circle.addUpdateListener(new TipAppearUpdateListener(saveTip));
        circle.setDuration(250L);
        ValueAnimator check = ValueAnimator.ofFloat(0.0F, 1.0F);
        check.addUpdateListener(new TipPathUpdateListener(saveTip));
        check.setDuration(300L);
        AnimatorSet appear = new AnimatorSet();
        appear.playSequentially(circle, check);
        appear.start();
        saveTip.postDelayed(new ShowSavedTipRunnable(this), 650L);
    }

    /**
     * Posted by SaveNoteTask once the note is stored (a new note has its id now): the note's
     * "NoteReminder" job is replaced by one for its current reminder (color), and the job id
     * stored (sortOrder, the job_id column).
     */
    public void onEvent(NoteSaveDoneEvent entry) {
        // Cleared first, so an onDestroy that runs later unregisters normally.
        savePending = false;
        // If the screen was already destroyed, onDestroy skipped the unregister, so it happens
        // here.
        if (isDestroyed()) {
            EventBus.getDefault().unregister(this);
        }
        // sortOrder holds the scheduled job id; a positive value is cancelled and reset, so the
        // note has at most one pending reminder job.
        if (note.sortOrder > 0) {
            JobManager.instance().cancel(note.sortOrder);
            note.sortOrder = 0;
        }
        if (!TextUtils.isEmpty(note.color)) {
            // Example: a reminder at 1,000,000 ms with now at 940,000 ms gives a delay of 60,000
            // ms, an exact job a minute ahead; a reminder in the past gives no job, and sortOrder
            // stays 0.
            long delay = Long.parseLong(note.color) - System.currentTimeMillis();
            if (delay > 0) {
                PersistableBundleCompat extras = new PersistableBundleCompat();
                // note.id is set by now, because the note was stored before this event was posted.
                extras.putLong("NoteId", note.id);
                note.sortOrder = new JobRequest.Builder("NoteReminder")
                        .setExact(delay)
                        .setExtras(extras)
                        .build()
                        .schedule();
            }
        }
        // A note opened from a sticker widget is the note that widget shows from now on.
        if (getIntent().getBooleanExtra("FromDesktopWidget", false)) {
            // The widget id becomes the preference key: widget 17 stores the note id under "17",
            // and a missing extra gives the key "-1".
            AppUtils.putLong("note_widget_stickers", String.valueOf(getIntent().getIntExtra("appWidgetId", -1)), note.id);
        }
        // This second save stores the job id just written to sortOrder, or 0 when no job was
        // scheduled.
        new SaveNoteTask(false).execute(note);
    }

    public void showDeleteDialog() {
        // The delete-note and remove-reminder dialogs share one layout; only the title text and
        // the listeners differ.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.note_delete_reminder_dialog_layout, null);
        ((TextView) v.findViewById(R.id.delete_title)).setText(R.string.delete_note_forever);
        builder.setView(v);
        // The listeners are set after show() on the inflated view and receive the dialog so they
        // can dismiss it.
        AlertDialog dialog = builder.show();
        v.findViewById(R.id.confirm).setOnClickListener(new DeleteNoteClickListener(this, dialog));
        v.findViewById(R.id.cancel).setOnClickListener(new DialogDismissListener(dialog));
    }

    public void showRemoveReminderDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.note_delete_reminder_dialog_layout, null);
        ((TextView) v.findViewById(R.id.delete_title)).setText(R.string.delete_reminder_confirmation);
        builder.setView(v);
        AlertDialog dialog = builder.show();
        v.findViewById(R.id.confirm).setOnClickListener(new DeleteReminderClickListener(this, dialog));
        v.findViewById(R.id.cancel).setOnClickListener(new DialogDismissNoCheckListener(dialog));
    }

    /**
     * Picks the reminder day (the current one, or today); DatePickerListener then asks the time.
     */
    public void showDatePicker() {
        // The picker's selection is UTC midnight of a day; it defaults to today.
        long selection = MaterialDatePicker.todayInUtcMilliseconds();
        if (!TextUtils.isEmpty(note.color)) {
            Calendar local = Calendar.getInstance();
            local.setTimeInMillis(Long.parseLong(note.color));
            // Copying the local year, month and day into a cleared UTC calendar keeps the local
            // day: a reminder at 23:30 in UTC-5 already falls on the next day in UTC, and its raw
            // millis would select that day.
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            utc.clear();
            utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
            selection = utc.getTimeInMillis();
        }
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker().setSelection(selection).build();
        picker.addOnPositiveButtonClickListener(new DatePickerListener(this));
        picker.show(getSupportFragmentManager(), "DatePicker");
    }

    public void showCategoryDialog() {
        // The picker listener gets the same list the adapter shows, so a tapped position indexes
        // the right category.
        ArrayList<LabelParcel> categories = NoteDatabase.Holder.database.queryCategoriesWithCount();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.note_detail_category_dialog, null);
        builder.setView(v);
        AlertDialog dialog = builder.show();
        ListView list = (ListView) v.findViewById(R.id.category_list);
        // simple_list_item_1 shows each LabelParcel as its toString() text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        list.setOnItemClickListener(new CategoryPickListener(this, dialog, categories));
        v.findViewById(R.id.new_category).setOnClickListener(new CategoryClickListener(this, dialog));
        v.findViewById(R.id.no_category).setOnClickListener(new ClearCategoryClickListener(this, dialog));
    }

    public void applyCategory(LabelParcel category) {
        // No category is shown through applyCategoryColor(null), which sets the "no category"
        // text.
        if (category == null) {
            applyCategoryColor(null);
            return;
        }
        categoryView.setText(category.getName());
        applyCategoryColor(category.getColor());
    }

    /**
     * The category's colour (decimal text of an ARGB int) on the category label; null shows
     * "no category".
     */
    public void applyCategoryColor(String color) {
        if (color == null) {
            categoryView.setText(R.string.no_category);
            categoryView.setTextColor(0x8A000000);
            return;
        }
        // Example: the text "-16777216" parses to 0xFF000000; non-numeric text throws
        // NumberFormatException.
        categoryView.setTextColor(Integer.parseInt(color));
    }

    /**
     * Outside apps get the note's files through this app's FileProvider.
     */
    public Uri fileUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(this, getPackageName() + ".file_provider", file);
        }
        return Uri.fromFile(file);
    }

    public void launchForResult(Intent intent, int requestCode) {
        // The event goes out before the other app starts.
        EventBus.getDefault().post(new OutsideAppLaunchEvent());
        startActivityForResult(intent, requestCode);
    }

    public void startForResult(Intent intent, int requestCode) {
        launchForResult(intent, requestCode);
    }

    public void takePicture() {
        // No file means nothing to capture into, so a toast is shown instead.
        File file = FileUtils.createTimestampedFile(this, ".jpg");
        if (file == null) {
            showToast(R.string.smart_note_error);
            return;
        }
        outputUri = fileUri(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grants let the camera app write to the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Request code 1 is matched in onActivityResult to add the picture.
            launchForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // Shown when no app handles image capture.
            showToast(R.string.smart_note_feature_not_available_on_this_device);
        }
    }

    /**
     * Records from the microphone into an AMR file until stopRecording.
     */
    public void takeVoice() {
        // Without the permission, the request goes out with code 3, and onRequestPermissionsResult
        // calls takeVoice again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            return;
        }
        File file = FileUtils.createTimestampedFile(this, ".amr");
        if (file == null) {
            showToast(R.string.smart_note_error);
            return;
        }
        recordUri = fileUri(file);
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start; any other order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            showToast(R.string.smart_note_error);
            return;
        }
        recordButton.setVisibility(View.VISIBLE);
    }

    public void stopRecording() {
        // Without a running recorder there is nothing to stop or attach.
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
            e.printStackTrace();
        }
        // The recorder is released even when stop threw, and the record button is hidden.
        mediaRecorder.release();
        mediaRecorder = null;
        recordButton.setVisibility(View.GONE);
        addAttachment(new Attachment(recordUri, "audio/amr"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takeVoice();
        }
    }

    public void playAudio(Uri uri) {
        mediaPlayer = new MediaPlayer();
        // The completion listener is set before playback starts, so a short clip cannot finish
        // unseen.
        mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
        try {
            mediaPlayer.setDataSource(this, uri);
            // prepare() blocks until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            showToast(R.string.smart_note_error);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingView != null) {
            // Puts back the picture hidePicture saved; both fields are cleared so a second call
            // does nothing.
            ImageView picture = (ImageView) playingView.findViewById(R.id.gridview_item_picture);
            picture.setImageDrawable(savedPictureDrawable);
            savedPictureDrawable = null;
            playingView = null;
        }
    }

    /**
     * The playing item shows the play mark; its picture is kept to be put back.
     */
    public void hidePicture(View item) {
        ImageView picture = (ImageView) item.findViewById(R.id.gridview_item_picture);
        // The picture is kept so stopPlayback can restore it.
        savedPictureDrawable = picture.getDrawable();
        picture.setImageResource(R.drawable.ic_play_arrow);
    }

    public void addAttachment(Attachment attachment) {
        note.getAttachments().add(attachment);
        attachmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a capture that was cancelled adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request codes: 1 picture, 2 video, 4 category, 5 picked files.
            case 1:
                addAttachment(new Attachment(outputUri, "image/jpeg"));
                break;
            case 2:
                addAttachment(new Attachment(outputUri, "video/mp4"));
                break;
            case 4:
                LabelParcel category = data.getParcelableExtra("category");
                note.setCategory(category);
                applyCategory(category);
                break;
            case 5:
                importFiles(data);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the picked files into the note's storage: pictures and videos keep their type,
     * anything else is a "file/*" attachment.
     */
    public void importFiles(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // A multiple pick arrives as ClipData, a single one in getData(); with neither, nothing is
        // imported.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String mime = FileUtils.getMimeType(this, uri);
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            // The extension comes from the MIME type: "image/png" gives ".png", and an unknown
            // type gives no extension.
            File file = FileUtils.createTimestampedFile(this, extension != null ? "." + extension : null);
            // A file that cannot be created ends the whole import, and the remaining URIs are
            // skipped.
            if (file == null) {
                showToast(R.string.smart_note_error);
                return;
            }
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // A failed copy skips only this URI: of three picked files, if the second fails,
                // the first and third are still attached.
                if (!FileUtils.copyStream(in, new FileOutputStream(file))) {
                    showToast(R.string.smart_note_error);
                    continue;
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToast(R.string.smart_note_error);
                continue;
            }
            String type = "file/*";
            if ("image/jpeg".equals(mime) || "image/png".equals(mime) || "video/mp4".equals(mime)) {
                type = mime;
            }
            addAttachment(new Attachment(fileUri(file), type));
        }
    }

    /**
     * An action from the attachment's long-press menu: "share", "delete" or "delete_all"
     * (R.array.smart_note_attachments_actions_values).
     */
    public static void handleItemAction(NoteDetailActivity activity, int position, String action) {
        // The position indexes the note's attachment list.
        Attachment attachment = activity.note.getAttachments().get(position);
        switch (action) {
            case "share":
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the URI.
                intent.setType(FileUtils.getMimeType(activity, attachment.parsedUri));
                intent.putExtra(Intent.EXTRA_STREAM, attachment.parsedUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Posted before the other app starts, as in launchForResult.
                EventBus.getDefault().post(new OutsideAppLaunchEvent());
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    activity.showToast(R.string.smart_note_feature_not_available_on_this_device);
                }
                break;
            case "delete":
                // SaveNoteTask deletes the file of an attachment that was taken off the note
                // (transientAttachments).
                activity.note.getAttachments().remove(position);
                ((List<Attachment>) activity.note.transientAttachments).add(attachment);
                // The grid refreshes from the shortened list.
                activity.attachmentAdapter.notifyDataSetChanged();
                break;
            case "delete_all":
                // Clearing all attachments asks for confirmation first, using the shared delete
                // dialog layout.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View v = activity.getLayoutInflater().inflate(R.layout.note_delete_reminder_dialog_layout, null);
                ((TextView) v.findViewById(R.id.delete_title)).setText(R.string.delete_all_attachments_confirmation);
                builder.setView(v);
                Dialog dialog = builder.show();
                v.findViewById(R.id.confirm).setOnClickListener(new ClearAttachmentsClickListener(activity, dialog));
                v.findViewById(R.id.cancel).setOnClickListener(new NullableDialogDismissListener(dialog));
                break;
            default:
                break;
        }
    }
}
