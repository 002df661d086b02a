package com.dallevio.apps.utilities.statspubg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dallevio.mainmenu.helpers.DialogsHelper;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.internal.TextListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone and its user: Robolectric is the phone. It does the device's part
 * (providers, permissions, the billing service, the audio device, the local hosts, the connection,
 * the YouTube player page, WhatsApp), launches SplashActivity as the launcher would and plays the
 * command script named by -Dstart.script (README), idling the main looper after each command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** The app's own activities, newest on top, each with the request code it was started for. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Application app;
    private Intent launcher;
    /** The receivers that have had the connectivity state, and the player pages that reported ready. */
    private final Set<BroadcastReceiver> connected = new HashSet<>();
    private final Set<YouTubePlayerBridge> readyPages = new HashSet<>();
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        setUpDevice(app);
        WhatsAppStandIn.install(app);
        net(true);
        launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        push(launcher, -1);
        pass(3);
        String script = System.getProperty("start.script", "");
        for (String line : script.isEmpty() ? new ArrayList<String>() : Files.readAllLines(Paths.get(script))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line.trim().split("\\s+", 3));
            } catch (NoSuchElementException e) {
                System.out.println(e.getMessage()); // a tap where nothing is shown does nothing
            }
            idle();
        }
    }

    /** The device's part, shared with the tests: providers, permissions and the stand-ins. */
    public static void setUpDevice(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        if (info.providers != null)
            for (ProviderInfo provider : info.providers)
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        if (info.requestedPermissions != null)
            shadowOf(app).grantPermissions(info.requestedPermissions);
        // The phone's VM: by this name Retrofit answers the app's calls on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        BillingStandIn.register(app);
        LocalHosts.start();
        // The audio device: every sound plays for one second after a short preparation.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 50));
    }

    /** The phone's connection, 4G, goes or comes back; its receivers hear of it. */
    private void net(boolean on) {
        // Not Robolectric's default network: Picasso reads it as 2G and, back online, grows its
        // thread pool by a call that Android allows and this JVM refuses.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED) : null);
        connected.clear();
        connectivity();
    }

    /**
     * A phone hands a newly registered connectivity receiver the sticky state once the registering
     * code has run; Robolectric doesn't, so each receiver that hasn't had it gets it here.
     */
    private void connectivity() {
        Intent state = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(state))
            if (connected.add(receiver)) receiver.onReceive(app, state);
    }

    private void run(String[] c) throws Exception {
        switch (c[0]) {
            case "tap":
                // A touch goes to the nearest clickable view, as on a phone (a row around its label).
                View view = find(c[1], c.length > 2 ? Integer.parseInt(c[2]) : 0);
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                break;
            case "text": ((EditText) find(c[1], 0)).setText(c.length > 2 ? c[2] : ""); break;
            case "rate": ((RatingBar) find(c[1], 0)).setRating(Float.parseFloat(c[2])); break;
            case "tab": ((TabLayout) find("tabMenu", 0)).getTabAt(Integer.parseInt(c[1])).select(); break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) dialog.onBackPressed(); else current().onBackPressed();
                break;
            case "scroll":
                // A swipe: the list glides, its scroll listener following, until row N leads it.
                LinearSmoothScroller swipe = new LinearSmoothScroller(app) {
                    @Override protected int getHorizontalSnapPreference() { return SNAP_TO_START; }
                    @Override protected int getVerticalSnapPreference() { return SNAP_TO_START; }
                };
                swipe.setTargetPosition(Integer.parseInt(c[2]));
                ((RecyclerView) find(c[1], 0)).getLayoutManager().startSmoothScroll(swipe);
                break;
            case "launch":
                // The user backs out of the app and opens it again from the launcher; its data stays.
                for (ActivityController<? extends Activity> controller : stack) controller.get().finish();
                follow();
                push(launcher, -1);
                pass(3);
                break;
            case "net": net(c[1].equals("on")); break;
            case "wait": pass(Double.parseDouble(c[1])); break;
            case "shot": shot(c[1]); break;
            case "show": show(); break;
            default: System.out.println("unknown command " + c[0]);
        }
    }

    /** Lets the seconds pass on Robolectric's clock while real background work goes on. */
    private void pass(double seconds) throws Exception {
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            follow();
        }
        idle();
    }

    /** Runs what is due and lets animations (a drawer, a tab) finish. */
    private void idle() {
        connectivity();
        // The window draws each frame, as a phone's does: a drawer slides only as it is drawn.
        for (int ms = 0; ms < 500; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (!stack.isEmpty()) topWindow().draw(frame);
        }
        if (!stack.isEmpty()) playerPagesReady();
        follow();
    }

    /** Starts the app's own activities as they are asked for, returns results, prints other intents. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    push(intent, started.requestCode);
                    changed = true;
                    continue;
                }
                Instrumentation.ActivityResult answer = WhatsAppStandIn.answer(app, intent);
                if (answer == null) {
                    System.out.println("intent: " + describe(intent));
                } else {
                    System.out.println("WhatsApp: " + describe(intent) + " -> " + (answer.getResultCode() == Activity.RESULT_OK ? "added" : "not added"));
                    shadowOf(current()).callOnActivityResult(started.requestCode, answer.getResultCode(), answer.getResultData());
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity done = stack.get(i).get();
                if (!done.isFinishing()) continue;
                int requestCode = requestCodes.remove(i);
                stack.remove(i).pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) {
                    // As on a phone, the result arrives before the caller resumes.
                    if (requestCode >= 0)
                        shadowOf(current()).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    stack.get(i - 1).resume();
                }
                changed = true;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void push(Intent intent, int requestCode) {
        if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
            System.out.println("activity: " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            System.out.println("intent: " + describe(intent));
        }
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) text.append(" data=").append(intent.getData());
        if (intent.getType() != null) text.append(" type=").append(intent.getType());
        if (intent.getPackage() != null) text.append(" package=").append(intent.getPackage());
        if (intent.getComponent() != null) text.append(" component=").append(intent.getComponent().flattenToShortString());
        if (intent.getExtras() != null)
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append(" ").append(key).append("=").append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        return text.toString();
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The newest shown dialog; the app's see-through loading overlay doesn't hide what is below, and
     * a destroyed activity's dialogs are gone with its windows, as on a phone.
     */
    private Dialog topDialog() {
        DialogsHelper helper = SingletonInAppBilling.Instance().getDialogsHelper();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed()) && (helper == null || dialog != helper.loadingDialog)) return dialog;
        }
        return null;
    }

    private View topWindow() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private View find(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        for (View view : shown(topWindow(), new ArrayList<>())) if (view.getId() == id) found.add(view);
        if (n >= found.size()) throw new NoSuchElementException("no shown view " + idName + " [" + n + "]");
        return found.get(n);
    }

    /** The shown views under view, in drawing order. */
    private static List<View> shown(View view, List<View> found) {
        if (!view.isShown()) return found;
        found.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                shown(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    private void show() {
        for (View view : shown(topWindow(), new ArrayList<>())) {
            // Views made in code have no id, or a generated one, which names no resource.
            int id = view.getId();
            String name = id == View.NO_ID || id >>> 24 == 0 ? "-" : app.getResources().getResourceEntryName(id);
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println(name + ": " + ((TextView) view).getText());
            // A WebView draws nothing here, so the page it loaded is printed instead (for the
            // player, the video it was asked to load).
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null)
                System.out.println(name + ": " + shadowOf((WebView) view).getLastLoadedUrl());
        }
    }

    /**
     * Stand-in for the YouTube player page, which runs no script here: once a player's page has
     * loaded, it reports ready, as the iframe API does on a phone.
     */
    private void playerPagesReady() {
        for (View view : shown(topWindow(), new ArrayList<>())) {
            Object page = view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null
                    ? shadowOf((WebView) view).getJavascriptInterface("YouTubePlayerBridge") : null;
            if (page instanceof YouTubePlayerBridge && readyPages.add((YouTubePlayerBridge) page)) {
                ((YouTubePlayerBridge) page).sendYouTubeIFrameAPIReady();
                ((YouTubePlayerBridge) page).sendReady();
            }
        }
    }

    private void shot(String file) throws Exception {
        View view = topWindow();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
