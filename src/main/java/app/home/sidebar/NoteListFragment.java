/*
 * Shows the home list of notes in a RecyclerView, with at most one native ad row mixed in, plus
 * the options menu (search, sort, archived filter) and a category side panel built on demand.
 * loadNotes hides the list and starts LoadNotesTask; the result comes back through EventBus as a
 * NotesLoadedEvent, whose handler rebuilds the adapter rows, places the ad and resets scroll
 * tracking. Other EventBus events and the billing callback funnel into loadNotes or
 * loadCategories, so the list is always rebuilt from a fresh batch. The fragment must be attached
 * to a HomeActivity, whose drawer, search panel and refreshHome it drives directly.
 */
package app.home.sidebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import common.util.AppUtils;
import app.ad.api.nativead.NativeAd;
import app.ad.api.nativead.NativeAdLoadListener;
import app.suite.ads.manager.AdsConfig;
import app.cache.nativeads.NativeAdRegistry;
import app.lifecycle.AppExecutors;
import app.billing.BillingManager;
import app.model.NotesDeletedEvent;
import app.model.NotesLoadedEvent;
import app.model.NavigationChangedEvent;
import app.model.OnlyTitleChangedEvent;
import app.model.CategoriesChangedEvent;
import app.model.NotesChangedEvent;
import app.feedback.FeedbackUtils;
import app.home.HideKeyboardClickListener;
import app.home.SearchEditorActionListener;
import app.suite.notes.home.SearchTextWatcher;
import home.actions.items.NativeAdItem;
import home.actions.items.NoteItem;
import app.note.model.Note;
import app.note.task.LoadNotesTask;
import app.note.task.ArchiveNotesTask;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.home.view.ActionButton;
import com.galbelia.smarttaker.home.view.SlideContentLayout;
import com.galbelia.smarttaker.views.ReboundRecyclerView;

import de.greenrobot.event.EventBus;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteListFragment extends Fragment {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Its only poster here is the billing failure path, which uses vipStateListener
     * as the token so each NotesLoadedEvent can drop exactly those posts.
     */
    public final Handler handler = new Handler();
    public HomeActivity homeActivity;
    public ActionButton categoryButton;
    public ActionButton spreadButton;
    public SlideContentLayout slideLayout;
    public Menu optionsMenu;
    public View rootView;
    public View addNoteLayout;
    public View actionLayout;
    public ScrollView categoryScrollView;
    public RecyclerView recyclerView;
    public LinearLayout categoryList;
    public TextView emptyListView;
    public ViewStub emptyListStub;
    public ViewStub slideContentStub;
    /**
     * Created in onActivityCreated with an empty list; every batch then swaps its whole data set
     * through updateDataSet or adds a single ad row through addItem.
     */
    public FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Set on any scroll state change and cleared after each batch is shown. A late ad from
     * loadNativeAd jumps the list to the top only while this is still false, so it never moves a
     * list the user has touched.
     */
    public boolean userScrolled;
    /**
     * Number of notes in the last batch, not counting the ad row. It picks the ad position and
     * gates the ad request in onResume.
     */
    public int noteCount = 0;
    /**
     * onResume requests an ad only while this is true and then sets it back to true.
     */
    public boolean shouldUpdateAd = true;
    public NativeAdRegistry.NativeAdSlot nativeAdSlot;
    /**
     * The ad row now in the adapter, or null when none is shown. onAdLoaded uses null to tell a
     * first load, which inserts a row, from a later one, which swaps the ad.
     */
    public NativeAdItem nativeAdItem;
    /**
     * The RefreshIdleHandler added when a batch got no ad; it is removed before a new one is added
     * and again in onDestroy, so at most one such handler is tracked.
     */
    public MessageQueue.IdleHandler idleHandler;
    /**
     * Added to BillingManager's listener list in onCreate and removed in onDestroy; the same
     * object is also the Handler token for reloads posted from onFailure.
     */
    public BillingManager.BillingManagerCallback vipStateListener = new LoaderHost();

    /**
     * Billing callback that keeps the list matching the VIP state: success reloads only on a
     * change, failure posts a reload to the handler.
     */
    public class LoaderHost implements BillingManager.BillingManagerCallback {
        public final NoteListFragment fragment = NoteListFragment.this;

        @Override
        public void onSuccess() {
            // Compared against vipAtLastLoad, which loadNotes sets from the same call.
            boolean isVIP = BillingManager.isVip();
            // reload only when the VIP state changed since the last load
            if (vipAtLastLoad == !isVIP) {
                // Example: the last load ran with vipAtLastLoad false and isVip now returns true,
                // so false == !true holds and the list reloads; if both were false, nothing
                // happens.
                NoteListFragment.this.loadNotes();
            }
        }

        @Override
        public void onFailure() {
            // Run on main thread; this listener is the token, so a later batch drops only this reload.
            handler.postAtTime(new OuterRefreshRunnable(this), this, SystemClock.uptimeMillis());
        }
    }
    /**
     * Holds the VIP state seen by the last loadNotes, so vipStateListener reloads only when
     * that state flips.
     */
    public boolean vipAtLastLoad = false;
    public boolean deleteNoteEnabled;

    /**
     * Static, so callers pass the fragment whose activity hosts the dialog. The dialog uses a
     * custom layout whose confirm and cancel views carry their own listeners in place of builder
     * buttons.
     */
    public static void showDeleteDialog(final NoteListFragment fragment, final Note note) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.homeActivity);
        LayoutInflater inflater = LayoutInflater.from(fragment.homeActivity);
        View v = inflater.inflate(R.layout.note_delete_reminder_dialog_layout, null);

        TextView title = (TextView) v.findViewById(R.id.delete_title);
        title.setText(R.string.delete_note_forever);

        TextView confirm = (TextView) v.findViewById(R.id.confirm);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        builder.setView(v);

        // builder.show both creates and shows the dialog; the listeners below need this instance
        // to dismiss it, so they are wired after it exists.
        final AlertDialog dialog = builder.show();
        //Delete
        confirm.setOnClickListener(new DeleteClickListener(fragment, note, dialog));
        cancel.setOnClickListener(new DismissClickListener(dialog));

    }

    /**
     * Runs after onCreateView, so every view field is bound by now; the adapter and layout manager
     * set here must exist before loadNotes, whose event handler fills them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the drawer from being swiped open while this list is the current content.
        homeActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (!canShowAddButton()) {
            addNoteLayout.setVisibility(View.INVISIBLE);
        }
        adapter = new FlexibleAdapter<>(new ArrayList<AbstractFlexibleItem>());
        // Layout choice: portrait with grid view gives a two-column staggered grid, portrait list
        // gives a linear list, landscape always gives three columns. The spread button shows only
        // in portrait list mode when full content, not just titles, is shown.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            boolean isGridMode = AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false);
            if (isGridMode) {
                //gridview mode
                spreadButton.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else {
                boolean isOnlyShowTitle = AppUtils.getBoolean("note_settings_preferences", "settings_only_show_title", false);
                if (isOnlyShowTitle) {
                    spreadButton.setVisibility(View.GONE);
                } else {
                    spreadButton.setVisibility(View.VISIBLE);
                }
                recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(homeActivity));
            }
        } else {
            spreadButton.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        addNoteLayout.setOnClickListener(new NoteAddClickListener(this));
        categoryButton.setOnClickListener(new SlideOpenClickListener(this));
        spreadButton.setOnClickListener(new SpreadToggleClickListener(this));
        // Started last so the returning NotesLoadedEvent finds adapter and layout manager already
        // in place.
        loadNotes();
    }

    /**
     * True only when the display mode is neither 1 nor 2 and the drawer exists and is closed.
     * Example: mode 4 with the drawer closed gives true; mode 1, or any mode with the drawer open,
     * gives false.
     */
    public final boolean canShowAddButton() {
        boolean isCategory = AppUtils.getDisplayMode() != 1
                && AppUtils.getDisplayMode() != 2;
        if (isCategory) {
            if (homeActivity.drawerLayout != null && !homeActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fades from transparent to opaque over 375 ms only on a change from hidden to visible; a call
     * that keeps it visible, or that hides it, just sets the visibility.
     */
    public void setActionVisibility(int visibility) {
        if (actionLayout.getVisibility() != View.VISIBLE
                && visibility == View.VISIBLE) {
            actionLayout.setAlpha(0f);
            actionLayout.animate().alpha(1f).setDuration(375).start();
        }
        actionLayout.setVisibility(visibility);
    }

    /**
     * Called from onPrepareOptionsMenu and postCategoryEvent. The add button is animated in or out
     * only when its visibility differs from what canShowAddButton allows, so repeated calls do not
     * restart the animation.
     */
    public final void updateMenu(Menu menu) {
        if (canShowAddButton()) {
            if (addNoteLayout.getVisibility() != View.VISIBLE) {
                showAddButton();
            }
        } else if (addNoteLayout.getVisibility() == View.VISIBLE) {
            hideAddButton();
        }
        boolean isCategory = AppUtils.getDisplayMode() == 4;
        String archivedInCategoriesKey = "note_list_filter_archived_in_categories";
        // The archived filter is stored per category by suffixing the category id, and applies only
        // in display mode 4.
        boolean archived = isCategory && AppUtils.getBoolean("note_list_preferences", archivedInCategoriesKey + AppUtils.getCurrentCategoryId(), false);

        // Search and sort are always shown. Because archived already requires mode 4, the filter
        // item appears only in mode 4 with the filter unset, and the remove item only when it is
        // set, so at most one of the two is visible.
        MenuItem item = menu.findItem(R.id.menu_search);
        item.setVisible(true);
        item = menu.findItem(R.id.menu_filter_category);
        item.setVisible(isCategory && !archived);
        item = menu.findItem(R.id.menu_filter_category_remove);
        item.setVisible(archived);
        item = menu.findItem(R.id.menu_sort);
        item.setVisible(true);

    }

    /**
     * Binds every view field the other methods use; slide content and the empty view stay as stubs
     * until first needed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        actionLayout = rootView.findViewById(R.id.action_layout);
        slideContentStub = (ViewStub) rootView.findViewById(R.id.slide_content_stub);
        ReboundRecyclerView reboundRecyclerView = (ReboundRecyclerView) rootView.findViewById(R.id.recycler_view);
        // The RecyclerView lives inside the ReboundRecyclerView wrapper; the inner view is what
        // the adapter and scroll listener attach to.
        recyclerView = reboundRecyclerView.getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires for any state change, including the settle after a fling, so even a brief
                // touch counts as a user scroll.
                userScrolled = true;
            }
        });
        emptyListStub = (ViewStub) rootView.findViewById(R.id.empty_list_stub);
        addNoteLayout = rootView.findViewById(R.id.add_note_layout);
        categoryButton = (ActionButton) rootView.findViewById(R.id.category_button);
        spreadButton = (ActionButton) rootView.findViewById(R.id.spread_button);
        VectorDrawableCompat categoryIcon = VectorDrawableCompat.create(homeActivity.getResources(), R.drawable.side_bar_note_white_svg, null);
        categoryButton.setCenterDrawableScaled(categoryIcon, 0.43f);
        // Shows the unfold-less icon while SpreadUtils.isSpread is set.
        VectorDrawableCompat spreadIcon = VectorDrawableCompat.create(homeActivity.getResources(), SpreadUtils.isSpread
                ? R.drawable.ic_unfold_less_black : R.drawable.ic_unfold_more_black, null);
        // Both icons are scaled to a share of the button so they sit centered inside it.
        spreadButton.setCenterDrawableScaled(spreadIcon, 0.55f);
        // Queues a ReloadIdleHandler to run when the main queue next goes idle after the view is
        // built.
        Looper.myQueue().addIdleHandler(new ReloadIdleHandler(this));
        return rootView;
    }

    /**
     * Every reload in the fragment goes through here; it records the VIP state for LoaderHost,
     * then starts the task whose result arrives as a NotesLoadedEvent.
     */
    public void loadNotes() {
        vipAtLastLoad = BillingManager.isVip();
        // Hidden until the batch arrives; onEvent(NotesLoadedEvent) then shows it or sets it GONE.
        recyclerView.setVisibility(View.INVISIBLE);
        LoadNotesTask.getInstance().execute("getAll", Boolean.TRUE);
    }

    /**
     * EventBus registration uses priority 1 and matches the public onEvent methods below by event
     * type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this, 1);
        setHasOptionsMenu(true);
        setRetainInstance(false);
        // The listener is added straight to the holder's list but removed through removeListener
        // in onDestroy.
        BillingManager.Holder.INSTANCE.listeners.add(vipStateListener);
    }

    /**
     * Undoes onCreate's registrations and releases the ad and pending idle work, so no callback
     * reaches the fragment after it is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (nativeAdItem != null && nativeAdItem.nativeAd != null) {
            nativeAdItem.nativeAd.destroy();
            nativeAdItem.nativeAd = null;
        }
        Looper.myQueue().removeIdleHandler(idleHandler);
        BillingManager.Holder.INSTANCE.removeListener(vipStateListener);
        if (nativeAdSlot != null) {
            nativeAdSlot.unregisterListener();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests a fresh ad only when the flag is set, the fragment is marked visible to the user
     * and the last batch held at least one note.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shouldUpdateAd && getUserVisibleHint() && noteCount > 0) {
            AppUtils.logEvent("NoteListUpdateAd");
            loadNativeAd();
        }
        shouldUpdateAd = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns false for every item, including the ones it handles.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // entries of the sort sub menu use the indexes 0 to 3 as ids
            case 0:
            case 1:
            case 2:
            case 3:
                // The sort entries are added with group 20191001, id i and order i, so the group
                // check keeps other menu items with ids 0 to 3 out, and the order indexes the
                // column array. Example: choosing the entry with order 2 stores columns[2] as the
                // sorting column, then reloads.
                if (item.getGroupId() == 20191001) {
                    String[] columns = getResources().getStringArray(R.array.smart_note_sortable_columns);
                    String column = columns[item.getOrder()];
                    AppUtils.putString("note_list_preferences", "note_list_sorting_column", column);
                    loadNotes();
                }
                break;
            case R.id.menu_filter_category:
                // Both filter items only set the per-category archived flag; setArchivedFilter
                // then reloads the notes and the home screen.
                setArchivedFilter(true);
                break;
            case R.id.menu_filter_category_remove:
                setArchivedFilter(false);
                break;
            case R.id.menu_search:
                HomeActivity activity = homeActivity;
                // The search panel is inflated and wired only once; later searches reuse the same
                // views and only reset text and visibility below.
                if (activity.searchPanel == null) {
                    activity.searchPanel = activity.searchStub.inflate();
                    Toolbar toolbar = (Toolbar) activity.searchPanel.findViewById(R.id.search_top_layout);
                    toolbar.setNavigationIcon(VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_arrow_back, null));
                    toolbar.setNavigationOnClickListener(new HideKeyboardClickListener(activity));
                    // make room for the status bar above the toolbar
                    ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                    int height = layoutParams.height;
                    // Height and top padding both grow by the status bar height, so the toolbar
                    // extends under the status bar while its content stays below it. Example: a 24
                    // px status bar on a 168 px toolbar with no top padding gives 192 px and 24 px
                    // padding.
                    layoutParams.height = activity.getStatusBarHeight() + height;
                    toolbar.setLayoutParams(layoutParams);
                    int paddingLeft = toolbar.getPaddingLeft();
                    int paddingTop = toolbar.getPaddingTop();
                    toolbar.setPadding(paddingLeft, activity.getStatusBarHeight() + paddingTop, toolbar.getPaddingRight(),
                            toolbar.getPaddingBottom());
                    activity.searchInput = (EditText) activity.searchPanel.findViewById(R.id.edit_search);
                    activity.searchInput.setOnEditorActionListener(new SearchEditorActionListener(activity));
                    activity.searchInput.addTextChangedListener(new SearchTextWatcher(activity));
                    activity.searchResultList = (ReboundRecyclerView) activity.searchPanel.findViewById(R.id.search_recycler_view);
                    activity.recyclerView = activity.searchResultList.getRecyclerView();
                    activity.searchAdapter = new FlexibleAdapter<>(new ArrayList());
                    activity.recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(activity));
                    activity.recyclerView.setAdapter(activity.searchAdapter);
                    activity.recyclerView.setHasFixedSize(true);
                    activity.emptyView = activity.searchPanel.findViewById(R.id.search_empty);
                    ((TextView) activity.emptyView.findViewById(R.id.empty_list))
                            .setCompoundDrawablesWithIntrinsicBounds(null,
                                    VectorDrawableCompat.create(activity.getResources(), R.drawable.ic_add_alert, null), null, null);
                }
                // Each open starts with an empty query and the keyboard raised.
                activity.searchInput.setText("");
                AppUtils.showSoftKeyboard(activity.searchInput);
                activity.searchPanel.setVisibility(View.VISIBLE);
                ((Toolbar) activity.searchPanel.findViewById(R.id.search_top_layout))
                        .setBackgroundColor(AppUtils.getThemeColor(activity));
                NoteListFragment listFragment = activity.homeFragment;
                if (listFragment != null) {
                    listFragment.setActionVisibility(View.INVISIBLE);
                }
                // The empty view and result list start hidden on each open.
                activity.emptyView.setVisibility(View.GONE);
                activity.searchResultList.setVisibility(View.GONE);
                break;
            // The sort submenu is filled on demand from the human-readable names. Entries are
            // added only if missing, so reopening does not duplicate them, and getItem(i) reads by
            // position, so entry i must sit at position i. If the stored column is not in the
            // array, index is -1 and nothing is checked.
            case R.id.menu_sort:
                String[] columns = getResources().getStringArray(R.array.smart_note_sortable_columns);
                String[] nameColumns = getResources().getStringArray(R.array.smart_note_sortable_columns_human_readable);
                List<String> list = Arrays.asList(columns);
                String currentColumn = FeedbackUtils.getSortingColumn();
                int index = list.indexOf(currentColumn);
                SubMenu menu = optionsMenu.findItem(R.id.menu_sort).getSubMenu();
                for (int i = 0; i < nameColumns.length; i++) {
                    if (menu.findItem(i) == null) {
                        menu.add(20191001, i, i, nameColumns[i]);
                    }
                    if (i == index) {
                        menu.getItem(i).setChecked(true);
                    }
                }
                // Exclusive checkable makes the group behave like radio buttons, so checking the
                // current column unchecks any other.
                menu.setGroupCheckable(20191001, true, true);
                break;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button toggles the drawer, opening it when closed and closing it when
                // open.
                if (homeActivity.drawerLayout.isDrawerOpen(Gravity.START)) {
                    homeActivity.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    homeActivity.drawerLayout.openDrawer(Gravity.START);
                }
                break;
        }
        return false;
    }

    /**
     * Runs before each menu display, so icons and visibilities track the current display mode and
     * filter.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        VectorDrawableCompat searchIconDraw = VectorDrawableCompat.create(getResources(), R.drawable.ic_search, null);
        menu.findItem(R.id.menu_search).setIcon(searchIconDraw);
        VectorDrawableCompat sortIconDraw = VectorDrawableCompat.create(getResources(), R.drawable.ic_sort, null);
        menu.findItem(R.id.menu_sort).setIcon(sortIconDraw);
        updateMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list, menu);
        // Kept for the sort submenu and postCategoryEvent, which both need the menu outside the
        // menu callbacks.
        optionsMenu = menu;
    }

    /**
     * Rebuilds the whole list from one batch. Ad state and any pending billing reload are cleared
     * first; an empty batch shows the empty view, otherwise notes become NoteItems and, when the
     * ad rule allows, one native ad is placed among them before the data set is swapped.
     */
    public void onEvent(NotesLoadedEvent batch) {

        // Every batch starts from a list without an ad. The pending slot is detached and the
        // previous ad destroyed before the item is dropped, so a late callback cannot reuse an
        // item that is no longer shown.
        noteCount = batch.items.size();
        // Drops a billing reload posted before this batch arrived; the panel's posts (category rows,
        // navigation) stay.
        handler.removeCallbacksAndMessages(vipStateListener);
        if (nativeAdSlot != null) {
            nativeAdSlot.unregisterListener();
            nativeAdSlot = null;
        }

        if (nativeAdItem != null) {
            if (nativeAdItem.nativeAd != null) {
                nativeAdItem.nativeAd.destroy();
                nativeAdItem.nativeAd = null;
            }
            nativeAdItem = null;
        }

        // On an empty batch the list is set GONE and emptied, and the empty view, inflated from
        // its stub only the first time, is shown.
        if (batch.items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            //show empty list view
            if (emptyListView == null) {
                emptyListStub.inflate();
                //find the view
                emptyListView = (TextView) rootView.findViewById(R.id.empty_list);
                emptyListView.setCompoundDrawablesWithIntrinsicBounds(null, VectorDrawableCompat.create(getResources(), R.drawable.ic_add_alert, null), null, null);
            }
            emptyListView.setVisibility(View.VISIBLE);
            adapter.updateDataSet(new ArrayList<AbstractFlexibleItem>());
        } else {
            // Logs the note count at most once per calendar day, comparing year and day of year
            // against the stored time. Example: with nothing stored the default 0 falls in 1970,
            // so the first batch always logs and stores the current time.
            long millisecond = System.currentTimeMillis();
            long preKeyTime = AppUtils.getLong("PrefRecordTime", "PreKeyTime", 0);
            Calendar currentCalendar = Calendar.getInstance();
            Calendar preKeyTimeCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(millisecond);
            preKeyTimeCalendar.setTimeInMillis(preKeyTime);
            boolean isSameDay = currentCalendar.get(Calendar.YEAR) == preKeyTimeCalendar.get(Calendar.YEAR)
                    && currentCalendar.get(Calendar.DAY_OF_YEAR) == preKeyTimeCalendar.get(Calendar.DAY_OF_YEAR);
            if (!isSameDay) {
                AppUtils.logEventWithParam("NoteLoaded", "NoteCount", String.valueOf(batch.items.size()));
                AppUtils.putLong("PrefRecordTime", "PreKeyTime", System.currentTimeMillis());
            }
            adapter.setSwipeEnabled(false);
            recyclerView.setVisibility(View.VISIBLE);
            if (emptyListView != null && emptyListView.getVisibility() == View.VISIBLE) {
                emptyListView.setVisibility(View.GONE);
            }
            ArrayList<AbstractFlexibleItem> items = new ArrayList<>();
            for (Note note : batch.items) {
                // Each note gets its own NoteListListener bound to this fragment and is created in
                // the note display mode selected by the last argument.
                items.add(new NoteItem(note, new NoteListListener(this), homeActivity, true));
            }
            long lastLoadAd = AppUtils.getLastAdTime(homeActivity);
            // An ad is tried when the batch has more than one note or more than six hours
            // (21,600,000 ms) have passed since the last ad time. Example: one note with the last
            // ad two hours ago skips ads and shows the notes only.
            if (batch.items.size() > 1 || (System.currentTimeMillis() - lastLoadAd > 6 * 3600 * 1000)) {
                AppUtils.logEvent("NoteListUpdateAd");
                NativeAd nativeAd = null;
                Context context = getContext();
                if (context != null) {
                    // At most one ad is requested, and only while AdsConfig.enabled; an empty list
                    // or a null first entry leaves nativeAd null.
                    List<NativeAd> ads = AdsConfig.enabled
                            ? NativeAdRegistry.Holder.INSTANCE.getNativeAds(context, "NativeNoteListAd", 1)
                            : null;
                    if (ads != null && ads.size() > 0) {
                        if (ads.get(0) != null) {
                            nativeAd = ads.get(0);
                        }
                    }
                }
                if (nativeAd != null) {
                    nativeAdItem = new NativeAdItem(homeActivity, nativeAd);
                    // Placement: in portrait list mode the ad goes at index 2 when there are more
                    // than two notes, else at the end. Otherwise it goes at a random index from 1
                    // to noteCount for two to five notes, or from 1 to 5 for more, and at the end
                    // for one note. Example: four notes gives floor(random*4)+1, an index from 1
                    // to 4, where 4 is just after the last note.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                            !AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false)) {
                        //portrait mode and list mode
                        if (noteCount > 2) {
                            items.add(2, nativeAdItem);
                        } else {
                            items.add(nativeAdItem);
                        }
                    } else {
                        //landscape mode or grid mode.
                        if (noteCount > 1) {
                            if (noteCount <= 5) {
                                int adIndex = (int) Math.floor(Math.random() * noteCount) + 1;
                                items.add(adIndex, nativeAdItem);
                            } else {
                                int adIndex = (int) Math.floor(Math.random() * 5) + 1;
                                items.add(adIndex, nativeAdItem);
                            }
                        } else {
                            items.add(nativeAdItem);
                        }
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("Method", "getNativeAds");
                    params.put("AdPlacement", "NoteList");
                    AppUtils.logEventWithParams("NoteListAdViewed", params);
                    adapter.updateDataSet(items);
                } else {
                    // Without an ad the notes are shown at once, and a RefreshIdleHandler replaces
                    // any earlier one so only one stays queued.
                    adapter.updateDataSet(items);
                    if (idleHandler != null) {
                        Looper.myQueue().removeIdleHandler(idleHandler);
                    }
                    idleHandler = new RefreshIdleHandler(this);
                    Looper.myQueue().addIdleHandler(idleHandler);
                }
                // Both ad branches return to the top; the branch without an ad attempt keeps the
                // current position.
                recyclerView.scrollToPosition(0);
            } else {
                adapter.updateDataSet(items);
            }
            // Starts scroll tracking afresh, so a later onAdLoaded may still jump to the top until
            // the user scrolls.
            userScrolled = false;
        }
    }

    /**
     * Asynchronous variant of the placement in onEvent(NotesLoadedEvent): it attaches a listener
     * to a new slot and inserts or swaps the ad row when the slot delivers, without rebuilding the
     * note rows.
     */
    public final void loadNativeAd() {
        // Only one listener is registered at a time; the old slot is detached before it is
        // replaced.
        if (nativeAdSlot != null) {
            nativeAdSlot.unregisterListener();
        }
        // The slot is null when ads are disabled, and nothing is requested then.
        nativeAdSlot = AdsConfig.isEnabled()
                ? NativeAdRegistry.Holder.INSTANCE.new NativeAdSlot("NativeNoteListAd")
                : null;
        if (nativeAdSlot == null) {
            return;
        }
        Context context = getContext();
        // Without a context the slot is kept but no listener is registered, so no ad arrives.
        if (context == null) {
            return;
        }
        nativeAdSlot.registerListener(context, new NativeAdLoadListener() {

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // onAdLoaded may fire more than once for one slot. The first call inserts a row;
                // later calls only swap the ad inside the existing row.
                if (nativeAdItem == null) {
                    //first call.
                    nativeAdItem = new NativeAdItem(homeActivity, nativeAd);
                    NativeAdItem item = nativeAdItem;
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                            !AppUtils.getBoolean("note_settings_preferences", "settings_notification_grid_view", false)) {
                        //portrait mode and list mode
                        if (noteCount > 2) {
                            // Same rule as the batch handler, but applied through addItem on the
                            // live adapter. Example: with two notes in portrait list mode the ad
                            // goes in at index 2, right after them.
                            adapter.addItem(2, item);
                        } else {
                            adapter.addItem(noteCount, item);
                        }
                    } else {
                        //landscape mode or grid mode.
                        if (noteCount > 1) {
                            if (noteCount <= 5) {
                                int adIndex = (int) Math.floor(Math.random() * noteCount) + 1;
                                adapter.addItem(adIndex, item);
                            } else {
                                int adIndex = (int) Math.floor(Math.random() * 5) + 1;
                                adapter.addItem(adIndex, item);
                            }
                        } else {
                            adapter.addItem(item);
                        }
                    }
                    // Inserting above the visible rows would shift them, so the list is pulled
                    // back to the top unless the user has already scrolled.
                    if (!userScrolled) {
                        recyclerView.scrollToPosition(0);
                    }
                } else {
                    //have a valid item
                    NativeAd oldAd = nativeAdItem.nativeAd;
                    //destroy old.
                    if (oldAd != null) {
                        // The old ad is destroyed before the new one takes its place; updateItem
                        // then rebinds the same row.
                        oldAd.destroy();
                    }
                    nativeAdItem.nativeAd = nativeAd;
                    adapter.updateItem(nativeAdItem);
                }
                Map<String, String> params = new HashMap<>();
                params.put("Method", "LoadAds");
                params.put("AdPlacement", "NoteList");
                AppUtils.logEventWithParams("NoteListAdViewed", params);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
    }

    /**
     * The flag is stored per category by suffixing the current category id. Turning it off removes
     * the key, so later reads fall back to their default of false; notes and the home screen are
     * then refreshed.
     */
    public final void setArchivedFilter(boolean showArchived) {
        String archivedInCategoriesKey = "note_list_filter_archived_in_categories";
        if (showArchived) {
            AppUtils.putBoolean("note_list_preferences", archivedInCategoriesKey + AppUtils.getCurrentCategoryId(), true);
        } else {
            homeActivity.getSharedPreferences("note_list_preferences", Context.MODE_PRIVATE).edit().remove(archivedInCategoriesKey + AppUtils.getCurrentCategoryId()).apply();
        }
        loadNotes();
        homeActivity.refreshHome();
    }

    /**
     * Runs ArchiveNotesTask for the given notes; the reload flag goes to the task and nothing is
     * reloaded here.
     */
    public final void archiveNotes(List<Note> notes, boolean archive, boolean reload) {
        ArchiveNotesTask task = new ArchiveNotesTask(notes, archive, reload);
        task.start();
    }

    /**
     * A deletion refreshes only the category panel; the note list is not reloaded here.
     */
    public void onEvent(NotesDeletedEvent entry) {
        loadCategories();
    }

    /**
     * Categories and notes are both refreshed, since a category change can alter which notes the
     * current view lists.
     */
    public void onEvent(CategoriesChangedEvent model) {
        loadCategories();
        loadNotes();
    }

    /**
     * Categories are reloaded only when event.reloadCategories is true.
     */
    public void onEvent(NotesChangedEvent event) {
        loadNotes();
        if (event.reloadCategories) {
            loadCategories();
        }
    }

    /**
     * Keeps the add button in step with canShowAddButton, animating only when its visibility must
     * change.
     */
    public void onEvent(NavigationChangedEvent event) {
        if (canShowAddButton()) {
            if (addNoteLayout.getVisibility() != View.VISIBLE) {
                showAddButton();
            }
        } else if (addNoteLayout.getVisibility() == View.VISIBLE) {
            hideAddButton();
        }
        // The add button state is always refreshed; notes reload only when the event is enabled.
        if (event.enabled) {
            loadNotes();
        }
    }

    /**
     * Updates the spread button from the stored setting, then calls the NotesChangedEvent handler
     * directly with reloadCategories false, so only the notes reload.
     */
    public void onEvent(OnlyTitleChangedEvent entry) {
        boolean isOnlyShowTitle = AppUtils.getBoolean("note_settings_preferences", "settings_only_show_title", false);
        if (isOnlyShowTitle) {
            spreadButton.setVisibility(View.GONE);
        } else {
            spreadButton.setVisibility(View.VISIBLE);
        }
        NotesChangedEvent event = new NotesChangedEvent();
        event.reloadCategories = false;
        onEvent(event);
    }

    /**
     * Posts the navigation change for all subscribers, then refreshes the stored menu; optionsMenu
     * must already be set by onCreateOptionsMenu, since updateMenu reads items from it.
     */
    public final void postCategoryEvent(String name, boolean navigationChanged) {
        EventBus.getDefault().post(new NavigationChangedEvent(name, navigationChanged));
        updateMenu(optionsMenu);
    }

    /**
     * Waits 175 ms, then drives SlideOutOffsetUpdateListener from 1 to 0 over 175 ms, and hides
     * the layout only at the end so the slide stays visible. showAddButton mirrors this, making
     * the layout visible at the start.
     */
    public final void hideAddButton() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(175);
        valueAnimator.setStartDelay(175);
        valueAnimator.addUpdateListener(new SlideOutOffsetUpdateListener(this));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addNoteLayout.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.start();
    }

    /**
     * Builds the slide panel once: it returns when the fragment is not added or the panel already
     * exists. The three fixed rows take entries 0, 1 and 2 of the navigation array, so that array
     * needs at least three items. Category rows come from loadCategories once categoryList is
     * bound.
     */
    public final void setupSlideContent() {
        if (!isAdded()) {
            return;
        }
        if (slideLayout != null) {
            return;
        }
        slideContentStub.inflate();
        slideLayout = (SlideContentLayout) rootView.findViewById(R.id.slide_layout);
        slideLayout.setInterceptChecker(new HomeCallbackWrapper(this));
        categoryScrollView = (ScrollView) slideLayout.findViewById(R.id.category_scroll_view);
        View addCategory = categoryScrollView.findViewById(R.id.add_category);
        addCategory.setOnClickListener(new OpenCategoryClickListener(this));
        View closeButton = categoryScrollView.findViewById(R.id.close);
        closeButton.setOnClickListener(new ClearSlideClickListener(this));
        String[] generalItems = homeActivity.getResources().getStringArray(R.array.smart_note_navigation_list);
        LayoutInflater inflater = LayoutInflater.from(homeActivity);

        LinearLayout generalLayout = (LinearLayout) categoryScrollView.findViewById(R.id.general_list);
        View notesItem = inflater.inflate(R.layout.side_bar_list_item, null, false);
        VectorDrawableCompat notesIcon = VectorDrawableCompat.create(homeActivity.getResources(), R.drawable.side_bar_note_svg, null);
        ((ImageView) notesItem.findViewById(R.id.icon)).setImageDrawable(notesIcon);
        ((TextView) notesItem.findViewById(R.id.title)).setText(generalItems[0]);
        notesItem.setOnClickListener(new NavigationClickListener(this));
        generalLayout.addView(notesItem);

        View archiveItem = inflater.inflate(R.layout.side_bar_list_item, null, false);
        VectorDrawableCompat archiveIcon = VectorDrawableCompat.create(getResources(), R.drawable.side_bar_archive, null);
        ((ImageView) archiveItem.findViewById(R.id.icon)).setImageDrawable(archiveIcon);
        ((TextView) archiveItem.findViewById(R.id.title)).setText(generalItems[1]);
        archiveItem.setOnClickListener(new SecondNavItemClickListener(this));
        generalLayout.addView(archiveItem);

        View trashItem = inflater.inflate(R.layout.side_bar_list_item, null, false);
        VectorDrawableCompat trashIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_delete_blue, null);
        ((ImageView) trashItem.findViewById(R.id.icon)).setImageDrawable(trashIcon);
        ((TextView) trashItem.findViewById(R.id.title)).setText(generalItems[2]);
        trashItem.setOnClickListener(new ThirdNavItemClickListener(this));
        generalLayout.addView(trashItem);

        // Binding categoryList here is what lets loadCategories run; before this point it returns
        // at once.
        categoryList = (LinearLayout) categoryScrollView.findViewById(R.id.category_list);
        loadCategories();

    }

    public final void showAddButton() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(175);
        valueAnimator.setStartDelay(175);
        valueAnimator.addUpdateListener(new SlideOffsetUpdateListener(this));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                addNoteLayout.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.start();
    }

    /**
     * Does nothing until the slide panel has been built; otherwise runs LoadFoldersRunnable on the
     * shared background executor.
     */
    public final void loadCategories() {
        if (categoryList == null) {
            return;
        }
        AppExecutors.getInstance().backgroundExecutor().execute(new LoadFoldersRunnable(this));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a HomeActivity and throws ClassCastException otherwise.
        // onAttach runs before onCreate and onCreateView, so homeActivity is set before they use
        // it.
        homeActivity = (HomeActivity) context;
    }

}
