/*
 * Shows and edits the signed-in user's profile: name, sex, birthday, address, mobile and avatar.
 * onCreate binds the views, then initView builds the presenter, the loading wrapper, a
 * single-thread executor and a request map before loadData asks the presenter for the user, and
 * results come back through the PersonalInfoView methods here. Each edit popup or dialog writes a
 * Type and Code pair into the shared map and passes it to changeUser, and onChangeSuccess then
 * reloads the profile. The avatar is decoded and Base64-encoded on the executor, and
 * ThreadCallback sends it once that task ends.
 */
package com.dallafen.user.ui.personal.info;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.model.TResult;
import com.dallafen.user.R;
import com.dallafen.user.UserApplication;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.net.basemodel.MsgEvent;
import com.dallafen.user.ui.personal.presenter.PersonalInfoPresenter;
import com.dallafen.user.ui.personal.view.PersonalInfoView;
import com.dallafen.user.ui.user.login.LoginActivity;
import com.dallafen.user.ui.user.model.UserModel;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.ImgUtils;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.LoadingLayout;
import com.dallafen.user.widget.dialog.DialogSureCancel;
import com.lzh.easythread.Callback;
import com.lzh.easythread.EasyThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoActivity extends BaseActivity implements PersonalInfoView {
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_sex) TextView tvSex;
    @BindView(R.id.tv_birthday) TextView tvBirthday;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_mobile) TextView tvMobile;
    @BindView(R.id.user_icon) RoundedImageView userIcon;
    @BindView(R.id.tv_text) TextView tvText;
    @BindView(R.id.tv_nickname) TextView tvNickname;
    @BindView(R.id.ll_root) LinearLayout llRoot;
    @BindView(R.id.ll_content) LinearLayout llContent;
    /**
     * Created in initView, so loadData and every edit handler depend on initView having run first.
     */
    private PersonalInfoPresenter infoPresenter;
    /**
     * onDateSet updates these three, so the next picker opens on the last accepted day instead of
     * the starting date.
     */
    private int preYear = 1900;// 1900,月为0月，天为1号
    private int preMonth = 0;// 1900,月为0月，天为1号
    private int preDay = 1;// 1900,月为0月，天为1号
    /**
     * Shared by the sex, address and nickname popups; each new popup replaces the reference, so
     * the cancel and confirm handlers dismiss whichever popup was opened last.
     */
    private PopupWindow popupWindow;
    private LoadingLayout loadingLayout;
    /**
     * Built as a single-thread executor, so avatar encodings run one at a time in submission
     * order; onDestroy shuts it down.
     */
    private EasyThread executor;
    /**
     * Request body for every change: Uid and Membertype are set once in initView, while Type and
     * Code are overwritten by each edit and keep their last values until the next edit replaces
     * them.
     */
    private Map<String, String> map;
    private String imgBase64;
    private ThreadCallback threadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding must come before initView, which wraps the bound llContent.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    /**
     * 获取用户信息
     */
    private void loadData() {
        // The same "1" is put into the change map as Membertype.
        infoPresenter.getUser(UserInfoUtils.getUid(mActivity), "1");
    }

    private void initView() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.colorPrimary), 50);
        infoPresenter = new PersonalInfoPresenter();
        infoPresenter.attach(this);
        // The wrapper switches llContent between loading, content and error states via
        // showLoading, dismissLoading and onFail; its retry button reruns loadData.
        loadingLayout = LoadingLayout.wrap(llContent);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        executor = EasyThread.Builder.single().build();
        threadCallback = new ThreadCallback();
        map = new HashMap();
        map.put("Uid", UserInfoUtils.getUid(mActivity));
        map.put("Membertype", "1");
    }

    /**
     * One handler for every clickable row; an id listed here without a matching case label does
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.rl_address, R.id.rl_select_sex, R.id.rl_select_birthday, R.id.rl_change_mobile, R.id.rl_logout, R.id.user_icon, R.id.rl_nickname})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.rl_address://修改地址
                showAddressPop(view);
                break;
            case R.id.user_icon://头像
                DialogUtils.uploadPhoto(mActivity, getTakePhoto());
                break;
            case R.id.rl_nickname://昵称
                showNickNamePop(view);
                break;
            case R.id.rl_select_sex://性别
                showSexPop(view);
                break;
            case R.id.rl_select_birthday://生日
                showDatePickerDialog(mActivity, tvBirthday);
                break;
            case R.id.rl_change_mobile://修改手机
                mSwipeBackHelper.forward(ChangeMobileAActivity.class);
                break;
            case R.id.rl_logout://退出
                // Logout asks for confirmation first; cancel only closes the dialog.
                final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "提示", "确定要退出登录吗?");
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm the dialog closes, the login screen opens and this activity
                        // finishes, then the login flag is cleared and the stored user info is set
                        // to null.
                        dialog.dismiss();
                        RxToast.center("退出成功");
                        mSwipeBackHelper.forwardAndFinish(LoginActivity.class);
                        UserApplication.getInstance().setIsLogin(false);
                        UserInfoUtils.setUserInfo(mActivity, null);
                    }
                });
                dialog.show();
                break;
        }
    }

    private void showSexPop(View view) {
        //sex
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_sex, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        final TextView tv_sex = popView.findViewById(R.id.tv_sex);
        WheelView sex_wheel = popView.findViewById(R.id.sex_wheel);
        // The wheel shows the two entries of createSex with the style below.
        sex_wheel.setWheelAdapter(new ArrayWheelAdapter(this));
        final ArrayList<String> sexList = createSex();
        sex_wheel.setWheelData(sexList);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.parseColor("#dfdfdf");
        style.textSize = 18;
        style.selectedTextSize = 26;
        sex_wheel.setStyle(style);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(llRoot, Gravity.NO_GRAVITY, 0, 0);
        //事件
        sex_wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The label tv_sex follows the wheel, and confirm reads this label rather than the
                // wheel position.
                tv_sex.setText(sexList.get(position));
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "男" sends Code 1 and "女" sends Code 0; if the label holds neither, Type and Code
                // keep whatever the previous edit left in the map when changeUser is called.
                if (tv_sex.getText().toString().equals("男")) {
                    map.put("Type", "sex");
                    map.put("Code", "1");
                } else if (tv_sex.getText().toString().equals("女")) {
                    map.put("Type", "sex");
                    map.put("Code", "0");
                }
                infoPresenter.changeUser(map);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Wheel entries in display order, with index 0 being "男".
     */
    private ArrayList<String> createSex() {
        ArrayList<String> list = new ArrayList<String>();
        list.add("男");
        list.add("女");
        return list;
    }

    /**
     * Opens on preYear/preMonth/preDay, which start at 1 January 1900.
     */
    public void showDatePickerDialog(Activity activity, TextView tv) {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                preYear = year;
                preMonth = monthOfYear;
                preDay = dayOfMonth;
                // monthOfYear is zero-based, so one is added and both parts are zero-padded: year
                // 1990, monthOfYear 4, day 7 gives Code "1990-05-07".
                String month = String.format("%02d", (monthOfYear + 1));
                String day = String.format("%02d", dayOfMonth);
                map.put("Type", "brithday");
                map.put("Code", year + "-" + month + "-" + day);
                infoPresenter.changeUser(map);
            }
        }, preYear, preMonth, preDay);
        // Caps the picker at the current moment, so no future birthday can be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * 修改地址
     */
    private void showAddressPop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_address, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        final EditText et_address = popView.findViewById(R.id.et_address);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        // Pre-fills the field with the trimmed address already shown on the page.
        String address = tvAddress.getText().toString().trim();
        et_address.setText(address);
        // The empty check keeps the cursor index from becoming -1; for "abc" the cursor lands at
        // 2, before the last character.
        if (!TextUtils.isEmpty(address)) {
            et_address.setSelection(address.length() - 1);
        }
        et_address.setFocusable(true);
        et_address.requestFocus();
        // The keyboard opens for the field at once; the dismiss listener below closes it however
        // the popup ends, by confirm, cancel or outside dismissal.
        BGAKeyboardUtil.openKeyboard(mActivity, et_address);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(llRoot, Gravity.NO_GRAVITY, 0, 0);
        //事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the nickname, the address is sent even when empty, and it is not trimmed.
                String content = et_address.getText().toString();
                map.put("Type", "address");
                map.put("Code", content);
                infoPresenter.changeUser(map);
                popupWindow.dismiss();
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BGAKeyboardUtil.closeKeyboard(mActivity);
            }
        });
    }

    /**
     * 修改昵称
     */
    private void showNickNamePop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_nickname, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        final EditText et_nickname = popView.findViewById(R.id.et_nickname);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        // Same pre-fill and cursor placement as the address popup, using the name label.
        String name = tvName.getText().toString().trim();
        et_nickname.setText(name);
        if (!TextUtils.isEmpty(name)) {
            et_nickname.setSelection(name.length() - 1);
        }
        et_nickname.setFocusable(true);
        et_nickname.requestFocus();
        BGAKeyboardUtil.openKeyboard(mActivity, et_nickname);
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(llRoot, Gravity.NO_GRAVITY, 0, 0);
        //事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_nickname.getText().toString();
                // An empty nickname is refused with a toast and the popup stays open; only a
                // non-empty one is sent and closes it.
                if (!TextUtils.isEmpty(content)) {
                    map.put("Type", "name");
                    map.put("Code", content);
                    infoPresenter.changeUser(map);
                    popupWindow.dismiss();
                } else {
                    RxToast.normal("昵称不能为空");
                }
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BGAKeyboardUtil.closeKeyboard(mActivity);
            }
        });
    }

    /**
     * Cancel and failure of photo picking are left entirely to BaseActivity.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Works on the compressed copy; a file name containing "gif" anywhere is rejected before
        // any encoding starts.
        final String imgResult = result.getImage().getCompressPath();
        File file = new File(imgResult);
        if (file.getName().contains("gif")) {
            RxToast.normal("不支持上传动图");
        } else {
            // Shows the local file at once; if encoding fails, ThreadCallback reloads the profile
            // so the saved avatar is shown again.
            Glide.with(this).load(file).into(userIcon);
            executor.callback(threadCallback).execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor's thread, not in this callback.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgResult);
                    // imgBase64 is written here on the worker thread and read in
                    // ThreadCallback.onCompleted once this task ends.
                    imgBase64 = ImgUtils.Bitmap2StrByBase64(bitmap);
                }
            });
        }
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    /**
     * showLoading and dismissLoading drive the page-level states on the wrapped content, while
     * showProgress and hideProgress use a DialogUtils loading dialog instead.
     */
    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }

    @Override
    public void dismissLoading() {
        loadingLayout.showContent();
    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    /**
     * Switches the page to its error state, whose retry reruns loadData.
     */
    @Override
    public void onFail() {
        loadingLayout.showError();
    }

    /**
     * A null model is ignored, leaving whatever the views already show.
     */
    @Override
    public void setUserInfo(UserModel userModel) {
        if (userModel != null) {
            setInfo(userModel);
        }
    }

    private void setInfo(UserModel userModel) {
        // Saves the fetched model before filling the views, so every load replaces the locally
        // stored user info.
        UserInfoUtils.setUserInfo(mActivity, userModel);
        // Without an image URL the default avatar resource is shown.
        if (!TextUtils.isEmpty(userModel.getImageurl())) {
            Glide.with(mActivity).load(userModel.getImageurl()).asBitmap().into(userIcon);
        } else {
            userIcon.setImageResource(R.mipmap.user_default_img_2);
        }
        // With no name, both the name and nickname labels show the phone number passed through
        // hideMobilePhone4.
        if (!TextUtils.isEmpty(userModel.getName())) {
            tvName.setText(userModel.getName());
            tvNickname.setText(userModel.getName());
        } else {
            tvName.setText(DataUtils.hideMobilePhone4(userModel.getTel()));
            tvNickname.setText(DataUtils.hideMobilePhone4(userModel.getTel()));
        }
        // Codes 0 and 1 match what the sex popup sends and 2 shows "保密"; any other number leaves
        // the label as it was, and a non-numeric string makes parseInt throw
        // NumberFormatException.
        int sex = Integer.parseInt(userModel.getSex());
        switch (sex) {
            case 0:
                tvSex.setText("女");
                break;
            case 1:
                tvSex.setText("男");
                break;
            case 2:
                tvSex.setText("保密");
                break;
        }
        tvBirthday.setText(userModel.getBrithday());
        tvAddress.setText(userModel.getAddress());
        tvMobile.setText(DataUtils.hideMobilePhone4(userModel.getTel()));
    }

    @Override
    public void onChangeSuccess() {
        // After any successful change the profile is fetched again, so the views are refilled from
        // a fresh getUser.
        RxToast.center(getString(R.string.change_success));
        loadData();
    }

    @Override
    public void onEvent(MsgEvent event) {
        super.onEvent(event);
        // Only the "mobile_refresh" request reloads the profile.
        if (event.getRequest().equals("mobile_refresh")) {
            loadData();
        }
        // Every event reaching this handler is removed from the sticky store, so it is not
        // delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from taking new encodings once the screen is destroyed.
        executor.getExecutor().shutdown();
    }

    /**
     * Gets start, error and completion notices for each avatar task run through executor.
     */
    private class ThreadCallback implements Callback {
        @Override
        public void onError(Thread thread, Throwable throwable) {
            // The message is logged with "1" appended; the toast and reload match the empty-result
            // branch of onCompleted.
            LogUtils.i(throwable.getMessage() + "1");
            RxToast.normal("头像上传失败");
            loadData();
        }

        @Override
        public void onCompleted(Thread thread) {
            // An empty result from the encoding sends nothing: as after an error, the user is told
            // and the saved avatar is shown again.
            if (!TextUtils.isEmpty(imgBase64)) {
                // Sends the Base64 string as the image value through the same changeUser path as
                // the other edits, so success also ends in a reload.
                map.put("Type", "imageurl");
                map.put("Code", imgBase64);
                infoPresenter.changeUser(map);
            } else {
                RxToast.normal("头像上传失败");
                loadData();
            }
        }

        @Override
        public void onStart(Thread thread) {
            // Start only logs; nothing is shown to the user.
            LogUtils.i("启动");
        }

    }
}
