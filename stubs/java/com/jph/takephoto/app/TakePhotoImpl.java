// Stand-in for the TakePhoto library's TakePhotoImpl: starts the system camera or picker and hands back the image file; no crop, no compression.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x7A01;
    private static final int REQUEST_PICK = 0x7A02;
    private static final String KEY_OUT_URI = "takephoto_out_uri";

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private Uri mOutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * The crop options are ignored here and the photo is never cropped, unlike the TakePhoto
     * library, which crops it before reporting success.
     */
    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        mOutUri = outPutUri;
        Uri target = outPutUri;
        if (Build.VERSION.SDK_INT >= 24 && "file".equals(outPutUri.getScheme())) {
            // A file: Uri may not leave the app from API 24 on; the manifest declares this provider
            target = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider",
                    new File(outPutUri.getPath()));
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    /**
     * The crop options are ignored here as well, so the picked image is not cropped as the
     * TakePhoto library would crop it.
     */
    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        mOutUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_PICK);
    }

    /**
     * The empty body means nothing is ever compressed, unlike the TakePhoto library, which
     * compresses the image once this is called.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    /**
     * The empty body means these options have no effect here, unlike the TakePhoto library, which
     * applies them.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, mOutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
            return;
        }
        Uri picked = data == null ? null : data.getData();
        // Nothing is cropped, so a picked file is handed back as it is (its name still tells a gif);
        // other picks are copied into the requested output file; a capture was written there by the camera
        boolean asIs = requestCode == REQUEST_PICK && picked != null && "file".equals(picked.getScheme());
        File file = asIs ? new File(picked.getPath()) : mOutUri == null ? null : new File(mOutUri.getPath());
        boolean ok = resultCode == Activity.RESULT_OK && file != null
                && (requestCode == REQUEST_CAPTURE || asIs || (picked != null && copy(picked, file)))
                && file.length() > 0;
        if (ok) {
            mListener.takeSuccess(new TResult(new TImage(file.getPath())));
        } else {
            mListener.takeFail(new TResult(null), "获取图片失败");
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(new TResult(null), "没有可用的相机或相册");
        }
    }

    private boolean copy(Uri from, File to) {
        try (InputStream in = mActivity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
