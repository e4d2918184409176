/*
 * Parcelable model of one prize level, with -1 defaults marking unknown numbers and a nullable
 * Boolean for redraw eligibility. compareTo orders levels by prize amount, largest first. The
 * parcel constructor mirrors writeToParcel field by field.
 */
package com.prirorio.lottery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One prize level of a game. Counts, odds and percent of -1 mean the value is unknown. The natural
 * order puts the largest prize amount first.
 */
public class Prize implements Parcelable, Comparable<Prize> {
    public double prizeAmount = -1;
    public int numClaimed = -1;
    public int numRemaining = -1;
    public int totalPrizes = -1;
    public double percentRemaining = -1;
    public double odds = -1;
    /**
     * Null when unknown; writeValue and readValue carry the null through the parcel.
     */
    public Boolean eligibleForRedraw;

    public Prize() {
    }

    protected Prize(Parcel in) {
        prizeAmount = in.readDouble();
        numClaimed = in.readInt();
        numRemaining = in.readInt();
        totalPrizes = in.readInt();
        percentRemaining = in.readDouble();
        odds = in.readDouble();
        eligibleForRedraw = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public void setNumClaimed(int numClaimed) {
        this.numClaimed = numClaimed;
    }

    public void setNumRemaining(int numRemaining) {
        this.numRemaining = numRemaining;
    }

    public void setTotalTopPrizes(int totalTopPrizes) {
        // Sets totalPrizes, under the name that the upload's "totalTopPrizes" field uses.
        this.totalPrizes = totalTopPrizes;
    }

    @Override
    public int compareTo(Prize other) {
        // The arguments are swapped to sort descending: 1000 against 50 becomes compare(50, 1000),
        // which is negative, so 1000 comes first.
        return Double.compare(other.prizeAmount, prizeAmount);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(prizeAmount);
        dest.writeInt(numClaimed);
        dest.writeInt(numRemaining);
        dest.writeInt(totalPrizes);
        dest.writeDouble(percentRemaining);
        dest.writeDouble(odds);
        dest.writeValue(eligibleForRedraw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Prize> CREATOR = new Creator<Prize>() {
        @Override
        public Prize createFromParcel(Parcel in) {
            return new Prize(in);
        }

        @Override
        public Prize[] newArray(int size) {
            return new Prize[size];
        }
    };
}
