package com.dallafen.user.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

public class RxUtils {

    private static Context context;

    public static void init(Context context) {
        RxUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Not started. While running, the view shows the seconds left and cannot be clicked; at the end
     * it shows finishText and is clickable again.
     */
    public static CountDownTimer countDown(final TextView textView, long millis, long interval, final String finishText) {
        return new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setEnabled(false);
                textView.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true);
                textView.setText(finishText);
            }
        };
    }
}
