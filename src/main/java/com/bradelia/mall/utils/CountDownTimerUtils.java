package com.bradelia.mall.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "get code" button: disabled and showing the seconds left until the time is
 * up, then enabled again for a new code.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView view;

    public CountDownTimerUtils(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Disabled on every tick, so the button stays untappable until onFinish.
        view.setEnabled(false);
        // Integer division rounds down, e.g. 59999 ms left shows 59.
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新获取验证码");
    }
}
