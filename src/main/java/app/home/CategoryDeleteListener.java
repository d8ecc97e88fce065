/*
 * Runs when deletion is confirmed. It removes the activity's category from the notes database and
 * brings the home screen back into line. The order is: reset the saved navigation if it pointed at
 * this category; clear category_id on the category's notes; delete the category row; post
 * CategoriesChangedEvent; dismiss the dialog; finish with result code 1.
 */
package app.home;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.lifecycle.sort.NoteDatabase;
import app.model.NavigationChangedEvent;
import app.model.CategoriesChangedEvent;
import app.note.model.base.LabelBase;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;

import de.greenrobot.event.EventBus;

public final class CategoryDeleteListener implements View.OnClickListener {
    public final CategoryActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        CategoryActivity thisActivity = activity;
        // If the note lists is showing note belonging to the deleted category,
        // we reset the app to show all notes.
        Dialog dialog = this.dialog;
        String[] defaultValues =
                thisActivity.getResources().getStringArray(R.array.smart_note_navigation_list_codes);
        // Entry 0 of the navigation codes is the show-all choice. It also serves as the fallback
        // when no navigation preference is stored.
        String defaultAll = defaultValues[0];
        String preferredNav =
                AppUtils.getString(
                        "note_list_preferences",
                        "note_list_navigation",
                        defaultAll);
        // The preference holds the navigation code as a string, so the id is compared in string
        // form; for example, id 1700 matches "1700".
        if (String.valueOf(thisActivity.category.id).equals(preferredNav)) {
            AppUtils.putString(
                    "note_list_preferences",
                    "note_list_navigation",
                    defaultAll);
            // Home's title follows, as on a list switch; CategoriesChangedEvent reloads the notes.
            String title = thisActivity.getResources().getStringArray(R.array.smart_note_navigation_list)[0];
            EventBus.getDefault().post(new NavigationChangedEvent(title, false));
        }
        NoteDatabase noteDatabase = NoteDatabase.Holder.database;
        LabelBase category = thisActivity.category;
        SQLiteDatabase database = noteDatabase.openDatabase(true);
        // With no database handle, no rows change, but the event is still posted and the activity
        // still finishes.
        if (database != null) {
            // Detach the notes from the category before removing it
            ContentValues values = new ContentValues();
            values.put("category_id", "");
            // Notes are detached by setting category_id to an empty string rather than SQL NULL,
            // before the category row is removed.
            database.update("table_notes", values, "category_id" + " = ?",
                    new String[]{String.valueOf(category.id)});
            database.delete("table_categories", "category_id" + " = ?",
                    new String[]{String.valueOf(category.id)});
        }
        EventBus.getDefault().post(new CategoriesChangedEvent());
        dialog.dismiss();
        // Result code 1 is distinct from Activity.RESULT_OK (-1), which the save path returns, so
        // the caller can tell a delete from a save.
        thisActivity.setResult(1);
        thisActivity.finish();
    }

    public CategoryDeleteListener(CategoryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
