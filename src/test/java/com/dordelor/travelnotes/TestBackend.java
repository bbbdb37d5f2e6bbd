package com.dordelor.travelnotes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.dordelor.travelnotes.HuanXing.MDHelper;
import com.dordelor.travelnotes.HuanXing.MDModel;
import com.dordelor.travelnotes.okhttp.MDBaseResponseCallBack;
import com.dordelor.travelnotes.utils.UserDataManeger;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Test support: the backend stand-in in the test JVM, and a wait for network answers.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /**
     * Starts the stand-in on a free loopback port (once; the port stays, so the app's cached upload
     * manager stays valid), empties its state, and points the app at it with the system property
     * "travelnotes.server". Call it first in each test. A test is a fresh app process (newProcess)
     * with a fresh chat server: the chat client is made anew, and the chat helper set up on it as the
     * app's start does.
     */
    public static synchronized Backend start() throws IOException {
        if (backend == null) {
            backend = Backend.start(0);
        }
        backend.reset();
        newProcess();
        ReflectionHelpers.setStaticField(EMClient.class, "instance", null);
        ReflectionHelpers.setStaticField(MDHelper.class, "instance", null);
        MDHelper.getInstance().init(RuntimeEnvironment.getApplication());
        System.setProperty("travelnotes.server", backend.url());
        return backend;
    }

    /**
     * The app starts again as a new process, its preferences kept: statics outlive a process under
     * Robolectric, so the singletons that cache what was stored (the user store, MDModel) are dropped.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(UserDataManeger.class, "manager", null);
        ReflectionHelpers.setStaticField(MDModel.class, "instance", null);
    }

    /** Idles the main looper until done holds; fails after 10 seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(5);
        }
    }

    /** The answer of one request an app's request helper makes (an error fails the test). */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<MDBaseResponseCallBack<T>> request) throws InterruptedException {
        final Object[] answer = new Object[1];
        request.accept(new MDBaseResponseCallBack<T>() {
            @Override
            public void onResponse(T response) {
                answer[0] = response;
            }

            @Override
            public void onError(Exception e) {
                answer[0] = e;
            }
        });
        idleUntil(() -> answer[0] != null);
        if (answer[0] instanceof Exception) {
            throw new AssertionError((Exception) answer[0]);
        }
        return (T) answer[0];
    }
}
