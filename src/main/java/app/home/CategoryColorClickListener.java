/*
 * Click handler on CategoryActivity that opens the shared ColorPickerDialog. The dialog preselects
 * the activity's current colorValue and turns off custom colours, custom alpha, accent mode and
 * dynamic button colours. The builder's fields are assigned directly and then show() is called
 * with the activity's fragment manager.
 */
package app.home;

import android.view.View;

import com.common.base.dialog.ColorPickerDialog;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;

import java.util.Objects;

public final class CategoryColorClickListener implements View.OnClickListener {
    public final CategoryActivity activity;

    @Override
    public final void onClick(View view) {
        CategoryActivity thisActivity = activity;
        // Fails at once with a NullPointerException if the listener was built with a null
        // activity.
        Objects.requireNonNull(thisActivity);
        ColorPickerDialog.Builder choiceAlertBuilder =
                new ColorPickerDialog.Builder(thisActivity, R.string.smart_note_colors);
        choiceAlertBuilder.dynamicButtonColor = false;
        choiceAlertBuilder.allowUserCustomAlpha = false;
        choiceAlertBuilder.accentMode = false;
        choiceAlertBuilder.backBtn = R.string.back;
        choiceAlertBuilder.cancelBtn = R.string.rate_us_cancel;
        choiceAlertBuilder.doneBtn = R.string.smart_note_ok;
        choiceAlertBuilder.allowUserCustom = false;
        // The builder is seeded with the activity's current colorValue before show(...) is called
        // with its fragment manager.
        choiceAlertBuilder.preselect = thisActivity.colorValue;
        choiceAlertBuilder.setPreselectionColor = true;
        // show() comes after every field assignment so the dialog is built with all of them.
        choiceAlertBuilder.show(thisActivity.getSupportFragmentManager());
    }

    public CategoryColorClickListener(CategoryActivity activity) {
        this.activity = activity;
    }
}
