package com.dallafen.user.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dallafen.user.R;

/**
 * Title, message and one button. Unset texts keep the layout's forced-update notice. The listener
 * does not dismiss the dialog.
 */
public class DialogSingle extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSure;

    public DialogSingle(Context context) {
        this(context, R.layout.dialog_single);
    }

    /** A layout with the same title, content and sure views, and more. */
    protected DialogSingle(Context context, int layout) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvContent = findViewById(R.id.tv_dialog_content);
        tvSure = findViewById(R.id.tv_dialog_sure);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setSure(String sure) {
        tvSure.setText(sure);
    }

    public void setSureListener(View.OnClickListener listener) {
        tvSure.setOnClickListener(listener);
    }
}
