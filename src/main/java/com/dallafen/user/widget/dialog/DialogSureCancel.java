package com.dallafen.user.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallafen.user.R;

/**
 * Title, message and two buttons (确定 / 取消 by default). The listeners do not dismiss the dialog.
 */
public class DialogSureCancel extends DialogSingle {

    private TextView tvCancel;

    public DialogSureCancel(Context context) {
        super(context, R.layout.dialog_sure_cancel);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
    }

    public void setCancel(String cancel) {
        tvCancel.setText(cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
