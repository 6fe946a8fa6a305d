// Stand-in for AlbumCameraRecorder (progresslibrary module), which no registry here serves.
package com.zhongjh.progresslibrary.utils;

import android.content.res.Resources;

public final class DisplayMetricsUtils {
    private DisplayMetricsUtils() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
