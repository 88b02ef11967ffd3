/*
 * Runs only a 60-second send-code countdown. bindViewById finds the send button, registers the
 * activity as its click listener and builds the timer, and onClick starts the timer when that
 * button is tapped. No request is made here; the countdown only disables the button and shows the
 * seconds left until it finishes. onDestroy cancels the timer so no ticks reach the button after
 * the activity ends.
 */
package com.soltador.viiva.ui.fourth.account.bind;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.soltador.viiva.R;
import com.soltador.viiva.sbase.BaseActivity;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BindPayActivity";

    private Button btSend;
    private CountDownTimer countDownTimer;

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_bind_pay;
    }

    @Override
    protected void bindViewById() {
        btSend = findViewById(R.id.bt_send);
        btSend.setOnClickListener(this);

        // 60 seconds in total, ticking each second; the label shows millisUntilFinished / 1000,
        // rounded down.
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

    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.bt_send:
                countDownTimer.start();
                break;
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
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
