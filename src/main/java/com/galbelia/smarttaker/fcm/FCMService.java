package com.galbelia.smarttaker.fcm;

import c.j.e.w.e0;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Messaging service whose overridden callbacks keep no state.
 */
public class FCMService extends FirebaseMessagingService {

    @Override
    public void h(String token) {
    }

    @Override
    public void f(e0 remoteMessage) {
        String message = "onMessageReceived = " + remoteMessage;
    }

}
