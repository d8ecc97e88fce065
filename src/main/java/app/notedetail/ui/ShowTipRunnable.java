package app.notedetail.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;

import app.feedback.DimenUtils;

import com.github.florent37.viewtooltip.ViewTooltip;

import com.galbelia.smarttaker.R;
import com.galbelia.smarttaker.home.notedetail.NoteDetailActivity;

public final class ShowTipRunnable implements Runnable {
    public final NoteDetailActivity activity;

    public ShowTipRunnable(NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Inflating replaces the stub in the layout, so a second run finds no stub and fails.
        ViewStub stub = (ViewStub) this.activity.findViewById(R.id.toolbar_view_stub);
        View inflated = stub.inflate();
        View wrapper = inflated.findViewById(R.id.tip_wrapper);
        wrapper.setPadding(wrapper.getPaddingLeft(), wrapper.getPaddingTop(), wrapper.getPaddingRight(), wrapper.getPaddingBottom());
        View anchorView = wrapper.findViewById(R.id.tip_replace);
        // The 6 dp value is used for all four paddings below.
        int padding = DimenUtils.dpToPx(this.activity, 6);
        ViewTooltip toolTip = ViewTooltip.on((Activity) anchorView.getContext(), anchorView);
        toolTip.align(ViewTooltip.ALIGN.CENTER);
        toolTip.arrowHeight(25);
        toolTip.arrowWidth(20);
        // With auto-hide on, the tip disappears after 3000 ms.
        toolTip.autoHide(true, 3000L);
        toolTip.corner(DimenUtils.dpToPx(this.activity, 8));
        toolTip.color(this.activity.getResources().getColor(R.color.text_color));
        toolTip.position(ViewTooltip.Position.BOTTOM);
        toolTip.padding(padding, padding, padding, padding);
        toolTip.text(this.activity.getResources().getString(R.string.try_to_click));
        toolTip.textSize(2, 16.0F);
        toolTip.textColor(-1);
        // Stored on the activity, beyond this call.
        this.activity.tooltip = toolTip;
        // The tip is shown only when the context is an Activity, because its decor view is
        // needed. It is shown after a 100 ms delay on the anchor.
        toolTip.show();
    }
}
