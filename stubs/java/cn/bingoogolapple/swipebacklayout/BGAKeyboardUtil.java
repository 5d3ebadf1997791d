// Stand-in for the BGA swipe-back library's BGAKeyboardUtil: opens and closes the soft keyboard.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class BGAKeyboardUtil {

    public static void openKeyboard(Context context, final EditText editText) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        // Posted so a view in a just-shown popup is attached first
        editText.post(() -> imm.showSoftInput(editText, 0));
    }

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
