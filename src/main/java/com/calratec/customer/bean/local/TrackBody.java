package com.calratec.customer.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One trace of a parcel; the first (latest) trace is type 3, the last type 4, others type 2. */
public class TrackBody implements MultiItemEntity {
    private final String station;
    private final String time;
    private final boolean isFirst;
    private final boolean isLast;

    public TrackBody(String station, String time, boolean isFirst, boolean isLast) {
        this.station = station;
        this.time = time;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    public String getStation() {
        return station;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int getItemType() {
        return isFirst ? 3 : isLast ? 4 : 2;
    }
}
