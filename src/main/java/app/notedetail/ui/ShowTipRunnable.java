package app.notedetail.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import app.feedback.DimenUtils;

import c.i.a.a.a_2;
import c.i.a.a.b_2;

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
        // The 6 dp value is used for all four fields r, s, u and t below.
        int margins = DimenUtils.dpToPx(this.activity, 6);
        a_2 toolTip = new a_2(new a_2.f_2((Activity) anchorView.getContext()), anchorView);
        toolTip.b.setAlign(a_2.b_2.CENTER);
        toolTip.b.setArrowHeight(25);
        toolTip.b.setArrowWidth(20);
        toolTip.b.setAutoHide(true);
        // With auto-hide on, the tip disappears after 3000 ms.
        toolTip.b.setDuration(3000L);
        toolTip.b.setCorner(DimenUtils.dpToPx(this.activity, 8));
        toolTip.b.setColor(this.activity.getResources().getColor(R.color.text_color));
        toolTip.b.setPosition(a_2.g_2.BOTTOM);
        a_2.i_2 configuration = toolTip.b;
        configuration.r = margins;
        configuration.s = margins;
        configuration.u = margins;
        configuration.t = margins;
        toolTip.b.setText(this.activity.getResources().getString(R.string.try_to_click));
        a_2.i_2 configurationTemp = toolTip.b;
        View textView = configurationTemp.e;
        if (textView instanceof TextView)
            ((TextView) textView).setTextSize(2, 16.0F);
        configurationTemp.postInvalidate();
        toolTip.b.setTextColor(-1);
        // Stored on the activity, beyond this call.
        this.activity.pendingLoader = toolTip;
        Context context = toolTip.b.getContext();
        // The tip is posted only when the context is an Activity, because its decor view is
        // needed. It is shown after a 100 ms delay on the anchor.
        if (context != null && (context instanceof Activity)) {
            ViewGroup content = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            anchorView.postDelayed(new b_2(toolTip, content), 100);
        }
    }
}
