// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): the container that registers a
// native ad's asset views, with the members the app calls. It only keeps the views it is given.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View advertiserView;
    private View bodyView;
    private View callToActionView;
    private View iconView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setAdChoicesView(AdChoicesView adChoicesView) {
    }

    public void setMediaView(MediaView mediaView) {
    }

    /**
     * Empty here; the library registers the ad with this view to track its clicks and impressions.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }
}
