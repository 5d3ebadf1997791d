/*
 * Launches the app inside Robolectric from its own launch intent and reports what the first screen
 * shows. It grants location, storage, phone-state and contacts permissions, resolves the package's
 * launcher activity, and drives that activity to visible. The main looper is then pumped for a
 * while so queued work can finish. After that the visible view tree is printed as indented "id:
 * text" lines and the decor view is rendered to a PNG file. main runs the test through JUnitCore
 * so it can be started as a plain program.
 */
package com.dallafen.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the real UserApplication, the launcher activity from its launch intent,
 * the asked permissions granted. Prints what the screen shows and writes target/home.png.
 * Run by `mvn -B exec:exec@app` against the stub server (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The exit status is 0 only when every test passed, so a calling build step can fail on it;
     * each failure's stack trace is printed first.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Granted before the activity is built, so permission checks made while it starts up
        // already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest's launcher entry, so the launcher activity can
        // change without editing this test; asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate and resume, so the decor view is laid out with a
        // real size before it is drawn below.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // 300 rounds of idle plus a 10 ms sleep give about three seconds of real time, so replies
        // from background threads that post back to the main looper get handled.
        for (int i = 0; i < 300; i++) {   // let the first requests finish
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The qualifiers give a 360x640 dp screen at xhdpi (2x), so the bitmap is about 720x1280
        // pixels, the decor view's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect; the target folder must
            // already exist, or the stream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to target/home.png");
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped together with its whole subtree, and
     * each level down adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        // Ids at or below zero (NO_ID is -1) have no entry name, and ids made at run time may have
        // no resource, hence the ignored NotFoundException; either way the id stays blank.
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, so empty input fields still show what they ask
            // for; a view with neither prints nothing, but its children are still walked.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) System.out.println(indent + id + ": " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
