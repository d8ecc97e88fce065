/*
 * Builds the small note widget, a variant of the large widget with its own layout, list id and row
 * service. updateWidget tints the header with the theme color, wires four buttons to HomeActivity
 * with an extra naming the pressed button, binds the list to SmallListRemoteViewService, and sets
 * the template intent that row taps fill in. The system calls onUpdate with the ids to refresh.
 * NoteWidget.updateAllWidgets first notifies every small instance that its list data changed, then
 * calls updateWidget for each one.
 */
package com.galbelia.smarttaker.widget.smallwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.HomeActivity;

public class NoteSmallWidget extends AppWidgetProvider {
    /**
     * Builds a complete RemoteViews for one instance and replaces what the widget showed, so each
     * click target is set anew on every call.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.note_small_widget);
        views.setInt(R.id.title_layout,"setBackgroundColor",AppUtils.getThemeColor(context));
        //点击首页按钮图标
        Intent backIntent = new Intent(context, HomeActivity.class);
        // These flags let HomeActivity start from the widget and reuse an existing instance at the
        // top of its task instead of adding another.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_HOME_CLICK");
        // Using the intent's URI as its data keeps the button intents apart when pending intents
        // are matched, since extras alone do not count.
        backIntent.setData(Uri.parse(backIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // Offsets 1 to 5 give each click target of one widget its own request code; cancel-current
        // replaces any matching earlier pending intent with this one.
        PendingIntent backPendingIntent = PendingIntent.getActivity(context, appWidgetId + 1, backIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_home, backPendingIntent);

        //点击列表按钮图标
        Intent listIntent = new Intent(context, HomeActivity.class);
        listIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The list button opens a new note in checklist mode.
        listIntent.putExtra("EXTRA_KEY_JUMP_FROM_WHERE", "INTENT_EXTRA_WIDGET_CHECKLIST_CLICK");
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent listPendingIntent = PendingIntent.getActivity(context, appWidgetId + 5, listIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The icon is set as a bitmap drawn from the vector resource rather than by resource id.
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

        Intent serviceIntent = new Intent(context, SmallListRemoteViewService.class);
        // Rows come from SmallListRemoteViewService, not the large widget's service, so they use
        // the compact item layout.
        views.setRemoteAdapter(R.id.small_widget_note_list, serviceIntent);
        // The empty view appears while the factory's count is zero.
        views.setEmptyView(R.id.small_widget_note_list, R.id.empty_view);

        Intent clickIntent = new Intent(context, HomeActivity.class);
        //指定启动模式
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The template has no data or extras; a tapped row's fill-in intent supplies the note and
        // the item-click source.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId + 4, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setPendingIntentTemplate(R.id.small_widget_note_list, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id the system passes is rebuilt in full.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Nothing runs when the first small widget is placed or when the last one is removed.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
