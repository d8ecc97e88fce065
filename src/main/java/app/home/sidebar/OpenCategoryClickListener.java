/*
 * Opens CategoryActivity from the fragment's host activity on each click, with a plain intent that
 * carries no extras.
 */
package app.home.sidebar;

import android.content.Intent;
import android.view.View;

import com.galbelia.smarttaker.home.CategoryActivity;

public final class OpenCategoryClickListener implements View.OnClickListener {
    public final NoteListFragment home;

    public OpenCategoryClickListener(NoteListFragment home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(home.homeActivity, CategoryActivity.class);
        home.homeActivity.startActivity(intent);
    }
}
