/*
 * Stores "setting" as the pending sidebar action and closes the start drawer;
 * SideBarToggle.onDrawerClosed then starts SettingActivity, so the screen opens only after the
 * drawer has closed.
 */
package app.sidebar.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.galbelia.smarttaker.home.sidebar.SideBarFragment;

public final class SideBarSettingListener implements View.OnClickListener {
    public final SideBarFragment fragment;

    public SideBarSettingListener(SideBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.actionPending = true;
        fragment.pendingAction = "setting";
        fragment.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
