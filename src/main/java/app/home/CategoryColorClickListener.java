package app.home;

import android.view.View;

import c.a.a.j.b_2.g_2;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;

import java.util.Objects;

public final class CategoryColorClickListener implements View.OnClickListener {
    public final CategoryActivity activity;

    @Override
    public final void onClick(View view) {
        CategoryActivity thisActivity = activity;
        // Throws NullPointerException before any builder is made if the listener was built with a
        // null activity.
        Objects.requireNonNull(thisActivity);
        g_2 choiceAlertBuilder =
                new g_2(thisActivity, R.string.smart_note_colors);
        choiceAlertBuilder.k = false;
        choiceAlertBuilder.m = false;
        choiceAlertBuilder.j = false;
        choiceAlertBuilder.f = R.string.back;
        choiceAlertBuilder.g = R.string.rate_us_cancel;
        choiceAlertBuilder.e = R.string.smart_note_ok;
        choiceAlertBuilder.l = false;
        // The builder is seeded with the activity's current selectedColor before a(...) is called
        // with thisActivity.p().
        choiceAlertBuilder.d = thisActivity.selectedColor;
        choiceAlertBuilder.n = true;
        choiceAlertBuilder.a(thisActivity.p());
    }

    public CategoryColorClickListener(CategoryActivity activity) {
        this.activity = activity;
    }
}
