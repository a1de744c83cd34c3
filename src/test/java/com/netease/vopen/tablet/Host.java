package com.netease.vopen.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.vopen.tablet.activity.VopenMainActivity;
import com.netease.vopen.tablet.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part under Robolectric: runs the main thread while the app works, and shows what a screen holds. */
public final class Host {
    private Host() {
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline; the condition is still checked once even when the timeout is zero.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The condition is checked only after queued main-thread work has run, so callbacks
            // posted from background threads count.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Lets background threads run between looper passes.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, so that background answers reach the screen. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // With ms of zero or less the looper is never run.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The app's start as the launcher runs it: the welcome screen, then the main screen it opens. */
    public static VopenMainActivity startMain() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Up to a minute for the welcome screen to start the next activity.
        Intent next = nextActivity(welcome.get(), 60000);
        welcome.pause().stop().destroy(); // it finished itself; its callback must not answer later requests
        // Built from the welcome screen's own intent so the main screen gets the same extras.
        VopenMainActivity main = Robolectric.buildActivity(VopenMainActivity.class, next).setup().get();
        // One second for the main screen's first background answers to reach it.
        settle(1000);
        return main;
    }

    /**
     * Clicks the course at the position of the shown course grid (picking 全部 first when the home page shows no
     * grid) and waits for its detail panel to load; returns the panel's view.
     */
    public static View openDetail(FragmentActivity main, int position) throws Exception {
        if (main.findViewById(R.id.grid_enjoy_course) == null || !main.findViewById(R.id.grid_enjoy_course).isShown()) {
            ListView categories = (ListView) main.getSupportFragmentManager()
                    .findFragmentByTag("vopen_main_page_left_fragment_tag").getView().findViewById(android.R.id.list);
            // Row 1 of the category list; the grid only exists or shows after that pick.
            categories.performItemClick(categories.getChildAt(1), 1, 1);
            waitFor("the course grid", 10000, () -> main.findViewById(R.id.grid_enjoy_course) != null
                    && ((GridView) main.findViewById(R.id.grid_enjoy_course)).getChildCount() > 0);
        }
        GridView grid = (GridView) main.findViewById(R.id.grid_enjoy_course);
        // getChildAt counts laid-out children from the first one shown, so the position matches
        // the adapter only while the grid is scrolled to the top.
        grid.performItemClick(grid.getChildAt(position), position, position);
        waitFor("the course detail", 10000, () -> {
            Fragment detail = main.getSupportFragmentManager().findFragmentByTag("vopen_detail_fragment_tag");
            // Ready means the play button is enabled, not merely that the panel's view exists.
            return detail != null && detail.getView() != null
                    && detail.getView().findViewById(R.id.imgbtn_course_play).isEnabled();
        });
        return main.getSupportFragmentManager().findFragmentByTag("vopen_detail_fragment_tag").getView();
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        // An array because the lambda can only capture effectively final variables;
        // getNextStartedActivity takes the intent off the queue, so it must be kept when found.
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(), timeoutMs,
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts of the screen's visible views, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no blank lines; order is depth-first as in the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen's texts and writes a picture of it to target/screens/NAME.png. */
    public static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")\n" + texts(activity));
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a view not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; a picture of the same name is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
