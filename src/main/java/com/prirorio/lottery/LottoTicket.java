/*
 * Parcelable model of one game, sent in the service's broadcast as parcels. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, with dates packed as longs and
 * prize levels as a typed list. A field added to one side must be added to the other at the same
 * position.
 */
package com.prirorio.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * One scratch, pull-tab or insta-play game. price is the first cell of its row on the
 * remaining-prizes page; gameId is the game's number.
 */
public class LottoTicket implements Parcelable {
    public String gameName;
    public int price;
    public int gameId;
    public String detailUrl;
    public String imageUrl;
    /**
     * -1 marks the odds as unknown; the info screen hides odds of zero or below.
     */
    public double overallOdds = -1;
    public Date gameReleaseDate;
    public Date gameEndDate;
    public Date lastDayToClaim;
    /**
     * Starts empty rather than null, so loops over prizes need no null check.
     */
    public ArrayList<Prize> prizes = new ArrayList<>();

    public LottoTicket() {
    }

    protected LottoTicket(Parcel in) {
        gameName = in.readString();
        price = in.readInt();
        gameId = in.readInt();
        detailUrl = in.readString();
        imageUrl = in.readString();
        overallOdds = in.readDouble();
        gameReleaseDate = readDate(in);
        gameEndDate = readDate(in);
        lastDayToClaim = readDate(in);
        prizes = in.createTypedArrayList(Prize.CREATOR);
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * The setter names differ from the fields: setGamePrice sets price and setGameNumber sets
     * gameId.
     */
    public void setGamePrice(int gamePrice) {
        this.price = gamePrice;
    }

    public void setGameNumber(int gameNumber) {
        this.gameId = gameNumber;
    }

    public void setOverallOdds(double overallOdds) {
        this.overallOdds = overallOdds;
    }

    public void setGameReleaseDate(Date gameReleaseDate) {
        this.gameReleaseDate = gameReleaseDate;
    }

    public void setGameEndDate(Date gameEndDate) {
        this.gameEndDate = gameEndDate;
    }

    public void setLastDayToClaim(Date lastDayToClaim) {
        this.lastDayToClaim = lastDayToClaim;
    }

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        // Long.MIN_VALUE is the null marker written by writeDate, so a null date comes back as
        // null.
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameName);
        dest.writeInt(price);
        dest.writeInt(gameId);
        dest.writeString(detailUrl);
        dest.writeString(imageUrl);
        dest.writeDouble(overallOdds);
        writeDate(dest, gameReleaseDate);
        writeDate(dest, gameEndDate);
        writeDate(dest, lastDayToClaim);
        // Written with writeTypedList and read back with createTypedArrayList(Prize.CREATOR).
        dest.writeTypedList(prizes);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so this is 0.
        return 0;
    }

    public static final Creator<LottoTicket> CREATOR = new Creator<LottoTicket>() {
        @Override
        public LottoTicket createFromParcel(Parcel in) {
            return new LottoTicket(in);
        }

        @Override
        public LottoTicket[] newArray(int size) {
            return new LottoTicket[size];
        }
    };
}
