/*
 * Flips the shared spread flag and saves it under Content_Utils/KEY_IS_SPREAD. It then swaps the
 * button icon and rebinds every NoteItem in the adapter so each one redraws for the new state.
 * SpreadUtils.isSpread is the in-memory copy that isSpreadMode reads.
 */
package app.home.sidebar;

import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galbelia.smarttaker.R;

import common.util.AppUtils;
import home.actions.items.NoteItem;

public final class SpreadToggleClickListener implements View.OnClickListener {
    public final NoteListFragment host;

    public SpreadToggleClickListener(NoteListFragment host) {
        this.host = host;
    }

    @Override public final void onClick(View v) {
        // Flipped before saving and before choosing the icon, so both match the new state.
        SpreadUtils.isSpread = !SpreadUtils.isSpread;
        AppUtils.putBoolean("Content_Utils", "KEY_IS_SPREAD", SpreadUtils.isSpread);
        VectorDrawableCompat drawable = VectorDrawableCompat.create(host.homeActivity.getResources(),
                SpreadUtils.isSpread ? R.drawable.ic_unfold_less_black : R.drawable.ic_unfold_more_black, null);
        host.spreadButton.setCenterDrawableScaled(drawable, 0.55f);
        // Rebind only the note items so they pick up the new spread state
        for (int i = 0; i < host.adapter.getItemCount(); i++) {
            // Other item types are skipped, so only note rows are rebound.
            if (host.adapter.getItem(i) instanceof NoteItem) {
                host.adapter.notifyItemChanged(i);
            }
        }
    }
}
