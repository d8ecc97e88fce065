/*
 * Runs a full app start: it resolves the launcher intent, builds each activity the front one
 * starts, and pumps the main looper for up to 100 rounds of 100 ms, tapping yes whenever the
 * consent dialog shows. Afterwards it prints the front activity's visible texts and, only in
 * Robolectric's native graphics mode, draws its window into a PNG.
 */
package com.galbelia.smarttaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import app.consent.PrivacyConsentDialog;

/**
 * Starts the app as Android does and does the host's part: the real NoteApplication, the manifest's
 * launcher activity, the main looper run while the splash hands over, each activity it starts
 * launched in turn. A first start (no choice stored) shows the consent dialog; this run taps "yes"
 * ("no" ends the process, as the splash's code says). Prints the activity in front and its texts
 * and, in native graphics (x86-64 Linux, macOS, Windows; the pom sets the mode, LEGACY on Arm),
 * writes target/app-start.png.
 * Not a test: its name keeps it out of `mvn test`; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Before
    public void setUp() {
        Harness.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = launch(launch);
        // Ten simulated seconds in all; each round checks for the dialog and for an activity the
        // front one started, so a chain of hand-overs is followed one step per round.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof PrivacyConsentDialog && dialog.isShowing()) {
                System.out.println("Dialog in front: consent dialog");
                print(dialog.getWindow().getDecorView());
                System.out.println("User taps: yes");
                // No idle follows the click here; the next round's idle lets its handler run.
                dialog.findViewById(R.id.yes_button).performClick();
            }
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                System.out.println(front.getClass().getSimpleName() + " starts " + next.getComponent().getShortClassName());
                front = launch(next);
            }
        }
        System.out.println("Activity in front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        print(root);
        // Outside native graphics mode no image is written, so the run ends after printing.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) {
            return;
        }
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Loads the class named by the intent's component and builds it with that intent through
     * setup; a class that is not an Activity fails in asSubclass.
     */
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Prints non-empty TextView texts depth-first, skipping any view that is not shown along with
     * its whole subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
