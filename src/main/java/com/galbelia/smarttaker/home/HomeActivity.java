/*
 * Hosts the notes home screen: a toolbar, a side drawer and a one-page pager whose only page is
 * homeFragment. It also routes launcher shortcuts, widget, quick-toggle and notification intents
 * to the note detail, camera, voice, checklist or settings screens. Intents from onCreate or
 * onNewIntent pass through handleIntent, which waits for the screen-lock manager to unlock, and
 * then into dispatchIntent, which logs analytics, starts the target activity and uses up the
 * action or jump extra. Note events arriving on the default EventBus choose between a toast, a
 * rate dialog, an interstitial ad and a subscription page. Idle handlers and two Handlers defer
 * startup work, the gift animation and the exit and rate timers, and onPause and onDestroy clear
 * them.
 */
package com.galbelia.smarttaker.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import common.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.ad.api.interstitial.InterstitialAd;
import app.ad.manager.AdManager;
import com.framework.base.BaseActivity;
import app.billing.BillingManager;
import app.feedback.FeedbackUtils;
import app.home.ClearFlagRunnable;
import app.home.GiftAnimationLoopRunnable;
import app.home.CyreVikIdleHandler;
import app.home.ShowRateDialogRunnable;
import app.home.UpgradeCheckIdleHandler;
import app.home.sidebar.NoteListFragment;
import home.actions.items.NoteItem;
import app.model.NotesDeletedEvent;
import app.model.ShowRateUsEvent;
import app.model.DetailClosedAfterSaveEvent;
import app.model.SearchResultsEvent;
import app.model.NavigationChangedEvent;
import app.model.NotesArchivedEvent;
import app.model.GridViewChangedEvent;
import app.model.DetailClosedUnchangedEvent;
import app.model.NotesTrashedEvent;
import app.note.model.Note;
import app.password.listener.ScreenLockManager;
import c.e.c.ratealert.RateUsDialog;
import app.note.task.LoadNotesTask;
import com.framework.base.AppContext;

import com.airbnb.lottie.LottieAnimationView;
import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;
import com.galbelia.smarttaker.home.sidebar.SideBarFragment;
import com.galbelia.smarttaker.home.view.SlideContentLayout;
import com.galbelia.smarttaker.iab.SubscriptionActivity;
import com.galbelia.smarttaker.setting.SettingActivity;
import com.galbelia.smarttaker.views.ReboundRecyclerView;

import de.greenrobot.event.EventBus;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeActivity extends BaseActivity {

    public static final int PAGE_INDEX_HOME = 0;

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NoteListFragment homeFragment;
    public View searchPanel;
    public RecyclerView recyclerView;
    public View emptyView;
    public EditText searchInput;
    public FlexibleAdapter searchAdapter;

    /**
     * Set by the first back press that reaches the exit branch; while it is true, the next such
     * press finishes the activity. ClearFlagRunnable is posted on exitHandler 3000 ms after the
     * flag is set.
     */
    public boolean exitPressedOnce;
    public ViewStub searchStub;
    public ReboundRecyclerView searchResultList;

    /**
     * Holds the interstitial from the latest request, if any; every new request destroys the
     * previous one first, and onDestroy destroys the last one.
     */
    public InterstitialAd interstitialAd;

    public ViewStub lottieStub;
    public View bannerView;
    public LottieAnimationView lottieView;
    /**
     * Carries the exit-flag and rate-dialog runnables; onDestroy drops whatever is still queued,
     * so a pending rate dialog does not open after the activity is gone.
     */
    public final Handler exitHandler = new Handler();
    /**
     * Carries only the delayed gift animation; onPause clears it, so the runnable runs only if the
     * screen stays resumed for the whole second.
     */
    public final Handler delayHandler = new Handler();
    // The listener waiting for the unlock, taken off the lock manager in onDestroy.
    public ScreenLockManager.LockListener lockListener;

    /**
     * Does not call super, so neither the fragment manager nor the views write anything into the
     * bundle, and a recreated activity gets none of that saved state back.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The default is true, so only the first launch after install logs the event; the flag is
        // written false before logging, so later launches skip it.
        if (AppUtils.getBoolean("PREF_FILE_HOME", "first_open", true)) {
            AppUtils.putBoolean("PREF_FILE_HOME", "first_open", false);
            AppUtils.logEvent("App_First_Open");
        }
        super.onCreate(savedInstanceState);
        // Cancels the notification posted under id 10010, if there is one; onNewIntent does the
        // same for intents that reach a running instance.
        NotificationManager notifyMgr = (NotificationManager) AppContext.context.getSystemService(NOTIFICATION_SERVICE);
        if (notifyMgr != null) {
            notifyMgr.cancel(10010);
        }
        String[] titles = getResources().getStringArray(R.array.smart_note_navigation_list);
        String[] codes = getResources().getStringArray(R.array.smart_note_navigation_list_codes);
        // Every create, recreation included, resets the stored list navigation to the first code,
        // matching the first title set on the toolbar below; both arrays are read at index 0.
        AppUtils.putString("note_list_preferences", "note_list_navigation", codes[0]);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        searchStub = findViewById(R.id.search_layout);
        lottieStub = findViewById(R.id.lottie_stub);
        ViewPager viewPager = findViewById(R.id.view_pager);
        toolbar.setTitle(titles[0]);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        homeFragment = new NoteListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks for an existing side bar before adding one, so a fragment the manager restored is
        // reused instead of being stacked under a second copy.
        SideBarFragment sideBarFragment = (SideBarFragment) fragmentManager.findFragmentById(R.id.side_bar);
        if (sideBarFragment == null) {
            sideBarFragment = new SideBarFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.side_bar, sideBarFragment, "fragment_side_bar");
            ft.commit();
        }

        // The adapter has exactly one page, and every position returns the same homeFragment
        // instance.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return homeFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        // Registered before the intent is handled, so events posted while the first intent opens
        // another screen still reach the onEvent methods below.
        EventBus.getDefault().register(this);

        // On recreate this replays getIntent(). dispatchIntent strips the jump extra and the add
        // and camera actions after use, so a handled shortcut, widget or notification jump is not
        // repeated.
        handleIntent(getIntent());

        // Queued after setup so the upgrade check runs only once the main queue has nothing else
        // to do; onDestroy removes it.
        Looper.myQueue().addIdleHandler(startupIdleHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logEvent("HomeViewed");
        AppUtils.putLong("PREF_FILE_HOME", "PREF_KEY_HOME_LAST_VIEWED_TIME", System.currentTimeMillis());

        // The count read here is the value before this resume; it is written back incremented at
        // the end, so the fourth resume is the first to see 3.
        int viewedCount = AppUtils.getInt("PREF_FILE_HOME", "PREF_KEY_HOME_VIEWED_COUNT", 0);
        // 当有广告的banner了就不要出幸运彩蛋了
        if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
            // With a visible banner, only the gift loop is scheduled, one second later on
            // delayHandler, and the CyreVik idle check is skipped.
            delayHandler.postDelayed(new GiftAnimationLoopRunnable(HomeActivity.this), 1000);
        } else {
            long cyreVikLastViewTime = AppUtils.getLong("PREF_FILE_HOME", "PREF_KEY_HOME_LUCK_DROP_LAST_VIEWED_TIME", 0L);
            // All three must hold: at least three earlier resumes, a show count of at most 10, and
            // more than one day (86400000 ms) since the stored last view time. That time defaults
            // to 0, so the first check passes the time test; for example, viewedCount 3, a show
            // count of 10 and a last view 25 hours ago queue the idle handler.
            if (viewedCount >= 3 && AppUtils.getInt("PREF_FILE_LUCK_DROP", "PREF_KEY_LUCK_DROP_SHOW_COUNT", 0) <= 10 && System.currentTimeMillis() - cyreVikLastViewTime > 86400000L) {
                // Removing before adding keeps at most one copy of the handler queued when several
                // resumes happen before the queue goes idle.
                Looper.myQueue().removeIdleHandler(cyreVikIdleHandler);
                Looper.myQueue().addIdleHandler(cyreVikIdleHandler);
            }
        }

        AppUtils.putInt("PREF_FILE_HOME", "PREF_KEY_HOME_VIEWED_COUNT", viewedCount + 1);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops the animation and rewinds it to the first frame each time the screen leaves view.
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setProgress(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is taken by the first of these that applies, in order: close the search panel and
        // restore the fragment's actions, close the drawer, leave the slide layout's full mode,
        // and only then the two-press exit.
        if (searchPanel != null && searchPanel.getVisibility() == View.VISIBLE) {
            searchPanel.setVisibility(View.GONE);
            if (homeFragment != null) {
                homeFragment.setActionVisibility(View.VISIBLE);
            }
            return;
        }

        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (homeFragment != null) {
            SlideContentLayout slideLayout = homeFragment.slideLayout;
            if (slideLayout != null && slideLayout.getCurrentMode() == SlideContentLayout.Mode.FULL_MODE) {
                homeFragment.slideLayout.exitFullMode(null);
                return;
            }
        }

        // A press while the flag is set finishes the activity; otherwise the custom centered toast
        // appears and the flag is set, so leaving takes two presses.
        if (exitPressedOnce) {
            finish();
        } else {
            Toast toast = new Toast(HomeActivity.this);
            toast.setView(getLayoutInflater().inflate(R.layout.exit_toast, null));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();

            exitPressedOnce = true;
            exitHandler.postDelayed(new ClearFlagRunnable(HomeActivity.this), 3000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reapplied on every start, so a background colour changed on another screen shows up on
        // return.
        toolbar.setBackgroundColor(AppUtils.getBackgroundColor(this));
    }

    /**
     * Called from onCreate with getIntent() and from onNewIntent with the new intent.
     */
    public final void handleIntent(Intent intent) {
        ScreenLockManager lockManager = ScreenLockManager.Holder.INSTANCE;
        // While locked, dispatch waits for the lock manager's onUnlock callback. The listener runs
        // once and then unregisters itself; onDestroy takes it off if it has not run. The list is
        // only touched inside the manager's monitor.
        if (!lockManager.unlocked) {
            lockListener = new ScreenLockManager.LockListener() {
                @Override
                public void onUnlock() {
                    dispatchIntent(intent);
                    ScreenLockManager manager = ScreenLockManager.Holder.INSTANCE;
                    synchronized (manager) {
                        manager.listeners.remove(this);
                    }
                }
            };
            synchronized (lockManager) {
                lockManager.listeners.add(lockListener);
            }
        } else {
            // Already unlocked: dispatches at once and keeps no listener.
            dispatchIntent(intent);
        }
    }

    /**
     * Stops at the first matching rule: a null intent, one of the three shortcut actions, or an
     * empty jump extra. Only a non-empty extra reaches the two switches below, the first for
     * analytics and the second for navigation.
     */
    public final void dispatchIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Note note;

        // This switch only logs which shortcut was used; the checks after it act on the actions.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case "android.intent.action.NoteList":
                    // INFO: 跳转到列表页面
                    AppUtils.logEvent("ShortcutNoteList");
                    break;

                case "android.intent.action.NoteCamera":
                    // INFO: 跳转到笔记页面
                    AppUtils.logEvent("ShortcutCamera");
                    break;

                case "android.intent.action.AddNote":
                    // INFO: 新增文字笔记
                    AppUtils.logEvent("ShortcutAddNote");
                    break;
                default:
                    break;
            }
        }

        // Shortcut actions return here, so their intents never reach the jump-extra handling. The
        // add and camera actions are consumed like the jump extra, so a replay opens nothing.
        if ("android.intent.action.NoteList".equals(intent.getAction())) {
            // INFO: 跳转到列表页面
            return;
        }

        if ("android.intent.action.AddNote".equals(intent.getAction())) {
            // INFO: 新增文字笔记
            note = new Note();
            openNoteDetail(note, false);
            intent.setAction(null);
            return;
        }

        if ("android.intent.action.NoteCamera".equals(intent.getAction())) {
            // INFO: 拍照
            openCameraNote();
            intent.setAction(null);
            return;
        }

        // A missing extra gives null and an empty one gives an empty string; both stop here
        // without tracking or removing anything.
        String jumpFromWhere = intent.getStringExtra("EXTRA_KEY_JUMP_FROM_WHERE");
        if (TextUtils.isEmpty(jumpFromWhere)) {
            // INFO: 无需处理
            return;
        }
        // Every non-empty value is counted under All, and known values also get their own label.
        // Unknown values and the checklist, voice and 2x2 widget values are counted only under
        // All.
        AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "All");
        switch (jumpFromWhere) {
            case "INTENT_EXTRA_WIDGET_HOME_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "WidgetHomeClicked");
                break;

            case "INTENT_EXTRA_WIDGET_ITEM_LIST_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "WidgetItemList");
                break;

            case "INTENT_EXTRA_WIDGET_ADD_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "WidgetAddClicked");
                break;

            case "INTENT_EXTRA_WIDGET_CAMERA_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "WidgetCameraClicked");
                break;

            case "INTENT_EXTRA_TOGGLE_HOME_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "ToggleHomeClicked");
                break;

            case "INTENT_EXTRA_TOGGLE_CAMERA_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "ToggleCameraClicked");
                break;

            case "INTENT_EXTRA_TOGGLE_RECORD_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "ToggleRecordClicked");
                break;

            case "INTENT_EXTRA_TOGGLE_ADD_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "ToggleAddClicked");
                break;

            case "INTENT_EXTRA_TOGGLE_SETTING_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "ToggleSettingClicked");
                break;

            case "INTENT_EXTRA_NOTIFICATION_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "Notification");
                break;

            case "INTENT_EXTRA_NOTIFICATION_USER_TIP_CLICK":
                AppUtils.trackEvent("ExternalLeadToHome", "HomeViewedFromWhere", "UserTip");
                break;

            default:
                break;
        }

        // Home clicks break without opening anything, since this screen is already the list; the
        // user-tip value and unknown values also land on a case that opens nothing.
        switch (jumpFromWhere) {
            case "INTENT_EXTRA_WIDGET_HOME_CLICK":
                // INFO: 跳转到列表页面
            case "INTENT_EXTRA_TOGGLE_HOME_CLICK":
                // INFO: 跳转到列表页面
                break;
            case "INTENT_EXTRA_WIDGET_CHECKLIST_CLICK":
                // Checklist, voice and camera launches follow one pattern: a blank Note, an ADD
                // action string, and clear-top, single-top and no-animation flags, so a detail
                // screen already in the task is reused.
                Intent toCheckListIntent = new Intent(this, NoteDetailActivity.class);
                toCheckListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                toCheckListIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toCheckListIntent.setAction("ACTION_ADD_A_CHECKLIST");
                note = new Note();
                toCheckListIntent.putExtra("note", (Parcelable) note);
                startActivity(toCheckListIntent);
                break;

            case "INTENT_EXTRA_WIDGET_ADD_CLICK":
            case "INTENT_EXTRA_TOGGLE_ADD_CLICK":
                // INFO: 新增文字笔记
                note = new Note();
                openNoteDetail(note, false);

                break;

            case "INTENT_EXTRA_WIDGET_VOICE_CLICK":
            case "INTENT_EXTRA_TOGGLE_RECORD_CLICK":
                // INFO: 语音笔记
                Intent toVoiceIntent = new Intent(this, NoteDetailActivity.class);
                toVoiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                toVoiceIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                toVoiceIntent.setAction("ACTION_ADD_A_VOICE");
                note = new Note();
                toVoiceIntent.putExtra("note", (Parcelable) note);
                startActivity(toVoiceIntent);
                break;

            case "INTENT_EXTRA_NOTIFICATION_CLICK":
                // INFO: 跳转到笔记页面
            case "INTENT_EXTRA_WIDGET_ITEM_LIST_CLICK":
                // INFO: 跳转到笔记页面
                note = intent.getParcelableExtra("note");
                openNoteDetail(note, false);
                break;

            case "INTENT_EXTRA_WIDGET_2x2_CLICK":
                // INFO: 跳转到笔记页面
                note = intent.getParcelableExtra("note");
                Intent toNoteIntent = new Intent(this, NoteDetailActivity.class);
                // Passes the widget id through, -1 when the incoming intent has none, and marks
                // the launch as coming from the desktop widget; startNoteDetail then adds its
                // flags and note copy to this prepared intent.
                toNoteIntent.putExtra("appWidgetId", intent.getIntExtra("appWidgetId", -1));
                toNoteIntent.putExtra("FromDesktopWidget", true);
                startNoteDetail(note, false, toNoteIntent);

                break;

            case "INTENT_EXTRA_WIDGET_CAMERA_CLICK":
                // INFO: 拍照
            case "INTENT_EXTRA_TOGGLE_CAMERA_CLICK":
                // INFO: 拍照
                openCameraNote();
                break;

            case "INTENT_EXTRA_TOGGLE_SETTING_CLICK":
                // Settings is started plainly, without the clear-top or no-animation flags the
                // note screens use.
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                break;
            default:
                break;
        }

        // Reached for every non-empty value, known or not, so replaying the same intent stops at
        // the empty-extra check.
        intent.removeExtra("EXTRA_KEY_JUMP_FROM_WHERE");
    }

    /**
     * Shared by the camera shortcut action and both camera jump values.
     */
    public final void openCameraNote() {
        Intent toPhotoIntent = new Intent(this, NoteDetailActivity.class);
        toPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        toPhotoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        toPhotoIntent.setAction("ACTION_ADD_A_PHOTO");
        Note note = new Note();
        toPhotoIntent.putExtra("note", (Parcelable) note);
        startActivity(toPhotoIntent);
    }

    /**
     * isFromSearch is true only for taps on search results; every other caller in this class
     * passes false.
     */
    public void openNoteDetail(Note note, boolean isFromSearch) {
        Intent toNoteIntent = new Intent(this, NoteDetailActivity.class);
        startNoteDetail(note, isFromSearch, toNoteIntent);
    }

    /**
     * Takes a caller-built intent so extras such as the widget id survive; the flags are added on
     * top of any already set.
     */
    public final void startNoteDetail(Note note, boolean isFromSearch, Intent toNoteIntent) {
        toNoteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Launches not from search turn off the system transition and instead ask the detail
        // screen to animate through EXTRA_NEED_ANIMATION; search launches keep the default
        // transition and send no such extra.
        if (!isFromSearch) {
            toNoteIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            toNoteIntent.putExtra("EXTRA_NEED_ANIMATION", true);
        }
        // Only the id and label are passed on to the detail page
        Note noteToPass = new Note();
        // note must be non-null here, because its id and label are read directly.
        noteToPass.id = note.id;
        noteToPass.setLabel(note.getLabel());
        toNoteIntent.putExtra("note", (Parcelable) noteToPass);
        startActivity(toNoteIntent);
    }

    /**
     * Removes every line break, so "ab", newline, "cd" searches for abcd. A null pattern, or one
     * made only of line breaks such as two newlines, returns without starting a search.
     */
    public final void searchNotes(String pattern) {
        if (pattern == null) {
            return;
        }
        Matcher matcher = Pattern.compile("\n").matcher(pattern);
        String targetPattern = matcher.replaceAll("");
        if (targetPattern.isEmpty()) {
            return;
        }
        // Runs the getByPattern query on the shared LoadNotesTask instance; the result list on
        // this screen is filled by onEvent(SearchResultsEvent).
        LoadNotesTask.getInstance().execute("getByPattern", targetPattern);
    }

    public void showToast(@StringRes int resId) {
        String message = getString(resId);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when the code differs from the stored one and has been written; picking
     * the current code again writes nothing and returns false.
     */
    public boolean updateNoteListNavigation(String codeName) {
        String noteListNavigation = AppUtils.getNoteListNavigation();
        if (noteListNavigation.equals(codeName)) {
            return false;
        }
        AppUtils.putString("note_list_preferences", "note_list_navigation", codeName);
        return true;
    }

    /**
     * Only invalidates the options menu, which is rebuilt the next time it is prepared.
     */
    public void refreshHome() {
        invalidateOptionsMenu();
    }

    /**
     * Relies on homeFragment, set in onCreate, and on its current optionsMenu to rebuild the menu
     * after the drawer closes.
     */
    public void onSideBarClosed() {
        homeFragment.updateMenu(homeFragment.optionsMenu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1: result 1 shows the deleted message, RESULT_OK (-1) shows
        // the saved message, and any other result, cancel included, shows nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    showToast(R.string.smart_note_category_deleted);
                    break;
                case RESULT_OK:
                    showToast(R.string.smart_note_category_saved);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the pending exit-flag and rate-dialog runnables, then undoes each registration
        // this activity made: event bus, ad, both idle handlers and the lock listener.
        exitHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        Looper.myQueue().removeIdleHandler(startupIdleHandler);
        Looper.myQueue().removeIdleHandler(cyreVikIdleHandler);
        ScreenLockManager lockManager = ScreenLockManager.Holder.INSTANCE;
        synchronized (lockManager) {
            lockManager.listeners.remove(lockListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is always reported as handled without reaching super; every other key goes
        // to the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU
                || super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops the pending gift animation; onResume queues a new one if the banner is still
        // visible.
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationManager notifyMgr = (NotificationManager) AppContext.context.getSystemService(NOTIFICATION_SERVICE);
        if (notifyMgr != null) {
            notifyMgr.cancel(10010);
        }
        // setIntent comes first, so getIntent() and a later recreate see this intent instead of
        // the launch one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Runs a chain in which each step returns once it acts, so at most one of the following
     * appears: rate dialog, interstitial, first subscription page, rate prompt or second
     * subscription page. The saved toast shows unless the rate dialog step fires.
     */
    public void onEvent(final DetailClosedAfterSaveEvent event) {
        if (homeFragment != null) {
            // Turns off the fragment's delete flag first, on every save.
            homeFragment.deleteNoteEnabled = false;
        }

        AppUtils.logEvent("NoteSavedFromDetail");
        if (showRateAlertIfNeeded(R.string.note_saved_succeed)) {
            AppUtils.logEvent("NoteSavedShowRateAlert");
            return;
        }

        showToast(R.string.note_saved_succeed);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // Any earlier ad is destroyed before the manager is asked for a fresh one; a null result
        // means none is ready, and the chain goes on.
        interstitialAd = AdManager.getInterstitialAd(HomeActivity.this, "AppScreen");
        if (interstitialAd != null) {
            interstitialAd.show(HomeActivity.this);
            AppUtils.logEvent("NoteSavedInterstitialShowed");
            AppUtils.logEvent("AppScreenInterstitialShowed");
            return;
        }

        // Needs RecommendIAB enabled in remote config, subscription support, a user who is not VIP
        // and an install more than one day old; the flag set here stops this page from opening
        // again.
        if (!AppUtils.getBoolean("note_home", "home_iab_recommend_may_purchase", false)) {
            if (FirebaseRemoteConfig.getInstance().getBoolean("RecommendIAB")
                    && BillingManager.isSubscriptionSupported() && !BillingManager.isVip()
                    && System.currentTimeMillis() - AppUtils.getInstallTime(this) > 86400000L) {
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, SubscriptionActivity.class));
                AppUtils.putBoolean("note_home", "home_iab_recommend_may_purchase", true);
                return;
            }
        }

        if (AppUtils.isRatePromptDue()) {
            AppUtils.showRatePrompt();
            return;
        }

        // A one-time subscription page that does not depend on remote config. It needs both flags
        // unset and sets its own, so it opens at most once and never after the first subscription
        // branch has opened.
        if (!AppUtils.getBoolean("note_home", "home_iab_recommend_may_purchase", false)
                && !AppUtils.getBoolean("note_home", "home_iab_promote_showed", false)
                && BillingManager.isSubscriptionSupported() && !BillingManager.isVip()
                && System.currentTimeMillis() - AppUtils.getInstallTime(this) > 86400000L) {
            AppUtils.putBoolean("note_home", "home_iab_promote_showed", true);
            HomeActivity.this.startActivity(new Intent(HomeActivity.this, SubscriptionActivity.class));
        }
    }

    /**
     * Allows at most two rate dialogs in total, at least one day apart, and none once either of
     * the two done flags is set. For example, count 0 shows and saves 1, a call 23 hours later
     * returns false, a call 25 hours later shows and saves 2, and later calls return false.
     */
    public final boolean showRateAlertIfNeeded(@StringRes int messageRes) {
        if (!FeedbackUtils.isRegionSupported(this)) {
            return false;
        }

        if (AppUtils.getBoolean("note_home", "note_home_have_jump_to_google_play", false)) {
            return false;
        }
        if (AppUtils.getBoolean("note_home", "note_home_have_rate", false)) {
            return false;
        }
        long showRateAlertTime = AppUtils.getLong("note_home", "note_home_show_rate_alert_time", 0L);
        if (System.currentTimeMillis() - showRateAlertTime < 86400000L) {
            return false;
        }
        int showRateAlertCount = AppUtils.getInt("note_home", "note_show_rate_alert_count", 0);
        if (showRateAlertCount >= 2) {
            return false;
        }
        // Count and time are saved before the dialog is posted; the dialog is shown 500 ms later
        // through exitHandler with the given message, and both callers skip their own toast when
        // this returns true.
        AppUtils.putInt("note_home", "note_show_rate_alert_count", showRateAlertCount + 1);
        AppUtils.putLong("note_home", "note_home_show_rate_alert_time", System.currentTimeMillis());

        exitHandler.postDelayed(new ShowRateDialogRunnable(HomeActivity.this, messageRes), 500);
        return true;
    }

    /**
     * Returns true only when a fresh ad was obtained and shown; otherwise interstitialAd ends up
     * null.
     */
    public final boolean showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = AdManager.getInterstitialAd(HomeActivity.this, "AppScreen");
        if (interstitialAd != null) {
            interstitialAd.show(HomeActivity.this);
            AppUtils.logEvent("AppScreenInterstitialShowed");
            return true;
        }
        return false;
    }

    /**
     * With an ad, the toast is shown as well; without one, the rate dialog takes the message
     * instead, and the plain toast appears only when neither applies.
     */
    public final void showMessageWithInterstitial(@StringRes int messageRes) {
        if (showInterstitialAd()) {
            showToast(messageRes);
            AppUtils.logEvent("ShowActionInterstitialAds");
            return;
        }

        if (showRateAlertIfNeeded(messageRes)) {
            return;
        }
        showToast(messageRes);
    }

    public void onEvent(final NotesArchivedEvent event) {
        showMessageWithInterstitial(R.string.note_archive_succeed);
    }

    public void onEvent(final NotesDeletedEvent event) {
        showMessageWithInterstitial(R.string.note_delete_succeed);
    }

    /**
     * Closing the detail screen without changes may show an ad, but never a toast or a rate
     * dialog.
     */
    public void onEvent(DetailClosedUnchangedEvent event) {
        AppUtils.logEvent("NoteDetailExitDoNothing");
        if (showInterstitialAd()) {
            AppUtils.logEvent("NoteDetailExitDoNothingInterstitialShowed");
        }
    }

    public void onEvent(SearchResultsEvent event) {
        // A null or empty list shows the empty view and hides the results; otherwise the adapter's
        // whole data set is replaced.
        if (event.items == null || event.items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);
            ArrayList result = new ArrayList<>();
            for (Note eventNote : event.items) {
                // Only content taps do anything, opening the note with isFromSearch true; the
                // delete, archive and long-click callbacks do nothing in search results.
                NoteItem noteItem = new NoteItem(eventNote, new NoteItem.NoteItemListener() {
                    @Override
                    public void onDeleteClick(Note note, int position) {

                    }

                    @Override
                    public void onArchiveClick(Note note, int position) {

                    }

                    @Override
                    public void onContentClick(Note note, int position) {
                        AppUtils.logEvent("SearchedNoteItemClicked");
                        openNoteDetail(note, true);
                    }

                    @Override
                    public void onLongClick(Note note, int position, int noteFilter) {

                    }
                }, this, false);
                result.add(noteItem);
            }
            searchAdapter.updateDataSet(result);
        }
    }

    public void onEvent(GridViewChangedEvent event) {
        // Recreating runs onDestroy and onCreate again, which resets the stored navigation to the
        // first code and replays getIntent() through handleIntent.
        HomeActivity.this.recreate();
    }

    public void onEvent(ShowRateUsEvent event) {
        RateUsDialog rateUsDialog = new RateUsDialog(HomeActivity.this);
        rateUsDialog.show();
    }

    public void onEvent(NavigationChangedEvent event) {
        toolbar.setTitle(event.name);
    }

    public void onEvent(NotesTrashedEvent event) {
        showMessageWithInterstitial(R.string.note_trash_succeed);
    }

    /**
     * Built when the activity object is constructed, before onCreate; onCreate queues it and
     * onDestroy removes it.
     */
    public final MessageQueue.IdleHandler startupIdleHandler = new UpgradeCheckIdleHandler(this);

    /**
     * Queued from onResume when the banner is not visible and the daily conditions hold; onDestroy
     * removes it.
     */
    public final MessageQueue.IdleHandler cyreVikIdleHandler = new CyreVikIdleHandler(this);
}
