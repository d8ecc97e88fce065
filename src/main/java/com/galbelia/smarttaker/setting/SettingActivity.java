/*
 * Runs a settings screen: onCreate binds each preference row to a click listener and seeds a few
 * switches, and onResume re-reads stored preferences, the theme color, the toggle provider state
 * and the password state so the controls match values changed elsewhere. Backup and restore share
 * one pattern: if no DriveBackupHelper exists yet, a Google sign-in is launched with a request
 * code that records why, and onActivityResult routes the result to handleSignInResult or to the
 * link-account listeners. Otherwise a non-cancelable confirmation dialog hands the helper a
 * callback, and its exit and revert hooks post the result work to the main thread. The
 * isSigningIn, isBackingUp and isRestoring flags stop a backup or restore from starting while a
 * sign-in, backup or restore is already under way.
 */
package com.galbelia.smarttaker.setting;

import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;

import com.common.base.dialog.ColorPickerDialog;
import common.util.AppUtils;
import app.lifecycle.AppExecutors;
import com.framework.base.BaseActivity;
import app.model.ThemeColorChangedEvent;
import app.setting.listener.AutoBackupClickListener;
import app.setting.listener.AutoCleanToggleListener;
import app.setting.listener.DataCollectionClickListener;
import app.setting.listener.BackupFailedRunnable;
import app.setting.listener.BackupSuccessRunnable;
import app.setting.listener.CategoryPickerClickListener;
import app.setting.listener.ConfirmBackupListener;
import app.setting.listener.DialogDismissListener;
import app.setting.listener.DriveBackupHelper;
import app.setting.listener.HomeButtonColorClickListener;
import app.setting.listener.LoginFailureListener;
import com.notepad.app.setting.ManageSubscriptionClickListener;
import app.setting.listener.CategoryTitlesLoader;
import app.setting.listener.GridViewToggleListener;
import app.setting.listener.OnlyTitleToggleListener;
import app.setting.listener.OpenAboutClickListener;
import app.setting.listener.PasswordClickListener;
import app.setting.listener.RestoreCancelListener;
import app.setting.listener.RestoreConfirmListener;
import app.setting.listener.RestoreDataRunnable;
import app.setting.listener.RingtonePickerClickListener;
import app.setting.listener.BackupClickListener;
import app.setting.listener.SignInFailureListener;
import app.setting.listener.SignInSuccessListener;
import app.setting.listener.LinkAccountSuccessListener;
import app.setting.listener.SignOutClickListener;
import app.setting.listener.RestoreClickListener;
import app.setting.listener.ThemeClickListener;
import app.setting.listener.PasswordAccessClickListener;
import app.setting.listener.ToggleSwitchClickListener;
import app.setting.listener.VibrationClickListener;
import app.setting.listener.VideoSizeClickListener;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.toggle.ToggleProvider;
import com.galbelia.smarttaker.widget.NoteWidget;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The ColorCallback methods near the end receive the picker's result: onColorSelected stores and
 * applies the color, and onDialogDismissed does nothing.
 */
public class SettingActivity extends BaseActivity implements ColorPickerDialog.ColorCallback
{
    /**
     * Each request code is distinct, so onActivityResult can tell why sign-in was launched: a
     * plain sign-in (used by restoreData), a manual backup, an automatic backup or account
     * linking. Each code gets its own listeners and its own failure handling.
     */
    private static final int RC_SIGN_IN                      = 10000;
    private static final int RC_BACKUP_SIGN_IN               = 10010;
    private static final int RC_AUTO_BACKUP_SIGN_IN          = 10020;
    private static final int RC_LINK_ACCOUNT_SIGN_IN         = 10030;
    /**
     * Request code for the ringtone picker. On RESULT_OK the picked URI is stored, or the stored
     * value is cleared when the picker returns no URI.
     */
    private static final int CODE_PICK_RINGTONE_REQUEST_CODE = 10086;
    
    /**
     * While this is null, backupData and restoreData launch a sign-in instead of doing any backup
     * work. Its context is also used to build their confirmation dialogs.
     */
    public DriveBackupHelper dataManager;
    
    /**
     * Each of isBackingUp and isRestoring is set before its confirmation dialog opens and blocks
     * the other operation. startSignIn sets isSigningIn, which blocks both, and onActivityResult
     * clears it when sign-in does not return RESULT_OK.
     */
    public boolean isBackingUp;
    public boolean isRestoring;
    public boolean isSigningIn;
    
    /**
     * Main-thread handler for the delayed success runnables. onDestroy removes everything still
     * queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public Toolbar                                        toolbar;
    public TextView                                       videoLimitText;
    public TextView                                       widgetCategoryText;
    public TextView                                       accountText;
    public View                                           passwordAccessLayout;
    public SwitchCompat                                   buttonColorSwitch;
    public SwitchCompat                                   vibrateSwitch;
    public SwitchCompat                                   onlyTitleSwitch;
    public SwitchCompat                                   autoCleanTrashSwitch;
    public SwitchCompat                                   gridViewSwitch;
    public SwitchCompat                                   toggleSwitch;
    public SwitchCompat                                   passwordSwitch;
    public ProgressBar                                    backUpProgressBar;
    public ProgressBar                                    restoreProgressBar;
    public SwitchCompat                                   autoBackupSwitch;
    /**
     * themeColor is read in onResume and applied to the toolbar. themeColors is static, so every
     * onCreate rebuilds it and all instances share it.
     */
    public int                                            themeColor;
    public static int[]                                   themeColors;
    
    /**
     * Backup and restore callbacks; the result runnables reach the activity through the field.
     */
    public abstract static class BackupResultCallback implements DriveBackupHelper.BackupCallback
    {
        public final SettingActivity activity;
        
        public BackupResultCallback(SettingActivity activity)
        {
            this.activity = activity;
        }
    }
    
    /**
     * Same shape as BackupResultCallback but a separate type. restoreData subclasses it
     * anonymously.
     */
    public abstract static class RestoreCallback implements DriveBackupHelper.BackupCallback
    {
        public final SettingActivity activity;
        
        public RestoreCallback(SettingActivity activity)
        {
            this.activity = activity;
        }
    }
    
    /**
     * Starts a manual or an automatic backup, with guards checked in order. An active sign-in ends
     * the call silently. A missing helper launches sign-in with the matching request code
     * (autoBackup true gives RC_AUTO_BACKUP_SIGN_IN, false gives RC_BACKUP_SIGN_IN) and returns
     * without backing up. A running backup or restore also ends the call silently.
     */
    public final void backupData(boolean autoBackup)
    {
        if(isSigningIn)
        {
            return;
        }
        if(dataManager == null)
        {
            if(autoBackup)
            {
                startSignIn(false, false, true);
            } else
            {
                startSignIn(false, true, false);
            }
            return;
        }
        if(isBackingUp || isRestoring)
        {
            return;
        }
        
        // The flag is set before the dialog appears, so a second tap stops at the guard above
        // while the dialog is still open.
        isBackingUp = true;
        backUpProgressBar.setVisibility(View.VISIBLE);
        DriveBackupHelper helper = dataManager;
        DriveBackupHelper.BackupCallback callback = new BackupResultCallback(this)
        {
            @Override
            public void onExit()
            {
                // Success work is delayed one second on mainHandler, so it is dropped if the
                // activity is destroyed first.
                mainHandler.postDelayed(new BackupSuccessRunnable(this), 1000);
            }
            
            @Override
            public void onRevert()
            {
                // Failure work goes through a fresh main-looper Handler with zero delay. It runs
                // on the main thread on a later loop pass, and onDestroy does not remove it.
                new Handler(Looper.getMainLooper()).postDelayed(new BackupFailedRunnable(this), 0);
            }
        };
        // Ask for confirmation before backing up
        AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
        builder.setTitle(R.string.setting_restore_data_attention);
        builder.setMessage(R.string.setting_backup_data_remind);
        // Because the dialog is not cancelable, it closes only through one of its two buttons, and
        // both buttons receive the callback.
        builder.setCancelable(false);
        // The positive button gives both the helper and the callback to ConfirmBackupListener. The
        // negative button gives only the callback, through DialogDismissListener.
        builder.setPositiveButton(android.R.string.yes, new ConfirmBackupListener(helper, callback));
        builder.setNegativeButton(android.R.string.no, new DialogDismissListener(callback));
        builder.create().show();
    }
    
    /**
     * Converts a sign-in result Intent into a task and attaches success and failure listeners that
     * run on the main thread. SignInSuccessListener takes autoBackup before backup, the reverse of
     * this method's parameter order. LoginFailureListener gets only autoBackup.
     */
    public final void handleSignInResult(Intent data, boolean backup, boolean autoBackup)
    {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        SignInSuccessListener successListener = new SignInSuccessListener(this, autoBackup, backup);
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(mainExecutor, successListener);
        task.addOnFailureListener(mainExecutor, new LoginFailureListener(this, autoBackup));
    }
    
    public final void startSignIn(boolean linkAccount, boolean backup, boolean autoBackup)
    {
        // The flag is set before the sign-in screen opens, so backupData and restoreData return
        // early until a result arrives.
        isSigningIn = true;
        // Default sign-in options extended with the Drive file and app-data scopes
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build();
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this, options);
        // The request code follows a fixed precedence: linkAccount first, then autoBackup, then
        // backup, and RC_SIGN_IN otherwise. For example, startSignIn(false, true, true) uses
        // RC_AUTO_BACKUP_SIGN_IN because autoBackup is checked before backup.
        int requestCode = RC_SIGN_IN;
        
        if(linkAccount)
        {
            requestCode = RC_LINK_ACCOUNT_SIGN_IN;
        }
        else if(autoBackup)
        {
            requestCode = RC_AUTO_BACKUP_SIGN_IN;
        }
        else if(backup)
        {
            requestCode = RC_BACKUP_SIGN_IN;
        }
        
        // Pick the sign-in intent matching the available sign-in implementation
        Intent signInIntent = signInClient.getSignInIntent();
        
        startActivityForResult(signInIntent, requestCode);
    }
    
    /**
     * Uses the same guard sequence as backupData, but a missing helper always starts a plain
     * RC_SIGN_IN sign-in. onActivityResult then calls handleSignInResult with both backup flags
     * false.
     */
    public final void restoreData()
    {
        if(isSigningIn)
        {
            return;
        }
        if(dataManager == null)
        {
            startSignIn(false, false, false);
            return;
        }
        if(isBackingUp || isRestoring)
        {
            return;
        }
        
        isRestoring = true;
        restoreProgressBar.setVisibility(View.VISIBLE);
        DriveBackupHelper helper = dataManager;
        DriveBackupHelper.BackupCallback callback = new RestoreCallback(this)
        {
            @Override
            public void onExit()
            {
                // Successful restore work is delayed one second on mainHandler through
                // RestoreDataRunnable.
                mainHandler.postDelayed(new RestoreDataRunnable(this), 1000);
            }
            
            @Override
            public void onRevert()
            {
                // Restore failure is handled inline: it clears isRestoring, hides the progress bar
                // and shows a failure toast. It posts through a fresh main-looper Handler that
                // onDestroy does not clear.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        isRestoring = false;
                        restoreProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.setting_restore_data_failed, Toast.LENGTH_LONG).show();
                    }
                }, 0);
            }
        };
        // Ask for confirmation before restoring
        AlertDialog.Builder builder = new AlertDialog.Builder(helper.context);
        builder.setTitle(R.string.setting_restore_data_attention);
        builder.setMessage(R.string.setting_restore_data_remind);
        builder.setCancelable(false);
        // OK gives both the helper and the callback to RestoreConfirmListener. Cancel gives only
        // the callback to RestoreCancelListener, and the dialog cannot be dismissed any other way.
        builder.setPositiveButton(android.R.string.ok, new RestoreConfirmListener(helper, callback));
        builder.setNegativeButton(android.R.string.cancel, new RestoreCancelListener(callback));
        builder.create().show();
    }
    
    /**
     * Shows the widget's category filter from a stored string. The default "-1" means all
     * categories and an empty value means none. Any other value is a list of ids joined by '&':
     * for "3&7", split gives "3" and "7", and the list [3, 7] is passed to CategoryTitlesLoader. A
     * piece that is not a number makes Long.parseLong throw NumberFormatException.
     */
    public final void updateWidgetCategoryText()
    {
        String categoryIds = AppUtils.getString("note_settings_preferences", "settings_widget_category", "-1");
        
        if(categoryIds.equals("-1"))
        {
            widgetCategoryText.setText(R.string.all_category);
        }
        else if(TextUtils.isEmpty(categoryIds))
        {
            widgetCategoryText.setText(R.string.none);
        }
        else
        {
            ArrayList<Long> selectedIds           = new ArrayList<>();
            String[]        idStrings             = categoryIds.split("&");
            for(String idString : idStrings)
            {
                selectedIds.add(Long.parseLong(idString));
            }
            // Category titles are looked up on the disk IO executor, off the main thread.
            AppExecutors.getInstance().diskIO().execute(new CategoryTitlesLoader(this, selectedIds));
        }
    }
    
    /**
     * Routes activity results by request code. On RESULT_OK, each sign-in code with non-null data
     * becomes a task with listeners. On any other result, the sign-in codes clear isSigningIn and
     * show a failure toast. Every handled case returns early.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(resultCode == RESULT_OK)
        {
            if(requestCode == RC_SIGN_IN)
            {
                // Signed in successfully
                if(data != null)
                {
                    handleSignInResult(data, false, false);
                }
                return;
            }
            else if(requestCode == RC_BACKUP_SIGN_IN)
            {
                if(data != null)
                {
                    // RC_BACKUP_SIGN_IN passes backup true and autoBackup false.
                    // RC_AUTO_BACKUP_SIGN_IN below passes both as true.
                    handleSignInResult(data, true, false);
                }
                return;
            }
            else if(requestCode == RC_AUTO_BACKUP_SIGN_IN)
            {
                if(data != null)
                {
                    handleSignInResult(data, true, true);
                }
                return;
            }
            else if(requestCode == RC_LINK_ACCOUNT_SIGN_IN)
            {
                if(data != null)
                {
                    // Account linking skips handleSignInResult and uses its own pair of listeners,
                    // with SignInFailureListener for failures.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    LinkAccountSuccessListener successListener = new LinkAccountSuccessListener(this);
                    Executor mainExecutor = TaskExecutors.MAIN_THREAD;
                    task.addOnSuccessListener(mainExecutor, successListener);
                    task.addOnFailureListener(mainExecutor, new SignInFailureListener(this));
                }
                return;
            }
            else if(requestCode == CODE_PICK_RINGTONE_REQUEST_CODE)
            {
                // The picker's URI extra is stored as a string. When the extra is absent, the
                // stored ringtone is set to null.
                Uri uri=data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if(uri==null)
                {
                    AppUtils.putString("note_settings_preferences","settings_ringtone",null);
                }
                else
                {
                    AppUtils.putString("note_settings_preferences","settings_ringtone",uri.toString());
                }
                return;
                
            }
        }
        else if(requestCode == RC_SIGN_IN ||
            requestCode == RC_BACKUP_SIGN_IN)
        {
            // After a non-OK plain or backup sign-in, the code only resets the busy flag and shows
            // a warning.
            isSigningIn = false;
            Toast.makeText(this, getString(R.string.setting_login_failed), Toast.LENGTH_LONG).show();
            return;
        }
        else if(requestCode == RC_AUTO_BACKUP_SIGN_IN)
        {
            // A failed automatic-backup sign-in also turns off the switch and stores the disabled
            // state through setAutoBackupEnabled, so auto backup does not stay enabled without an
            // account.
            autoBackupSwitch.setChecked(false);
            DriveBackupHelper.setAutoBackupEnabled(this, false);
            isSigningIn = false;
            Toast.makeText(this, getString(R.string.setting_login_failed), Toast.LENGTH_LONG).show();
            return;
        }
        else if(requestCode == RC_LINK_ACCOUNT_SIGN_IN)
        {
            isSigningIn = false;
            Toast.makeText(this, getString(R.string.setting_login_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // Only unknown request codes and a non-OK ringtone pick reach this point.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // All sixteen palette entries are filled before super.onCreate runs. One comes from
        // R.color.colorPrimary and the rest are parsed from hex strings.
        themeColors = new int[]{Color.parseColor("#F44336"), Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"),
            Color.parseColor("#673AB7"), getResources().getColor(R.color.colorPrimary), Color.parseColor("#2196F3"),
            Color.parseColor("#03A9F4"), Color.parseColor("#118660"), Color.parseColor("#009688"),
            Color.parseColor("#4CAF50"), Color.parseColor("#FFC107"), Color.parseColor("#FF9800"),
            Color.parseColor("#FF5722"), Color.parseColor("#795548"), Color.parseColor("#9E9E9E"),
            Color.parseColor("#010101")};
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        backUpProgressBar = (ProgressBar)findViewById(R.id.back_up_progressbar);
        restoreProgressBar = (ProgressBar)findViewById(R.id.restore_progressbar);
        autoBackupSwitch = (SwitchCompat)findViewById(R.id.auto_backup_switch);
        // The auto backup switch is set only once, here, from the stored flag. Most other switches
        // are refreshed in onResume instead.
        autoBackupSwitch.setChecked(DriveBackupHelper.isAutoBackupEnabled(this));
        initToolbar(toolbar);
        toolbar.setTitle(R.string.smart_note_settings);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        View changeThemeLayout = findViewById(R.id.theme_layout);
        
        changeThemeLayout.setOnClickListener(new ThemeClickListener(this));
        // When the theme is locked, the theme row and its divider are hidden. The listener stays
        // attached, but a hidden view cannot be clicked.
        if(AppUtils.isThemeLocked(this))
        {
            changeThemeLayout.setVisibility(View.GONE);
            findViewById(R.id.theme_below).setVisibility(View.GONE);
        }
        View videoSizeLayout = findViewById(R.id.video_size_layout);
        videoSizeLayout.setOnClickListener(new VideoSizeClickListener(this));
        videoLimitText = (TextView)findViewById(R.id.video_limit_size);
        // The stored limit, or the not-set string when none is stored, is appended after the
        // summary text with ": ".
        String videoLimitSize = AppUtils.getString("note_settings_preferences", "settings_video_limit_size", getString(R.string.smart_note_not_set));
        videoLimitText.setText(getString(R.string.smart_note_settings_max_video_size_summary) + ": " + videoLimitSize);
        View buttonColorLayout = findViewById(R.id.button_color);
        buttonColorSwitch = (SwitchCompat)findViewById(R.id.button_color_switch);
        buttonColorLayout.setOnClickListener(new HomeButtonColorClickListener(this));
        // The same lock check hides the button-color row and the divider below the video row.
        if(AppUtils.isThemeLocked(this))
        {
            buttonColorLayout.setVisibility(View.GONE);
            findViewById(R.id.video_below).setVisibility(View.GONE);
        }
        View vibrateLayout = findViewById(R.id.vibrate_layout);
        vibrateSwitch = (SwitchCompat)findViewById(R.id.vibrate_switch);
        vibrateLayout.setOnClickListener(new VibrationClickListener(this));
        View onlyTitleLayout = findViewById(R.id.only_title);
        onlyTitleSwitch = (SwitchCompat)findViewById(R.id.only_title_switch);
        onlyTitleLayout.setOnClickListener(new OnlyTitleToggleListener(this));
        View autoCleanTrashLayout = findViewById(R.id.auto_clean_trash);
        autoCleanTrashSwitch = (SwitchCompat)findViewById(R.id.auto_clean_trash_switch);
        autoCleanTrashLayout.setOnClickListener(new AutoCleanToggleListener(this));
        View gridViewLayout = findViewById(R.id.grid_view_switch_layout);
        gridViewSwitch = (SwitchCompat)findViewById(R.id.grid_view_switch);
        // The grid view switch is read only here, not in onResume.
        gridViewSwitch.setChecked(AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false));
        gridViewLayout.setOnClickListener(new GridViewToggleListener(this));
        View toggleLayout = findViewById(R.id.toggle_layout);
        toggleSwitch = (SwitchCompat)findViewById(R.id.toggle_switch);
        toggleLayout.setOnClickListener(new ToggleSwitchClickListener(this));
        
        // Sync
        View signOutLayout = findViewById(R.id.account_layout);
        signOutLayout.setOnClickListener(new SignOutClickListener(this));
        accountText = (TextView)findViewById(R.id.account_text);
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Only the cached last account is read, so opening the screen shows an email without
        // starting a sign-in.
        if(account != null)
        {
            accountText.setText(account.getEmail());
        }
        else
        {
            accountText.setText(R.string.not_link_account);
        }
        View manualSyncLayout = findViewById(R.id.back_up_layout);
        manualSyncLayout.setOnClickListener(new BackupClickListener(this));
        View restoreLayout = findViewById(R.id.restore_layout);
        restoreLayout.setOnClickListener(new RestoreClickListener(this));
        View autoSyncLayout = findViewById(R.id.auto_backup_layout);
        autoSyncLayout.setOnClickListener(new AutoBackupClickListener(this));
        //RingTone
        View ringLayout=findViewById(R.id.ring_layout);
        ringLayout.setOnClickListener(new RingtonePickerClickListener(this));
        // Security
        View setPasswordLayout = findViewById(R.id.password_layout);
        setPasswordLayout.setOnClickListener(new PasswordClickListener(this));
        passwordAccessLayout = findViewById(R.id.password_access_layout);
        passwordSwitch = (SwitchCompat)findViewById(R.id.password_switch);
        passwordAccessLayout.setOnClickListener(new PasswordAccessClickListener(this));
        // About
        View aboutLayout = findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(new OpenAboutClickListener(this));
        
        // Manage subscription
        findViewById(R.id.manager_subscription_layout).setOnClickListener(new ManageSubscriptionClickListener(this));
        
        // GDPR
        View gdprLayout = findViewById(R.id.data_collection_layout);
        View gdprGap = findViewById(R.id.data_collection_gap);
        SwitchCompat gdprSwitch = (SwitchCompat)findViewById(R.id.data_collection_switch);
        
        // Widget
        View widgetLayout = findViewById(R.id.widget_show);
        widgetLayout.setOnClickListener(new CategoryPickerClickListener(this));
        widgetCategoryText = (TextView)findViewById(R.id.widget_select_category);
        // This call must come after widgetCategoryText is bound, because the method writes to that
        // view.
        updateWidgetCategoryText();
        
        // The data collection row and its gap appear only when consent is required. In that case
        // the switch defaults to true when no choice is stored, and the click listener is attached
        // only then.
        if(AppUtils.isConsentRequired(this))
        {
            gdprLayout.setVisibility(View.VISIBLE);
            gdprGap.setVisibility(View.VISIBLE);
            gdprSwitch.setChecked(AppUtils.getBoolean("note_GDPR", "data_protection_consent", true));
            gdprLayout.setOnClickListener(new DataCollectionClickListener(this, gdprSwitch));
        }
        else
        {
            gdprLayout.setVisibility(View.GONE);
            gdprGap.setVisibility(View.GONE);
        }
    }
    
    /**
     * Re-reads state every time the screen returns to the foreground, so values changed on other
     * screens show up on the toolbar and switches.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        themeColor = AppUtils.getThemeColor(this);
        toolbar.setBackgroundColor(themeColor);
        boolean vibrationEnabled = AppUtils.getBoolean("note_settings_preferences", "settings_notification_vibration", true);
        vibrateSwitch.setChecked(vibrationEnabled);
        boolean onlyTitle = AppUtils.getBoolean("note_settings_preferences", "settings_only_show_title", false);
        onlyTitleSwitch.setChecked(onlyTitle);
        boolean autoCleanTrash = AppUtils.getBoolean("note_settings_preferences", "settings_auto_clean_trash", false);
        autoCleanTrashSwitch.setChecked(autoCleanTrash);
        // Ask the toggle provider whether the toggle is currently on
        Bundle toggleState = getContentResolver().call(Uri.parse("content://" + ToggleProvider.AUTHORITY),
            "METHOD_GET_TOGGLE_SWITCH", null, null);
        // A null Bundle from the provider call counts as off, leaving the switch unchecked.
        toggleSwitch.setChecked(toggleState != null && toggleState.getBoolean("KEY_TOGGLE_OPENED"));
        boolean homeButtonColor = AppUtils.getBoolean("note_settings_preferences", "settings_home_button_color", false);
        buttonColorSwitch.setChecked(homeButtonColor);
        TextView passwordAccessText = (TextView)findViewById(R.id.password_access_text);
        // With no password stored, the access row is disabled, greyed out and shown as off.
        // Otherwise the row is enabled and shows the stored access flag.
        if(AppUtils.getPassword() == null)
        {
            passwordAccessLayout.setEnabled(false);
            passwordAccessText.setTextColor(getResources().getColor(R.color.secondBlack));
            passwordSwitch.setChecked(false);
        }
        else
        {
            passwordAccessText.setTextColor(getResources().getColor(R.color.blackPrimary));
            passwordAccessLayout.setEnabled(true);
            passwordSwitch.setChecked(AppUtils.isPasswordAccessEnabled());
        }
    }
    
    /**
     * Stores the chosen color as a decimal string, applies it to this toolbar, refreshes all note
     * widgets and posts ThemeColorChangedEvent for other subscribers. An opaque color int is
     * negative, so 0xFF000000, for example, is stored as "-16777216".
     */
    @Override
    public void onColorSelected(ColorPickerDialog dialog, int selectedColor)
    {
        AppUtils.putString("note_settings_preferences", "settings_theme_color", String.valueOf(selectedColor));
        toolbar.setBackgroundColor(selectedColor);
        NoteWidget.updateAllWidgets(this);
        de.greenrobot.event.EventBus.getDefault().post(new ThemeColorChangedEvent());
    }
    
    /**
     * Dismissal leaves the stored color unchanged. Only onColorSelected writes it.
     */
    @Override
    public void onDialogDismissed(ColorPickerDialog dialog)
    {
    
    }
    
    /**
     * Runs after super.onDestroy to drop every message and runnable still pending on mainHandler,
     * including the delayed backup and restore success posts.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * The home item is the up arrow enabled in onCreate, and selecting it closes the screen. Other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
