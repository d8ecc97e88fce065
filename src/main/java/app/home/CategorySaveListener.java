/*
 * Click handler that saves the category being edited in CategoryActivity. An empty title gets a
 * centered custom toast and the activity stays open. Otherwise it fills in the id, title and
 * colour, writes the category with insertCategory, posts CategoriesChangedEvent and finishes with
 * RESULT_OK, returning the category in the activity's own intent.
 */
package app.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.lifecycle.sort.NoteDatabase;
import app.model.CategoriesChangedEvent;
import app.note.model.LabelParcel;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public final class CategorySaveListener implements View.OnClickListener {
    public final CategoryActivity activity;

    @Override
    public final void onClick(View view) {
        CategoryActivity thisActivity = activity;
        // Only a zero-length title is rejected; a title of spaces passes.
        if (thisActivity.titleInput.getText().toString().length() == 0) {
            Toast toast = new Toast(thisActivity);
            View layoutView =
                    thisActivity.getLayoutInflater().inflate(R.layout.toast, null);
            TextView text = layoutView.findViewById(R.id.text);
            text.setText(thisActivity.getString(R.string.smart_note_category_missing_title));
            toast.setView(layoutView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // A new category takes the current time in milliseconds as its id; an existing id is
            // kept.
            long categoryId = thisActivity.category.id != null ? thisActivity.category.id
                    : Calendar.getInstance().getTimeInMillis();
            thisActivity.category.id = categoryId;
            thisActivity.category.title = thisActivity.titleInput.getText().toString();
            // Colour is overwritten when a colour was picked (non-zero) or none is stored yet.
            // With colorValue 0 and an existing colour, the old colour stays; with colorValue 0
            // and no colour, "0" is stored.
            if ((thisActivity.colorValue != 0) || (thisActivity.category.getColor() == null)) {
                thisActivity.category.color = String.valueOf(thisActivity.colorValue);
            }
            NoteDatabase database = NoteDatabase.Holder.database;
            LabelParcel category = thisActivity.category;
            database.insertCategory(category);
            thisActivity.category = category;
            // The extra goes onto the activity's own intent, which setResult then hands back to
            // the caller.
            thisActivity.getIntent().putExtra("category", thisActivity.category);
            EventBus.getDefault().post(new CategoriesChangedEvent());
            thisActivity.setResult(Activity.RESULT_OK, thisActivity.getIntent());
            thisActivity.finish();
        }
    }

    public CategorySaveListener(CategoryActivity activity) {
        this.activity = activity;
    }
}
