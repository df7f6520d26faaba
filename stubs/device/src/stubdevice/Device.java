/*
 * The stand-in device (stubs/device): a stand-in for an Android phone, built on Robolectric, for running the
 * app outside the tests. It replaces the phone, its launcher and its activity manager: it presents a 64-bit
 * arm64 phone, starts the stand-in server (stubs/server) and points the app's two hosts at it, creates
 * MyApplication from the manifest, launches the launcher activity, follows every activity the app starts
 * and finishes, and runs steps (wait, tap, swipe, tap-text, type, back, screen, open). Start: ./stubs/run [steps].
 * main() goes through JUnitCore because Robolectric builds its sandbox in its JUnit runner.
 */
package stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.umeng", "org.repackage"})
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Device {
    // The sandbox loads its own copy of this class, so the steps travel as a system property.
    private static final String STEPS = "stubdevice.steps";
    private static final Path SCREENS = Paths.get("target/screens");

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private int shots;

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-f") && i + 1 < args.length) {
                for (String line : Files.readAllLines(Paths.get(args[++i]))) {
                    if (!line.isBlank() && !line.trim().startsWith("#")) steps.add(line.trim());
                }
            } else {
                steps.add(args[i]);
            }
        }
        System.setProperty(STEPS, String.join("\n", steps));
        StubServer server = StubServer.start(0, Paths.get("stubs/server/data"));
        System.setProperty("chess.api.host", server.baseUrl());
        System.setProperty("chess.ad.host", server.baseUrl());
        say("stand-in server at " + server.baseUrl());
        LoopbackGuard.install();
        Result result = new JUnitCore().run(Device.class);
        for (Failure f : result.getFailures()) {
            say(f.getException() instanceof AssertionError ? "FAILED: " + f.getMessage() : "CRASHED: " + f.getTrace());
        }
        server.stop();
        // The app's SDKs and Robolectric's main thread are non-daemon threads: the JVM would stay up.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Before
    public void arm64() {
        // Before the Application exists (lazy application): its onCreate asks for the device ABI.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a", "armeabi"});
        ShadowBuild.setSupported64BitAbis(new String[] {"arm64-v8a"});
        // A phone draws its windows every frame, which runs view animations to their end listeners
        // (a pulled SwipeRefreshLayout refreshes only then).
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        say("device: arm64-v8a, application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest has no MAIN/LAUNCHER activity");
        start(launch);
        waitUntil(() -> "MainActivity".equals(topName()), 20_000);
        pump(1000); // lets the first network replies and images land
        String steps = System.getProperty(STEPS, "");
        for (String step : steps.isEmpty() ? new String[] {"screen"} : steps.split("\n")) {
            step(step.trim());
        }
    }

    private void step(String line) throws Exception {
        say("> " + line);
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "wait":
                pump((long) (Double.parseDouble(arg) * 1000));
                break;
            case "tap":
                tap(arg.split("\\s+"));
                break;
            case "swipe":
                swipe(arg.split("\\s+"));
                break;
            case "tap-text":
                click(find(v -> v instanceof TextView && arg.equals(String.valueOf(((TextView) v).getText()).trim()),
                        "view showing '" + arg + "'"));
                break;
            case "type":
                String[] idText = arg.split("\\s+", 2);
                View field = byId(idText[0]);
                if (!(field instanceof EditText)) throw new AssertionError(idText[0] + " is not a text field");
                field.requestFocus();
                ((EditText) field).setText(idText.length > 1 ? idText[1] : "");
                pump(200);
                break;
            case "back":
                Dialog dialog = dialog();
                // A back step calls onBackPressed on the dialog or activity directly. It sends no
                // key event through the window, so key listeners and focused views do not see it
                // as they would on a phone.
                if (dialog != null) dialog.onBackPressed(); else top().onBackPressed();
                pump(500);
                break;
            case "screen":
                screen();
                break;
            case "open":
                open(arg);
                break;
            default:
                throw new AssertionError("unknown step '" + line + "' (wait, tap, swipe, tap-text, type, back, screen, open)");
        }
    }

    // ---- the activity stack ----

    private Activity top() {
        if (stack.isEmpty()) throw new AssertionError("the app has no activity left");
        return stack.peek().get();
    }

    private String topName() {
        return stack.isEmpty() ? "(none)" : stack.peek().get().getClass().getSimpleName();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // Only intents that resolve to an activity of the app itself are started. A phone
            // would open another app here; this device just reports the intent and drops it.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                say("  (no app on this device handles " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        say("  start " + cls.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.push(controller);
        controller.setup();
        if (below != null) below.stop();
    }

    /** Starts what the app asked for, destroys finished activities and resumes the one below. */
    private void follow() throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
        boolean topGone = false;
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (!c.get().isFinishing()) continue;
            if (c == stack.peek()) {
                c.pause().stop();
                topGone = true;
            }
            c.destroy();
            it.remove();
            say("  finished " + c.get().getClass().getSimpleName());
        }
        if (topGone && !stack.isEmpty()) {
            stack.peek().restart().resume().postResume();
            say("  back to " + topName());
        }
    }

    /** Keeps the main looper running, with the clock moving, while replies, timers and ads arrive. */
    private void pump(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            tick();
        } while (System.currentTimeMillis() < end);
    }

    private void waitUntil(BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) tick();
    }

    private void tick() throws Exception {
        // Each pass moves the looper's clock 50 ms and then sleeps 20 ms of real time, so posted
        // timers come due faster than on a phone. For example, pump(1000) with little work to run
        // makes about 50 passes and so moves the clock about 2.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        follow();
        Thread.sleep(20);
    }

    /** open Activity [name=value ...]: each pair goes on the intent as a string extra, as `am start -e` puts it. */
    private void open(String arg) throws Exception {
        String[] words = arg.split("\\s+");
        String name = words[0];
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.equals(name) && !info.name.endsWith("." + name)) continue;
            if (!info.exported) throw new AssertionError(name + " is not exported by the manifest: it cannot be opened");
            Intent intent = new Intent().setClassName(app.getPackageName(), info.name);
            for (int i = 1; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                if (pair.length != 2) throw new AssertionError("an extra is name=value, not '" + words[i] + "'");
                intent.putExtra(pair[0], pair[1]);
            }
            start(intent);
            pump(1000);
            return;
        }
        throw new AssertionError("the manifest has no activity " + name);
    }

    // ---- views ----

    /** The showing dialog of the top activity, if any. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || stack.isEmpty()) return null;
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c == top() ? d : null;
    }

    /** The first visible view matching, in the dialog first, then in the top activity. */
    private View find(Predicate<View> match, String what) {
        Dialog d = dialog();
        View found = d == null ? null : find(d.getWindow().getDecorView(), match);
        if (found == null) found = find(top().getWindow().getDecorView(), match);
        if (found == null) throw new AssertionError("no visible " + what + " on " + topName());
        return found;
    }

    private static View find(View v, Predicate<View> match) {
        // Only each view's own visibility flag and its ancestors' flags are checked, not whether
        // it lies on screen. A view scrolled out of sight still matches, though a person could not
        // tap it.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View byId(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        if (id == 0) throw new AssertionError("no view id named " + name);
        int wanted = id;
        return find(v -> v.getId() == wanted, "view " + name);
    }

    /** tap id: a click; tap id x y: a touch at that fraction of the view's width and height. */
    private void tap(String[] args) throws Exception {
        View v = byId(args[0]);
        if (args.length == 3) {
            float x = Float.parseFloat(args[1]) * v.getWidth();
            float y = Float.parseFloat(args[2]) * v.getHeight();
            long now = SystemClock.uptimeMillis();
            // These touches go to the view itself, not through its window as a finger's would, so
            // its parents get no chance to intercept them. swipe sends its touches to the root
            // view for that reason.
            v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            pump(500);
        } else {
            click(v);
        }
    }

    /**
     * swipe id x1 y1 x2 y2: a finger dragged across the view between two points (fractions of its width and
     * height), given to its window as a real touch is, so that parents such as pagers and refresh layouts
     * intercept it; frames run between the moves.
     */
    private void swipe(String[] args) throws Exception {
        if (args.length != 5) throw new AssertionError("swipe takes a view id name and two points: x1 y1 x2 y2");
        View v = byId(args[0]);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x1 = at[0] + Float.parseFloat(args[1]) * v.getWidth(), y1 = at[1] + Float.parseFloat(args[2]) * v.getHeight();
        float x2 = at[0] + Float.parseFloat(args[3]) * v.getWidth(), y2 = at[1] + Float.parseFloat(args[4]) * v.getHeight();
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        int moves = 10;
        for (int i = 1; i <= moves; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            float f = i / (float) moves;
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        pump(1000);
    }

    /** Clicks the view, or its nearest ancestor that listens for clicks (a text inside a list row). */
    private void click(View v) throws Exception {
        View target = v;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        (target != null ? target : v).performClick();
        pump(500);
    }

    // ---- screen ----

    private void screen() throws Exception {
        Activity activity = top();
        say("screen: " + activity.getClass().getName());
        say("  texts: " + String.join(" | ", texts(activity.getWindow().getDecorView(), new ArrayList<>())));
        Dialog dialog = dialog();
        if (dialog != null) {
            say("  dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<>())));
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) say("  latest toast: " + toast);

        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        Files.createDirectories(SCREENS);
        Path file = SCREENS.resolve(String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (OutputStream out = Files.newOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  saved " + file);
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) {
            String text = String.valueOf(((TextView) v).getText()).trim().replace('\n', ' ');
            if (!text.isEmpty()) out.add(v instanceof EditText ? "[" + text + "]" : text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static void say(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
