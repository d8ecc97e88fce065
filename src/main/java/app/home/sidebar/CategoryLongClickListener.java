/*
 * Opens CategoryActivity for the category stored in a sidebar row's tag when that row is
 * long-pressed, or shows a toast if the tag is empty.
 */
package app.home.sidebar;

import android.content.Intent;
import android.view.View;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.CategoryActivity;
import com.galbelia.smarttaker.home.HomeActivity;

import app.note.model.LabelParcel;

public final class CategoryLongClickListener implements View.OnLongClickListener {
    public final NoteListFragment host;
    public final View itemView;

    public CategoryLongClickListener(NoteListFragment host, View itemView) {
        this.host = host;
        this.itemView = itemView;
    }

    @Override public final boolean onLongClick(View v) {
        // The tag is read at press time, so it is whatever RenderFoldersRunnable last set on the
        // row; null takes the toast branch.
        LabelParcel category = (LabelParcel) itemView.getTag();
        HomeActivity activity = host.homeActivity;
        if (category != null) {
            Intent intent = new Intent(activity, CategoryActivity.class);
            intent.putExtra("category", category);
            // Request code 1 lets the activity's result handling tell this launch apart.
            activity.startActivityForResult(intent, 1);
        } else {
            activity.showToast(R.string.smart_note_category_deleted);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
