/*
 * Holds the colors for selected and unselected tabs and the selected-tab indicator, plus a label
 * and title for each of three tabs, all as nullable strings. The kept setters fill these fields,
 * and the class moves between Android components as a Parcelable.
 */
package com.welmetix.welmetix.center;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

public class NVCenterStyleConfig implements Parcelable {
    String selectedTabColor;
    String unSelectedTabColor;
    String selectedTabIndicatorColor;

    String firstTabLabel;
    String firstTabTitle;
    String secondTabLabel;
    String secondTabTitle;
    String thirdTabLabel;
    String thirdTabTitle;


    @Keep
    public NVCenterStyleConfig(){}

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A Parcel carries no
     * field names, so adding, removing or reordering a field on only one side shifts every later
     * value into the wrong field.
     */
    protected NVCenterStyleConfig(Parcel in) {
        selectedTabColor = in.readString();
        unSelectedTabColor = in.readString();
        selectedTabIndicatorColor = in.readString();
        firstTabLabel = in.readString();
        firstTabTitle = in.readString();
        secondTabLabel = in.readString();
        secondTabTitle = in.readString();
        thirdTabLabel = in.readString();
        thirdTabTitle = in.readString();
    }

    /**
     * Lets the framework rebuild an instance from a Parcel and allocate typed arrays of this
     * class.
     */
    public static final Creator<NVCenterStyleConfig> CREATOR = new Creator<NVCenterStyleConfig>() {
        @Override
        public NVCenterStyleConfig createFromParcel(Parcel in) {
            return new NVCenterStyleConfig(in);
        }

        @Override
        public NVCenterStyleConfig[] newArray(int size) {
            return new NVCenterStyleConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selectedTabColor);
        dest.writeString(unSelectedTabColor);
        dest.writeString(selectedTabIndicatorColor);
        dest.writeString(firstTabLabel);
        dest.writeString(firstTabTitle);
        dest.writeString(secondTabLabel);
        dest.writeString(secondTabTitle);
        dest.writeString(thirdTabLabel);
        dest.writeString(thirdTabTitle);
    }

    @Keep
    public void setSelectedTabColor(String tabColorSelected) {
        this.selectedTabColor = tabColorSelected;
    }

    @Keep
    public void setUnSelectedTabColor(String tabColorUnselected) {
        this.unSelectedTabColor = tabColorUnselected;
    }

    @Keep
    public void setSelectedTabIndicatorColor(String tabSelectedIndicatorColor) {
        this.selectedTabIndicatorColor = tabSelectedIndicatorColor;
    }

    /**
     * Sets a tab's label and title together. The second-tab and third-tab setters follow the same
     * pattern for their own pair of fields.
     */
    @Keep
    public void setFirstTabDetail(String firstTabLabel, String firstTabTitle) {
        this.firstTabLabel = firstTabLabel;
        this.firstTabTitle = firstTabTitle;
    }

    @Keep
    public void setSecondTabDetail(String secondTabLabel, String secondTabTitle) {
        this.secondTabLabel = secondTabLabel;
        this.secondTabTitle = secondTabTitle;
    }

    @Keep
    public void setThirdTabDetail(String thirdTabLabel, String thirdTabTitle) {
        this.thirdTabLabel = thirdTabLabel;
        this.thirdTabTitle = thirdTabTitle;
    }
}
