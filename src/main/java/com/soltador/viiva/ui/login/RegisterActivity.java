/*
 * Registration screen where a user enters an inviter, a phone number and an SMS code, and must
 * tick the agreement before submitting. onCreate wires the click handler, builds the agreement
 * text with two tappable blue titles that open the registration and privacy agreement pages, and
 * creates the 60-second resend countdown. The send button checks the phone, focuses the code
 * field, starts the countdown and calls sendingSMS. The register button checks all inputs and
 * isAgree, then requestRegistration submits them. A zero result code stores the token, saves user
 * info and jumps to MainActivity; any other outcome only shows a toast.
 */
package com.soltador.viiva.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.Resultful;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.ui.web_view.PrivacyAgreementActivity;
import com.soltador.viiva.ui.web_view.RegistrationAgreementActivity;
import com.soltador.viiva.util.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    private Context mContext;
    private ImageView ivClose;
    private ImageView ivAgree;
    /**
     * Tracks the agreement tick; it is toggled by the iv_agree click and must be true before
     * registration is sent.
     */
    private boolean   isAgree = false;
    private Button    btRegister;
    private Button    btToLogin;
    private Button    btSend;
    private EditText  editInviter;
    private EditText  editPhone;
    private EditText  editSMSCode;
    private TextView tvAgreement;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        ivClose  = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivAgree  = findViewById(R.id.iv_agree);
        ivAgree.setOnClickListener(this);
        btRegister = findViewById(R.id.button_register);
        btRegister.setOnClickListener(this);
        btSend     = findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);
        btToLogin = findViewById(R.id.button_to_login);
        btToLogin.setOnClickListener(this);
        editInviter  = findViewById(R.id.edit_inviter);
        editPhone    = findViewById(R.id.edit_phone);
        editSMSCode  = findViewById(R.id.edit_sms_code);
        tvAgreement  = findViewById(R.id.tv_agreement);

        // The span offsets below are character indexes in this exact string: 33..37 covers the
        // four characters inside the first pair of title brackets and 40..44 those inside the
        // second, so any edit to the text must move them.
        SpannableString spStr = new SpannableString("如果你点击同意，将表代您愿意注册为Viiva购的用户并且同意接受《注册协议》和《隐私协议》");
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                startActivity(new Intent(mContext,RegistrationAgreementActivity.class));
            }
        };
        ClickableSpan privacyAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                startActivity(new Intent(mContext,PrivacyAgreementActivity.class));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // span.
        spStr.setSpan(agreement,33,37,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(privacyAgreement,40,44,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.BLUE),33,37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new ForegroundColorSpan(Color.BLUE),40,44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spStr);

        // Created once here and restarted by each send click; 60000 ms at 1000 ms ticks keeps the
        // send button disabled and shows the seconds left, so 42300 ms shows 42.
        countDownTimer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btSend.setEnabled(false);
                btSend.setText(String.format("剩余: %s 秒",millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {

                btSend.setEnabled(true);
                btSend.setText("发送验证码");
            }
        };
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_close:
                RegisterActivity.this.finish();
                break;
            case R.id.iv_agree:
                // Each tap flips isAgree and swaps the background icon to match, so icon and flag
                // change together.
                if (isAgree){
                    isAgree = false;
                    ivAgree.setBackgroundResource(R.mipmap.icon_no_discount);
                }else{
                    isAgree = true;
                    ivAgree.setBackgroundResource(R.mipmap.icon_small_mark);
                }
                break;
            case R.id.button_register:
                // 验证邀请码、手机号、验证码、协议是否同意
                if (TextUtils.isEmpty(editInviter.getText().toString().trim())){
                    Toast.makeText(this, "请输入邀请信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())){
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(editSMSCode.getText().toString().trim())){
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!isAgree){
                    Toast.makeText(mContext, "同意协议后可继续", Toast.LENGTH_SHORT).show();
                    break;
                }
                requestRegistration();
                break;
            case R.id.button_to_login:
                // This screen is finished, so it is not left underneath the login screen.
                startActivity(new Intent(mContext, LoginActivity.class));
                RegisterActivity.this.finish();
                break;
            case R.id.bt_send:
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())){
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Focus moves to the code field and the countdown starts only after the phone
                // check passes.
                editSMSCode.setFocusable(true);
                editSMSCode.requestFocus();
                showSoftInput(editSMSCode);
                // The countdown starts before sendingSMS returns a result, so the button stays
                // disabled for the full minute even if sending fails.
                countDownTimer.start();
                sendingSMS();
                break;
        }
    }

    private void sendingSMS(){

        // Both result branches show the server message; only a network error shows the fixed
        // failure toast.
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Common common) {

                if (common.getCode() == 0){
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {

                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: "+e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // The raw, untrimmed phone text is sent.
        SingleRetrofit.getInstance().requestRegisterSmsCode(observer, editPhone.getText().toString());
    }

    private void requestRegistration(){

        // On success this matches the password login flow: store the token in User, then let the
        // saveUserInfo callback open the home screen.
        Observer<Resultful> observer = new Observer<Resultful>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Resultful resultful) {

                if (resultful.getCode() == 0){
                    Toast.makeText(mContext, resultful.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "token received");
                    User.getInstance().setUserToken(resultful.getData().getToken());
                    User.getInstance().storeUserInfo(resultful.getData().getToken());
                    UserRepository.INSTANCE.saveUserInfo(() -> {
                        jumpToHomeActivity();
                        return false;
                    });

                }else{
                    Toast.makeText(mContext, resultful.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: "+e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        // Arguments go in the order phone, SMS code, inviter, all as typed without trimming.
        SingleRetrofit.getInstance().requestUserRegister(observer, editPhone.getText().toString(),
                editSMSCode.getText().toString(), editInviter.getText().toString());
    }

    private void jumpToHomeActivity(){

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task before it is
        // shown; this screen then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        RegisterActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating btSend once the activity is destroyed.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * SHOW_FORCED requests the soft keyboard for the given view and keeps it open until it is
     * explicitly hidden.
     */
    public void showSoftInput(View view) {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
