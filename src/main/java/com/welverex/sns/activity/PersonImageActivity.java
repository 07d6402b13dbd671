/*
 * Shows the current user's avatar, lets them pick a replacement photo, uploads it and saves the
 * new address to their profile. initView loads the image URL passed in as the "user_avator" extra.
 * Tapping the replace text opens a photo dialog cropped to a square the width of the screen. A
 * picked photo is previewed from its local path while uploadImage sends it through ImageUploader;
 * on success updateAvatar posts the resulting URL to the profile update endpoint. The back button
 * finishes with RESULT_OK and returns the picked local path as the "imageUrl" extra.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.helper.ActivityResultHelper;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.upload.UploadCallback;
import com.welverex.sns.utils.ImageUploader;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.SelectPhotoDialog;

import java.util.HashMap;

public class PersonImageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_replace_picture)
    TextView tvReplacePicture;
    @BindView(R.id.person_image_portrait)
    ImageView personImagePortrait;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_image_bj)
    ImageView ivImageBj;

    private SelectPhotoDialog photoDialog;
    /**
     * Both crop sides are set in initView and read only when the dialog is first built.
     */
    private float cropWidth;
    private float cropHeight;

    /**
     * Created in onCreate; uploadImage depends on it being non-null by the time a photo is picked.
     */
    private ImageUploader ossUploader; // 图片上传

    /**
     * Local path of the last picked photo; stays "" until a pick, so going back without picking
     * returns an empty string.
     */
    private String imagePath = ""; //图片路径
    /**
     * When this extra is null or empty, the layout's default ivImageBj stays visible and no image
     * is loaded.
     */
    String userAvatar; // 图片url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ossUploader = new ImageUploader();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_person_image;
    }

    @Override
    public void initView() {
        super.initView();
        userAvatar = getIntent().getStringExtra("user_avator");
        if (!TextUtils.isEmpty(userAvatar)) {
            ivImageBj.setVisibility(View.GONE);
            personImagePortrait.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(userAvatar)
                    .into(personImagePortrait);
        }
        ivBack.setOnClickListener(this);
        tvReplacePicture.setOnClickListener(this);
        cropWidth = ScreenUtils.getScreenWidth(this);
        // Square crop: a 1080 px wide screen gives a 1080 x 1080 crop.
        cropHeight = cropWidth;
    }

    /**
     * 上传阿里云图片
     */
    private void uploadImage(final String path) {
        // On success the profile URL is built by ossUploader.getUrl from objectKey; the url
        // argument of the callback is not used.
        ossUploader.upload(path, new UploadCallback() {
            @Override
            public void onSuccess(Object localPath, Object url, String objectKey) {
                // 获取ossr上传的url
                updateAvatar(ossUploader.getUrl(objectKey));
            }

            @Override
            public void onFailure(Object localPath, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                // The upload callback runs on a worker thread; the toast needs the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(PersonImageActivity.this, R.string.network_error);
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after super to the shared ActivityResultHelper singleton.
        ActivityResultHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The extra holds the local file path, not the uploaded URL.
                Intent intent = new Intent();
                intent.putExtra("imageUrl", imagePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_replace_picture:
                showPhotoDialog();
                break;
        }
    }

    /**
     * 显示选择相册/相机 弹窗
     */
    private void showPhotoDialog() {
        // The dialog is built once and reused, so the crop size and listener set here apply to
        // every later pick.
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this);
            photoDialog.setCropSize(cropWidth, cropHeight);
            photoDialog.setOnPhotoSelectedListener(new SelectPhotoDialog.OnPhotoSelectedListener() {
                @Override
                public void onPhotoSelected(String path) {
                    ivImageBj.setVisibility(View.GONE);
                    personImagePortrait.setVisibility(View.VISIBLE);
                    // The upload starts before the preview loads; the preview comes from the local
                    // file and shows whether or not the upload succeeds.
                    imagePath = path;
                    // 上传图片
                    uploadImage(imagePath);
                    Glide.with(PersonImageActivity.this)
                            .load(imagePath)
                            .into(personImagePortrait);

                }
            });
        }
        photoDialog.show();
    }


    /**
     * 更新用户个人信息
     */
    private void updateAvatar(String headerUrl) {
        HashMap<String, String> params = new HashMap<>();
        // The only field sent is the new avatar URL.
        params.put("avatar", headerUrl);

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(data.toString(), BaseBean.class);
                // Only a code other than "0" gives feedback, using the server's message; success
                // is silent.
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(PersonImageActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object reasonMsg) {
                ToastUtils.show(PersonImageActivity.this, R.string.network_error);
            }
        }, "post", params, "api/User.Info/update");
    }
}
