/*
 * A tile model for a BaseQuickAdapter multi-type list. The adapter reads getItemType to pick the
 * tile's layout, so the type must be set before the item is added.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A tile of the publish screen's picture grid: type 0 is an uploaded picture, type 1 the add tile.
 */
public class PhotoItemBean implements MultiItemEntity {
    /**
     * This defaults to 0, so an item whose type is never set shows as a picture tile.
     */
    private int itemType;
    private String image_url;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
