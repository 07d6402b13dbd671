/*
 * Parcelable so it can go into a fragment's arguments Bundle. writeToParcel writes the title, and
 * CREATOR rebuilds the object through the Parcel constructor.
 */
package com.welverex.sns.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title of a square tab page, handed to the page as a fragment argument.
 */
public class InfoEntity implements Parcelable {
    private String title;

    public InfoEntity(String title) {
        this.title = title;
    }

    protected InfoEntity(Parcel in) {
        // Reads exactly what writeToParcel wrote, in the same order, so a new field must be added
        // to both.
        title = in.readString();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel in) {
            return new InfoEntity(in);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };
}
