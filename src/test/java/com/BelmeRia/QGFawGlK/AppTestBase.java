/*
 * Launches BrowserActivity under Robolectric and snapshots every public field of Constants before
 * each test, restoring them after it. It also turns System.exit into an ExitTrapped exception. Its
 * helpers run the main looper on virtual or real time, read the latest dialog or toast, run a
 * local HTTP server and reach views and listeners. Tests change Constants before start() so that
 * the activity reads the new values while it is built.
 */
package com.BelmeRia.QGFawGlK;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts BrowserActivity as the manifest does; restores Constants after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Thrown in place of the app's System.exit. */
    public static class ExitTrapped extends SecurityException {
    }

    /**
     * Maps each field to its value before the test; restoreConstants writes every entry back.
     */
    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void saveConstants() throws Exception {
        // getFields lists only public fields. get(null) here and set(null, ...) later need each of
        // them to be static and non-final, or the setup throws.
        for (Field f : Constants.class.getFields())
            saved.put(f, f.get(null));
        // Tests start without the welcome overlay unless they switch it back on before start().
        Constants.IS_SHOW_WELCOME = false;
        // checkPermission allows everything, so only exit is trapped and the manager can be
        // removed again afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
    }

    @After
    public void restoreConstants() throws Exception {
        System.setSecurityManager(null);
        // Restores every field, including ones the test never touched, so values the app itself
        // changed during the test are undone too.
        for (Map.Entry<Field, Object> e : saved.entrySet())
            e.getKey().set(null, e.getValue());
    }

    static BrowserActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    static BrowserActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The 50 ms idle
        // then runs whatever the activity posted for shortly afterwards.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        idle(50);
        return activity;
    }

    static void idle(long millis) {
        // Moves the main looper's virtual clock forward by millis and runs every task due in that
        // time, so timed UI steps take no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static android.webkit.WebView web(BrowserActivity activity) {
        // Casts the wrapper's view to the platform WebView, so these tests need a platform WebView
        // behind mWebView.
        return (android.webkit.WebView) activity.mWebViewManager.mWebView.getView();
    }

    static String url(BrowserActivity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog, or one that is not an AlertDialog, reads as null, which lets waitFor
        // wait for a dialog to appear.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The 10 ms idle lets tasks posted by the click run before the test checks anything.
        idle(10);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets background threads post to the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of real time, not looper time, because the work being waited on
        // runs on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            // idle() runs only the tasks already due, without moving the clock. The 10 ms sleep
            // gives background threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A local HTTP server answering every request with the given status, header lines and body. */
    static ServerSocket serve(String status, String headers, byte[] body) throws IOException {
        // Port 0 lets the system choose a free port; base() reads it back.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            // Closing the returned socket makes accept throw. The exception is caught, and the
            // isClosed check then ends the thread.
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    // Skips the request line and headers up to the blank line. If a client closes
                    // early, readLine returns null and the resulting exception is caught below.
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    while (!in.readLine().isEmpty()) ;
                    OutputStream out = socket.getOutputStream();
                    // headers must be whole lines, each ending in CRLF; Content-Length and
                    // Connection: close are always added after them.
                    out.write(("HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (Exception e) {   // the client went away
                }
            }
        });
        // Set as a daemon so that a server a test forgets to close does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    static String base(ServerSocket server) {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** A long press as the device's web view passes it on to the view's long-click listener. */
    static boolean longPress(View view) throws Exception {
        // getListenerInfo and mOnLongClickListener are hidden framework members reached through
        // reflection. The listener is called directly, so View.performLongClick is skipped, and a
        // view with no listener throws NullPointerException.
        Method info = View.class.getDeclaredMethod("getListenerInfo");
        info.setAccessible(true);
        Object listeners = info.invoke(view);
        Field field = listeners.getClass().getDeclaredField("mOnLongClickListener");
        field.setAccessible(true);
        return ((View.OnLongClickListener) field.get(listeners)).onLongClick(view);
    }

    /** The first view of the given type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Lets background work run for a while when nothing is expected to show. */
    static void settle() {
        // Calls waitFor with a condition that becomes true after 1 s, so the looper keeps being
        // pumped while background work runs.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
