// Stand-in for ZXingLite 1.x, which no registry here serves.
package com.king.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;

/** The scanner's settings; with no camera they only hold the values. */
public class CaptureHelper {
    private Collection<BarcodeFormat> decodeFormats;
    private boolean playBeep;
    private boolean vibrate;

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        decodeFormats = formats;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }
}
