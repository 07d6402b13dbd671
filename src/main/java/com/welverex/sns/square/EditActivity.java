/*
 * Screen for composing a new moment from text and photos. Photos are picked through PickerDialog
 * and GalleryManager; each chosen file is uploaded by ImageUploader, and each returned URL is
 * added both to imageUrls and to photoItems just before the trailing add tile from addAddButton.
 * updateState recomputes whether publish can be clicked and the character count after each text
 * change and after each photo is added or removed. Publishing posts the untrimmed text and the
 * comma-joined URLs to addMoments; on code "0" it posts "event_list_comments" on EventBus and
 * finishes.
 */
package com.welverex.sns.square;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.PhotoItemBean;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.gallery.GalleryManager;
import com.welverex.sns.http.HttpClient;
import com.welverex.sns.upload.UploadCallback;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ImageUploader;
import com.welverex.sns.utils.PickerDialog;
import com.welverex.sns.utils.SpacingDecoration;
import com.welverex.sns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_fabu)
    ImageView ivFabu;
    @BindView(R.id.circle_edt)
    EditText cirCleEdt;
    @BindView(R.id.my_photo_rv)
    RecyclerView myPhotoRv;
    @BindView(R.id.tv_maxlength)
    TextView tvMaxlength;

    private SquarePhotoAdapter photoAdapter;
    /**
     * Photo tiles (type 0) followed by one add tile (type 1); photo tile indexes match imageUrls
     * indexes as long as both lists are changed together.
     */
    private List<PhotoItemBean> photoItems = new ArrayList<>();
    private PickerDialog pickerDialog;
    private ImageUploader uploader;
    /**
     * Null until the first upload succeeds, so every reader checks for null first.
     */
    private List<String> imageUrls;
    /**
     * Mirrors imageUrls.size() and sets how many more photos the gallery may return.
     */
    private int imageCount;
    /**
     * Trimmed text cached by updateState; initView reads it only to set the starting state.
     */
    private String content;

    private GalleryManager.GalleryCallback galleryCallback = new GalleryManager.GalleryCallback() {
        @Override
        public void onEvent(ImageMultipleResultEvent result) {
            List<MediaBean> list = result.getResult();
            // Loading is shown once per batch, but every upload callback calls hideLoading, so the
            // first callback to arrive hides it.
            showLoading();

            boolean isOriginal = result.isOriginal();

            Log.d("callBack()", result.getResult().size() + "=event.getResult().size()");
            for (MediaBean media : list) {
                String localPath;
                // isOriginal() selects whether the original or the big thumbnail is the local file uploaded.
                if (isOriginal) {
                    localPath = media.getOriginalPath();
                } else {
                    localPath = media.getThumbnailBigPath();
                }

                // One upload per selected file; each URL is appended when its own callback runs,
                // so list order follows callback order.
                uploader.upload(localPath, new UploadCallback() {
                    @Override
                    public void onSuccess(Object path, Object storedUrl, String key) {
                        // The displayed and published URL comes from the key through the uploader,
                        // not from storedUrl.
                        String url = uploader.getUrl(key);
                        hideLoading();
                        // The lists and the adapter are changed on the UI thread, where the views
                        // are touched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (imageUrls == null) {
                                    imageUrls = new ArrayList<>();
                                }
                                imageUrls.add(url);
                                imageCount = imageUrls.size();

                                // insert before the trailing "add photo" tile
                                PhotoItemBean bean = new PhotoItemBean();
                                bean.setImage_url(url);
                                // With only [add] (size 1), the first photo goes to index 0 giving
                                // [p1, add]; the next goes to index 1 giving [p1, p2, add].
                                photoItems.add(photoItems.size() - 1, bean);
                                // Rechecked because one uploaded photo alone is enough to make
                                // publishing possible.
                                updateState(cirCleEdt.getText().toString().trim());
                                photoAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onFailure(Object data, ClientException error, ServiceException info) {
                        hideLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(EditActivity.this, R.string.upload_image_fail);
                            }
                        });
                    }
                });
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void initView() {
        super.initView();
        // content is still null on first creation, so the counter starts at "0" and publish cannot
        // be clicked.
        if (TextUtils.isEmpty(content)) {
            tvMaxlength.setText(getString(R.string.edit_maxlength_text, "0"));
            ivFabu.setClickable(false);
        }

        myPhotoRv.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new SquarePhotoAdapter(photoItems);
        // Three columns with 10 dp spacing converted to pixels for the device density.
        myPhotoRv.addItemDecoration(new SpacingDecoration(3, DensityUtils.getInstance().dp2px(getApplicationContext(), 10.0F), true));
        photoAdapter.bindToRecyclerView(myPhotoRv);

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean bean = (PhotoItemBean) adapter.getItem(position);

                Log.d("onItemClick()", "onItemClick()=" + photoItems.size());
                if (1 == bean.getItemType()) {     //点击的是添加图片的按钮

                    showPhotoSelector();
                }
            }
        });

        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoItemBean bean = (PhotoItemBean) adapter.getItem(position);
                // Only photo tiles react to child clicks; the add tile is ignored here.
                if (bean.getItemType() == 0) {
                    if (view.getId() == R.id.iv_select) {    //点击的是添加的图片和未添加的图片的选择按钮
                        // The same position is removed from both lists, which works because photo
                        // tiles sit before the add tile: removing position 1 from [p1, p2, add]
                        // and [u1, u2] leaves [p1, add] and [u1].
                        photoItems.remove(position);
                        imageUrls.remove(position);
                        imageCount = imageUrls.size();
                        adapter.notifyDataSetChanged();
                        updateState(cirCleEdt.getText().toString().trim());
                    }
                }
            }
        });

        // Appended once after the adapter is bound, so it is the last item from the start.
        addAddButton();

        cirCleEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateState(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void updateState(CharSequence s) {
        // Publish is disabled only when the trimmed text is empty and no URL is uploaded; spaces
        // with one photo stay clickable.
        if (TextUtils.isEmpty(s.toString().trim()) && (imageUrls == null || imageUrls.size() <= 0)) {
            ivFabu.setClickable(false);
        } else {
            ivFabu.setClickable(true);
        }
        content = s.toString().trim();
        // The counter uses the untrimmed length, so "ab " shows 3 while content stores "ab".
        tvMaxlength.setText(getString(R.string.edit_maxlength_text, s.toString().length()));
    }

    private void addAddButton() {
        // item type 1 is the "add photo" tile
        PhotoItemBean bean = new PhotoItemBean();
        bean.setItemType(1);
        // Inserting at size() appends to the end.
        photoItems.add(photoItems.size(), bean);
    }

    private void showPhotoSelector() {
        pickerDialog.show(new PickerDialog.PickerCallback() {
            @Override
            public void onPickPhoto() {
                // photoItems includes the add tile, so fewer than 10 items means fewer than 9
                // photos; with 4 photos the gallery is asked for at most 5 more.
                if (photoItems.size() < 10) {
                    GalleryManager.getInstance().open(EditActivity.this, 9 - imageCount, galleryCallback);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onReady() {
        super.onReady();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so they exist before any click or gallery callback uses them.
        pickerDialog = new PickerDialog(this);
        uploader = new ImageUploader();
    }

    @OnClick({R.id.iv_fabu, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fabu:
                Log.d("onViewClicked()", "weieweiwieie");
                publishMoment();
                break;

            case R.id.tv_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    private void publishMoment() {

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                Log.d("onFail()", "fail=" + error.toString());
                ToastUtils.show(EditActivity.this, R.string.network_error);
            }

            @Override
            public void onSuccess(Object result) {
                // Code "0" counts as success; the result is cast to String before parsing.
                BaseBean baseBean = new Gson().fromJson((String) result, BaseBean.class);
                Log.d("success()", "success=" + result.toString());
                if ("0".equals(baseBean.getCode())) {       //发表成功
                    // Subscribers to String events receive this marker.
                    EventBus.getDefault().post("event_list_comments");
                    finish();
                } else {
                    ToastUtils.show(EditActivity.this, baseBean.getMsg());
                }
            }

        }, "post", buildPublishParams(), "api/Third.Moments/addMoments");
    }

    private HashMap<String, String> buildPublishParams() {
        HashMap<String,String>params = new HashMap<>();
        // Sends the raw text, including surrounding spaces that updateState trims from content.
        params.put("content", cirCleEdt.getText().toString());
        params.put("imgs", joinImageIds());

        return params;
    }

    private String joinImageIds(){
        // Returns the empty string when no photo has been uploaded.
        String ids = "";
        if (imageUrls!=null && !imageUrls.isEmpty()){
            // A comma follows every URL but the last: [a, b, c] gives "a,b,c" and [a] gives "a".
            for (int i=0;i<imageUrls.size();i++){
                if (i== imageUrls.size()-1) {
                    ids += imageUrls.get(i);
                } else {
                    ids += imageUrls.get(i)+",";
                }
            }
        }
        Log.d("getImgIds()", "ids=" + ids);
        return ids;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_activity;
    }

}
