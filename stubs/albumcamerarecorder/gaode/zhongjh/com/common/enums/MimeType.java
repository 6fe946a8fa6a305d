// Stand-in for AlbumCameraRecorder (common module), which no registry here serves.
package gaode.zhongjh.com.common.enums;

import java.util.EnumSet;
import java.util.Set;

/**
 * Lists fewer formats than the library's enum, which also has BMP and others.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp"),
    MP4("video/mp4"),
    THREEGPP("video/3gpp"),
    WEBM("video/webm");

    final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeType;
    }
}
