// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** Called off the main thread; the file of the image to save, or null. */
    File getImageFile(Context context, Object uri);
}
