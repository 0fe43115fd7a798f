/*
 * Parcelable wrapper around a single code string, so it can travel in an Android Intent or Bundle
 * and be rebuilt on the other side through CREATOR.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpParcelable implements Parcelable {
    private String code;

    public EnterpParcelable(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only code, and the Parcel constructor reads that one string back. A null code
     * survives the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    public static final Parcelable.Creator<EnterpParcelable> CREATOR = new Creator<EnterpParcelable>() {
        @Override
        public EnterpParcelable createFromParcel(Parcel source) {
            return new EnterpParcelable(source);
        }

        @Override
        public EnterpParcelable[] newArray(int size) {
            return new EnterpParcelable[size];
        }
    };

    public EnterpParcelable() {
    }

    public EnterpParcelable(Parcel source) {
        this.code = source.readString();
    }
}
