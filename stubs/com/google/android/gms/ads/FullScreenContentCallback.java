// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): the show callbacks of full-screen
// ads, with the members the app overrides. Nothing is ever shown here, so nothing calls them.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
