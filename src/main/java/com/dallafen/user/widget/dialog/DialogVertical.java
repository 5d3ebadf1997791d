/*
 * A dialog with no window title and a transparent window background, so the layout's own
 * background is all that shows. Texts and click listeners are put on the fixed views after
 * construction, through the setters below.
 */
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
 * Title over up to three stacked buttons; buttons 2 and 3 show only when asked for. The listeners
 * do not dismiss the dialog.
 */
public class DialogVertical extends Dialog {

    private TextView tvTitle;
    private TextView tvButton1;
    private TextView tvButton2;
    private TextView tvButton3;

    /**
     * Note the order: the flag for button 3 comes before the one for button 2.
     */
    public DialogVertical(Context context, boolean showButton3, boolean showButton2) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vertical);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvTitle = findViewById(R.id.tv_vertical_title);
        tvButton1 = findViewById(R.id.tv_vertical_btn1);
        tvButton2 = findViewById(R.id.tv_vertical_btn2);
        tvButton3 = findViewById(R.id.tv_vertical_btn3);
        // Each optional button's line_vertical view gets the same visibility as the button, so
        // both appear or vanish together.
        int visible2 = showButton2 ? View.VISIBLE : View.GONE;
        int visible3 = showButton3 ? View.VISIBLE : View.GONE;
        tvButton2.setVisibility(visible2);
        findViewById(R.id.line_vertical_btn2).setVisibility(visible2);
        tvButton3.setVisibility(visible3);
        findViewById(R.id.line_vertical_btn3).setVisibility(visible3);
    }

    /**
     * Texts may be set before or after show; each setter writes straight to its view.
     */
    public void setmTitle(String title) {
        tvTitle.setText(title);
    }

    public void setmButton1(String text) {
        tvButton1.setText(text);
    }

    public void setmButton2(String text) {
        tvButton2.setText(text);
    }

    public void setmButton3(String text) {
        tvButton3.setText(text);
    }

    public void setOnBtn1Listener(View.OnClickListener listener) {
        tvButton1.setOnClickListener(listener);
    }

    public void setOnBtn2Listener(View.OnClickListener listener) {
        tvButton2.setOnClickListener(listener);
    }
}
