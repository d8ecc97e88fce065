/*
 * For every widget id in the update broadcast, calls AppUtils.updateStickerWidget with
 * widget_stickers_layout; the note lookup, texts and tap intent are all built there.
 */
package com.galbelia.smarttaker.widget.widget2x2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;

/**
 * 2x2 sticker widget showing one note.
 */
public class WidgetStickers extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            AppUtils.updateStickerWidget(context, appWidgetManager, appWidgetId, R.layout.widget_stickers_layout);
        }
    }
}
