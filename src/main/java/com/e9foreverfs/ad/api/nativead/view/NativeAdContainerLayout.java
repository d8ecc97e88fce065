/*
 * Frame that a native ad is drawn into: its six view fields are handed to the ad as target views,
 * then the ad renders into this layout.
 */
package com.e9foreverfs.ad.api.nativead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ad.api.nativead.NativeAd;

/**
 * The layout a native ad is shown in. The caller sets the target views, then setNativeAd binds
 * them to the ad and renders the ad into this layout.
 */
public class NativeAdContainerLayout extends FrameLayout {
    /**
     * All six views must be set by the caller before setNativeAd, which passes them on unchanged.
     */
    public ViewGroup adChoicesView;
    public ViewGroup iconView;
    public ViewGroup mediaView;
    public TextView titleView;
    public TextView bodyView;
    public Button callToActionView;

    public NativeAdContainerLayout(Context context) {
        super(context);
    }

    public NativeAdContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        nativeAd.bindAdChoicesView(adChoicesView);
        nativeAd.bindIconView(iconView);
        nativeAd.bindMediaView(mediaView);
        nativeAd.setAdvertiserView(titleView);
        nativeAd.setBodyView(bodyView);
        nativeAd.setCallToActionView(callToActionView);
        // Rendering comes after all six views are bound.
        nativeAd.renderInto(this);
    }
}
