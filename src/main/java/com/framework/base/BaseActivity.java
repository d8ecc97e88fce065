/*
 * Shared activity base: toolbar colouring, the status bar height and closing the whole app.
 */
package com.framework.base;

import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import common.util.AppUtils;

/**
 * The activities' common base: the toolbar in the theme colour, the status bar height and leaving
 * the app.
 */
public class BaseActivity extends AppCompatActivity {

    public void initToolbar(Toolbar toolbar) {
        toolbar.setBackgroundColor(AppUtils.getThemeColor(this));
    }

    public void setupToolbar(Toolbar toolbar) {
        initToolbar(toolbar);
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it is
        // absent, and then the height is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public void exitApp() {
        // Finishes this activity and those below it in the task that share its affinity.
        finishAffinity();
    }
}
