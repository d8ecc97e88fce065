package app.setting.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import b.b.c.i_2;

import java.util.Objects;

/**
 * Sign-out row. With no signed-in account it starts sign-in instead, otherwise it shows a
 * confirmation dialog.
 */
public final class SignOutClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SignOutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        if (c.j.b.b.a.e0.a_2.a(activity) == null) {
            // Not signed in yet
            activity.requestGoogleSignIn(true, false, false);
        } else {
            i_2.a_2 builder = new i_2.a_2(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.confirm_dialog_layout, null);
            ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.sign_out_tip);
            TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
            TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
            builder.a.o = dialogView;
            // The listeners are attached after the dialog is built, because both need the dialog
            // instance to dismiss it.
            i_2 dialog = builder.f();
            confirm.setOnClickListener(new SignOutConfirmListener(activity, dialog));
            cancel.setOnClickListener(new DismissDialogClickListener(dialog));
        }
    }
}
