/*
 * Click handler that asks before a category is deleted. It inflates the shared delete-reminder
 * layout, swaps in the category confirmation text and shows it as an AlertDialog. The confirm
 * button then goes to CategoryDeleteListener and the cancel button to DismissDialogListener.
 */
package app.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;

import java.util.Objects;

public final class CategoryDeleteDialogListener implements View.OnClickListener {
    public final CategoryActivity activity;

    @Override
    public final void onClick(View view) {
        CategoryActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        // The layout is inflated with a null parent because the AlertDialog supplies the
        // container; the annotation silences the lint warning about that.
        @SuppressLint("InflateParams") View layoutView =
                inflater.inflate(R.layout.note_delete_reminder_dialog_layout, null);
        TextView confirm = layoutView.findViewById(R.id.confirm);
        TextView textView = layoutView.findViewById(R.id.delete_title);
        textView.setText(R.string.smart_note_delete_unused_category_confirmation);

        TextView cancel = layoutView.findViewById(R.id.cancel);
        builder.setView(layoutView);
        // The button listeners are attached after show() because both need the AlertDialog
        // instance that show() returns.
        AlertDialog dialog = builder.show();
        confirm.setOnClickListener(new CategoryDeleteListener(thisActivity, dialog));
        cancel.setOnClickListener(new DismissDialogListener(dialog));

    }

    public CategoryDeleteDialogListener(CategoryActivity activity) {
        this.activity = activity;
    }
}
