/*
 * Builds and refreshes the large note widget. updateWidget fills one widget's RemoteViews with a
 * header tinted in the theme color, four buttons that each open HomeActivity with an extra naming
 * the pressed button, and a note list. The list's rows come from ListRemoteViewService, and taps
 * on them go through one shared pending intent template. updateAllWidgets is the app-wide refresh:
 * it tells every large and small list widget that its data changed, rebuilds their views, and
 * redraws both sizes of sticker widget through AppUtils. onUpdate runs the same build for the
 * widget ids the system passes in.
 */
package com.galbelia.smarttaker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;
import com.galbelia.smarttaker.widget.smallwidget.NoteSmallWidget;
import com.galbelia.smarttaker.widget.widget2x2.SmallWidgetStickers;
import com.galbelia.smarttaker.widget.widget2x2.WidgetStickers;

public class NoteWidget extends AppWidgetProvider {

    /**
     * Builds the whole view tree anew and pushes it with updateAppWidget, which replaces the
     * widget's previous views, so every click target must be set again here.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.note_widget);
        views.setInt(R.id.title_layout, "setBackgroundColor", AppUtils.getThemeColor(context));

        //点击首页按钮图标
        Intent backIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed to start an activity from outside one; CLEAR_TOP with SINGLE_TOP
        // brings an existing HomeActivity forward and hands it the intent rather than stacking a
        // new copy.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_HOME_CLICK");
        // The intent's own URI, extras included, becomes its data, so the button intents stay
        // distinct when pending intents are matched, since matching compares data but ignores
        // extras.
        backIntent.setData(Uri.parse(backIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Each click target adds its own offset to the widget id (1 home, 2 camera, 3 add, 4 list
        // template, 5 checklist), so widget 10 uses request codes 11 to 15; FLAG_CANCEL_CURRENT
        // drops any earlier matching pending intent before this one is made.
        PendingIntent backPendingIntent = PendingIntent.getActivity(context, appWidgetId + 1, backIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_home, backPendingIntent);

        //点击列表按钮图标
        Intent listIntent = new Intent(context, HomeActivity.class);
        listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The list button opens a new note in checklist mode.
        listIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_CHECKLIST_CLICK");
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent listPendingIntent = PendingIntent.getActivity(context, appWidgetId + 5, listIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The vector drawable is inflated through VectorDrawableCompat and drawn to a bitmap by
        // AppUtils.drawableToBitmap, so the widget gets the icon as a bitmap instead of a resource
        // id.
        views.setImageViewBitmap(R.id.widget_list, AppUtils.drawableToBitmap(VectorDrawableCompat.create(context.getResources(), R.drawable.widget_list, null)));
        views.setOnClickPendingIntent(R.id.widget_list, listPendingIntent);

        //点击拍摄按钮图标
        Intent cameraIntent = new Intent(context, HomeActivity.class);
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cameraIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_CAMERA_CLICK");
        cameraIntent.setData(Uri.parse(cameraIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent cameraPendingIntent = PendingIntent.getActivity(context, appWidgetId + 2, cameraIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setImageViewBitmap(R.id.widget_camera,AppUtils.drawableToBitmap(VectorDrawableCompat.create(context.getResources(), R.drawable.widget_camera, null)));
        views.setOnClickPendingIntent(R.id.widget_camera, cameraPendingIntent);

        //点击添加按钮图标
        Intent addIntent = new Intent(context, HomeActivity.class);
        addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        addIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_ADD_CLICK");
        addIntent.setData(Uri.parse(addIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent addPendingIntent = PendingIntent.getActivity(context, appWidgetId + 3, addIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setImageViewBitmap(R.id.widget_add_note,AppUtils.drawableToBitmap(VectorDrawableCompat.create(context.getResources(), R.drawable.widget_add, null)));
        views.setOnClickPendingIntent(R.id.widget_add_note, addPendingIntent);

        Intent serviceIntent = new Intent(context, ListRemoteViewService.class);
        // Binds the list to ListRemoteViewService, whose factory supplies the row count and each
        // row.
        views.setRemoteAdapter(R.id.widget_note_list, serviceIntent);
        // The empty view is shown in place of the list while the factory reports zero notes.
        views.setEmptyView(R.id.widget_note_list, R.id.empty_view);

        Intent clickIntent = new Intent(context, HomeActivity.class);
        //指定启动模式
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The template has no extras or data; each row's fill-in intent adds the tapped note and
        // its source extra when that row is clicked.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId + 4, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setPendingIntentTemplate(R.id.widget_note_list, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    public static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Without a manager the method returns early and every widget keeps what it showed.
        if (appWidgetManager == null) {
            return;
        }
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NoteWidget.class));
        // Notifying makes each list factory reload its notes in onDataSetChanged; the loop below
        // then rebuilds the header, buttons and list binding.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_note_list);

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

        AppWidgetManager smallWidgetManager = AppWidgetManager.getInstance(context);
        if (smallWidgetManager != null) {
            // Small list widgets get the same two steps, with their own list id and their own
            // builder.
            int[] smallAppWidgetIds = smallWidgetManager.getAppWidgetIds(new ComponentName(context, NoteSmallWidget.class));
            smallWidgetManager.notifyAppWidgetViewDataChanged(smallAppWidgetIds, R.id.small_widget_note_list);
            for (int id : smallAppWidgetIds) {
                NoteSmallWidget.updateWidget(context, smallWidgetManager, id);
            }
        }

        AppWidgetManager stickerWidgetManager = AppWidgetManager.getInstance(context);
        if (stickerWidgetManager != null) {
            // Sticker widgets are redrawn by AppUtils.updateStickerWidget with the layout for
            // their size; they have no list to notify.
            int[] stickerAppWidgetIds = stickerWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetStickers.class));
            for (int id : stickerAppWidgetIds) {
                AppUtils.updateStickerWidget(context,stickerWidgetManager,id,R.layout.widget_stickers_layout);
            }
            // The small sticker widgets are refreshed only inside the branch where the sticker
            // manager was obtained.
            AppWidgetManager smallStickerWidgetManager = AppWidgetManager.getInstance(context);
            if (smallStickerWidgetManager != null) {
                int[] smallStickerAppWidgetIds = smallStickerWidgetManager.getAppWidgetIds(new ComponentName(context, SmallWidgetStickers.class));
                for (int id : smallStickerAppWidgetIds) {
                    AppUtils.updateStickerWidget(context,smallStickerWidgetManager,id,R.layout.small_widget_stickers_layout);
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The system passes only the ids due for an update, and each one gets the same full
        // rebuild as in updateAllWidgets.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * No setup runs when the first instance is added, and no teardown runs when the last one is
     * removed.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
