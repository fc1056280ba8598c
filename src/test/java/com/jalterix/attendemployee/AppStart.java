/*
 * Boots the app under Robolectric against a local back end and opens whichever activity the
 * manifest marks as launcher. It prints the visible text views and writes a PNG screenshot. The
 * back end's URL is set as the attend.backend.url system property before the activity is built.
 */
package com.jalterix.attendemployee;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start command (README): starts the back-end stand-in, launches the manifest's launcher activity,
 * prints what the screen shows and saves a screenshot to target/start-screen.png. Not part of the test
 * suite: run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs before any activity exists, so the launcher sees the relocated data folder.
        CleanDataDir.apply();
        // The port comes from the backend.port system property and is 0 when that is unset.
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("attend.backend.url", backend.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launch intent names the launcher class only as a string, so the class is loaded
            // by name and narrowed to Activity for buildActivity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create through resume, and visible() attaches the window so views get a
            // size for drawing and for print's visibility checks.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Back end: " + backend.baseUrl());
            System.out.println("Screen: " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
            print(root, "  ");
            // A bitmap needs positive dimensions, so a root still measured at zero gets a 1x1
            // image.
            Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            // Stops the server even when launching or drawing throws.
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth first, all at one indent. It prints each TextView that shows text
     * or a hint (in parentheses), and each EditText even when empty, with its resource id when it
     * has one.
     */
    private static void print(View view, String indent) {
        // Returning here skips a hidden or off-screen view and its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty() || view instanceof EditText) {
                String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
                System.out.println(indent + view.getClass().getSimpleName() + " " + id + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
