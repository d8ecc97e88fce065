/*
 * Receives Firebase Cloud Messaging callbacks, but the token and message handlers both ignore
 * their input and do nothing.
 */
package com.galbelia.smarttaker.fcm;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FCMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

}
