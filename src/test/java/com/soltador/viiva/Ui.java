package com.soltador.viiva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

    /** The text of the snackbar on the screen, or null. */
    public static String snackbar(Activity screen) {
        TextView text = screen.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a snackbar with this text. */
    public static void waitForSnackbar(Activity screen, String text) {
        Backend.waitFor(() -> text.equals(snackbar(screen)));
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
        Activity screen = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        Ui.type(screen, R.id.edit_phone, phone);
        Ui.click(screen, R.id.bt_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode(phone) != null);
        Ui.type(screen, R.id.edit_sms_code, Backend.SERVER.smsCode(phone));
        Ui.click(screen, R.id.button_login);
        Ui.waitForStart(MainActivity.class);
    }
}
