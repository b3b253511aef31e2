package com.uc108.mobile.gamecenter.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.uc108.mobile.qzss.huawei.R;
import com.uc108.stubs.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The program's start on this host, not a test (it asserts nothing; `mvn -B test -Pstart`).
 * Starts the stand-in server, boots the app from the real manifest (Tinker's application creates
 * HallApplicationBase), starts an activity with extras, runs the main looper a while, saves a
 * screenshot and prints the screen's texts and what was logged. Options (-D):
 * start.activity (class name; default the launcher activity), start.extras ("key=value,..."
 * string extras), start.process (":game" etc.; default the activity's process in the manifest),
 * start.clicks (view id names clicked in turn, each on the screen the last one opened or its dialog),
 * start.seconds (main-looper time, default 10, again after each click), start.screenshot (default
 * target/start-screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {
    /**
     * One server for the whole class, started before the application exists.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().withGames().start();
        // Runs before Robolectric makes the application, so the start-up runs as this process.
        String process = System.getProperty("start.process", processOf(System.getProperty("start.activity")));
        // "" means the main process, whose name is left as it is.
        if (!process.isEmpty()) {
            // A name starting with ":" gets the package prefix, e.g. ":game" becomes
            // "com.uc108.mobile.qzss.huawei:game"; a full name is used as given.
            ShadowProcess.setProcessName((process.startsWith(":") ? R.class.getPackage().getName() : "") + process);
        }
    }

    /** The process the manifest gives the activity (":game"), "" for the main one. */
    private static String processOf(String activity) throws Exception {
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; activity != null && i < activities.getLength(); i++) {
            Element element = (Element) activities.item(i);
            if (activity.equals(element.getAttribute("android:name"))) {
                return element.getAttribute("android:process");
            }
        }
        return "";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName() + ", process "
                + TinkerServiceInternals.getProcessName(app));
        Activity activity = startActivity(app);
        // A value that is not an integer throws NumberFormatException here.
        int seconds = Integer.parseInt(System.getProperty("start.seconds", "10"));
        runLooper(seconds);
        // An empty option splits into one "" entry, which is skipped.
        for (String click : System.getProperty("start.clicks", "").split(",")) {
            // A null activity, when there is no launcher, skips every click.
            if (activity != null && !click.trim().isEmpty()) {
                activity = click(activity, click.trim());
                runLooper(seconds);
            }
        }
        if (activity != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            saveScreenshot(activity.getWindow().getDecorView(), dialogView);
            System.out.println("== screen texts (" + activity.getClass().getName() + ")");
            printTexts(activity.getWindow().getDecorView());
            if (dialogView != null) {
                System.out.println("== dialog texts");
                printTexts(dialogView);
            }
        }
        System.out.println("== log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + "/" + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }

    /**
     * Advances the looper clock in 100 ms steps, seconds × 10 of them (10 seconds gives 100
     * steps). The real 10 ms sleep between steps lets background threads make progress, about 1 s
     * of real time for 10.
     */
    private static void runLooper(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Clicks the view with this id name, as a user does; the activity it starts, or this one. */
    private static Activity click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        System.out.println("== click " + idName);
        View view = activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id); // a button of the dialog over the screen
        }
        // as a tap: a view that takes no clicks leaves it to the nearest parent that does
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        shadowOf(activity).clearNextStartedActivities(); // not the splash screen the home started at launch
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // No start, or one without a component, keeps the clicks on this screen.
        if (started == null || started.getComponent() == null) {
            return activity;
        }
        System.out.println("== started " + started.getComponent().getClassName());
        try {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity startActivity(Context app) throws Exception {
        String name = System.getProperty("start.activity");
        if (name == null || name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                System.out.println("== no launcher activity in the manifest: give one with -Dstart.activity=<class>");
                return null;
            }
            // The first launcher match is used when there are several.
            name = found.get(0).activityInfo.name;
        }
        Intent intent = new Intent(app, Class.forName(name));
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            // Limit 2 keeps "=" inside the value: "a=1,b=x=y" gives a="1" and b="x=y". A pair
            // without "=" is dropped, values cannot hold commas, and only keys are trimmed.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                intent.putExtra(kv[0].trim(), kv[1]);
            }
        }
        System.out.println("== starting " + name + " " + intent.getExtras());
        return (Activity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** The activity's window, with a showing dialog drawn over its middle. */
    private static void saveScreenshot(View screen, View dialog) throws Exception {
        // Bitmap.createBitmap rejects a zero width or height, which an unlaid-out window has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            // Dims the screen with about 60% black (0x99 of 0xff) before drawing the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog. For example, a 1080px screen and a 900px dialog give a 90px left
            // offset.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File file = new File(System.getProperty("start.screenshot", "target/start-screenshot.png"));
        // Takes the absolute file first, since a bare name like "shot.png" has no parent.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // A hidden or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
