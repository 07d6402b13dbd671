// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the result of a multiple pick, with whether the
// original pictures (rather than the big thumbnails) were asked for.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

public class ImageMultipleResultEvent {
    private final List<MediaBean> result;
    private final boolean original;

    public ImageMultipleResultEvent(List<MediaBean> result, boolean original) {
        this.result = result;
        this.original = original;
    }

    public List<MediaBean> getResult() {
        return result;
    }

    public boolean isOriginal() {
        return original;
    }
}
