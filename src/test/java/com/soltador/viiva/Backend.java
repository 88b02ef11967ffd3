package com.soltador.viiva;

import static org.junit.Assert.assertTrue;

import com.soltador.backend.StubBackend;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * One stub backend per test JVM: OkHttpService builds its Retrofit once per process. The app's
 * first host points at it, and so do the addresses the splash sets, for screens a test opens
 * without the splash.
 */
public final class Backend {
    public static final StubBackend SERVER = start();

    private static StubBackend start() {
        try {
            StubBackend server = new StubBackend().start(0);
            System.setProperty("viiva.firstUrl", server.url());
            System.setProperty("viiva.versionUrl", server.url() + "app.php/User/aboutUs");
            ViivaApplication.S_BASE_URL = server.url();
            ViivaApplication.M_BASE_URL = server.url() + "app.php/";
            ViivaApplication.ARTICLE_URL = server.url() + "wap.php/System/article1/id/";
            ViivaApplication.WebUrl_RegistrationAgreement = ViivaApplication.ARTICLE_URL + "1";
            ViivaApplication.WebUrl_PrivacyAgreement = ViivaApplication.ARTICLE_URL + "33";
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Runs the main looper until done holds; fails after ten seconds. The clock moves on 50 ms a
     * turn, so queued work runs in its time (a snackbar waits for the one before it to go).
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the steps with the stub backend down, as a user without a network meets it, then starts it again. */
    public static void offline(Runnable steps) {
        SERVER.stop();
        try {
            steps.run();
        } finally {
            try {
                SERVER.restart();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Runs the main looper for half a second, for replies the screen shows no sign of. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
