/*
 * Binds an Alipay withdrawal account: the user asks for a verification code sent to the phone
 * number held by UserRepository, then submits account, real name and code to changeAlipay.
 * bindViewById finds the views, masks the stored phone into the hint text and builds a 60-second
 * CountDownTimer. initListeners then uses those fields to wire the back button, the send button
 * (which starts the timer and calls sendUserLogin) and the submit button. onDestroy cancels the
 * timer so its callbacks stop touching the button once the screen is gone.
 */
package com.soltador.viiva.ui.fourth.account.bind;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltador.viiva.R;
import com.soltador.viiva.repository.UserRepository;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.repository.component.RepositoryNet;
import com.soltador.viiva.sbase.BaseActivity;

public class BindPayActivity extends BaseActivity {

    private static final String TAG = "BindPayActivity";

    private ImageView toolbarBack;
    private Button btSend;
    private Button buttonRegister;
    private CountDownTimer countDownTimer;

    private TextView msg;
    private TextView alipayAccount;
    private TextView alipayName;
    private EditText alipayCode;

    /**
     * Starts empty and is replaced in bindViewById by the stored phone, which may be null.
     */
    private String phone = "";


    @Override
    protected int provideLayoutId() {
        return R.layout.activity_bind_pay;
    }

    @Override
    protected void bindViewById() {
        btSend = findViewById(R.id.bt_send);
        buttonRegister = findViewById(R.id.button_register);
        toolbarBack = findViewById(2131362752);
        msg = findViewById(R.id.msg);
        alipayAccount = findViewById(R.id.alipay_account);
        alipayName = findViewById(R.id.alipay_name);
        alipayCode = findViewById(R.id.alipay_code);

        phone = UserRepository.INSTANCE.getUserInfo().phone;

        // Masking needs at least 11 characters because it keeps indices 0–2 and everything from
        // index 7 on; e.g. 12345678901 becomes 123****8901. A shorter or missing number leaves the
        // hint as the layout set it.
        if (phone != null && !phone.isEmpty()&&phone.length()>=11) {
            msg.setText("提示：验证码将发送至您登录/注册的手机号上（"+phone.substring(0,3)+"****"+phone.substring(7,phone.length())+"）");
        }

        // Runs 60 000 ms with a tick every 1000 ms; each tick keeps the send button disabled and
        // shows whole seconds left (millisUntilFinished / 1000, rounded down), and finishing
        // re-enables it with its send label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
    protected void initListeners() {
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPayActivity.this.finish();
            }
        });

        btSend.setOnClickListener(v -> {
            // Focus moves to the code field and the keyboard opens before the phone check, so this
            // happens even when no code is sent.
            alipayCode.setFocusable(true);
            alipayCode.requestFocus();
            showSoftInput(alipayCode);
            if (phone == null || phone.equals("")) {
                showSnackbar("手机号为空", btSend);
                return;
            }

            // The countdown starts before the request, so the button is locked for 60 seconds
            // whether the send succeeds or fails.
            countDownTimer.start();
            RepositoryKt.request(RepositoryNet.api.sendUserLogin(phone), process(data -> {
                // A code of 0 means success; any other code shows the server's own message.
                if (data.getCode() == 0) {
                    showSnackbar("验证码发送成功，请注意查收", btSend);
                } else {
                    showSnackbar(data.getMsg(), btSend);
                }
            }));

        });

        buttonRegister.setOnClickListener(v -> {
            hideSoftInput();
            // Checks run in field order and stop at the first empty field, so only one message
            // shows per tap.
            if(!checkContentNotEmpty(alipayAccount,"支付宝账户不能为空")){
                return;
            }
            if(!checkContentNotEmpty(alipayName,"真实姓名不能为空")){
                return;
            }
            if(!checkContentNotEmpty(alipayCode,"验证码不能为空")){
                return;
            }

            // Values are trimmed the same way the checks trimmed them; on success a toast shows
            // and the screen closes, otherwise it stays open with the server message.
            RepositoryKt.request(RepositoryNet.api.changeAlipay(alipayAccount.getText().toString().trim(),alipayName.getText().toString().trim(),alipayCode.getText().toString().trim()), process(data -> {
                if (data.getCode() == 0) {
                    showToast("支付宝提现账户绑定成功");
                    finish();
                } else {
                    showSnackbar(data.getMsg(), buttonRegister);
                }
            }));
        });
    }


    /**
     * 检查输入内容不能为空，为空时提示
     */
    private boolean checkContentNotEmpty(TextView view,String msg){
        // Whitespace-only input counts as empty, and the snackbar is anchored to the empty field
        // itself.
        if(view.getText().toString().trim().isEmpty()){
            showSnackbar(msg,view);
            return false;
        }else {
            return true;
        }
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
        // Stops pending ticks so onTick and onFinish never run against the button of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
