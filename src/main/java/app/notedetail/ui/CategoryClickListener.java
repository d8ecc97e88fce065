/*
 * Handles the category option of a dialog: closes the dialog, then opens the category screen so a
 * category can be picked.
 */
package app.notedetail.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galbelia.smarttaker.home.CategoryActivity;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final NoteDetailActivity activity;
    public final Dialog dialog;

    public CategoryClickListener(NoteDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(activity, CategoryActivity.class);
        // The "noHome" flag is passed to CategoryActivity as true.
        intent.putExtra("noHome", true);
        // The result returns to the activity under request code 4.
        activity.startActivityForResult(intent, 4);
    }
}
