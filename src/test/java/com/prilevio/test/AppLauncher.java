/*
 * Boots the stub servers, grants every permission the manifest requests and restores the saved
 * preferences, then walks the app one screen at a time. The walk starts from the launcher intent.
 * Each step builds the activity named by the current intent, lets queued work finish, prints and
 * photographs the screen, may log in, saves the preferences, and takes the next in-app intent the
 * app started. The walk ends when no in-app activity was started or after 8 screens. Preferences
 * move between runs through target/device/, so a login saved in one run is present at the start of
 * the next.
 */
package com.prilevio.test;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the stub servers, then the manifest's LAUNCHER activity under Robolectric
 * with the manifest's Application, grants what a user would grant, follows each activity the app starts, prints the
 * view tree of each screen and writes a PNG screenshot of it to target/screens/. Run: see README.
 * With -Dlaunch.user=... -Dlaunch.pwd=... it types them on the login screen and presses its button, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Runs as a JUnit test only so that Robolectric supplies the Android runtime and the
     * manifest's Application. It asserts nothing.
     */
    @Test
    public void launch() throws Exception {
        // The servers must be listening before the first activity is set up, because screens send
        // requests as soon as they are created.
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in. Granting that whole
        // array makes runtime permission checks succeed, as if the user had accepted each prompt.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Old screenshots are removed so the folder holds only this run's screens. listFiles
        // returns null when the folder does not exist yet, and the loop condition guards against
        // that.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // Loading has to happen before any activity starts, so the app sees the saved login and
        // server switch from its very first screen.
        keepPrefs(app, false);
        // Returns null when the package has no launcher activity, and then the loop below never
        // runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application " + app.getClass().getName() + " booted; API server on port 18080");
        String user = System.getProperty("launch.user");
        int screen = 0;
        // The cap of 8 stops the walk when screens keep starting one another.
        while (intent != null && screen < 8) {
            // setup() takes the activity through create, start and resume. asSubclass fails if the
            // named component is not an Activity.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            show(activity, ++screen);
            // The login is typed at most once, because user is set to null afterwards. The screen
            // is matched by its simple class name only.
            if (user != null && activity.getClass().getSimpleName().equals("UserLoginActivity")) {
                login(activity, user, System.getProperty("launch.pwd", ""));
                settle();
                user = null;
            }
            // Saving after every screen keeps the state written so far even if a later screen
            // throws.
            keepPrefs(app, true);
            // Each call removes the oldest recorded start, so the intents are read in the order
            // the app started them.
            intent = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as implicit view or share intents, cannot be built
            // here. They are printed and skipped until an in-app intent or null turns up.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("(started outside the app: " + intent + ")");
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** The device's storage between starts: the saved login and the server switch, kept in target/device/. */
    private static void keepPrefs(Application app, boolean save) throws Exception {
        // Only the preference files named "user" and "server" are kept. Only their String entries
        // are written, so values of other types are not carried into the next run.
        for (String name : new String[]{"user", "server"}) {
            File file = new File("target/device/" + name + ".properties");
            Properties props = new Properties();
            SharedPreferences prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE);
            if (save) {
                for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                    if (e.getValue() instanceof String) props.setProperty(e.getKey(), (String) e.getValue());
                }
                // Creates target/device/ the first time anything is saved.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    props.store(out, null);
                }
            } else if (file.exists()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    props.load(in);
                }
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : props.stringPropertyNames()) editor.putString(key, props.getProperty(key));
                // commit() writes synchronously, so the values are in place before the first
                // activity reads them.
                editor.commit();
            }
        }
    }

    /** Lets the app's background work finish and its main-thread messages run. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of about 100 ms give roughly 3 s of real time. idle() runs what is queued
        // on the main looper, and the sleep lets background threads post their results for the
        // next round.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Fills the first two EditTexts in depth-first view order, taking the first as the account and
     * the second as the password. The login screen must hold at least two.
     */
    private static void login(Activity activity, String user, String pwd) {
        EditText[] fields = new EditText[2];
        collectEdits(activity.getWindow().getDecorView(), fields, new int[1]);
        fields[0].setText(user);
        fields[1].setText(pwd);
        // The button is looked up by its entry name at run time. getIdentifier returns 0 when the
        // package has no such id.
        View button = activity.findViewById(activity.getResources().getIdentifier("btn_login", "id", activity.getPackageName()));
        System.out.println("Typing the login and pressing the button");
        button.performClick();
    }

    /**
     * n is a one-element array so the count is shared by every level of the recursion. Once out is
     * full, further fields are passed over.
     */
    private static void collectEdits(View v, EditText[] out, int[] n) {
        if (v instanceof EditText && n[0] < out.length) out[n[0]++] = (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectEdits(((ViewGroup) v).getChildAt(i), out, n);
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== Screen " + screen + ": " + activity.getClass().getName() + " ===");
        print(root, "");
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Each side is at least 1 px, because createBitmap rejects a zero size, which a root that
        // was never laid out would have. The file name is the step number and the simple class
        // name, for example 3-HomeActivity.png.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View v, String indent) {
        // A view that is GONE or INVISIBLE is left out together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // View.NO_ID is -1, so only views that carry an id get a name.
        String id = v.getId() > 0 ? safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Prints one line per view, indented two spaces per level, such as `Button #btn_login
        // "text"`.
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View v) {
        try {
            // Ids made at run time have no resource entry, and the lookup then throws. Such views
            // print without a name.
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
