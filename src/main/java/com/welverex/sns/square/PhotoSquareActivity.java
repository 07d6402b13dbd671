/*
 * Full-screen pager of photos given by URL. initParams reads the list and the start index from the
 * "photo_urls" and "position" extras. initView shows an "n/total" title and keeps it in step as
 * pages change. Each page is a zoomable PhotoView filled by Glide. initView calls photoUrls.size()
 * directly, so the list extra must be present before the screen is built.
 */
package com.welverex.sns.square;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.view.PhotoViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoSquareActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.right_tv)
    TextView tvRight;
    @BindView(R.id.photo_view_pager)
    PhotoViewPager mViewPager;

    private PhotoPagerAdapter photoAdapter;
    private List<String> photoUrls;
    private int position;

    @Override
    protected void initParams() {
        // An unchecked cast, so the extra must hold a serializable list of strings.
        photoUrls = (List<String>) getIntent().getSerializableExtra("photo_urls");
        // Defaults to 0, the first photo, when no index is passed.
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initView() {

        // The index is zero-based, so position 2 of 5 photos shows "3/5".
        tvTitle.setText((position + 1) + "/" + photoUrls.size());

        photoAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(photoAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);

                // The field tracks the page being shown, so the title always matches the visible
                // photo.
                position = i;
                tvTitle.setText((position + 1) + "/" + photoUrls.size());
            }
        });
        // Called after the listener is attached, so a jump to a later start page also updates the
        // title.
        mViewPager.setCurrentItem(position);

        tvRight.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_img)
    public void back() {
        closePage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closePage();
    }

    private void closePage() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_photo_square_view;
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // This position is the page index passed by the pager, which hides the activity's
            // field of the same name.
            String url = photoUrls.get(position);

            PhotoView photoView = new PhotoView(PhotoSquareActivity.this);
            Glide.with(PhotoSquareActivity.this).load(url).into(photoView);

            // The added view is also returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getCount() {
            return photoUrls != null ? photoUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep the old
            // ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
