/*
 * Lets the signed-in user set a new password with an SMS verification code sent to the phone
 * number stored in UserRepository, which is shown read-only. The send button moves focus to the
 * code field, checks the phone, starts a 60-second countdown that keeps the button disabled, and
 * requests the code. The confirm button checks each field in turn and that both passwords match
 * before calling saveUserPwd. A zero result code shows a toast and closes the screen; any other
 * code shows the server message.
 */
package com.soltador.viiva.ui.fourth.setting;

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

public class ChangePwdActivity extends BaseActivity {

    private static final String TAG = "ChangePwdActivity";

    private Button btSend;
    private TextView cpPhone;
    private EditText cpCode;
    private TextView cpPwd;
    private TextView cpRepwd;
    private TextView confirmPwd;
    private ImageView toolbarBack;

    private CountDownTimer countDownTimer;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindViewById() {

        btSend = findViewById(R.id.bt_send);
        cpPhone = findViewById(R.id.cp_phone);
        cpCode = findViewById(R.id.cp_code);
        cpPwd = findViewById(R.id.cp_pwd);
        cpRepwd = findViewById(R.id.cp_repwd);
        confirmPwd = findViewById(R.id.confirm_pwd);
        toolbarBack = findViewById(R.id.toolbar_back);
        cpPhone.setText(UserRepository.INSTANCE.getUserInfo().phone);
        cpPhone.setEnabled(false);
        // The listener reads countDownTimer only when clicked, and the timer is assigned later in
        // this same method, so it exists by the time any click arrives.
        btSend.setOnClickListener((v)->{

            cpCode.setFocusable(true);
            cpCode.requestFocus();
            showSoftInput(cpCode);
            // Focus and keyboard move to the code field before this check, so they happen even
            // when the phone is empty.
            if (cpPhone.getText().toString().trim().equals("")){
                showSnackbar("手机号不能为空",btSend);
                return;
            }
            // The countdown starts before the request result is known, so the button stays
            // disabled for the full minute whether sending succeeds or not.
            countDownTimer.start();
            RepositoryKt.request(RepositoryNet.api.sendUserFindpwd(cpPhone.getText().toString()),process(data->{
                if (data.getCode()==0){
                    showSnackbar("验证码发送成功，请注意查收",btSend);
                }else {
                    showSnackbar(data.getMsg(),btSend);
                }
            }));
        });

        // Runs for 60000 ms with a 1000 ms tick; onTick shows whole seconds by integer division,
        // so 59500 ms left displays 59.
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

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        confirmPwd.setOnClickListener((v)->{

            String phone = cpPhone.getText().toString().trim();
            String code = cpCode.getText().toString().trim();
            String pwd = cpPwd.getText().toString().trim();
            String repwd = cpRepwd.getText().toString().trim();
            // Checks run in order and stop at the first failure, each reporting through a snackbar
            // anchored to the send button.
            if (phone.equals("")){
                showSnackbar("手机号不能为空",btSend);
                return;
            }
            if (code.equals("")){
                showSnackbar("验证码不能为空",btSend);
                return;
            }
            if (pwd.equals("")){
                showSnackbar("密码不能为空",btSend);
                return;
            }
            if (repwd.equals("")){
                showSnackbar("确认密码不能为空",btSend);
                return;
            }
            if (!repwd.equals(pwd)){
                showSnackbar("两次密码输入不一致",btSend);
                return;
            }
            // Both the password and its confirmation are sent, each already trimmed.
            RepositoryKt.request(RepositoryNet.api.saveUserPwd(phone,code,pwd,repwd),process(data->{
                if (data.getCode()==0){
                    showToast("密码修改成功");
                    finish();
                }else {
                    showSnackbar(data.getMsg(),btSend);
                }
            }));
        });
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
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
}
