// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): a picked picture's local files.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private String originalPath;
    private String thumbnailBigPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbnailBigPath() {
        return thumbnailBigPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }
}
