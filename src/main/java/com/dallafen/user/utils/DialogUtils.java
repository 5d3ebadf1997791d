/*
 * Builds the app's dialogs: one shared loading overlay, confirm and cancel dialogs, single-button
 * dialogs, vertical button lists, and the photo picker. The loading dialog lives in one static
 * field, so buildLoading and dismiss work as a pair across every screen, and one dismiss closes
 * whatever was shown last. uploadPhoto sets compression and TakePhoto options before showing a
 * two-button chooser, and both buttons write to the same output file.
 */
package com.dallafen.user.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakePhotoOptions;
import com.dallafen.user.R;
import com.dallafen.user.widget.dialog.DialogSingle;
import com.dallafen.user.widget.dialog.DialogSureCancel;
import com.dallafen.user.widget.dialog.DialogVertical;

import java.io.File;

public class DialogUtils {


    /**
     * The only loading dialog in the app, shared by all callers; null when none is showing.
     */
    private static Dialog dialog;

    public static void buildLoading(Context context) {
        // One loading dialog at a time: one still showing would never be dismissed.
        dismiss();
        // The dialog is bound to the Context passed in, so it must be an Activity context for the
        // window to show.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.loading_flash, null);
        dialog.setContentView(view);
        // A transparent background and zero dim leave only the loading_flash layout visible,
        // without darkening the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.0f);
        dialog.show();
    }

    public static void dismiss() {
        // Clearing the field lets repeated or unmatched dismiss calls do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 确定取消对话框
     * @param context
     * @param title
     * @param content
     * @return
     */
    public static DialogSureCancel buildSCDialog(Context context, String title, String content) {
        DialogSureCancel dialog = new DialogSureCancel(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        return dialog;
    }
    /**
     * 单个button的Dialog
     *
     * @param context
     * @param title
     *
     * @return
     */
    public static DialogSingle buildSingleDialog(Context context, String title,String text) {
        DialogSingle dialog = new DialogSingle(context);
        // Empty or null title and text are skipped, so the dialog's own defaults stay in place.
        if(!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if(!TextUtils.isEmpty(text)) {
            dialog.setContent(text);
        }
        return dialog;

    }

    /**
     * 上下两个按钮或3个vertical
     *
     * @param context
     * @param title
     * @param text1
     * @param text2
     * @return
     */
    public static DialogVertical buildVerticalDialog(Context context, String title, String text1, String text2,String text3) {
        DialogVertical dialog;
        // Button count follows the last non-empty text: a non-empty text3 gives three buttons,
        // then text2 gives two, otherwise one. For example, ("拍照", "从手机相册选择", "") takes the
        // two-button branch.
        if(!TextUtils.isEmpty(text3)){
            dialog = new DialogVertical(context,true,true);
            dialog.setmButton3(text3);
            dialog.setmButton2(text2);
        }else if(!TextUtils.isEmpty(text2)){
            dialog = new DialogVertical(context,false,true);
            dialog.setmButton2(text2);
        }else{
            dialog = new DialogVertical(context,false,false);
        }
        // Button 1 and the title are set for every layout.
        dialog.setmButton1(text1);
        dialog.setmTitle(title);
        return dialog;
    }

    /**
     * 拍照或从相册选择照片并裁剪
     *
     * @param context
     * @param takePhoto
     */
    public static void uploadPhoto(final Context context, final TakePhoto takePhoto) {
        // The name is a millisecond timestamp, so each call gets a new file. Both choices write to
        // this one URI.
        File file = new File(FileUtils.IMG_FILE_PATH + "/" + System.currentTimeMillis() + ".jpg");
        final DialogVertical cameraDialog = buildVerticalDialog(context, "选择照片", "拍照", "从手机相册选择","");
        // Creates the image folder before the camera or cropper needs it.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);
        // Options are applied before the dialog is shown, so they are in place when either button
        // fires.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        cameraDialog.setOnBtn1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture and gallery both go through getCropOptions, so each picture is cropped
                // the same way before it is returned.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                cameraDialog.dismiss();
            }
        });
        cameraDialog.setOnBtn2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                cameraDialog.dismiss();
            }
        });
        cameraDialog.show();
    }

    /**
     * 压缩照片
     *
     * @param takePhoto
     */
    private static void configCompress(TakePhoto takePhoto) {
        int maxSize = 2097152;
        boolean isShowProgress = false;
        boolean enableRawFile = true;
        // Keeps the raw file alongside the compressed copy, and compression runs without a
        // progress dialog.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, isShowProgress);
    }

    /**
     * 配置takePhotoOption
     *
     * @param takePhoto
     */
    private static void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Selects TakePhoto's own gallery and its image correction.
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }
    /**
     * 创建裁剪
     *
     * @return
     */
    private static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        boolean isWithWonCrop = false;
        // Equal X and Y give a square crop. setWithOwnCrop(false) uses a cropper outside
        // TakePhoto.
        builder.setAspectX(500).setAspectY(500);
        builder.setWithOwnCrop(isWithWonCrop);
        return builder.create();
    }
}
