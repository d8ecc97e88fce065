/*
 * Stores "new_version" as the pending sidebar action and closes the start drawer;
 * SideBarToggle.onDrawerClosed then runs the version check once the drawer has finished closing.
 */
package app.sidebar.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.galbelia.smarttaker.home.sidebar.SideBarFragment;

public final class SideBarNewVersionListener implements View.OnClickListener {
    public final SideBarFragment fragment;

    public SideBarNewVersionListener(SideBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.actionPending = true;
        fragment.pendingAction = "new_version";
        fragment.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
