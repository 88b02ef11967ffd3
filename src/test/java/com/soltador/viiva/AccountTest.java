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
import com.soltador.viiva.ui.web_view.PrivacyAgreementActivity;
import com.soltador.viiva.ui.web_view.RegistrationAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Registers a new user through the register screen, as a user does, and returns the screen. */
    static Activity register(String phone) {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(screen, R.id.edit_inviter, "VIIVA1");
        Ui.type(screen, R.id.edit_phone, phone);
        Ui.click(screen, R.id.bt_send);
        Backend.waitFor(() -> Backend.SERVER.smsCode(phone) != null);
        Ui.type(screen, R.id.edit_sms_code, Backend.SERVER.smsCode(phone));
        Ui.click(screen, R.id.iv_agree);
        Ui.click(screen, R.id.button_register);
        Ui.waitForStart(MainActivity.class);
        return screen;
    }

    @Test
    public void registerOpensTheHomeAsTheNewUser() {
        Activity screen = register("13900000101");
        assertTrue(screen.isFinishing());
        assertEquals("13900000101", UserRepository.INSTANCE.getUserInfo().phone);
        assertEquals("viiva", UserRepository.INSTANCE.getUserInfo().referrer);
    }

    @Test
    public void registerNeedsTheAgreementAndTheRightCode() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Ui.type(screen, R.id.edit_inviter, "VIIVA1");
        Ui.type(screen, R.id.edit_phone, "13900000102");
        Ui.type(screen, R.id.edit_sms_code, "000000");
        Ui.click(screen, R.id.button_register);
        assertEquals("同意协议后可继续", Ui.waitForToast());

        Ui.click(screen, R.id.iv_agree);
        Ui.click(screen, R.id.button_register);
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Spanned text = (Spanned) ((TextView) screen.findViewById(R.id.tv_agreement)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(screen.findViewById(R.id.tv_agreement));
        Ui.waitForStart(RegistrationAgreementActivity.class);
        links[1].onClick(screen.findViewById(R.id.tv_agreement));
        Ui.waitForStart(PrivacyAgreementActivity.class);

        Activity page = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(Backend.SERVER.url() + "wap.php/System/article1/id/33", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void passwordLoginOpensTheHome() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(screen, R.id.edit_phone, "13800000000");
        Ui.type(screen, R.id.edit_password, "wrong");
        Ui.click(screen, R.id.button_login_1);
        assertEquals("账号或密码错误", Ui.waitForToast());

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
        assertEquals("请输入手机号码", Ui.waitForToast());

        Ui.type(screen, R.id.edit_phone, "13800000000");
        Ui.click(screen, R.id.bt_send);
        ShadowLooper.idleMainLooper();
        assertTrue(Ui.text(screen, R.id.bt_send).startsWith("剩余"));
        Backend.waitFor(() -> Backend.SERVER.smsCode("13800000000") != null);
        Ui.type(screen, R.id.edit_sms_code, Backend.SERVER.smsCode("13800000000"));
        Ui.click(screen, R.id.button_login);
        Ui.waitForStart(MainActivity.class);
        assertTrue(UserRepository.INSTANCE.getLoginState());
    }
}
