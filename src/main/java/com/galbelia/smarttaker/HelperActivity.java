/*
 * Help screen that closes itself when its root view is tapped.
 */
package com.galbelia.smarttaker;

import android.os.Bundle;

import com.framework.base.BaseActivity;

import app.lifecycle.HelperActivityFinishListener;

/**
 * Help screen opened from the side bar. A tap anywhere closes it.
 */
public class HelperActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        // The listener holds this activity and is set on the root view, so a tap anywhere on the
        // screen reaches it.
        findViewById(R.id.helper_root).setOnClickListener(new HelperActivityFinishListener(this));
    }
}
