/*
 * Runs the app inside Robolectric the way a user would open it. The first activity comes from the
 * manifest's launcher query. For eight wall-clock seconds the main looper is drained, and each
 * activity the app starts is built in turn; the last one is what gets reported. Its visible texts,
 * and those of a dialog still showing, are printed and drawn into one bitmap, and the backend is
 * stopped in a finally block whatever fails.
 */
package com.seltatro.fengdu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.basecomponet.config.Configs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.BackendServer;

/**
 * The start command (README, `mvn -B test -Pstart`): starts the backend stand-in, points the app at it,
 * launches the LAUNCHER activity of the manifest and lets the main looper run through to the screen the
 * user sees; prints that activity and its visible texts and saves a PNG of it (target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer();
        server.start(0);
        try {
            // Must run before the activity exists so the app's requests reach the local server.
            Configs.setURL(server.getBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // The same query a home screen makes: ACTION_MAIN with CATEGORY_LAUNCHER, limited to
            // this package.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("the manifest names no LAUNCHER activity");
            }
            // With several matches, the first one resolved is launched.
            launch.setClassName(app, launchers.get(0).activityInfo.name);
            // setup() takes the activity through create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(classOf(launch), launch).setup().get();
            // A fixed budget: the loop runs the full 8000 ms even after the app settles, so a
            // splash that starts the next screen after 2 s is followed and the loop then idles
            // about 6 s more.
            long end = System.currentTimeMillis() + 8_000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                // The intent is consumed here, so each started activity is built only once;
                // intents without a component are skipped.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    activity = Robolectric.buildActivity(classOf(next), next).setup().get();
                    // Skips the sleep so the new activity's queued work runs at once.
                    continue;
                }
                // Gives work on other threads time to post results before the next idle.
                Thread.sleep(50);
            }
            System.out.println("Activity shown: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root, "  ");
            // The latest dialog may already be dismissed, hence the isShowing checks.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog shown: " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
            saveScreen(root, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded by reflection; a missing class ends the run with
        // ClassNotFoundException.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view stops the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Buttons and edit fields are TextViews too, so their text prints; every line uses the
            // same indent, so depth is not shown.
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void saveScreen(View root, View dialog) throws Exception {
        // createBitmap rejects a zero size, so a root that was never laid out still yields a 1x1
        // image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            // Centres the dialog: a 1080x1920 root and an 800x400 dialog shift the canvas by (140,
            // 760).
            canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The start.screen system property overrides the default path.
        File file = new File(System.getProperty("start.screen", "target/start-screen.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
