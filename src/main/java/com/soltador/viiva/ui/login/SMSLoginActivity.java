/*
 * Lets a user sign in with a phone number and an SMS code. onClick checks that the fields are
 * filled, then sendingSMS asks the server for a code while a 60-second CountDownTimer locks the
 * send button, and requestUserLogin submits the number and the code. Both requests go through
 * SingleRetrofit with an Observer whose onNext reads a result code, where 0 means success. On a
 * successful login the token is put into User, and UserRepository saves the user info; its
 * callback opens MainActivity and finishes this screen. The timer is created in onCreate, started
 * from the send button and cancelled in onDestroy.
 */
package com.soltador.viiva.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.bean.Common;
import com.soltador.viiva.bean.Resultful;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.util.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SMSLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SMSLoginActivity";

    /**
     * Set to this activity in onCreate; the anonymous observers use it for toasts, because inside
     * them `this` is the observer rather than the activity.
     */
    private Context mContext;

    private ImageView ivClose;
    private Button btLogin;
    private Button btSmsLogin;
    private Button btToRegister;
    private Button btSend;
    private EditText editPhone;
    private EditText editSMSCode;
    /**
     * Built once in onCreate and reused: each start() from the send button restarts it, and
     * onDestroy cancels it so no tick touches btSend after the activity is gone.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smslogin);
        mContext = this;

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        btLogin = findViewById(R.id.button_login);
        btLogin.setOnClickListener(this);
        btSmsLogin = findViewById(R.id.button_to_login);
        btSmsLogin.setOnClickListener(this);
        btSend = findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);
        btToRegister = findViewById(R.id.button_to_register);
        btToRegister.setOnClickListener(this);

        editPhone = findViewById(R.id.edit_phone);
        editSMSCode = findViewById(R.id.edit_sms_code);

        // 60000 ms in total with a tick every 1000 ms; millisUntilFinished / 1000 is integer
        // division, so 59400 ms left shows as 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the button locked for the whole run; only onFinish
                // enables it again and restores the send label.
                btSend.setEnabled(false);
                btSend.setText(String.format("剩余: %s 秒", millisUntilFinished / 1000));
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
        // Dispatches on the clicked view's id; onCreate registers this activity as the listener of
        // all five buttons.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.button_to_login:
                // Switching to the password login or the register screen finishes this one, so it
                // is not left underneath in the back stack.
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                break;
            case R.id.button_to_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                finish();
                break;
            case R.id.button_login:
                // The number and the code are checked only for being empty after trim; the request
                // itself sends the untrimmed text.
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(editSMSCode.getText().toString().trim())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    requestUserLogin();
                }
                break;
            case R.id.bt_send:
                // The timer starts before the request goes out, so the button stays locked for the
                // full 60 s even when sending fails. With no number nothing is sent.
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Moves focus to the code field and opens the keyboard, so the code can be typed
                // next.
                editSMSCode.setFocusable(true);
                editSMSCode.requestFocus();
                showSoftInput(editSMSCode);
                countDownTimer.start();
                sendingSMS();
                break;
            default:
                break;
        }
    }

    private void sendingSMS() {
        Observer<Common> observer = new Observer<Common>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Common common) {
                // A nonzero code means the server refused to send, and its message is shown; on
                // success nothing is shown, and the running countdown is the only feedback.
                if(common.getCode() != 0) {
                    Toast.makeText(mContext, common.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        SingleRetrofit.getInstance().requestLoginSmsCode(observer, editPhone.getText().toString());
    }

    private void requestUserLogin() {
        Observer<Resultful> observer = new Observer<Resultful>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Resultful resultful) {
                // Code 0 means login succeeded. The token from getData() is both set on the User
                // singleton and passed to storeUserInfo before the user info is saved.
                if(resultful.getCode() == 0) {
                    Toast.makeText(mContext, resultful.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "token received");
                    User.getInstance().setUserToken(resultful.getData().getToken());
                    User.getInstance().storeUserInfo(resultful.getData().getToken());

                    // The lambda is a callback for saveUserInfo, so the move to MainActivity
                    // happens only when the repository invokes it; the lambda returns false.
                    UserRepository.INSTANCE.saveUserInfo(() -> {
                        jumpToHomeActivity();
                        return false;
                    });
                } else {
                    Toast.makeText(mContext, resultful.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Reached on a transport or parsing failure rather than a rejected login, so a
                // generic network-failure toast is shown and the error is logged.
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };

        SingleRetrofit.getInstance().requestUserLoginBySMS(observer, editPhone.getText().toString(),
                editSMSCode.getText().toString());
    }

    /**
     * 登录成功后跳转首页
     */
    private void jumpToHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task,
        // and finish() drops this screen, so Back does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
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
        // Cancelling stops pending ticks, which would otherwise keep updating btSend on a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 打开软键盘
     */
    public void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to open the keyboard even though no touch on the field
        // requested it.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
}
