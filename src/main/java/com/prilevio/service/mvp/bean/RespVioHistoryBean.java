/*
 * Carries one traffic-violation record between Android components as a Parcelable: writeToParcel
 * flattens the fields and CREATOR rebuilds them through the protected Parcel constructor. Every
 * field is exposed by a getter only.
 */
package com.prilevio.service.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 违章记录
 */
public class RespVioHistoryBean implements Parcelable {
    private String plateNumber;
    private String date;
    private String area;
    private String act;
    private String money;
    private String fen;
    private int handled;

    /**
     * Reads must match writeToParcel exactly: six strings, then one int. Adding or reordering a
     * field on only one side shifts every later value.
     */
    protected RespVioHistoryBean(Parcel in) {
        plateNumber = in.readString();
        date = in.readString();
        area = in.readString();
        act = in.readString();
        money = in.readString();
        fen = in.readString();
        handled = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and typed arrays from
     * a Parcel.
     */
    public static final Creator<RespVioHistoryBean> CREATOR = new Creator<RespVioHistoryBean>() {
        @Override
        public RespVioHistoryBean createFromParcel(Parcel in) {
            return new RespVioHistoryBean(in);
        }

        @Override
        public RespVioHistoryBean[] newArray(int size) {
            return new RespVioHistoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plateNumber);
        dest.writeString(date);
        dest.writeString(area);
        dest.writeString(act);
        dest.writeString(money);
        dest.writeString(fen);
        dest.writeInt(handled);
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getAct() {
        return act;
    }

    public String getMoney() {
        return money;
    }

    public String getFen() {
        return fen;
    }

    public int getHandled() {
        return handled;
    }
}
