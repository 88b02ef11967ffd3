/*
 * Runs the sign-up and login screens under Robolectric against the Backend test server and checks
 * what each leaves behind: the user saved in UserRepository, the toasts for refused input, the
 * activities started and the addresses the agreement pages load. Each test builds its screens
 * directly with Robolectric.buildActivity and drives them through the Ui helpers. It waits with
 * Backend.waitFor or the Ui.waitFor helpers wherever the screen answers after a server call.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.login.LoginActivity;
import com.soltador.viiva.ui.login.RegisterActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.ui.splash.SplashActivity;
import com.soltador.viiva.ui.web_view.PrivacyAgreementActivity;
import com.soltador.viiva.ui.web_view.RegistrationAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registerOpensTheHomeAsTheNewUser() {
        // Ui.signUp returns the register screen it used. That screen finishing is how a successful
        // sign-up shows here, and the saved user then carries the phone number and the referrer
        // "viiva".
        Activity screen = Ui.signUp("13900000101");
        assertTrue(screen.isFinishing());
        assertEquals("13900000101", UserRepository.INSTANCE.getUserInfo().phone);
        assertEquals("viiva", UserRepository.INSTANCE.getUserInfo().referrer);
    }

    @Test
    public void registerNeedsTheAgreementAndTheRightCode() {
        // Called before any screen is built, here and in the later tests; its return value is not
        // used.
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(screen, R.id.edit_inviter, "VIIVA1");
        Ui.type(screen, R.id.edit_phone, "13900000102");
        Ui.type(screen, R.id.edit_sms_code, "000000");
        Ui.click(screen, R.id.button_register);
        // The agreement check comes before the code check. With the box unticked the form stops at
        // this toast, even though the code is wrong too.
        Ui.waitForToast("同意协议后可继续");

        Ui.click(screen, R.id.iv_agree);
        Ui.click(screen, R.id.button_register);
        Ui.waitForToast("验证码错误");
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        // The pages' addresses are the server's, as the splash learns them.
        Backend.SERVER.url();
        // Clearing the three static addresses means the values checked below can only come from
        // this splash run, not from values left in the static fields.
        ViivaApplication.ARTICLE_URL = null;
        ViivaApplication.WebUrl_RegistrationAgreement = null;
        ViivaApplication.WebUrl_PrivacyAgreement = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds and runs whatever falls due, so a
        // delayed step of the splash can fire before the wait for it to finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Backend.waitFor(splash::isFinishing);

        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) screen.findViewById(R.id.tv_agreement)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans are taken in text order: the first opens the registration agreement and the
        // second the privacy agreement.
        links[0].onClick(screen.findViewById(R.id.tv_agreement));
        Ui.waitForStart(RegistrationAgreementActivity.class);
        links[1].onClick(screen.findViewById(R.id.tv_agreement));
        Ui.waitForStart(PrivacyAgreementActivity.class);

        Activity page = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // Both pages load the server address plus the same article path; only the trailing id
        // differs, 33 here and 1 for the registration page.
        assertEquals(Backend.SERVER.url() + "wap.php/System/article1/id/33", shadowOf(web).getLastLoadedUrl());
        Activity terms = Robolectric.buildActivity(RegistrationAgreementActivity.class).setup().get();
        assertEquals(Backend.SERVER.url() + "wap.php/System/article1/id/1", shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void passwordLoginOpensTheHome() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(screen, R.id.edit_phone, "13800000000");
        Ui.type(screen, R.id.edit_password, "wrong");
        Ui.click(screen, R.id.button_login_1);
        // The same screen is used again after the refusal, so a failed login leaves the form
        // usable for a second try.
        Ui.waitForToast("账号或密码错误");

        Ui.type(screen, R.id.edit_password, "123456");
        Ui.click(screen, R.id.button_login_1);
        Ui.waitForStart(MainActivity.class);
        assertEquals("viiva", UserRepository.INSTANCE.getUserInfo().nickname);
        assertTrue(UserRepository.INSTANCE.getLoginState());
    }

    @Test
    public void smsLoginSendsACodeAndOpensTheHome() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(SMSLoginActivity.class).setup().get();
        Ui.click(screen, R.id.button_login);
        // A login with no phone number entered is refused before any code is requested.
        Ui.waitForToast("请输入手机号码");

        Ui.type(screen, R.id.edit_phone, "13800000000");
        Ui.click(screen, R.id.bt_send);
        ShadowLooper.idleMainLooper();
        // One idle of the main looper is enough for the send button's label to change to text
        // starting with 剩余.
        assertTrue(Ui.text(screen, R.id.bt_send).startsWith("剩余"));
        // The code is read back from the test server for this phone number, polling until the
        // server holds one, because the send request completes only after the tap.
        Backend.waitFor(() -> Backend.SERVER.smsCode("13800000000") != null);
        Ui.type(screen, R.id.edit_sms_code, Backend.SERVER.smsCode("13800000000"));
        Ui.click(screen, R.id.button_login);
        Ui.waitForStart(MainActivity.class);
        assertTrue(UserRepository.INSTANCE.getLoginState());
    }
}
