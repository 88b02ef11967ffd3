/*
 * Password login screen. A single click handler dispatches on view id to close the screen, log in,
 * switch to SMS login, or open registration. A login click first requires a non-empty trimmed
 * phone and password, then requestUserLogin sends them through SingleRetrofit with an RxJava
 * observer. On a zero result code the returned token is stored in User, and the move to
 * MainActivity happens inside the callback given to UserRepository.saveUserInfo. Other codes and
 * network errors only show a toast.
 */
package com.soltador.viiva.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soltador.viiva.MainActivity;
import com.soltador.viiva.R;
import com.soltador.viiva.bean.Resultful;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.util.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /**
     * Held so listeners and inner classes can reach the activity as a Context.
     */
    private Context mContext;
    private ImageView ivClose;
    private Button btLogin;
    private Button btSmsLogin;
    private Button btToRegister;
    private EditText editPhone;
    private EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext   = this;
        ivClose    = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        btLogin    = findViewById(R.id.button_login_1);
        btLogin.setOnClickListener(this);
        btSmsLogin = findViewById(R.id.button_login_2);
        btSmsLogin.setOnClickListener(this);
        btToRegister = findViewById(R.id.button_to_register);
        btToRegister.setOnClickListener(this);
        editPhone    = findViewById(R.id.edit_phone);
        editPassword = findViewById(R.id.edit_password);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_close:
                LoginActivity.this.finish();
                break;
            case R.id.button_login_1:
                if (TextUtils.isEmpty(editPhone.getText().toString().trim())){
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    // break leaves the switch, so requestUserLogin runs only when both fields have
                    // text.
                    break;
                }
                if (TextUtils.isEmpty(editPassword.getText().toString().trim())){
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                requestUserLogin();
                break;
            case R.id.button_login_2:
                // The SMS login screen replaces this one, while registration below opens on top of
                // it.
                startActivity(new Intent(mContext,SMSLoginActivity.class));
                LoginActivity.this.finish();
                break;
            case R.id.button_to_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
        }
    }

    private void requestUserLogin(){

        // Only onNext and onError do anything; the subscription and completion callbacks are
        // empty.
        Observer<Resultful> observer = new Observer<Resultful>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Resultful resultful) {

                if (resultful.getCode() == 0){
                    Toast.makeText(mContext, resultful.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "测试点位： token received");
                    // The token is written to User twice, once as the current token and once
                    // through storeUserInfo, before user info is saved.
                    User.getInstance().setUserToken(resultful.getData().getToken());
                    User.getInstance().storeUserInfo(resultful.getData().getToken());
                    // The jump to the home screen runs only when saveUserInfo invokes this
                    // callback; the lambda returns a Boolean to fit its Kotlin function type.
                    UserRepository.INSTANCE.saveUserInfo(() -> {
                        jumpToHomeActivity();
                        return false;
                    });
                    Log.i(TAG, "点位222 ");
                    Log.i(TAG, "点位333 ");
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
        // Phone and password are passed untrimmed, exactly as typed.
        SingleRetrofit.getInstance().requestUserLoginByPassword(observer,
                editPhone.getText().toString(),editPassword.getText().toString());
    }

    private void jumpToHomeActivity(){

        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // removed and it is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        LoginActivity.this.finish();
        Log.i(TAG, "点位 444 ");
    }
}
