/*
 * Drawer toggle that ties drawer events to the sidebar fragment's state. While the drawer is open
 * and the sidebar view is visible, it replays the champion animation every 5 seconds on the
 * fragment's handler. Closing the drawer cancels that loop, tells the home activity, then carries
 * out whichever action a sidebar click stored in pendingAction, so new screens, dialogs and
 * choosers open only after the drawer has closed.
 */
package app.sidebar.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.feedback.FeedbackUtils;
import c.e.c.ratealert.RateUsDialog;
import common.util.AppUtils;

import com.galbelia.smarttaker.HelperActivity;
import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.sidebar.SideBarFragment;
import com.galbelia.smarttaker.iab.SubscriptionActivity;
import com.galbelia.smarttaker.setting.SettingActivity;

public class SideBarToggle extends ActionBarDrawerToggle {
    public final SideBarFragment fragment;

    public SideBarToggle(SideBarFragment fragment, Activity activity, DrawerLayout layout, Toolbar toolbar, int openDrawerRes, int closeDrawerRes) {
        super(activity, layout, toolbar, openDrawerRes, closeDrawerRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View view) {
        if(fragment.sidebarView.getVisibility() == View.VISIBLE) {
            // The runnable reposts itself every 5000 ms, so the animation repeats until
            // onDrawerClosed clears the handler.
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.championView.playAnimation();
                    fragment.handler.postDelayed(this, 5000);
                }
            });
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        // A null token removes every pending callback and message on this handler, which stops the
        // animation loop.
        fragment.handler.removeCallbacksAndMessages(null);
        fragment.homeActivity.onSideBarClosed();
        if (!fragment.actionPending) {
            return;
        }
        // Cleared before the switch so a later close without a click does not repeat the action;
        // pendingAction keeps its old value.
        fragment.actionPending = false;
        switch (fragment.pendingAction) {
            case "setting":
                Intent intent = new Intent(fragment.homeActivity, SettingActivity.class);
                fragment.homeActivity.startActivity(intent);
                break;
            case "get_premium":
                intent = new Intent(fragment.homeActivity, SubscriptionActivity.class);
                fragment.homeActivity.startActivity(intent);
                break;
            case "help":
                if (fragment.homeActivity != null) {
                    fragment.homeActivity.startActivity(new Intent(fragment.homeActivity, HelperActivity.class));
                }
                break;
            case "feedback":
                FeedbackUtils.sendFeedbackEmail(fragment.homeActivity, "feedback@mail.example");
                break;
            case "share_app":
                // The shared text is the share description followed directly by the store link,
                // with no separator added.
                Intent googlePlayIntent = new Intent(Intent.ACTION_SEND);
                googlePlayIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_description) + fragment.getString(R.string.google_play_uri));
                googlePlayIntent.setType("text/plain");
                // Any failure to start the chooser is caught and shown as an error toast.
                try {
                    Intent chooser = Intent.createChooser(googlePlayIntent, fragment.getString(R.string.select_app));
                    fragment.startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(fragment.homeActivity, R.string.smart_note_error, Toast.LENGTH_LONG).show();
                }
                break;
            case "rate_us":
                // Skipped while the activity is finishing, since a dialog shown on a finishing
                // activity can fail to attach.
                if (!fragment.homeActivity.isFinishing()) {
                    RateUsDialog dialog = new RateUsDialog(fragment.homeActivity);
                    dialog.show();
                }
                break;
            case "new_version":
                //check version
                if (FirebaseRemoteConfig.getInstance().getLong("VersionCode") > AppUtils.getVersionCode(fragment.homeActivity.getPackageName())) {
                    // Reached only when the remote VersionCode is strictly greater than the
                    // installed one; equal values, e.g. 42 and 42, show the latest-version toast.
                    AppUtils.updateApp();
                } else {
                    Toast.makeText(fragment.homeActivity, fragment.homeActivity.getString(R.string.is_last_version), Toast.LENGTH_LONG)
                            .show();
                }
                break;
        }
    }
}
