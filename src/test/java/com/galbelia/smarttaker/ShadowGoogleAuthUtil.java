/*
 * Robolectric shadow that answers GoogleAuthUtil.getToken with a made-up token; it applies only in
 * tests that register this shadow.
 */
package com.galbelia.smarttaker;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services' token service on the device, which Robolectric's device
 * lacks: the app's GoogleAccountCredential asks GoogleAuthUtil.getToken(Context, String, String)
 * for an OAuth token of the signed-in account, and Play services hands one back.
 */
@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {

    /**
     * Builds the token from the account name, so each account gets a distinct token; context and
     * scope are ignored.
     */
    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return "token-of-" + accountName;
    }
}
