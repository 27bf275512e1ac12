package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.urbanairship.UAirship;
import com.urbanairship.push.NotificationInfo;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host for the README's start command: Android's part, under Robolectric. It starts the stand-in servers on
 * localhost, launches the manifest's launcher activity as Android does (the manifest's Application comes first),
 * starts the activities the app asks for, hands results back, and reads a person's actions from standard input.
 * It creates none of the app's classes itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    private static final String HELP = "actions: show | tap <id or text> | link <text> | swipe left|right"
            + " | scroll down|up | back | wait | shot <file.png> | quit"
            + " | push [<url>] [<text>] | open-push | trackers | restart";

    /** One started activity and the request that started it. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();

    public static void main(String[] args) {
        // Screenshots need Robolectric's native graphics, which it ships for Linux on x86-64 only; elsewhere on Linux
        // the host runs in its default graphics mode, where shots come out blank.
        if (!System.getProperty("os.name").startsWith("Linux") || System.getProperty("os.arch").matches("amd64|x86_64")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandIns.start();
        // The device's media framework plays any stream it is given (a story's podcast).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        System.out.println(HELP);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("quit")) break;
            try {
                act(line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("[app closed]");
                break;
            }
        }
        StandIns.stop();
    }

    private void act(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        Activity activity = top();
        switch (words[0]) {
            case "show": show(); break;
            case "tap": tap(activity, find(activity, arg)); break;
            case "link": link(activity, arg); break;
            case "swipe": swipe(activity, arg.equals("right") ? -1 : 1); break;
            case "scroll": scroll(activity, arg.equals("up") ? -1 : 1); break;
            case "back": back(activity); break;
            case "wait": for (int i = 0; i < 5; i++) settle(); show(); break;
            case "shot": shot(activity, arg.isEmpty() ? "screen.png" : arg); break;
            case "push": push(arg); break;
            case "open-push": openPush(); break;
            case "trackers": trackers(); break;
            case "restart": restart(); break;
            default: System.out.println(HELP);
        }
    }

    private Activity top() {
        return stack.peek().controller.get();
    }

    /** Starts an activity of this app the way Android would, or says where an outside intent would go. */
    private void start(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null) component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner != null ? inner : intent;
            System.out.println("[outside the app] " + shown + " " + (shown.getExtras() != null ? shown.getExtras() : ""));
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!stack.isEmpty()) stack.peek().controller.pause().stop();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.push(new Entry(controller, intent, requestCode));
            System.out.println("[started] " + component.getShortClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[no such activity] " + component);
        }
    }

    /** Runs the main looper while the app works (network answers arrive on other threads), following its intents. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int quiet = 0, round = 0; quiet < 12 && round < 200; round++) {
            // Time passes as on a device, so animations (a settling page) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                int requestCode = -1;
                if (!stack.isEmpty()) {
                    var forResult = shadowOf(top()).peekNextStartedActivityForResult();
                    if (forResult != null && forResult.intent == next) requestCode = forResult.requestCode;
                }
                start(next, requestCode);
                changed = true;
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                Entry done = stack.pop();
                int resultCode = shadowOf(done.controller.get()).getResultCode();
                Intent resultData = shadowOf(done.controller.get()).getResultIntent();
                done.controller.pause().stop().destroy();
                System.out.println("[finished] " + done.controller.get().getClass().getSimpleName());
                if (!stack.isEmpty()) {
                    if (done.requestCode >= 0) {
                        shadowOf(top()).receiveResult(done.intent, resultCode, resultData);
                    }
                    stack.peek().controller.restart().resume();
                }
                changed = true;
            }
            quiet = changed ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private void show() {
        if (stack.isEmpty()) return;
        Activity activity = top();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        List<String> texts = new ArrayList<>();
        collectTexts(window(activity), texts);
        for (String text : texts) System.out.println("  " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!onScreen(view)) return;
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add((id != null ? "[" + id + "] " : "") + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view.getContentDescription() != null) {
            texts.add((id != null ? "[" + id + "] " : "") + "(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A shown view whose id name is the target, else one whose text is (or contains) it, else one it describes. */
    private static View find(Activity activity, String target) {
        List<View> views = new ArrayList<>();
        collectViews(window(activity), views);
        for (View view : views) if (target.equals(idName(view))) return view;
        for (View view : views) if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(target)) return view;
        for (View view : views) if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().contains(target.toLowerCase())) return view;
        for (View view : views) if (view.getContentDescription() != null && view.getContentDescription().toString().equalsIgnoreCase(target)) return view;
        throw new IllegalArgumentException("no shown view with id or text '" + target + "'");
    }

    /** A dialog the activity shows over itself (the full-screen player), or null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The window on top: a shown dialog's, else the activity's. */
    private static View window(Activity activity) {
        Dialog dialog = shownDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The back key goes to the window on top, as on a device. */
    private static void back(Activity activity) {
        Dialog dialog = shownDialog();
        if (dialog != null) dialog.onBackPressed(); else activity.onBackPressed();
    }

    /** Shown and at least partly inside the window (a pager's neighbouring pages are not). */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collectViews(View view, List<View> views) {
        if (!onScreen(view)) return;
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectViews(group.getChildAt(i), views);
        }
    }

    private static <T extends View> T first(Activity activity, Class<T> type) {
        List<View> views = new ArrayList<>();
        collectViews(window(activity), views);
        for (View view : views) if (type.isInstance(view)) return type.cast(view);
        return null;
    }

    /** Clicks a clickable view; any other is touched at its centre, and the window hands the touch to the view under it that takes it. */
    private static void tap(Activity activity, View view) {
        if (view.isClickable()) {
            view.performClick();
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window(activity).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Touches a link in a text the way a finger would, so the text's own movement method handles it. */
    private static void link(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        collectViews(window(activity), views);
        for (View view : views) {
            if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) continue;
            TextView textView = (TextView) view;
            Spanned spanned = (Spanned) textView.getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                int start = spanned.getSpanStart(span);
                if (!spanned.subSequence(start, spanned.getSpanEnd(span)).toString().contains(text)) continue;
                Layout layout = textView.getLayout();
                int line = layout.getLineForOffset(start);
                float x = textView.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 1;
                float y = textView.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
                long now = SystemClock.uptimeMillis();
                textView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                textView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new IllegalArgumentException("no shown link with text '" + text + "'");
    }

    private static void swipe(Activity activity, int delta) {
        ViewPager pager = first(activity, ViewPager.class);
        if (pager != null) {
            // Smooth, as after a finger's swipe: the pager settles on the page and goes idle.
            pager.setCurrentItem(pager.getCurrentItem() + delta, true);
            // Nothing draws here, so the pager's scroll is stepped as each frame would step it.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
            return;
        }
        ViewPager2 pager2 = first(activity, ViewPager2.class);
        if (pager2 == null) throw new IllegalStateException("nothing to swipe");
        pager2.setCurrentItem(pager2.getCurrentItem() + delta, false);
    }

    private static void scroll(Activity activity, int direction) {
        RecyclerView list = first(activity, RecyclerView.class);
        View view = list != null ? list : first(activity, ScrollView.class);
        if (view == null) throw new IllegalStateException("nothing to scroll");
        view.scrollBy(0, direction * view.getHeight() * 3 / 4);
    }

    private static void shot(Activity activity, String file) throws Exception {
        View root = window(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + file + " " + root.getWidth() + "x" + root.getHeight());
    }

    private NotificationInfo lastPush;

    /** A push message as the push service hands it to the app; a URL becomes the message's deep-link action. */
    private void push(String arg) {
        String[] words = arg.split("\\s+", 2);
        boolean hasUrl = words[0].startsWith("http");
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("alert", hasUrl ? (words.length > 1 ? words[1] : words[0]) : (arg.isEmpty() ? "Tech Today" : arg));
        if (hasUrl) extras.put("actions", new JSONObject(Map.of("deep_link_action", words[0])).toString());
        lastPush = UAirship.shared().getPushManager().deliver(extras);
        if (lastPush == null) {
            System.out.println("[no notification]");
            return;
        }
        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        Notification notification = shown.get(shown.size() - 1);
        Bitmap picture = (Bitmap) notification.extras.get(Notification.EXTRA_PICTURE);
        System.out.println("[notification] " + notification.extras.get(Notification.EXTRA_TITLE) + " | "
                + notification.extras.get(Notification.EXTRA_TEXT) + (picture != null ? " | picture " + picture.getWidth() + "x" + picture.getHeight() : ""));
    }

    /**
     * A tap on the last push's notification. Activities the app starts together (a back stack) come up as Android
     * brings them: the top one is shown; the ones beneath are named.
     */
    private void openPush() {
        if (lastPush == null) throw new IllegalStateException("no push delivered");
        Application app = RuntimeEnvironment.getApplication();
        UAirship.shared().getPushManager().open(lastPush);
        lastPush = null;
        Intent top = shadowOf(app).getNextStartedActivity();
        for (Intent beneath; (beneath = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("[beneath] " + beneath.getComponent().getShortClassName());
        }
        if (top != null) start(top, -1);
    }

    /** What the trackers' SDK stand-ins were sent so far. */
    private static void trackers() {
        System.out.println("[analytics] privacy " + g.a.a.m_2.privacyStatus + ", sent " + g.a.a.d_2.sent.size());
        synchronized (g.a.a.d_2.sent) { g.a.a.d_2.sent.forEach(hit -> System.out.println("  " + hit)); }
        System.out.println("[attribution] " + (j.a.b.b.x().trackingDisabled ? "disabled" : "enabled") + ", sent " + j.a.b.b.sent);
        System.out.println("[audience] " + (com.comscore.Analytics.started ? "started" : "not started"));
        System.out.println("[crash reports] sent " + com.crashlytics.android.Crashlytics.sent);
    }

    /** The app's process ends and Android starts it again (stored data stays), from its launcher. */
    private void restart() throws Exception {
        if (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
        while (!stack.isEmpty()) stack.pop().controller.destroy();
        Application app = AppProcess.restart();
        System.out.println("[restarted]");
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }
}
