/*
 * Lets the user pick a cover image from the video whose path arrives in the "url" extra. A pool
 * thread opens a MediaMetadataRetriever, shows a default frame, reads the duration and fills
 * frames with six evenly spaced thumbnails. It posts frameRefresher after each thumbnail, and
 * framesReady turns true once all six are in. After that, dragging the seek bar maps its progress
 * to a time, and releasing it grabs that frame into the large preview. The finish action writes
 * the preview to a PNG and returns its path.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ThreadPoolManager;
import com.welverex.sns.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提取封面帧
 */
public class VideoCoverActivity extends BaseActivity {
  @BindView(R.id.title_tv)
  TextView tvTitle;
  @BindView(R.id.right_tv)
  TextView tvRight;
  @BindView(R.id.back_img)
  ImageView imgBack;
  @BindView(R.id.frame_img_grid)
  GridView gridView;
  @BindView(R.id.seek_bar)
  SeekBar seekBar;
  @BindView(R.id.current_frame_img)
  ImageView imgCurrentFrame;

  private FrameAdapter frameAdapter;
  /**
   * Synchronized because the pool thread appends while the adapter reads it on the main thread;
   * each extraction adds six entries, one per time point.
   */
  private List<Bitmap> frames = Collections.synchronizedList(new ArrayList<Bitmap>());
  private VideoView videoView;
  private String videoPath;
  private MediaMetadataRetriever retriever;
  /**
   * Duration in milliseconds from the retriever metadata, written on the pool thread.
   */
  private int videoDuration;
  private boolean tracking;
  /**
   * Time in milliseconds chosen by the last drag; it is only updated while framesReady is true.
   */
  private int seekTarget;
  private int frameInterval;
  private Bitmap currentFrame;
  /**
   * Set on the main thread once six frames are in; it gates seeking and the retriever release in
   * onDestroy.
   */
  private boolean framesReady;
  private Handler handler=new Handler();

  @Override
  public int getLayoutId() {
    return R.layout.video_cover_activity;
  }

  @Override
  protected void initParams() {
    super.initParams();
    videoPath = getIntent().getStringExtra("url");
  }

  @Override
  public void initView() {
    super.initView();
    tvTitle.setText(getString(R.string.select_cover_text));
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setText(getString(R.string.finis_text));
    frameAdapter=new FrameAdapter();
    gridView.setAdapter(frameAdapter);
    videoView =new VideoView(this);
    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imgCurrentFrame.getLayoutParams();
    // Square preview as wide as the screen less 40dp, e.g. a 1080 px screen where 40dp is 120 px
    // gives 960 px per side.
    layoutParams.width=ScreenUtils.getScreenWidth(this)-DensityUtils.getInstance().dp2px(this,40);
    layoutParams.height=layoutParams.width;
    imgCurrentFrame.setLayoutParams(layoutParams);
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
      }
    });
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(tracking&&framesReady) {
          // Progress is read as a percentage of the duration: 50 on a 12000 ms video gives 6000
          // ms.
          seekTarget = (int) (progress / 100.0f * videoDuration);
          videoView.seekTo(seekTarget);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        tracking=true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The retriever takes microseconds, hence seekTarget*1000L; OPTION_PREVIOUS_SYNC picks the
        // nearest sync frame at or before that time, so the preview can differ from the dragged
        // position.
        tracking=false;
        //根据进度抓取图片
        currentFrame=retriever.getFrameAtTime(seekTarget*1000L,MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        imgCurrentFrame.setImageBitmap(currentFrame);
      }
    });
  }

  @Override
  public void initData() {
    super.initData();
    //提取视频帧
    extractFrames();
  }

  private void extractFrames() {
    showLoading();
    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Runs on a pool thread, so retriever, currentFrame and videoDuration are written off the
        // main thread, and views are touched only through handler.
        retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        currentFrame = retriever.getFrameAtTime();
        handler.post(new Runnable() {
          @Override
          public void run() {
            imgCurrentFrame.setImageBitmap(currentFrame);
            // On the main thread: initData runs before initView creates videoView.
            videoView.setVideoPath(videoPath);
          }
        });
        // The duration metadata is a millisecond string, parsed to an int.
        videoDuration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever
            .METADATA_KEY_DURATION));
        // 间隔 duration/6(ms)，逐帧读取
        frameInterval = videoDuration / 6;
        Bitmap frame;
        // Six time points in microseconds starting at 0: a 12000 ms video gives a 2000 ms interval
        // and frames at 0, 2 000 000 … 10 000 000 µs, the last one an interval before the end.
        for (long i = 0,seekTime=0; i < 6; i++,seekTime+=frameInterval*1000L) {
          // 使用 MedadataRetriever.getFrameAtTime 方法提取帧
          frame = retriever.getFrameAtTime(seekTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
          frames.add(frame);
          // A refresh is posted after each frame so the grid fills in progressively.
          handler.post(frameRefresher);
        }
      }
    });
  }

  private Runnable frameRefresher = new Runnable() {
    @Override
    public void run() {
      frameAdapter.notifyDataSetChanged();
      // Once the list holds six frames, loading ends and seeking is enabled; earlier posts only
      // redraw the grid.
      if (6 == frames.size()) {
        framesReady=true;
        hideLoading();
      }
    }
  };

  class FrameAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return frames.size();
    }
    @Override
    public Object getItem(int position) {
      return frames.get(position);
    }
    @Override
    public long getItemId(int position) {
      return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.video_cover_frame_grid_item, null);
      }
      ImageView imgFrame = convertView.findViewById(R.id.image_view);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgFrame.getLayoutParams();
      // Six cells per screen width at a 9:16 portrait ratio, e.g. 1080 px gives 180 x 320.
      layoutParams.width = ScreenUtils.getScreenWidth(VideoCoverActivity.this) / 6;
      layoutParams.height = layoutParams.width * 16 / 9;
      imgFrame.setLayoutParams(layoutParams);
      imgFrame.setImageBitmap(frames.get(position));
      return convertView;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (null != currentFrame) {
      currentFrame.recycle();
      currentFrame = null;
    }
    if (frames != null && !frames.isEmpty()) {
      for (int i=0;i<frames.size();i++) {
        // All bitmaps are recycled here, so none of them can be drawn after destruction. A time
        // point without a frame left a null.
        if (frames.get(i) != null) frames.get(i).recycle();
      }
    }
    // Released once the frames are in; before that the pool thread may still be reading it.
    if (framesReady) {
      try {
        retriever.release();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @OnClick(R.id.back_img)
  public void back() {
    finish();
  }

  @OnClick(R.id.right_tv)
  public void saveBmpToFileAndReturn() {
    showLoading();
    // Named by the current time in milliseconds, inside the app's cache directory.
    File file = new File(getCacheDir(), System.currentTimeMillis() + ".png");
    try (FileOutputStream fos = new FileOutputStream(file)) {
      // With no current frame, the activity finishes without setting a result, so the caller gets
      // the default cancelled result.
      if (currentFrame != null) {
        currentFrame.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.flush();
        fos.close();
        Intent intent = new Intent();
        intent.putExtra("url", file.getAbsolutePath());
        intent.putExtra("time", videoDuration);
        // The result carries the file path and the duration in ms.
        setResult(RESULT_OK, intent);
      }
      finish();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      // Loading is hidden only on failure, because the success path finishes the activity.
      hideLoading();
      ToastUtils.show(this, R.string.save_cover_fail);
    } catch (IOException e) {
      e.printStackTrace();
      hideLoading();
      ToastUtils.show(this, R.string.save_cover_fail);
    }
  }
}
