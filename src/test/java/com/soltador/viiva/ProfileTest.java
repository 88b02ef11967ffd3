/*
 * Robolectric tests of the account screens: editing the nickname, sex and avatar in settings, then
 * logging out; changing the password, checked by logging in with the new one; binding a legacy
 * account; the about screen's version, phone, update dialog and privacy link; and sending
 * feedback. Every test except the about test first signs up its own phone number. Each action is
 * confirmed by waiting for a screen or for Backend.SERVER to show its result.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.fourth.about.MyAboutActivity;
import com.soltador.viiva.ui.fourth.about.SecretWebActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindActivity;
import com.soltador.viiva.ui.fourth.account.bind.BindSuccessActivity;
import com.soltador.viiva.ui.fourth.setting.ChangePwdActivity;
import com.soltador.viiva.ui.fourth.setting.SettingActivity;
import com.soltador.viiva.ui.fourth.suggestion.SuggestionActivity;
import com.soltador.viiva.ui.login.LoginActivity;
import com.soltador.viiva.ui.login.SMSLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void settingsEditTheProfileAndLogOut() throws Exception {
        Ui.signUp("13900000201");
        Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("13900000201", Ui.text(screen, R.id.phone));

        Ui.click(screen, R.id.tv_nick);
        // The nickname editor is a dialog. Its text is set directly, and save submits it, after
        // which the settings row must show the new name.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.et_nick)).setText("小维");
        popup.findViewById(R.id.save).performClick();
        Backend.waitFor(() -> "小维".equals(Ui.text(screen, R.id.tv_nick)));

        Ui.click(screen, R.id.set_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.set_woman).performClick();
        Backend.waitFor(() -> "女".equals(Ui.text(screen, R.id.sex)));

        // Both permissions are granted before the tap, so the tap starts an activity for a result,
        // which is captured on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Ui.click(screen, R.id.set_avatar);
        ShadowLooper.idleMainLooper();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A small temp file is set as the LocalMedia cut path and delivered as the picker's result
        // through PictureSelector.putIntentResult.
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        LocalMedia chosen = new LocalMedia();
        chosen.setCutPath(picture.getPath());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(chosen))));
        // The avatar counts as uploaded once the stored logo URL points under uploads/ at
        // Backend.SERVER.url().
        Backend.waitFor(() -> UserRepository.INSTANCE.getUserInfo().logo.startsWith(Backend.SERVER.url() + "uploads/"));

        Ui.click(screen, R.id.tv_logout);
        Ui.waitForStart(SMSLoginActivity.class);
        // Logging out must both open SMS login and clear the login state.
        assertTrue(!UserRepository.INSTANCE.getLoginState());
    }

    @Test
    public void changedPasswordLogsIn() {
        Ui.signUp("13900000202");
        Activity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        assertEquals("13900000202", Ui.text(screen, R.id.cp_phone));
        Ui.click(screen, R.id.bt_send);
        // The verification code is read back from Backend.SERVER once it has been issued for this
        // phone.
        Backend.waitFor(() -> Backend.SERVER.smsCode("13900000202") != null);
        Ui.type(screen, R.id.cp_code, Backend.SERVER.smsCode("13900000202"));
        Ui.type(screen, R.id.cp_pwd, "abc12345");
        // "abc1234" lacks the last character of "abc12345", so the two entries differ.
        Ui.type(screen, R.id.cp_repwd, "abc1234");
        Ui.click(screen, R.id.confirm_pwd);
        // The two passwords differ: nothing is sent and the screen stays.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());

        Ui.type(screen, R.id.cp_repwd, "abc12345");
        Ui.click(screen, R.id.confirm_pwd);
        Backend.waitFor(screen::isFinishing);
        Ui.waitForToast("密码修改成功");

        // Logging in through LoginActivity with the new password and reaching MainActivity shows
        // that the change took effect.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.edit_phone, "13900000202");
        Ui.type(login, R.id.edit_password, "abc12345");
        Ui.click(login, R.id.button_login_1);
        Ui.waitForStart(MainActivity.class);
    }

    @Test
    public void legacyAccountBindsAndShows() {
        Ui.clearSnackbars();
        Ui.signUp("13900000203");
        Activity screen = Robolectric.buildActivity(BindActivity.class).setup().get();
        // Empty fields and then a wrong password are each refused with a snackbar, before the
        // password "654321" binds the account.
        Ui.click(screen, R.id.confirm_button);
        Ui.waitForSnackbar(screen, "绑定账号信息不能为空");
        Ui.type(screen, R.id.username, "old_viiva");
        Ui.type(screen, R.id.userpwd, "bad");
        Ui.click(screen, R.id.confirm_button);
        Ui.waitForSnackbar(screen, "旧账号或密码错误");

        Ui.type(screen, R.id.userpwd, "654321");
        Ui.click(screen, R.id.confirm_button);
        Ui.waitForStart(BindSuccessActivity.class);
        // BindSuccessActivity is built from an empty intent, so the account name it shows does not
        // come from the started intent's extras.
        Activity shown = Robolectric.buildActivity(BindSuccessActivity.class).setup().get();
        Backend.waitFor(() -> "old_viiva".equals(Ui.text(shown, R.id.bind_account)));
    }

    @Test
    public void aboutShowsTheServerVersionAndOffersTheUpdate() {
        Backend.SERVER.url();
        Activity screen = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        // The version is waited for rather than read at once, because it arrives after the screen
        // is created.
        Backend.waitFor(() -> "1.0.1".equals(Ui.text(screen, R.id.tv_version)));
        assertEquals("400-000-0000", Ui.text(screen, R.id.tv_phone));

        Ui.click(screen, R.id.ll_version);
        // Tapping the version row shows a dialog whose message holds the update notes.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("修复已知问题，提升稳定性", message.getText().toString());

        Ui.click(screen, R.id.ll_secret);
        Intent privacy = Ui.waitForStart(SecretWebActivity.class);
        // The privacy URL travels in the "secret" string extra, not in the "data" bundle that
        // WebActivity reads.
        assertEquals(Backend.SERVER.url() + "wap.php/System/article1/id/33", privacy.getStringExtra("secret"));
    }

    @Test
    public void feedbackNeedsContentAndIsSent() {
        Ui.signUp("13900000204");
        Activity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        Ui.click(screen, R.id.tv_save);
        Ui.waitForToast("反馈内容不能为空");

        LinearLayout spinnerBox = screen.findViewById(R.id.ll_spinner);
        ShadowLooper.idleMainLooper();
        // The type selector is the first child of ll_spinner; the looper is idled so that it is in
        // place before the click.
        spinnerBox.getChildAt(0).performClick();
        // The types open in a PopupWindow, and the test waits until its list holds four entries.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = types.getContentView().findViewById(R.id.popup_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
        // Picking position 1 sets the selector text and is what gives the stored feedback cat_id
        // "2".
        list.performItemClick(null, 1, 1);
        assertEquals("商品问题", ((TextView) spinnerBox.getChildAt(0)).getText().toString());

        Ui.type(screen, R.id.et_content, "希望多上架一些生鲜");
        Ui.click(screen, R.id.tv_save);
        Backend.waitFor(screen::isFinishing);
        // Backend.SERVER.feedback is searched for an entry with cat_id "2" instead of being
        // checked by size, so other stored feedback does not affect the result.
        assertNotNull(Backend.SERVER.feedback.stream().filter(f -> f.get("cat_id").equals("2")).findFirst().orElse(null));
    }
}
