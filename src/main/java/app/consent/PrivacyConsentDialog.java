/*
 * Shows a consent dialog that neither the back key nor an outside touch can close. onCreate
 * inflates the layout and turns the HTML links in six string resources into ClickableSpan
 * subclasses. Those spans either switch to a detail pane or open an outside page or activity. The
 * detail toggle and the back button share the three layout fields, so the main view and the detail
 * pane show one at a time. Yes and no store the consent flag, notify the static AppUtils callback
 * and then the listener's callback, and dismiss. The caller must set consentListener before the
 * user taps a button, or nothing is saved.
 */
package app.consent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import common.util.AppUtils;

import com.galbelia.smarttaker.R;

import java.util.Objects;

public class PrivacyConsentDialog extends AlertDialog
{
    /**
     * Marker interface with no methods. The button handlers cast it to ConsentListenerImpl to
     * reach its callback and context.
     */
    public interface ConsentListener
    {
    }

    /**
     * Set by the caller after construction. When it is null, both buttons only dismiss the dialog,
     * without saving or notifying.
     */
    public ConsentListener consentListener;
    /**
     * These three views are null until onCreate assigns them. DetailToggleSpan and the back button
     * toggle their visibility between the main view and the detail pane.
     */
    public View contentLayout;
    public View buttonLayout;
    public View detailLayout;

    public PrivacyConsentDialog(Context context)
    {
        // Theme id 0 makes AlertDialog resolve its default dialog theme from the context.
        super(context, 0);
    }

    @Override
    public void onBackPressed()
    {
        // Ignored; the dialog is closed only through its buttons.
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Together with the empty onBackPressed, this leaves the yes and no buttons as the only
        // way to close the dialog.
        setCanceledOnTouchOutside(false);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.data_protect_dialog_layout);

        contentLayout = findViewById(R.id.content_layout);
        buttonLayout = findViewById(R.id.button);
        detailLayout = findViewById(R.id.detail_content_1);

        // The dialog always opens on the main view, with the detail pane hidden.
        contentLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);

        // Html.fromHtml turns each anchor into a URLSpan. The mutable builder copy allows those
        // spans to be replaced.
        CharSequence textDescription1 = Html.fromHtml(getContext().getResources().getString(R.string.dialog_content_1));
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(textDescription1);
        // Each URLSpan is swapped for a DetailToggleSpan over the same range and with the same
        // flags. For example, a link over characters 10 to 18 becomes a toggle over 10 to 18.
        // Removing the URLSpan stops a tap from also opening its href. A string with no anchors
        // gives an empty array and stays plain text.
        URLSpan[] spans = spannableStringBuilder1.getSpans(0, textDescription1.length(), URLSpan.class);
        for (URLSpan span : spans)
        {
            int start = spannableStringBuilder1.getSpanStart(span);
            int end = spannableStringBuilder1.getSpanEnd(span);
            int spanFlags = spannableStringBuilder1.getSpanFlags(span);
            spannableStringBuilder1.setSpan(new DetailToggleSpan(this), start, end, spanFlags);
            spannableStringBuilder1.removeSpan(span);
        }
        TextView textView1 = (TextView) findViewById(R.id.dialog_content_1);
        textView1.setText(spannableStringBuilder1);
        // Without LinkMovementMethod, taps never reach the onClick of a ClickableSpan.
        textView1.setMovementMethod(LinkMovementMethod.getInstance());

        // The same replacement, with links in this text opening the PrivacyPolicySpan page.
        CharSequence adMobDescription = Html.fromHtml(getContext().getResources().getString(R.string.google_ad_mob));
        SpannableStringBuilder adMobSpannableStringBuilder = new SpannableStringBuilder(adMobDescription);
        URLSpan[] adMobSpans = adMobSpannableStringBuilder.getSpans(0, adMobDescription.length(), URLSpan.class);
        for (URLSpan span : adMobSpans)
        {
            int start = adMobSpannableStringBuilder.getSpanStart(span);
            int end = adMobSpannableStringBuilder.getSpanEnd(span);
            int spanFlags = adMobSpannableStringBuilder.getSpanFlags(span);
            adMobSpannableStringBuilder.setSpan(new PrivacyPolicySpan(this), start, end, spanFlags);
            adMobSpannableStringBuilder.removeSpan(span);
        }
        TextView adMobPrivacyTextView = (TextView) findViewById(R.id.ad_mob);
        adMobPrivacyTextView.setText(adMobSpannableStringBuilder);
        adMobPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The same replacement, using FacebookPolicySpan.
        CharSequence facebookPrivacyDescription = Html.fromHtml(getContext().getResources().getString(R.string.facebook_tip));
        SpannableStringBuilder facebookPrivacySpannableStringBuilder = new SpannableStringBuilder(facebookPrivacyDescription);
        URLSpan[] facebookPrivacySpans = facebookPrivacySpannableStringBuilder.getSpans(0, facebookPrivacyDescription.length(), URLSpan.class);
        for (URLSpan span : facebookPrivacySpans)
        {
            int start = facebookPrivacySpannableStringBuilder.getSpanStart(span);
            int end = facebookPrivacySpannableStringBuilder.getSpanEnd(span);
            int spanFlags = facebookPrivacySpannableStringBuilder.getSpanFlags(span);
            facebookPrivacySpannableStringBuilder.setSpan(new FacebookPolicySpan(this), start, end, spanFlags);
            facebookPrivacySpannableStringBuilder.removeSpan(span);
        }
        TextView facebookPrivacyTextView = (TextView) findViewById(R.id.facebook);
        facebookPrivacyTextView.setText(facebookPrivacySpannableStringBuilder);
        facebookPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The same replacement, using FirebasePolicySpan.
        CharSequence firebasePrivacyDescription = Html.fromHtml(getContext().getResources().getString(R.string.google_fire_base));
        SpannableStringBuilder firebasePrivacySpannableStringBuilder = new SpannableStringBuilder(firebasePrivacyDescription);
        URLSpan[] firebasePrivacySpans = firebasePrivacySpannableStringBuilder.getSpans(0, firebasePrivacyDescription.length(), URLSpan.class);
        for (URLSpan span : firebasePrivacySpans)
        {
            int start = firebasePrivacySpannableStringBuilder.getSpanStart(span);
            int end = firebasePrivacySpannableStringBuilder.getSpanEnd(span);
            int spanFlags = firebasePrivacySpannableStringBuilder.getSpanFlags(span);
            firebasePrivacySpannableStringBuilder.setSpan(new FirebasePolicySpan(this), start, end, spanFlags);
            firebasePrivacySpannableStringBuilder.removeSpan(span);
        }
        TextView firebasePrivacyTextView = (TextView) findViewById(R.id.firebase);
        firebasePrivacyTextView.setText(firebasePrivacySpannableStringBuilder);
        firebasePrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The same replacement, using FlurryPolicySpan.
        CharSequence flurryPrivacyDescription = Html.fromHtml(getContext().getResources().getString(R.string.flurry));
        SpannableStringBuilder flurryPrivacySpannableStringBuilder = new SpannableStringBuilder(flurryPrivacyDescription);
        URLSpan[] flurryPrivacySpans = flurryPrivacySpannableStringBuilder.getSpans(0, flurryPrivacyDescription.length(), URLSpan.class);
        for (URLSpan span : flurryPrivacySpans)
        {
            int start = flurryPrivacySpannableStringBuilder.getSpanStart(span);
            int end = flurryPrivacySpannableStringBuilder.getSpanEnd(span);
            int spanFlags = flurryPrivacySpannableStringBuilder.getSpanFlags(span);
            flurryPrivacySpannableStringBuilder.setSpan(new FlurryPolicySpan(this), start, end, spanFlags);
            flurryPrivacySpannableStringBuilder.removeSpan(span);
        }
        TextView flurryPrivacyTextView = (TextView) findViewById(R.id.flurry);
        flurryPrivacyTextView.setText(flurryPrivacySpannableStringBuilder);
        flurryPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Links in this text start PrivacyActivity rather than a browser.
        CharSequence clickTipStr = Html.fromHtml(getContext().getResources().getString(R.string.click_tip));
        SpannableStringBuilder clickTipBuilder = new SpannableStringBuilder(clickTipStr);
        URLSpan[] clickTipSpans = clickTipBuilder.getSpans(0, clickTipStr.length(), URLSpan.class);
        for (URLSpan span : clickTipSpans)
        {
            int start = clickTipBuilder.getSpanStart(span);
            int end = clickTipBuilder.getSpanEnd(span);
            int spanFlags = clickTipBuilder.getSpanFlags(span);
            clickTipBuilder.setSpan(new PrivacyActivitySpan(this), start, end, spanFlags);
            clickTipBuilder.removeSpan(span);
        }
        TextView clickTipTextView = (TextView) findViewById(R.id.click_tip);
        clickTipTextView.setText(clickTipBuilder);
        clickTipTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The order is to store true, call the static callback's accept, call the listener
        // callback's accept, then dismiss.
        findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (consentListener != null)
                {
                    // consentListener must be a ConsentListenerImpl, or this cast throws before
                    // anything is saved.
                    ConsentListenerImpl listenerImpl = (ConsentListenerImpl) consentListener;
                    Objects.requireNonNull(listenerImpl);
                    AppUtils.saveBoolean("note_GDPR", "data_protection_consent", true);
                    // The static AppUtils.consentCallback may be null, so it is checked. The
                    // listener's callback is not checked, so it must be non-null.
                    ConsentCallback callback = AppUtils.consentCallback;
                    if (callback != null)
                    {
                        callback.accept();
                    }
                    listenerImpl.callback.accept();
                }
                // This runs whether or not a listener is set, so a tap always closes the dialog.
                dismiss();
            }
        });

        // This mirrors the yes path, storing false and calling decline on both callbacks.
        findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (consentListener != null)
                {
                    ConsentListenerImpl listenerImpl = (ConsentListenerImpl) consentListener;
                    // The same file and key as the yes path.
                    SharedPreferences.Editor editor = listenerImpl.context.getSharedPreferences("note_GDPR", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("data_protection_consent", false);
                    // commit writes synchronously, so the flag is stored before either callback
                    // runs.
                    editor.commit();
                    ConsentCallback callback = AppUtils.consentCallback;
                    if (callback != null)
                    {
                        callback.decline();
                    }
                    listenerImpl.callback.decline();
                }
                dismiss();
            }
        });

        // This restores the main view, reversing DetailToggleSpan.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                contentLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The dialog is passed in explicitly because the span classes call this static method.
     * NEW_TASK allows starting from a context that is not an Activity. Any exception from
     * startActivity, such as no app handling ACTION_VIEW for the URI, is caught and shown as a
     * short smart_note_error toast.
     */
    public static void openUrl(PrivacyConsentDialog dialog, Uri uri)
    {
        Objects.requireNonNull(dialog);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);

        viewIntent.setData(uri);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            dialog.getContext().startActivity(viewIntent);
        }
        catch (Exception e)
        {
            Toast.makeText(dialog.getContext(), dialog.getContext().getResources().getString(R.string.smart_note_error), Toast.LENGTH_SHORT).show();
        }
    }

}
