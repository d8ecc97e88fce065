/*
 * Rebuilds the sidebar's category list from LabelParcel items. The container is cleared, then one
 * row per folder is inflated with a tinted folder icon, the count and the title, and click and
 * long-click listeners are attached. LoadFoldersRunnable queries the categories and posts this to
 * the host's handler. Each row's tag carries its folder, which the listeners read back later.
 */
package app.home.sidebar;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

import java.util.Iterator;
import java.util.List;

import app.note.model.LabelParcel;

public final class RenderFoldersRunnable implements Runnable {
    public final NoteListFragment host;
    public final List folders;

    public RenderFoldersRunnable(NoteListFragment host, List folders) {
        this.host = host;
        this.folders = folders;
    }

    @Override public final void run() {
        List folders = this.folders;
        // Clearing first keeps rows from piling up when the list is rendered more than once; an
        // empty list leaves the sidebar empty.
        host.categoryList.removeAllViews();
        Iterator iterator = folders.iterator();

        while(iterator.hasNext()) {
            LabelParcel folder = (LabelParcel)iterator.next();
            // Inflated with no parent, so the row gets default layout params when addView adds it.
            View view = LayoutInflater.from(host.homeActivity).inflate(R.layout.side_bar_list_item, (ViewGroup)null, false);
            VectorDrawableCompat drawable = VectorDrawableCompat.create(host.homeActivity.getResources(), R.drawable.side_bar_folder_special, null);
            //颜色传递
            LightingColorFilter lightingColorFilter = new LightingColorFilter(Color.parseColor("#000000"), Integer.parseInt(folder.getColorOrPrimary()));
            if (drawable != null) {
                // mutate() gives this drawable its own state, so tinting one row does not recolor
                // other drawables loaded from the same resource.
                drawable.mutate();
                drawable.setColorFilter(lightingColorFilter);
            }
            ((ImageView)view.findViewById(R.id.icon)).setImageDrawable(drawable);
            ((TextView)view.findViewById(R.id.count)).setText(String.valueOf(folder.order));
            view.findViewById(R.id.count).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.title)).setText(folder.getTitle());
            // FolderClickListener and CategoryLongClickListener read this tag at click time, so it
            // must be set on the same view they are bound to.
            view.setTag(folder);
            //设置文件夹事件
            SetupFolderClickEvent(view, folder);//单击事件
            SetupFolderLongClickEvent(view);//长按事件
            host.categoryList.addView(view);
        }

    }

    private void SetupFolderLongClickEvent(View view) {
        view.setOnLongClickListener(new CategoryLongClickListener(host, view));
    }

    private void SetupFolderClickEvent(View view, final LabelParcel folder) {
        view.setOnClickListener(new FolderClickListener(host, view, folder));
    }
}
