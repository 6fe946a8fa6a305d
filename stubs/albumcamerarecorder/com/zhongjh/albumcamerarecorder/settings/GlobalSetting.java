// Stand-in for AlbumCameraRecorder, which no registry here serves.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import gaode.zhongjh.com.common.entity.SaveStrategy;
import gaode.zhongjh.com.common.enums.MimeType;

/** Settings from MultiMediaSetting.choose; forResult opens the system picker or camera. */
public class GlobalSetting {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private CameraSetting cameraSetting;
    private AlbumSetting albumSetting;
    /**
     * saveStrategy and imageEngine are stored, but forResult here never reads them, since it hands
     * off to system apps; the library's own album and camera screens use both.
     */
    private SaveStrategy saveStrategy;
    private ImageEngine imageEngine;
    private int maxImage = 1, maxVideo = 1, maxAudio = 1;

    GlobalSetting(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public GlobalSetting cameraSetting(CameraSetting setting) {
        cameraSetting = setting;
        return this;
    }

    public GlobalSetting albumSetting(AlbumSetting setting) {
        albumSetting = setting;
        return this;
    }

    public GlobalSetting allStrategy(SaveStrategy strategy) {
        saveStrategy = strategy;
        return this;
    }

    public GlobalSetting imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public GlobalSetting maxSelectablePerMediaType(int maxImage, int maxVideo, int maxAudio) {
        this.maxImage = maxImage;
        this.maxVideo = maxVideo;
        this.maxAudio = maxAudio;
        return this;
    }

    /** The result comes back to the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        if (cameraSetting != null && albumSetting == null) {
            // The photo comes back as the result's "data" thumbnail.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
            return;
        }
        Set<MimeType> types = EnumSet.noneOf(MimeType.class);
        types.addAll(mimeTypes);
        if (albumSetting != null && albumSetting.mimeTypes != null) types.retainAll(albumSetting.mimeTypes);
        List<String> mimes = new ArrayList<>();
        boolean allImages = true;
        for (MimeType t : types) {
            mimes.add(t.toString());
            allImages &= t.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toArray(new String[0]));
        // The system picker is told only whether several items are allowed, not how many, so more
        // than the maxima can come back, and the audio maximum is ignored; the library caps each
        // media type.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxImage > 1 || maxVideo > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
