// Stand-in for com.google.android.gms:play-services-ads (AdMob, not served): the view that shows a native
// ad's main image or video. With no ad it stays empty.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
