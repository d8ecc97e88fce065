package app.setting.listener;

import android.accounts.Account;
import android.app.Dialog;
import android.view.View;

import com.galbelia.smarttaker.setting.SettingActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public final class SignOutConfirmListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final Dialog dialog;

    public SignOutConfirmListener(SettingActivity settingActivity, Dialog dialog) {
        this.activity = settingActivity;
        this.dialog = dialog;
    }

    // Rebuilds the sign-in options with the Drive scopes and signs out with them
    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(activity);
        // The confirmation dialog closes before the sign-out request is built.
        dialog.dismiss();
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.h;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaultOptions, "null reference");
        // The scopes are copied, so the shared default options are left unchanged.
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.k);
        boolean serverAuthCodeRequested = defaultOptions.n;
        boolean forceCodeForRefreshToken = defaultOptions.o;
        boolean idTokenRequested = defaultOptions.m;
        String serverClientId = defaultOptions.p;
        Account account = defaultOptions.l;
        String hostedDomain = defaultOptions.q;
        Map<Integer, c.j.b.b.b.i.i.c.a_2> extensions = GoogleSignInOptions.t(defaultOptions.r);
        String logSessionId = defaultOptions.s;
        scopes.add(GoogleSignInOptions.d);
        // Adds drive.file and drive.appdata. The two empty arrays add nothing.
        Scope driveFileScope = new Scope("https://www.googleapis.com/auth/drive.file");
        Scope[] extraFileScopes = new Scope[0];
        scopes.add(driveFileScope);
        scopes.addAll(Arrays.asList(extraFileScopes));
        Scope appDataScope = new Scope("https://www.googleapis.com/auth/drive.appdata");
        Scope[] extraAppDataScopes = new Scope[0];
        scopes.add(appDataScope);
        scopes.addAll(Arrays.asList(extraAppDataScopes));
        if (scopes.contains(GoogleSignInOptions.g)) {
            Scope replacedScope = GoogleSignInOptions.f;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        // After the adds above, scopes is never empty, so this depends only on idTokenRequested.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.e);
        }
        // The list is built from a HashSet, so scope order follows set iteration, not insertion.
        GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
        c.j.b.b.l.i_2<Void> task = new c.j.b.b.b.i.i.a_2(activity, options).signOut();
        SignOutSuccessListener successListener = new SignOutSuccessListener(activity);
        c.j.b.b.l.f0 taskImpl = (c.j.b.b.l.f0) task;
        Objects.requireNonNull(taskImpl);
        // Only a success listener is registered on the sign-out task.
        taskImpl.d(c.j.b.b.l.k_2.a, successListener);
    }
}
