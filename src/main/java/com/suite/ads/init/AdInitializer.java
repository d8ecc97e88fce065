/*
 * An AdProvider for the Google Mobile Ads SDK. init starts the SDK with the Application, and
 * getAdFactory returns the one AdLoadResult created with this provider to every caller.
 */
package com.suite.ads.init;

import android.app.Application;

import app.ad.api.AdProvider;
import app.ad.vendor.AdLoadResult;

import com.google.android.gms.ads.MobileAds;

/**
 * The AdMob provider. Every ad info of the app names it by vendor id 1.
 */
public class AdInitializer implements AdProvider {
    public final AdLoadResult adFactory = new AdLoadResult();

    @Override
    public AdLoadResult getAdFactory() {
        return adFactory;
    }

    @Override
    public int getVendorId() {
        return 1;
    }

    @Override
    public void init(final Application application) {
        MobileAds.initialize(application);
    }

    @Override
    public void setDebugMode(final boolean isDebugMode) {
    }
}
