/*
 * Lets an activity pick images and get them back as local file paths. open finds or adds a
 * view-less PickFragment under a fixed tag, and that fragment starts the system content picker.
 * When the result comes back to it, the fragment turns each chosen URI into a file path and sends
 * one ImageMultipleResultEvent to the callback. The fragment keeps maxCount and the callback
 * between the request and its result. The activity passed to open must be a FragmentActivity,
 * because it is cast to reach the support fragment manager.
 */
package com.welverex.sns.gallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

/**
 * Picks pictures through the system picker (several at once, at most maxCount are kept) and hands
 * them back as local files in one multiple-result event.
 */
public class GalleryManager {
    private static final String TAG = "gallery_pick_fragment";
    private static final int REQUEST_PICK = 1001;
    private static GalleryManager instance;

    public interface GalleryCallback {
        void onEvent(ImageMultipleResultEvent result);
    }

    public static GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }
        return instance;
    }

    public void open(Activity activity, int maxCount, GalleryCallback callback) {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Reusing the fragment found by its tag keeps one picker fragment per activity, however
        // often open is called.
        PickFragment fragment = (PickFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            // commitNow attaches the fragment before pick runs, and startActivityForResult needs a
            // fragment that is already attached.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.pick(maxCount, callback);
    }

    /**
     * Headless fragment that starts the picker and receives its result.
     */
    public static class PickFragment extends Fragment {
        private int maxCount;
        private GalleryCallback callback;

        void pick(int maxCount, GalleryCallback callback) {
            this.maxCount = maxCount;
            this.callback = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is asked for only when maxCount is above 1.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The result reaches this fragment because the fragment started the request. A
            // cancelled pick, missing data or an absent callback ends here with no event.
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || callback == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // ClipData carries a multiple selection, and the loop stops once maxCount URIs are
                // kept, so choosing 5 images with maxCount 3 keeps the first 3.
                for (int i = 0; i < clipData.getItemCount() && uris.size() < maxCount; i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<MediaBean> medias = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                String path = toLocalPath(uris.get(i), i);
                // A URI that could not be copied is dropped, so the event may hold fewer items
                // than were chosen, and when every copy fails no event is sent.
                if (path != null) {
                    MediaBean media = new MediaBean();
                    media.setOriginalPath(path);
                    media.setThumbnailBigPath(path);
                    medias.add(media);
                }
            }
            if (!medias.isEmpty()) {
                callback.onEvent(new ImageMultipleResultEvent(medias, true));
            }
        }

        /**
         * A file URI is used as it is; other content is copied into the cache directory.
         */
        private String toLocalPath(Uri uri, int index) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            // The name joins the current time with the URI's index in this result, so files copied
            // in one pass, such as index 0 and index 1, never share a name. The extension is
            // always .jpg.
            File file = new File(getContext().getCacheDir(), "gallery_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
