/*
 * Runs the app under Robolectric while playing the device's part: it launches the launcher
 * activity, keeps its own back stack of Screen records, and moves each activity through pause,
 * stop, restart, resume and destroy as the app starts and finishes screens. settle drives
 * everything by alternating main-looper idling with follow, which turns started intents, finishing
 * activities and permission requests into stack changes, and phone, which creates surfaces, feeds
 * camera preview frames and loads web pages. User steps come one per line from the file named by
 * the steps property: link:, tap:, type:, js:, back, wait: and relaunch. After each step report
 * prints the screen's texts, dialogs, pop-up, new toasts, collected events and new StandIn log
 * lines, appends them to target/start.txt and saves a PNG.
 */
package com.garvetor.qbank.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start command (./start, README "Start"): plays the host's part. It starts the server's
 * stand-in, launches the app from its launcher activity, follows every activity the app starts
 * (with a back stack), and runs the user's steps from the file named by -Dsteps. After each step
 * it prints the screen, its texts, toasts, dialogs and the stand-in's log, and saves a PNG under
 * target/screens/. Not a test: its name keeps it out of the normal test run.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {StartApp.PhoneCamera.class, StartApp.PhoneNotifications.class})
public class StartApp {

    /** The phone's camera: remembers the one the app opened, so that its preview gets frames. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Overwritten by every open call, so phone only ever feeds the most recently opened
         * camera.
         */
        static Camera opened;

        @Implementation
        protected static Camera open(int cameraId) {
            // Delegating to ShadowCamera's own open gives the camera the shadow state that phone
            // later checks for preview and release.
            opened = ShadowCamera.open(cameraId);
            return opened;
        }
    }

    /** The phone's notification shade: tells each notification the app posts or updates. */
    @Implements(NotificationManager.class)
    public static class PhoneNotifications extends ShadowNotificationManager {
        /**
         * Synchronized because notify may append from any thread while follow removes entries on
         * the test thread.
         */
        static final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // The superclass keeps its own record of posted notifications; this override only adds
            // the printed line.
            super.notify(tag, id, notification);
            android.os.Bundle extras = notification.extras;
            String line = "notification: " + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + extras.getCharSequence(Notification.EXTRA_TEXT);
            // A progress part is added only when the maximum is positive: progress 30 of 100 reads
            // "(progress 30/100)", and an indeterminate bar reads "(progress: unknown)".
            if (extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0) {
                line += extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE) ? "   (progress: unknown)"
                        : "   (progress " + extras.getInt(Notification.EXTRA_PROGRESS) + "/"
                        + extras.getInt(Notification.EXTRA_PROGRESS_MAX) + ")";
            }
            posted.add(line);
        }
    }

    // The host's record of one activity: the controller drives its lifecycle, caller and
    // requestCode route its result back when it finishes, and the two flags stop lifecycle calls
    // from being delivered twice.
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Screen caller;
        int requestCode;
        boolean paused;
        boolean stopped;

        /**
         * Guarded so a screen paused by a start and then paused again by a stop gets onPause once.
         */
        void pause() {
            if (!paused) {
                controller.pause();
                paused = true;
            }
        }

        void stop() {
            // Pausing first keeps the onPause-before-onStop order even when a screen is stopped
            // straight from resumed.
            pause();
            if (!stopped) {
                controller.stop();
                stopped = true;
            }
        }
    }

    // Bottom screen first; the last entry is the screen the user sees.
    private final List<Screen> stack = new ArrayList<>();
    // Lines gathered between reports; report prints them and then clears the list.
    private final List<String> events = new ArrayList<>();
    // Keyed by object identity so each permission request is answered once, even though the shadow
    // keeps returning the same last request.
    private final Map<Object, Boolean> seenPermissionRequests = new IdentityHashMap<>();
    // Holders already told surfaceCreated, so each holder hears it once.
    private final Map<Object, Boolean> createdSurfaces = new IdentityHashMap<>();
    // The URL this host last loaded for each WebView, so load runs once for each new URL a page is
    // given.
    private final Map<WebView, String> loadedPages = new IdentityHashMap<>();
    // Earliest wall-clock time, in milliseconds, for the next camera preview frame.
    private long nextFrame;
    // Preview buffer, reused while the preview size stays the same.
    private byte[] frame = new byte[0];
    private Application app;
    // Toasts already reported, so report shows only the ones shown since.
    private int toastCount;
    // Bytes of the StandIn log already printed.
    private long logOffset;
    // Sequence number that prefixes each PNG name.
    private int shot;

    @Test
    public void run() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // With no steps property or no such file the step list is empty, and only the launch and
        // splash reports are produced.
        String file = System.getProperty("steps", "");
        List<String> steps = file.isEmpty() || !Files.exists(Paths.get(file))
                ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);

        // the phone has a back camera
        Camera.CameraInfo camera = new Camera.CameraInfo();
        // Registered as camera 0 before launch, so the app finds a back-facing camera with
        // orientation 90 when it queries cameras.
        camera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        camera.orientation = 90;
        ShadowCamera.addCameraInfo(0, camera);

        launch();
        report("launch");
        waitForSplash();
        settle(1500);
        report("splash done");
        for (String step : steps) {
            if (!step.trim().isEmpty()) {
                try {
                    // A failing step is recorded as an event rather than ending the run, so later
                    // steps still run and the failure shows in that step's report.
                    perform(step.trim());
                } catch (RuntimeException | IOException e) {
                    events.add("step failed: " + e);
                }
                // A wait: step has already settled for its own time, so it gets no extra 1500 ms.
                settle(step.startsWith("wait:") ? 0 : 1500);
                report(step.trim());
            }
        }
    }

    private void launch() {
        // No caller and request code -1, so nothing gets a result when the launcher screen
        // finishes.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle(300);
    }

    private void waitForSplash() {
        // Keeps settling in 100 ms slices for up to 5 seconds while the top screen's class is
        // named LoadingActivity, and stops early if the stack empties.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !stack.isEmpty() && stack.get(stack.size() - 1).activity.getClass().getSimpleName().equals("LoadingActivity"); ) {
            settle(100);
        }
    }

    private void perform(String step) throws IOException {
        if (step.startsWith("wait:")) {
            // "wait:250" settles 250 ms; a non-number throws NumberFormatException, which run
            // records as a failed step.
            settle(Long.parseLong(step.substring(5)));
        } else if (step.equals("relaunch")) {
            // the user leaves the app, every screen finishes; then the launcher starts it again
            while (!stack.isEmpty()) {
                // Taken from the top down, so screens are destroyed in the reverse of their start
                // order.
                Screen screen = stack.remove(stack.size() - 1);
                screen.activity.finish();
                end(screen);
            }
            launch();
            waitForSplash();
        } else if (step.startsWith("js:")) {
            js(step.substring(3));
        } else if (step.equals("back")) {
            // Back goes to the topmost window: the pop-up first, then the top dialog, and only
            // then the screen itself.
            PopupWindow popup = popup();
            Dialog dialog = topDialog();
            if (popup != null) {
                popup.dismiss();
            } else if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().activity.onBackPressed();
            }
        } else if (step.startsWith("link:")) {
            // Made browsable so start resolves it like a tapped link; if it resolves outside the
            // app it is only recorded.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5)));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            start(intent, null, -1);
        } else if (step.startsWith("tap:")) {
            // "tap:id" clicks the view; "tap:id#n" clicks row n of that list or tab strip.
            String[] target = step.substring(4).split("#", 2);
            View view = find(target[0]);
            if (target.length == 1) {
                view.performClick();
            } else {
                tapRow(view, Integer.parseInt(target[1]));
            }
        } else if (step.startsWith("type:")) {
            // "type:id=text" sets the text; with no "=" the field is set to empty.
            String[] target = step.substring(5).split("=", 2);
            String text = target.length > 1 ? target[1] : "";
            if (text.contains("{sms}")) {
                // the code the user reads on the phone: the last one the stand-in printed
                java.util.regex.Matcher code = java.util.regex.Pattern.compile("SMS code for \\S+: (\\d+)").matcher(
                        new String(Files.readAllBytes(Paths.get("target/stub-server.log")), StandardCharsets.UTF_8));
                // Each match replaces from the original text, so after the loop the text holds the
                // last code in the log; with no code printed it still contains "{sms}".
                while (code.find()) {
                    text = target[1].replace("{sms}", code.group(1));
                }
            }
            ((TextView) find(target[0])).setText(text);
        } else {
            // Caught in run and recorded as a failed step.
            throw new IllegalArgumentException("unknown step (link:, tap:, type:, js:, back, wait:, relaunch)");
        }
    }

    /** Calls the page's bridge as its script does, from the page's own thread, and tells the answer. */
    private void js(String call) {
        // Without "=", the call's data is JSON null.
        String[] parts = call.split("=", 2);
        WebView page = webView(top().activity.getWindow().getDecorView());
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("_dsbridge");
        if (bridge == null) {
            throw new IllegalArgumentException("no page with a bridge on this screen");
        }
        String args = "{\"data\": " + (parts.length > 1 ? parts[1] : "null") + "}";
        Object[] answer = new Object[1];
        // The thread is joined at once, so the answer is ready before it is recorded, while
        // anything the call posts to the main looper runs only in the following settle.
        Thread script = new Thread(() -> {
            try {
                // Looked up by reflection because the bridge is held as Object here.
                answer[0] = bridge.getClass().getMethod("call", String.class, String.class).invoke(bridge, parts[0], args);
            } catch (ReflectiveOperationException e) {
                // An InvocationTargetException's cause is the bridge's own exception, and that is
                // what gets reported as the answer.
                answer[0] = e.getCause() != null ? e.getCause() : e;
            }
        });
        script.start();
        try {
            script.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        events.add("js " + parts[0] + " answered: " + answer[0]);
    }

    private void tapRow(View list, int n) {
        View row;
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // Scrolling and settling first let the row be bound and laid out, so a view holder
            // exists for position n.
            recycler.scrollToPosition(n);
            settle(200);
            row = recycler.findViewHolderForAdapterPosition(n).itemView;
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(n);
            settle(200);
            // Child indexes count from the first visible row: with row 10 first visible, row 12 is
            // child 2.
            row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
            // A row without its own click listener is clicked through the list instead, so the
            // list's OnItemClickListener receives it.
            if (!row.hasOnClickListeners()) {
                adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
                return;
            }
        } else {
            ViewGroup group = (ViewGroup) list;
            // a tab strip keeps its tabs one level down
            if (group instanceof HorizontalScrollView && group.getChildCount() == 1) {
                group = (ViewGroup) group.getChildAt(0);
            }
            row = group.getChildAt(n);
        }
        // The click goes to the first view in the row with a click listener, found depth-first,
        // else to the row itself.
        View clickable = firstClickable(row);
        (clickable != null ? clickable : row).performClick();
    }

    // Depth-first in child order, without checking visibility.
    private static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view with this id name: in the pop-up window, the top dialog, else on the current screen. */
    private View find(String idName) {
        // Looked up in the app's own package; 0 means no resource id has that name.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        PopupWindow popup = popup();
        Dialog dialog = topDialog();
        // The pop-up is searched first, then the top dialog, then the screen; the first match
        // wins.
        View found = popup != null ? find(popup.getContentView(), id) : null;
        if (found == null && dialog != null) {
            found = find(dialog.getWindow().getDecorView(), id);
        }
        if (found == null) {
            found = find(top().activity.getWindow().getDecorView(), id);
        }
        if (found == null) {
            throw new IllegalArgumentException("no shown view " + idName + " on this screen");
        }
        return found;
    }

    private static View find(View view, int id) {
        return firstShown(view, v -> v.getId() == id);
    }

    /** The first shown view in this tree that matches. */
    private static View firstShown(View view, java.util.function.Predicate<View> match) {
        // A hidden view hides its whole subtree, so children of a hidden parent never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- the host: starting, stacking and ending activities ----

    private void start(Intent intent, Screen caller, int requestCode) {
        PackageManager pm = app.getPackageManager();
        // Explicit intents skip resolution; an implicit one must resolve to this app's package,
        // otherwise it is recorded and dropped.
        ResolveInfo resolved = intent.getComponent() == null ? pm.resolveActivity(intent, 0) : null;
        if (intent.getComponent() == null && (resolved == null
                || !resolved.activityInfo.packageName.equals(app.getPackageName()))) {
            events.add("outside the app: " + intent);
            return;
        }
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolved.activityInfo.name;
        ActivityInfo info;
        Class<? extends Activity> type;
        try {
            // Both the manifest entry and the class must exist, or the start is recorded as failed
            // and nothing changes.
            info = pm.getActivityInfo(new android.content.ComponentName(app, name), 0);
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            events.add("cannot start " + name + ": " + e);
            return;
        }
        intent.setClassName(app, name);
        for (int i = 0; i < stack.size(); i++) {
            Screen s = stack.get(i);
            // singleTask reuses a screen of the same class anywhere on the stack, singleTop only
            // when it is on top; other launch modes always push a new screen.
            boolean reuse = s.activity.getClass() == type && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && i == stack.size() - 1);
            if (reuse) {
                // Screens above the reused one are destroyed, and it receives the intent between
                // pause and resume.
                while (stack.size() > i + 1) {
                    end(stack.remove(stack.size() - 1));
                }
                s.pause();
                s.controller.newIntent(intent);
                bringBack(s);
                return;
            }
        }
        // The previous screen is paused before the new one is built and stopped only afterwards,
        // and only when the new one is opaque, since a translucent screen leaves it visible.
        Screen previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        Screen screen = new Screen();
        screen.caller = caller;
        screen.requestCode = requestCode;
        // setup takes the new activity through create, start and resume and makes it visible.
        screen.controller = Robolectric.buildActivity(type, intent).setup();
        screen.activity = screen.controller.get();
        stack.add(screen);
        if (previous != null && !translucent(screen.activity)) {
            previous.stop();
        }
    }

    private void end(Screen screen) {
        // stop pauses first, and the flags keep either step from repeating before destroy.
        screen.stop();
        screen.controller.destroy();
    }

    private void bringBack(Screen screen) {
        // A screen that was only paused is resumed without restart.
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
        screen.controller.resume();
        screen.paused = false;
    }

    /** Starts what the app started, ends what it finished, answers permission requests. */
    private void follow() {
        // Repeats until a pass changes nothing, because a start, a finish or a delivered result
        // can lead the app to start or finish further screens.
        for (boolean changed = true; changed; ) {
            changed = false;
            // Notifications posted since the last pass become events in the order they were
            // posted.
            while (!PhoneNotifications.posted.isEmpty()) {
                events.add(PhoneNotifications.posted.remove(0));
            }
            Screen top = stack.isEmpty() ? null : top();
            // The shadow hands out each started intent once, and one start is handled per pass.
            ShadowActivity.IntentForResult next = top == null ? null
                    : shadowOf(top.activity).getNextStartedActivityForResult();
            if (next != null) {
                // Permission-request intents are not started as screens; the permission pass below
                // answers them. A negative request code comes from a plain start, so no caller is
                // recorded.
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
                    start(next.intent, next.requestCode >= 0 ? top : null, next.requestCode);
                }
                changed = true;
                continue;
            }
            // Searched from the top down; only the first finishing screen is handled before the
            // loop restarts.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.activity.isFinishing()) {
                    boolean wasTop = s == top;
                    end(s);
                    stack.remove(i);
                    ShadowActivity shadow = shadowOf(s.activity);
                    // The result is delivered only if the caller is still on the stack, with the
                    // code and intent the finished activity set.
                    if (s.caller != null && stack.contains(s.caller)) {
                        shadowOf(s.caller.activity).callOnActivityResult(s.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    // Finishing a screen below the top leaves the visible screen as it is, so only
                    // a finished top brings the next one back.
                    if (wasTop && !stack.isEmpty()) {
                        bringBack(top());
                    }
                    changed = true;
                    break;
                }
            }
            for (Screen s : stack) {
                ShadowActivity.PermissionsRequest request = shadowOf(s.activity).getLastRequestedPermission();
                // put answers null only the first time this request object is seen.
                if (request != null && seenPermissionRequests.put(request, true) == null) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED
                    // for every requested permission.
                    int[] granted = new int[request.requestedPermissions.length];
                    events.add("permissions granted: " + String.join(", ", request.requestedPermissions));
                    s.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    changed = true;
                }
            }
        }
    }

    /** Lets the app run for this long: the main looper's clock keeps pace with real time. */
    private void settle(long ms) {
        // The loop body runs at least once, even for 0 ms. Each pass moves the looper clock 20 ms
        // and sleeps 20 ms of real time, so settle(1500) runs at most 75 passes and moves the
        // clock at most 1500 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            phone();
        } while (System.currentTimeMillis() < end);
        // A last idle runs tasks already due without moving the clock, and follow handles what
        // they started.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** The phone's part for the current screen: surfaces, camera frames, web pages. */
    private void phone() {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().activity.getWindow().getDecorView();
        surfaces(root);
        Camera camera = PhoneCamera.opened;
        if (camera != null && !shadowOf(camera).isReleased() && shadowOf(camera).isPreviewing()
                && System.currentTimeMillis() >= nextFrame) {
            nextFrame = System.currentTimeMillis() + 200;
            Camera.Size size = camera.getParameters().getPreviewSize();
            // 12 bits a pixel as for a YUV 4:2:0 preview: a 640x480 preview needs 460800 bytes.
            if (frame.length != size.width * size.height * 3 / 2) {
                frame = new byte[size.width * size.height * 3 / 2];
                for (int i = 0; i < frame.length; i++) {
                    frame[i] = (byte) (i % 251);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
        }
        WebView page = webView(root);
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        // Load only when the page's last loaded URL differs from the one this host last loaded for
        // it.
        if (url != null && !url.equals(loadedPages.get(page))) {
            load(page, url);
        }
    }

    /** A shown surface view's holder reports its surface created. */
    private void surfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callback list is copied so a callback may add or remove callbacks while they are
            // being called.
            if (createdSurfaces.put(holder, true) == null) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The web engine loads the page: its title and the end of the load go to the page's clients. */
    private void load(WebView page, String url) {
        // Recorded before fetching, so a failed fetch is not retried on every settle pass.
        loadedPages.put(page, url);
        ShadowWebView shadow = shadowOf(page);
        String title = null;
        try {
            // Fetched over HTTP with 3-second timeouts only to read its title; on failure the
            // event is recorded and the client callbacks still run.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                // DOTALL lets a title span lines, and the lazy match stops at the first closing
                // tag.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<title>(.*?)</title>", java.util.regex.Pattern.DOTALL)
                        .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                title = m.find() ? m.group(1).trim() : null;
            }
        } catch (IOException | RuntimeException e) {
            events.add("page not loaded: " + url + " (" + e + ")");
        }
        // Callbacks run in page order: started, title, progress 100, finished.
        if (shadow.getWebViewClient() != null) {
            shadow.getWebViewClient().onPageStarted(page, url, null);
        }
        if (shadow.getWebChromeClient() != null) {
            if (title != null) {
                shadow.getWebChromeClient().onReceivedTitle(page, title);
            }
            shadow.getWebChromeClient().onProgressChanged(page, 100);
        }
        if (shadow.getWebViewClient() != null) {
            shadow.getWebViewClient().onPageFinished(page, url);
        }
    }

    private static WebView webView(View view) {
        return (WebView) firstShown(view, v -> v instanceof WebView);
    }

    private Screen top() {
        // Callers that can run with no screen open check the stack before calling this.
        if (stack.isEmpty()) {
            throw new IllegalStateException("the app has no screen open");
        }
        return stack.get(stack.size() - 1);
    }

    /** The dialogs the current screen shows, the top one last. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog counts only while showing and when its context unwraps to the top activity.
            if (dialog.isShowing() && !stack.isEmpty() && owner(dialog.getContext()) == top().activity) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** The pop-up window the current screen shows, if any. */
    private PopupWindow popup() {
        // Only the most recent pop-up is considered, and only while it shows over the top
        // activity.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return popup != null && popup.isShowing() && !stack.isEmpty()
                && owner(popup.getContentView().getContext()) == top().activity ? popup : null;
    }

    private static android.content.Context owner(android.content.Context context) {
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper is reached; the result
        // need not be an Activity.
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private Dialog topDialog() {
        List<Dialog> shown = dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private static boolean translucent(Activity activity) {
        // Read from the activity's theme, false when the attribute is unset.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        return translucent;
    }

    // ---- what the user sees ----

    private void report(String step) throws IOException {
        StringBuilder out = new StringBuilder("\n== ").append(step).append('\n');
        if (stack.isEmpty()) {
            out.append("the app has closed\n");
        } else {
            List<String> names = new ArrayList<>();
            for (Screen s : stack) {
                names.add(s.activity.getClass().getSimpleName());
            }
            out.append("screen: ").append(names.get(names.size() - 1)).append("   (stack: ")
                    .append(String.join(" > ", names)).append(")\n");
            texts(top().activity.getWindow().getDecorView(), out, "  ");
            for (Dialog dialog : dialogs()) {
                out.append("dialog ").append(dialog.getClass().getSimpleName()).append(":\n");
                texts(dialog.getWindow().getDecorView(), out, "    ");
            }
            PopupWindow popup = popup();
            if (popup != null) {
                out.append("pop-up window:\n");
                texts(popup.getContentView(), out, "    ");
            }
        }
        // With 3 toasts already reported and 5 shown now, the latest is printed with "(and 1
        // earlier)".
        if (ShadowToast.shownToastCount() > toastCount) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast());
            if (ShadowToast.shownToastCount() - toastCount > 1) {
                out.append("   (and ").append(ShadowToast.shownToastCount() - toastCount - 1).append(" earlier)");
            }
            out.append('\n');
            toastCount = ShadowToast.shownToastCount();
        }
        for (String event : events) {
            out.append("host: ").append(event).append('\n');
        }
        events.clear();
        // Only the bytes appended since the last report are read, and the offset then moves to the
        // end of the log.
        try (RandomAccessFile log = new RandomAccessFile("target/stub-server.log", "r")) {
            log.seek(logOffset);
            byte[] bytes = new byte[(int) (log.length() - logOffset)];
            log.readFully(bytes);
            logOffset = log.length();
            for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
                if (!line.isEmpty()) {
                    out.append("stand-in: ").append(line).append('\n');
                }
            }
        }
        // A PNG is made only while some screen is open.
        if (!stack.isEmpty()) {
            out.append("png: ").append(screenshot(step)).append('\n');
        }
        System.out.print(out);
        // CREATE with APPEND adds to target/start.txt without truncating it, so reports from
        // earlier runs stay in the file.
        Files.write(Paths.get("target/start.txt"), out.toString().getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }

    private void texts(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Only positive ids are named, framework ids are left blank, and an id with no resource
        // entry stays blank.
        if (view.getId() > 0) {
            try {
                if (!"android".equals(view.getResources().getResourcePackageName(view.getId()))) {
                    id = view.getResources().getResourceEntryName(view.getId());
                }
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // a generated id
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().replace('\n', ' ').trim();
            if (view instanceof EditText) {
                // Text fields are always listed, showing the hint when empty, so the user can see
                // where to type.
                out.append(indent).append(id).append(" [field: ").append(shown.isEmpty() ? "hint " + text.getHint() : shown).append("]\n");
            } else if (!shown.isEmpty()) {
                out.append(indent).append(id.isEmpty() ? "" : id + "  ").append('"').append(shown).append("\"\n");
            } else if (!id.isEmpty() && view.hasOnClickListeners()) {
                out.append(indent).append(id).append(" (tap)\n");
            }
        } else if (view instanceof WebView) {
            out.append(indent).append("web page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (!id.isEmpty() && (view instanceof RecyclerView || view instanceof AdapterView)) {
            // Row count from the adapter, 0 for a RecyclerView without one.
            int rows = view instanceof RecyclerView ? ((RecyclerView) view).getAdapter() == null ? 0
                    : ((RecyclerView) view).getAdapter().getItemCount() : ((AdapterView<?>) view).getCount();
            out.append(indent).append(id).append(" (list, ").append(rows).append(" rows)\n");
        } else if (!id.isEmpty() && view.hasOnClickListeners()) {
            out.append(indent).append(id).append(" (tap)\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out, indent);
            }
        }
    }

    private String screenshot(String step) throws IOException {
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Nothing draws between steps: a first pass starts the images' fade-ins, the second shows them.
        for (int pass = 0; pass < 2; pass++) {
            // The first pass idles 0 ms and the second 400 ms, so fade-ins started by the first
            // draw have run when the second draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pass * 400));
            canvas.drawColor(Color.BLACK);
            // Walks down past translucent screens to the first opaque one (or the bottom) and
            // draws from there up; with A opaque and B translucent on top, A is drawn, then B.
            int from = stack.size() - 1;
            while (from > 0 && translucent(stack.get(from).activity)) {
                from--;
            }
            for (int i = from; i < stack.size(); i++) {
                draw(stack.get(i).activity.getWindow().getDecorView(), canvas, width, height);
            }
            Dialog dialog = topDialog();
            if (dialog != null) {
                // Semi-transparent black dims the screens behind the dialog.
                canvas.drawColor(0x99000000);
                draw(dialog.getWindow().getDecorView(), canvas, width, height);
            }
            PopupWindow popup = popup();
            if (popup != null) {
                // where the window manager placed it, below its anchor
                View window = popup.getContentView().getRootView();
                android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
                canvas.save();
                canvas.translate(at.x, at.y);
                window.draw(canvas);
                canvas.restore();
            }
        }
        Files.createDirectories(Paths.get("target/screens"));
        // Shot 3 of step "tap:btn_login" is saved as target/screens/03-tap_btn_login.png.
        String name = String.format("target/screens/%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9_.-]+", "_"));
        try (FileOutputStream file = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        return name;
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        // A view never laid out is measured within the screen size and laid out from the origin
        // before drawing.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        canvas.save();
        // Centred on the screen: a 800-pixel-wide view on a 1080-pixel screen is shifted 140
        // pixels right.
        canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
