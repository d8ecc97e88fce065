/*
 * Handles the sign-in/sign-out row. With no last signed-in Google account, it starts sign-in
 * through the activity. Otherwise it shows a confirm dialog: its confirm view runs
 * SignOutConfirmListener and its cancel view closes the dialog through CloseDialogClickListener.
 */
package app.setting.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Objects;

public final class SignOutClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SignOutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // getLastSignedInAccount returns null when no account is cached from an earlier sign-in.
        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            // Not signed in yet
            activity.startSignIn(true, false, false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_layout, null);
            ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.sign_out_tip);
            TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
            TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
            builder.setView(dialogView);
            // builder.show() both creates and shows the dialog. The two views get their listeners
            // only afterward, because both listeners need the dialog instance to close it.
            AlertDialog dialog = builder.show();
            confirm.setOnClickListener(new SignOutConfirmListener(activity, dialog));
            cancel.setOnClickListener(new CloseDialogClickListener(dialog));
        }
    }
}
