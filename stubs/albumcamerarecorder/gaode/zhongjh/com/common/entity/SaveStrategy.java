// Stand-in for AlbumCameraRecorder (common module), which no registry here serves.
package gaode.zhongjh.com.common.entity;

/** Where captured files go: public storage or not, the FileProvider authority, the folder. */
public class SaveStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
