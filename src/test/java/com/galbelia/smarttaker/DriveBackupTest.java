/*
 * Runs sign-in, backup, restore and automatic backup from SettingActivity against a local Drive
 * server. Before each test, the server's root URL is written into the "file_backup_data"
 * preferences. Sign-in is simulated: the test takes the activity started for a result, checks its
 * request code, and answers with an account that storeSignedIn has also recorded as the signed-in
 * one. Backup and restore are then confirmed in the app's dialog. waitFor polls while the work
 * runs on background threads and posts back to the main looper. drive.fileNames() reports what
 * ended up on the server.
 */
package com.galbelia.smarttaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import active.sync.SyncAccount;
import active.sync.SyncService;
import app.lifecycle.AutoBackupTask;
import app.lifecycle.sort.NoteDatabase;
import app.note.model.Attachment;
import app.note.model.Note;
import app.note.task.DeleteNotesTask;
import app.note.task.SaveNoteTask;
import app.setting.listener.DriveBackupHelper;
import app.sync.SyncManager;
import common.util.AppUtils;
import com.galbelia.smarttaker.setting.SettingActivity;
import standin.drive.DriveStandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleAuthUtil.class, instrumentedPackages = {"com.google.android.gms.auth"})
public class DriveBackupTest {

    // The account text in settings must show exactly this address after sign-in.
    private static final String EMAIL = "reader@example.com";
    // Name of the attachment file; it is expected among the uploaded file names.
    private static final String PHOTO = "20260101_120000_000.jpg";
    private Application app;
    private DriveStandInServer drive;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        app = RuntimeEnvironment.getApplication();
        // A server is started per test and stopped in tearDown. One test stops it early so the
        // upload fails.
        drive = DriveStandInServer.start(0);
        // commit writes synchronously, so the URL is in place before any SettingActivity reads it.
        app.getSharedPreferences("file_backup_data", 0).edit().putString("PREF_KEY_DRIVE_ROOT_URL", drive.getRootUrl()).commit();
    }

    @After
    public void tearDown() {
        drive.stop();
        // Play services keeps the signed-in account in a static that outlives a test here.
        zzp.zzd(app).clear();
    }

    // Each call builds a fresh SettingActivity. Asserting on a new one shows that state was
    // stored, not just drawn on the old screen.
    private static SettingActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    // Runs up to 400 rounds of a 10 ms sleep plus 25 ms of looper time, which is about 4 s real
    // and 10 s simulated. Sleeping lets background threads advance, idling delivers what they
    // post, and the final assert fails if the condition never held.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Google's sign-in, which is not here: it keeps the account as the signed-in one. */
    private static GoogleSignInAccount storeSignedIn(Context context) throws Exception {
        // expirationTime is given in seconds and set one hour ahead, that is currentTimeMillis /
        // 1000 + 3600.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"" + EMAIL
                + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"reader\",\"grantedScopes\":[]}");
        // Recording the account this way makes GoogleSignIn.getLastSignedInAccount return it, as
        // the sign-out test checks.
        zzp.zzd(context).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return account;
    }

    /** Google's sign-in screen, asked for with requestCode: it hands the account back. */
    private static void signIn(SettingActivity settings, int requestCode) throws Exception {
        // Reading the started-for-result request also consumes it. Its requestCode shows which
        // settings action asked for sign-in.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // The account travels back in the "googleSignInAccount" extra.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", storeSignedIn(settings)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Confirms the app's last dialog. Once Play services' sign-out was tried, its "won't run without
     * Google Play services" dialog (Robolectric's device has none) may show above it.
     */
    private static void confirm() {
        // Keeps the last AlertDialog among all shown dialogs and skips other dialog types. If none
        // was shown, the click below throws NullPointerException.
        AlertDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof AlertDialog ? (AlertDialog) shown : dialog;
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Back up; the first time the app asks to sign in and builds its Drive client from the account. */
    private static void backUp(SettingActivity settings, boolean signIn) throws Exception {
        settings.findViewById(R.id.back_up_layout).performClick();
        if (signIn) {
            // 10010 is the request code the back-up row uses; the failed sign-in test asserts it
            // too.
            signIn(settings, 10010);
        }
        confirm();
        // settings.isBackingUp stays true until the backup ends, whether it succeeds or fails.
        waitFor(() -> !settings.isBackingUp);
    }

    /** Three notes, the first with a photo in the attachments folder. */
    private List<Note> threeNotes() throws Exception {
        // A four-byte file; the restore test checks that it comes back with length 4.
        File photo = new File(app.getExternalFilesDir(null), PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        List<Note> notes = new ArrayList<>();
        for (String title : new String[]{"one", "two", "three"}) {
            Note note = new Note();
            note.title = title;
            note.content = title + " text";
            if (notes.isEmpty()) {
                note.getAttachments().add(new Attachment(Uri.fromFile(photo), "image/jpeg"));
            }
            // Calling doInBackground directly saves on the test thread and returns the saved note
            // with its id.
            notes.add(new SaveNoteTask(true).doInBackground(new Note[]{note}));
            Thread.sleep(2); // a note's id is the millisecond it was first saved
        }
        return notes;
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Note note : NoteDatabase.Holder.database.queryNotes("", true)) {
            titles.add(note.title);
        }
        // Sorting makes comparisons independent of the order the database returns rows in.
        Collections.sort(titles);
        return titles;
    }

    @Test
    public void signInShowsTheAccountAndSignOutClearsIt() throws Exception {
        SettingActivity settings = open();
        assertEquals(app.getString(R.string.not_link_account), settings.accountText.getText().toString());
        settings.findViewById(R.id.account_layout).performClick();
        signIn(settings, 10030);
        assertEquals(EMAIL, settings.accountText.getText().toString());
        // A freshly opened screen also shows the address, so the sign-in was stored.
        assertEquals(EMAIL, open().accountText.getText().toString());

        settings.findViewById(R.id.account_layout).performClick();
        // Tapping the account row while signed in opens a dialog, and its confirm button signs
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(app.getString(R.string.not_link_account), open().accountText.getText().toString());
    }

    @Test
    public void failedSignInShowsTheFailureAndAllowsAnotherTry() throws Exception {
        SettingActivity settings = open();
        settings.findViewById(R.id.back_up_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(10010, request.requestCode);
        // Answers with a failure Status instead of an account. The app then toasts the failure and
        // clears isSigningIn, so the next tap asks again with the same code.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.setting_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isSigningIn);

        settings.findViewById(R.id.back_up_layout).performClick();
        assertEquals(10010, shadowOf(settings).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backupPutsTheDatabaseAndAttachmentsOnDriveAndDropsOlderCopies() throws Exception {
        threeNotes();
        SettingActivity settings = open();

        // The first backup uploads the "note_db" database file and the photo, then leaves a bottom
        // sheet showing.
        backUp(settings, true);
        assertEquals(List.of("note_db", PHOTO), drive.fileNames());
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        backUp(settings, false);
        // After a second backup the server still holds exactly two files, listed in a new order.
        // The earlier copies were replaced rather than kept alongside.
        assertEquals(List.of(PHOTO, "note_db"), drive.fileNames());
    }

    @Test
    public void backupWithTheServerDownShowsTheFailure() throws Exception {
        SettingActivity settings = open();
        // With the server stopped before the first backup, the upload fails. The failure toast
        // appears and the progress bar is hidden.
        drive.stop();
        backUp(settings, true);
        assertEquals(app.getString(R.string.setting_back_up_data_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.backUpProgressBar.isShown());
    }

    @Test
    public void restoreBringsBackNotesAndAttachmentsAndKeepsLocalOnes() throws Exception {
        List<Note> notes = threeNotes();
        backUp(open(), true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        for (Note note : notes) {
            // processNote deletes each note, and as asserted below it also removes the photo file.
            new DeleteNotesTask(Collections.singletonList(note), false).processNote(note);
        }
        assertFalse(titles().contains("one"));
        File photo = new File(app.getExternalFilesDir(null), PHOTO);
        assertFalse(photo.exists());
        // This note is created after the backup, so a restore that replaced the database would
        // lose it.
        Note local = new Note();
        local.title = "local";
        new SaveNoteTask(true).doInBackground(new Note[]{local});

        SettingActivity settings = open();
        settings.findViewById(R.id.restore_layout).performClick();
        // Restore asks for sign-in with request code 10000.
        signIn(settings, 10000);
        confirm();
        waitFor(() -> !settings.isRestoring);
        assertEquals(app.getString(R.string.setting_restore_data_success), ShadowToast.getTextOfLatestToast());
        assertTrue(titles().containsAll(List.of("local", "one", "two", "three")));
        // The first note gets its single attachment back in the database, and the file reappears
        // with its four bytes.
        assertEquals(1, NoteDatabase.Holder.database.getNote(notes.get(0).id).getAttachments().size());
        assertEquals(4, photo.length());
    }

    @Test
    public void autoBackupSwitchIsStoredAndBacksUpAtOnce() throws Exception {
        // The app registers its sync account at startup, with a periodic sync of
        // SYNC_PERIOD_SECONDS.
        Account syncAccount = AccountManager.get(app).getAccountsByType(SyncAccount.ACCOUNT_TYPE)[0];
        assertEquals(SyncAccount.SYNC_PERIOD_SECONDS,
                ContentResolver.getPeriodicSyncs(syncAccount, SyncAccount.AUTHORITY).get(0).period);

        SettingActivity settings = open();
        // Switching on stores the setting before sign-in (code 10020). Confirming then backs up at
        // once; with no attachments, only the database is uploaded.
        settings.findViewById(R.id.auto_backup_layout).performClick();
        assertTrue(DriveBackupHelper.isAutoBackupEnabled(app));
        signIn(settings, 10020);
        confirm();
        waitFor(() -> !settings.isBackingUp);
        assertEquals(List.of("note_db"), drive.fileNames());
        assertTrue(open().autoBackupSwitch.isChecked());

        // Switching off stores false and shows no toast.
        settings.findViewById(R.id.auto_backup_layout).performClick();
        assertFalse(DriveBackupHelper.isAutoBackupEnabled(app));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailySyncBacksUpTheSignedInAccountsDatabase() throws Exception {
        // The account is signed in without any screen, auto backup is on, and the last backup is
        // set 86,400,000 ms (24 h) ago.
        storeSignedIn(app);
        DriveBackupHelper.setAutoBackupEnabled(app, true);
        long dayAgo = System.currentTimeMillis() - 86400000L;
        AppUtils.putLong("ApplicationAutoBackUp", "lastAutoBackupTime", dayAgo);
        // What NoteApplication.onCreate adds in the ":active" process, where the sync adapter runs.
        AutoBackupTask autoBackup = new AutoBackupTask((NoteApplication) app);
        // Changes to the listener list are guarded by the singleton's monitor.
        synchronized (SyncManager.Holder.INSTANCE) {
            SyncManager.Holder.INSTANCE.listeners.add(autoBackup);
        }
        try {
            // Creating the service sets the static syncAdapter that is called next.
            Robolectric.buildService(SyncService.class).create();
            Account syncAccount = AccountManager.get(app).getAccountsByType(SyncAccount.ACCOUNT_TYPE)[0];
            // onPerformSync runs directly on the test thread with a null provider client.
            SyncService.syncAdapter.onPerformSync(syncAccount, Bundle.EMPTY, SyncAccount.AUTHORITY, null, new SyncResult());
            // The backup is done once lastAutoBackupTime has moved past the value set above.
            waitFor(() -> AppUtils.getLong("ApplicationAutoBackUp", "lastAutoBackupTime", 0L) > dayAgo);
            assertEquals(List.of("note_db"), drive.fileNames());
        } finally {
            // The finally block removes the listener so later syncs in this process do not trigger
            // a backup.
            synchronized (SyncManager.Holder.INSTANCE) {
                SyncManager.Holder.INSTANCE.listeners.remove(autoBackup);
            }
        }
    }
}
