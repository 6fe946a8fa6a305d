package com.calratec.customer.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** Head row of one parcel in the tracking list: carrier and tracking number. */
public class TrackHeader implements MultiItemEntity {
    private final String name;
    private final String number;
    private final String message;

    // code (the carrier's code) is not shown.
    public TrackHeader(String code, String name, String number, String message) {
        this.name = name;
        this.number = number;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
