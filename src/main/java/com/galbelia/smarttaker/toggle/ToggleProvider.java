/*
 * Keeps an on/off switch in a preference store and starts or stops ToggleService to match it.
 * Outside callers reach it only through call(): one method writes the switch, one reads it, and
 * one applies it through updateToggle. onCreate applies the stored switch when the provider is
 * created, so the service follows the switch from process start. Below API 26 the service is
 * started directly. From API 26 on it is bound, and the binder callback asks the service to start
 * itself in the foreground. The held connection is the only state shared between these paths.
 */
package com.galbelia.smarttaker.toggle;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import common.util.AppUtils;
import com.framework.base.AppContext;
import app.toggle.IToggleService;

public class ToggleProvider extends ContentProvider {
  /**
   * Built once at class load from AppContext.context, so that context must already be set when
   * this class is first touched.
   */
  public static final String AUTHORITY = AppContext.context.getPackageName() + ".ToggleData";

  /**
   * Non-null only while the API 26+ path holds a binding, so repeated updates never bind twice; it
   * is cleared after unbinding.
   */
  public ServiceConnection connection = null;

  /** Starts or stops the toggle service according to the stored switch. */
  public final synchronized void updateToggle() {
    boolean isOpen = isToggleOpen();
    if (isOpen) {
      // Before API 26 a plain start is enough; from 26 on the service is bound instead, and
      // onServiceConnected makes it start itself as a foreground service.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        AppContext.context.startService(new Intent(AppContext.context, ToggleService.class));
      } else {
        if (connection == null) {
          Intent intent = new Intent(AppContext.context, ToggleService.class);
          connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
              IToggleService toggleService = IToggleService.Stub.asInterface(service);
              try {
                toggleService.toggle();
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
          };

          AppContext.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
      }
    } else {
      // Only the API 26+ path binds, so only there is a connection to release; stopService runs in
      // every case so a started service also ends.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (connection != null) {
          AppContext.context.unbindService(connection);
          connection = null;
        }
      }

      AppContext.context.stopService(new Intent(AppContext.context, ToggleService.class));
    }
  }

  public final boolean isToggleOpen() {
    // Defaults to true when nothing is stored, so the service runs until the switch is explicitly
    // turned off.
    return AppUtils.getBoolean("ToggleFile", "KEY_TOGGLE_OPENED", true);
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Bundle bundle = new Bundle();
    if (TextUtils.isEmpty(method)) {
      return bundle;
    }

    // An empty or unknown method yields an empty bundle rather than an error.
    switch (method) {
      case "METHOD_SET_TOGGLE_SWITCH":
        if (extras != null) {
          // A missing key reads as false. Writing the switch does not apply it; callers follow
          // with METHOD_UPDATE_TOGGLE.
          AppUtils.putBoolean("ToggleFile", "KEY_TOGGLE_OPENED", extras.getBoolean("KEY_TOGGLE_OPENED"));
        }
        break;
      case "METHOD_GET_TOGGLE_SWITCH":
        bundle.putBoolean("KEY_TOGGLE_OPENED", isToggleOpen());
        break;
      case "METHOD_UPDATE_TOGGLE":
        updateToggle();
        break;
      default:
        break;
    }

    return bundle;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The row-based operations are inert; this provider is used only through call().
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    updateToggle();
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
