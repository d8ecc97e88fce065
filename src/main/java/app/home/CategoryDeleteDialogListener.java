package app.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b.b.c.i_2;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;

import java.util.Objects;

public final class CategoryDeleteDialogListener implements View.OnClickListener {
    public final CategoryActivity activity;

    @Override
    public final void onClick(View view) {
        CategoryActivity thisActivity = activity;
        Objects.requireNonNull(thisActivity);

        i_2.a_2 mMaterialDialogBuilder = new i_2.a_2(thisActivity);
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        // Inflated with no parent, which is why the InflateParams lint warning is suppressed.
        @SuppressLint("InflateParams") View layoutView =
                inflater.inflate(R.layout.note_delete_reminder_dialog_layout, null);
        TextView confirm = layoutView.findViewById(R.id.confirm);
        TextView textView = layoutView.findViewById(R.id.delete_title);
        textView.setText(R.string.smart_note_delete_unused_category_confirmation);

        TextView cancel = layoutView.findViewById(R.id.cancel);
        mMaterialDialogBuilder.a.o = layoutView;
        // The dialog has to exist before the buttons are wired: confirm deletes and then dismisses
        // this dialog, and cancel only dismisses it.
        i_2 mAlertDialogWithEditText  = mMaterialDialogBuilder.f();
        confirm.setOnClickListener(new CategoryDeleteListener(thisActivity, mAlertDialogWithEditText));
        cancel.setOnClickListener(new DismissDialogListener(mAlertDialogWithEditText));

    }

    public CategoryDeleteDialogListener(CategoryActivity activity) {
        this.activity = activity;
    }
}
