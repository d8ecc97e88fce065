/*
 * Runs the home-screen widgets end to end. ShadowAppWidgetManager places each provider and
 * inflates its views, and listFactory builds a list widget's RemoteViewsFactory the way a launcher
 * binding would. Clicks on the inflated views fire PendingIntents into the shadow application's
 * started-activity queue. tapToHome takes the intent, and homeStarts builds HomeActivity with it
 * to see which screen Home forwards to. Notes are saved through SaveNoteTask on the test thread.
 * The widget category, theme colour and lock are written to preferences before widgets or
 * factories read them.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.galbelia.smarttaker.widget.ListRemoteViewService;
import com.galbelia.smarttaker.widget.NoteWidget;
import com.galbelia.smarttaker.widget.smallwidget.NoteSmallWidget;
import com.galbelia.smarttaker.widget.smallwidget.SmallListRemoteViewService;
import com.galbelia.smarttaker.widget.widget2x2.WidgetStickers;

import app.lifecycle.sort.NoteDatabase;
import app.note.model.Note;
import app.note.task.SaveNoteTask;
import common.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
        // Shadow of the app's AppWidgetManager, used to place widgets and read back their inflated
        // views.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** A note saved as the user saves one; its id is the save's millisecond, so no two share one. */
    private static Note save(String title, Long categoryId) throws InterruptedException {
        Thread.sleep(2);
        Note note = new Note();
        note.title = title;
        note.content = title + " text";
        if (categoryId != null) {
            // The category is looked up by id, so the id passed must exist in the database.
            note.setLabel(NoteDatabase.Holder.database.getCategory(categoryId));
        }
        // Called directly on this thread, doInBackground returns the saved note but skips
        // onPostExecute, so this helper redraws no widget.
        return new SaveNoteTask(true).doInBackground(new Note[]{note});
    }

    /** What the launcher does for the list: binds the RemoteViewsService and asks its factory. */
    private RemoteViewsService.RemoteViewsFactory listFactory(Class<? extends RemoteViewsService> service) {
        Intent intent = new Intent(app, service);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
        // onCreate runs before any count or row request, as in a real binding.
        factory.onCreate();
        return factory;
    }

    private static List<String> titles(RemoteViewsService.RemoteViewsFactory factory, ViewGroup parent) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row's RemoteViews is applied with the parent's context, and its note_title text
            // is collected in factory order.
            View row = factory.getViewAt(i).apply(parent.getContext(), parent);
            titles.add(((TextView) row.findViewById(R.id.note_title)).getText().toString());
        }
        return titles;
    }

    /** A tap on the widget: the launcher sends the PendingIntent, the system starts Home with it. */
    private Intent tapToHome(View target) {
        target.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Consumes the started activity and requires it to be Home, since every widget target goes
        // through Home first.
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private Intent homeStarts(Intent toHome) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        ShadowLooper.idleMainLooper();
        // Returns null when Home opens nothing further, as for the widget's home button.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void listWidgetShowsChosenCategoryAndOpensNotes() throws Exception {
        // The category setting is stored as a string; "2" matches the category given to the work
        // note below.
        AppUtils.putString("note_settings_preferences", "settings_widget_category", "2");
        Note work = save("widget work", 2L);
        save("widget plain", null);

        int id = widgets.createWidget(NoteWidget.class, R.layout.note_widget);
        View widget = widgets.getViewFor(id);
        ListView list = widget.findViewById(R.id.widget_note_list);
        RemoteViewsService.RemoteViewsFactory factory = listFactory(ListRemoteViewService.class);
        List<String> shown = titles(factory, list);
        assertTrue(shown.contains("widget work"));
        assertFalse(shown.contains("widget plain"));

        // A row as the launcher's list shows it: a collection child whose tap fills in the template.
        RemoteViews rowViews = factory.getViewAt(shown.indexOf("widget work"));
        // With the collection-child flag, the row's click supplies its fill-in intent to the
        // list's template instead of acting alone.
        rowViews.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        View row = rowViews.apply(app, list);
        // The adapter returns this one row for any position, so after layout the list's first
        // child is that row and performItemClick reaches the template's handler.
        list.setAdapter(new ArrayAdapter<View>(app, 0, List.of(row)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row;
            }
        });
        // An unmeasured list has no children, and getChildAt(0) would be null; 480 by 800 is
        // simply a size that fits a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent toHome = shadowOf(app).getNextStartedActivity();
        assertEquals("INTENT_EXTRA_WIDGET_ITEM_LIST_CLICK", toHome.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE"));
        Intent detail = homeStarts(toHome);
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Home forwards to the detail screen with the tapped note, matched by id.
        assertEquals(work.id, ((Note) detail.getParcelableExtra("note")).id);

        // Add opens a new note; camera a new photo note; home stays on Home.
        Intent add = tapToHome(widget.findViewById(R.id.widget_add_note));
        assertEquals("INTENT_EXTRA_WIDGET_ADD_CLICK", add.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE"));
        detail = homeStarts(add);
        // A new note has no id yet.
        assertNull(((Note) detail.getParcelableExtra("note")).id);
        Intent camera = tapToHome(widget.findViewById(R.id.widget_camera));
        assertEquals("INTENT_EXTRA_WIDGET_CAMERA_CLICK", camera.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE"));
        assertEquals("ACTION_ADD_A_PHOTO", homeStarts(camera).getAction());
        Intent home = tapToHome(widget.findViewById(R.id.widget_home));
        assertEquals("INTENT_EXTRA_WIDGET_HOME_CLICK", home.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE"));
        assertNull(homeStarts(home));
    }

    @Test
    public void listButtonStartsAChecklist() {
        // Runs AsyncTasks inline on the calling thread, so saves started by the detail screen
        // finish before the database is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.putString("note_settings_preferences", "settings_widget_category", "-1");
        int large = widgets.createWidget(NoteWidget.class, R.layout.note_widget);
        // Four ids apart, so the small widget's home button takes the large one's list request code.
        widgets.createWidgets(NoteWidget.class, R.layout.note_widget, 3);
        int small = widgets.createWidget(NoteSmallWidget.class, R.layout.note_small_widget);
        // For example, with large at 1, the three fillers take 2 to 4 and small gets 5.
        assertEquals(large + 4, small);
        String[] items = {"eggs", "milk", "tea", "jam"};
        for (int i = 0; i < 2; i++) {
            // Round 0 taps the large widget's list button and round 1 the small one's; both go
            // through Home to the detail screen.
            Intent toDetail = homeStarts(tapToHome(widgets.getViewFor(i == 0 ? large : small).findViewById(R.id.widget_list)));
            NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, toDetail).setup().get();
            EditText first = detail.editorHolder.getHintItemEditText();
            first.setText(items[2 * i]);
            // The Next action on the hint item adds an item, so getHintItemEditText then returns
            // the new field for the second entry.
            first.onEditorAction(EditorInfo.IME_ACTION_NEXT);
            detail.editorHolder.getHintItemEditText().setText(items[2 * i + 1]);
            detail.findViewById(R.id.detail_save).performClick();
            // Idling two seconds of looper time lets delayed save and list work run.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            Note stored = NoteDatabase.Holder.database.queryNotes("", false).get(i);
            assertTrue(stored.isChecklist());
            // For example, round 1 stores "[ ] tea\n[ ] jam": each item unchecked, one per line.
            assertEquals("[ ] " + items[2 * i] + "\n[ ] " + items[2 * i + 1], stored.getContent());
            RecyclerView list = Robolectric.buildActivity(HomeActivity.class).setup().get().homeFragment.recyclerView;
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // Home lists one note per round, all of them saved in this test.
            assertEquals(i + 1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void savingANoteRefreshesPlacedWidgets() throws Exception {
        AppUtils.putString("note_settings_preferences", "settings_widget_category", "-1");
        save("first", null);
        int id = widgets.createWidget(NoteWidget.class, R.layout.note_widget);
        int smallId = widgets.createWidget(NoteSmallWidget.class, R.layout.note_small_widget);
        RemoteViewsService.RemoteViewsFactory factory = listFactory(ListRemoteViewService.class);
        RemoteViewsService.RemoteViewsFactory small = listFactory(SmallListRemoteViewService.class);
        ListView parent = new ListView(app);
        int before = factory.getCount();
        assertTrue(titles(factory, parent).contains("first"));
        assertEquals(before, small.getCount());

        // Stored as the int's decimal text: 0xFF123456 is negative as an int, so the string is
        // "-15584170", which parses back to the same colour.
        AppUtils.putString("note_settings_preferences", "settings_theme_color", String.valueOf(0xFF123456));
        Thread.sleep(2);
        Note second = new Note();
        second.title = "second";
        SaveNoteTask task = new SaveNoteTask(true);
        // Running onPostExecute here does the post-save step on this thread, and that step redraws
        // the placed widgets.
        task.onPostExecute(task.doInBackground(new Note[]{second}));
        // The save redrew the widgets; the launcher reloads their lists when told the data changed.
        for (int widget : new int[]{id, smallId}) {
            View title = widgets.getViewFor(widget).findViewById(R.id.title_layout);
            assertEquals(0xFF123456, ((ColorDrawable) title.getBackground()).getColor());
        }
        // The counts below change only after onDataSetChanged, as when a launcher is told the data
        // changed.
        factory.onDataSetChanged();
        small.onDataSetChanged();
        assertEquals(before + 1, factory.getCount());
        assertEquals(before + 1, small.getCount());
        List<String> shown = titles(factory, parent);
        assertTrue(shown.contains("second"));

        // With the lock on, the rows keep their titles and hide their contents.
        AppUtils.putString("password_preferences", "encode_password", AppUtils.encodePassword("1234"));
        // With a password stored and the lock enabled, the reload below rebuilds the rows in their
        // locked form.
        AppUtils.setPasswordEnabled(true);
        factory.onDataSetChanged();
        View row = factory.getViewAt(shown.indexOf("first")).apply(app, parent);
        assertEquals("***** (" + app.getString(R.string.has_locked) + ")",
                ((TextView) row.findViewById(R.id.note_content)).getText().toString());
    }

    @Test
    public void stickerWidgetOpensANoteForItself() {
        int id = widgets.createWidget(WidgetStickers.class, R.layout.widget_stickers_layout);
        // The root view of the 2x2 sticker is its tap target.
        Intent toHome = tapToHome(widgets.getViewFor(id).findViewById(R.id.sticker_root));
        assertEquals("INTENT_EXTRA_WIDGET_2x2_CLICK", toHome.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE"));
        Intent detail = homeStarts(toHome);
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("FromDesktopWidget", false));
        // The detail screen is told that it came from a desktop widget and which one; a default of
        // -1 means a missing id fails.
        assertEquals(id, detail.getIntExtra("appWidgetId", -1));
    }
}
