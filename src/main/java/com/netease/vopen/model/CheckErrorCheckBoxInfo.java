/*
 * Holds one checkbox entry, a checked flag and a text description, that can be sent through a
 * Parcel. The class adds no JSON parsing.
 */
package com.netease.vopen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.util.model.BaseInfo;

public class CheckErrorCheckBoxInfo extends BaseInfo{

    /**
     * mIsChecked takes one of these two values and starts at NOT_CHECKED. It is kept as an int so
     * writeToParcel can store it with writeInt.
     */
    public static final int CHECKED     = 1;
    public static final int NOT_CHECKED = 0;
    //是否被选中
    public int mIsChecked               = NOT_CHECKED;
    //描述
    public String mDesc                 = "";
  
    public CheckErrorCheckBoxInfo(){
        super();
    }

    
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // These are written after the superclass data, flag before description, and readFromParcel
        // reads them back in that order.
        parcel.writeInt(mIsChecked);
        parcel.writeString(mDesc);
      }
    
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        mIsChecked = in.readInt();
        mDesc = in.readString();
    }
    
    
    public static final Parcelable.Creator<CheckErrorCheckBoxInfo> CREATOR = new Parcelable.Creator<CheckErrorCheckBoxInfo>()
    {        
        public CheckErrorCheckBoxInfo createFromParcel(Parcel parcel)
        {
            CheckErrorCheckBoxInfo info = new CheckErrorCheckBoxInfo();
            info.readFromParcel(parcel);
            return info;
        }
        public CheckErrorCheckBoxInfo[] newArray(int size)
        {
            return new CheckErrorCheckBoxInfo[size];
        }
    };

}
