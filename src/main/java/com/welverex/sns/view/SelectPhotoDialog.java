/*
 * A tap either starts the album picker or starts the camera with a cache file for output, after
 * registering this dialog with ActivityResultHelper under a request code. onResult unregisters,
 * reads the picked or captured image, and calls crop. crop decodes the image, cuts a centred part
 * and scales it. setCropSize must be called before a result arrives, because crop divides by both
 * sizes.
 */
package com.welverex.sns.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import com.welverex.sns.R;
import com.welverex.sns.helper.ActivityResultHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a picture from the album or the camera. The result comes back through
 * ActivityResultHelper; the picture is cropped around its centre to the crop size's shape, scaled
 * to the crop size and saved as a JPEG file, whose path goes to the listener.
 */
public class SelectPhotoDialog extends Dialog implements View.OnClickListener, ActivityResultHelper.OnResultListener {

    /**
     * Request codes that tell onResult which source the picture came from. They are also the keys
     * used to register with ActivityResultHelper.
     */
    private static final int REQUEST_ALBUM = 3001;
    private static final int REQUEST_CAMERA = 3002;

    private Activity activity;
    private int cropWidth;
    private int cropHeight;
    /**
     * Set when the camera starts, and read back in onResult because the camera writes to this file
     * instead of returning data.
     */
    private File cameraFile;
    private OnPhotoSelectedListener listener;

    public SelectPhotoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_photo);
        findViewById(R.id.tv_select_album).setOnClickListener(this);
        findViewById(R.id.tv_select_camera).setOnClickListener(this);
        findViewById(R.id.tv_select_cancel).setOnClickListener(this);
    }

    public void setCropSize(float width, float height) {
        // The fractions are truncated, so a size of 300.7 becomes 300 pixels.
        cropWidth = (int) width;
        cropHeight = (int) height;
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_album: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Registering before starting the activity makes sure the helper already knows
                // this listener when the result comes back.
                ActivityResultHelper.getInstance().register(REQUEST_ALBUM, this);
                activity.startActivityForResult(intent, REQUEST_ALBUM);
                break;
            }
            case R.id.tv_select_camera: {
                // A timestamped name keeps each capture from overwriting an earlier one in the
                // cache directory.
                cameraFile = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for this app.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // This grants the camera app permission to write to the content URI for this
                // request.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ActivityResultHelper.getInstance().register(REQUEST_CAMERA, this);
                activity.startActivityForResult(intent, REQUEST_CAMERA);
                break;
            }
        }
        // The dialog closes after every tap, Cancel included. Its object lives on as the
        // registered result listener.
        dismiss();
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // The code is unregistered first, so a cancelled or failed pick does not leave this dialog
        // registered.
        ActivityResultHelper.getInstance().unregister(requestCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // An album result carries the picked URI in the intent. A camera result points back at the
        // file the camera wrote.
        Uri source = requestCode == REQUEST_ALBUM ? data.getData() : Uri.fromFile(cameraFile);
        String path = crop(source);
        if (path != null && listener != null) {
            listener.onPhotoSelected(path);
        }
    }

    /**
     * Returns the path of the cropped picture, or null when the source cannot be read.
     */
    private String crop(Uri source) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // the largest centred part with the crop size's shape
            int partWidth = Math.min(width, height * cropWidth / cropHeight);
            // In the same example the height is 2250*400/300 = 3000, so the part fits the picture
            // exactly in height.
            int partHeight = partWidth * cropHeight / cropWidth;
            // Halving the spare space centres the part. In the example that is an offset of
            // (4000-2250)/2 = 875 on x and 0 on y.
            Bitmap part = Bitmap.createBitmap(bitmap, (width - partWidth) / 2, (height - partHeight) / 2, partWidth, partHeight);
            // The part already has the crop's proportions, so scaling it to 300x400 does not
            // distort it.
            Bitmap cropped = Bitmap.createScaledBitmap(part, cropWidth, cropHeight, true);
            File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // The picture is saved as JPEG at quality 90 under a new timestamped name in the cache
            // directory. Its absolute path is what the listener receives.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(String path);
    }
}
