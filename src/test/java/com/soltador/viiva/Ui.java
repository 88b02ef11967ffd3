package com.soltador.viiva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltador.viiva.ui.login.RegisterActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen, and what the test reads back. */
public final class Ui {

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The class name of the screen the app opened last, or null. */
    public static String started() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the app opens a screen of this class (null: one outside the app). */
    public static Intent waitForStart(Class<? extends Activity> screen) {
        Backend.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && (screen == null ? next.getComponent() == null : screen.getName().equals(started()));
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Whether a snackbar on the screen says this (an older one may still show beside it). */
    public static boolean snackbar(View view, String text) {
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbar(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forgets the snackbar an earlier test left showing: its timeout went with that test's
     * looper, and Material's one SnackbarManager would keep every later snackbar queued behind it.
     */
    public static void clearSnackbars() {
        try {
            java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for a snackbar with this text. */
    public static void waitForSnackbar(Activity screen, String text) {
        Backend.waitFor(() -> snackbar(screen.getWindow().getDecorView(), text));
    }

    /** Waits until the latest toast says this. */
    public static void waitForToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers a new user through the register screen, as a user does, signed in, and returns the screen. */
    public static Activity signUp(String phone) {
        return signUp(phone, "VIIVA1");
    }

    public static Activity signUp(String phone, String inviteCode) {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(screen, R.id.edit_inviter, inviteCode);
        Ui.type(screen, R.id.edit_phone, phone);
        Ui.click(screen, R.id.bt_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode(phone) != null);
        Ui.type(screen, R.id.edit_sms_code, Backend.SERVER.smsCode(phone));
        Ui.click(screen, R.id.iv_agree);
        Ui.click(screen, R.id.button_register);
        Ui.waitForStart(MainActivity.class);
        return screen;
    }

    /** Signs a registered user in with an SMS code, as a user does. */
    public static void signIn(String phone) {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        Ui.type(screen, R.id.edit_phone, phone);
        Ui.click(screen, R.id.bt_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode(phone) != null);
        Ui.type(screen, R.id.edit_sms_code, Backend.SERVER.smsCode(phone));
        Ui.click(screen, R.id.button_login);
        Ui.waitForStart(MainActivity.class);
    }

    /** Binds an Alipay account on the binding screen with the SMS code sent to the phone, as a user does. */
    public static void bindAlipay(String phone, String account, String name) {
        Activity bind = Robolectric.buildActivity(com.soltador.viiva.ui.fourth.account.bind.BindPayActivity.class).setup().get();
        Ui.click(bind, R.id.bt_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode(phone) != null);
        Ui.type(bind, R.id.alipay_account, account);
        Ui.type(bind, R.id.alipay_name, name);
        Ui.type(bind, R.id.alipay_code, Backend.SERVER.smsCode(phone));
        Ui.click(bind, R.id.button_register);
        Backend.waitFor(bind::isFinishing);
    }

    /** Passes the Taobao auth page of the signed-in user, as the browser does. */
    public static void bindTaobao() throws java.io.IOException {
        try (java.io.InputStream page = new java.net.URL(Backend.SERVER.url() + "auth/taobao?token="
                + com.soltador.viiva.util.User.getInstance().getUserToken()).openStream()) {
            page.readAllBytes();
        }
    }
}
