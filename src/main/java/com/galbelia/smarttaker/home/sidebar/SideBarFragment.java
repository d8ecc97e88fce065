/*
 * Drives the navigation drawer that lives in HomeActivity. After attaching, it keeps the activity
 * and inflates its own header (image, date, Lottie view). In onActivityCreated it wires click
 * listeners onto drawer items it finds in the activity, and it installs a SideBarToggle on the
 * activity's DrawerLayout and toolbar. A version code from remote config is compared with the
 * installed one to decide whether the new-version dot and the red-dot menu icon show. The premium
 * entry and the VIP badge follow BillingManager state, refreshed on resume and whenever the
 * billing callback fires, while an EventBus NotesLoadedEvent unlocks the drawer.
 */
package com.galbelia.smarttaker.home.sidebar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import common.util.AppUtils;
import app.billing.BillingManager;
import app.feedback.FeedbackUtils;
import app.model.NotesLoadedEvent;
import app.sidebar.listeners.SideBarAdsListener;
import app.sidebar.listeners.SideBarFeedbackListener;
import app.sidebar.listeners.SideBarHelpListener;
import app.sidebar.listeners.SideBarNewVersionListener;
import app.sidebar.listeners.SideBarPremiumListener;
import app.sidebar.listeners.SideBarRateUsListener;
import app.sidebar.listeners.SideBarSettingListener;
import app.sidebar.listeners.SideBarShareListener;
import app.sidebar.listeners.SideBarToggle;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.iab.view.VipIconView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SideBarFragment extends Fragment {

    /**
     * Handler bound to the looper of the thread that constructs the fragment; everything queued on
     * it is dropped in onDestroyView.
     */
    public final Handler handler = new Handler();
    public HomeActivity homeActivity;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public LottieAnimationView championView;
    public ImageView navdrawerImage;
    public TextView dateView;
    public String pendingAction;
    public boolean actionPending;
    public View premiumView;
    public View adsView;
    public View sidebarView;

    /**
     * Both billing outcomes simply re-run updateVipViews, so the premium entry and badge show
     * whatever isVip and isSubscriptionSupported report after each callback.
     */
    public final BillingManager.BillingManagerCallback vipStateListener = new BillingManager.BillingManagerCallback() {
        @Override
        public void onSuccess() {
            updateVipViews();
        }

        @Override
        public void onFailure() {
            updateVipViews();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEvent receives NotesLoadedEvent only while
        // this registration is active.
        EventBus.getDefault().register(this);

        setHasOptionsMenu(true);

        // Added in onCreate and removed in onDestroy, so the callback spans the whole fragment
        // instance rather than just its view.
        BillingManager.Holder.INSTANCE.listeners.add(vipStateListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        BillingManager.Holder.INSTANCE.removeListener(vipStateListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A null token removes every pending callback and message on this handler, so nothing
        // queued runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // homeActivity was set in onAttach, which runs earlier; the drawer, the toolbar and most
        // drawer items belong to the activity's layout, not to this fragment's root.
        drawerLayout = homeActivity.drawerLayout;

        drawerLayout.setFocusableInTouchMode(false);

        //get premium view
        premiumView = homeActivity.findViewById(R.id.get_premium_view);
        // Kept in a field because updateVipViews later shows or hides it.
        premiumView.setOnClickListener(new SideBarPremiumListener(this));

        //ads
        adsView = homeActivity.findViewById(R.id.ads_view);
        adsView.setOnClickListener(new SideBarAdsListener(this));

        //Settings
        homeActivity.findViewById(R.id.settings_view).setOnClickListener(new SideBarSettingListener(this));

        //Rate us
        View rateUsView = homeActivity.findViewById(R.id.rate_us_view);
        rateUsView.setOnClickListener(new SideBarRateUsListener(this));
        // The rate-us entry appears only when FeedbackUtils reports the region as supported.
        if (FeedbackUtils.isRegionSupported(homeActivity)) {
            rateUsView.setVisibility(View.VISIBLE);
        } else {
            rateUsView.setVisibility(View.GONE);
        }

        //share App
        homeActivity.findViewById(R.id.share_app).setOnClickListener(new SideBarShareListener(this));

        //feedback
        homeActivity.findViewById(R.id.feedback_view).setOnClickListener(new SideBarFeedbackListener(this));

        //New Version
        homeActivity.findViewById(R.id.new_version).setOnClickListener(new SideBarNewVersionListener(this));

        //help
        homeActivity.findViewById(R.id.helper_view).setOnClickListener(new SideBarHelpListener(this));

        View newVersionDot = homeActivity.findViewById(R.id.new_version_dot);


        // A remote VersionCode greater than the installed one shows the dot. For example, remote
        // 42 against installed 40 shows it, while equal values hide it.
        long latestVersion=FirebaseRemoteConfig.getInstance().getLong("VersionCode");

        if(latestVersion>AppUtils.getVersionCode(homeActivity.getPackageName())){
            newVersionDot.setVisibility(View.VISIBLE);

        }else{
            newVersionDot.setVisibility(View.GONE);

        }

        // The toggle also receives this fragment; the two strings describe the open and close
        // actions of the drawer.
        drawerToggle = new SideBarToggle(this, homeActivity, drawerLayout, homeActivity.toolbar, R.string.drawer_open, R.string.drawer_close);
        // Register the toggle as a drawer listener
        drawerLayout.addDrawerListener(drawerToggle);
        // Sync the toggle indicator with the current drawer state
        drawerToggle.syncState();

        long localVersion =AppUtils.getVersionCode(homeActivity.getPackageName());


        // Same comparison as for the dot, so the menu icon carries a red dot exactly when the
        // new-version dot is visible; it is set after syncState so this icon is the one left on
        // the toolbar.
        if(latestVersion>localVersion){

            homeActivity.toolbar.setNavigationIcon(
                    VectorDrawableCompat.create(getResources(), R.drawable.toolbar_menu_red_dot, null));
        }else{
            homeActivity.toolbar.setNavigationIcon(
                    VectorDrawableCompat.create(getResources(), R.drawable.toolbar_menu, null));
        }



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; only the header views are taken from this
        // root.
        View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        sidebarView = rootView;
        navdrawerImage = rootView.findViewById(R.id.navdrawer_image);
        dateView = rootView.findViewById(R.id.date);
        championView = rootView.findViewById(R.id.champion_lottie_view);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The ads entry is hidden on every resume, whatever its earlier state.
        adsView.setVisibility(View.GONE);

        updateVipViews();
    }

    /**
     * Three states: subscriptions unsupported hides both the premium entry and the top VIP icon;
     * VIP hides the entry and shows the icon enabled; otherwise both show with the icon disabled.
     * Needs premiumView from onActivityCreated.
     */
    public final void updateVipViews() {
        VipIconView vipViewTop = homeActivity.findViewById(R.id.vip_view_top);
        if (!BillingManager.isSubscriptionSupported()) {
            premiumView.setVisibility(View.GONE);
            vipViewTop.setVisibility(View.GONE);
        } else if (BillingManager.isVip()) {
            premiumView.setVisibility(View.GONE);
            vipViewTop.setVipEnable(true);
            vipViewTop.setVisibility(View.VISIBLE);
        } else {
            premiumView.setVisibility(View.VISIBLE);
            vipViewTop.setVipEnable(false);
            vipViewTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus dispatches by this method name and parameter type; the null check covers an event
     * arriving after registration in onCreate but before onActivityCreated sets drawerLayout.
     */
    public void onEvent(NotesLoadedEvent itemBatch) {
        if (drawerLayout != null)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host activity; every later lookup
        // goes through this reference.
        homeActivity = (HomeActivity) context;
    }
    @Override
    public void onStart() {
        super.onStart();

        // Formats the date followed by the full weekday name, separated by two spaces, in the
        // default locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd  EEEE");
        dateView.setText(day.format(new Date()));
        // A slide offset of 0 puts the toggle indicator back to its closed look each time the
        // fragment starts.
        drawerToggle.onDrawerSlide(drawerLayout, 0.0f);

        // Reads the theme colour on each start, so a changed theme shows when the drawer comes
        // back.
        navdrawerImage.setBackgroundColor(AppUtils.getThemeColor(homeActivity));

    }

}
