/*
 * Shows a dialog for the maximum video size setting. An EditText accepting at most four digits is
 * pre-filled from "settings_video_limit_size", except when the stored value equals the not-set
 * string. The OK button hands the activity and the field to VideoLimitDialogListener; the cancel
 * button uses NoOpDialogClickListener.
 */
package app.setting.listener;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.setting.SettingActivity;

import common.util.AppUtils;

import java.util.Objects;

public final class VideoSizeClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public VideoSizeClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        Objects.requireNonNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The EditText sits in a RelativeLayout so its margin layout params have a parent to apply
        // them: 36dp left and right, 24dp top, 16dp bottom.
        RelativeLayout layout = new RelativeLayout(activity);
        EditText sizeInput = new EditText(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) AppUtils.dpToPx(36.0F, activity), (int) AppUtils.dpToPx(24.0F, activity),
                (int) AppUtils.dpToPx(36.0F, activity), (int) AppUtils.dpToPx(16.0F, activity));
        sizeInput.setLayoutParams(layoutParams);
        // TYPE_CLASS_NUMBER limits typing to digits, and LengthFilter(4) caps the text at four
        // characters, so the largest value that can be typed is 9999.
        sizeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        sizeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The not-set string is the default when nothing is stored; when it comes back, the field
        // starts empty instead of showing that text.
        String currentLimit = AppUtils.getStringPref("note_settings_preferences", "settings_video_limit_size",
                activity.getString(R.string.smart_note_not_set));
        sizeInput.setText(currentLimit.equals(activity.getString(R.string.smart_note_not_set)) ? "" : currentLimit);
        sizeInput.requestFocus();
        layout.addView(sizeInput);
        builder.setTitle(activity.getString(R.string.smart_note_settings_max_video_size));
        // VideoLimitDialogListener receives the EditText along with the activity.
        builder.setPositiveButton(activity.getString(android.R.string.ok), new VideoLimitDialogListener(activity, sizeInput));
        builder.setNegativeButton(activity.getString(android.R.string.cancel), new NoOpDialogClickListener(activity));
        builder.setView(layout);
        builder.create().show();
    }
}
