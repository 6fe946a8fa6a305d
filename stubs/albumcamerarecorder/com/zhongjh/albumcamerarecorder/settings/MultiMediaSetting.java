// Stand-in for AlbumCameraRecorder, which no registry here serves.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import gaode.zhongjh.com.common.enums.MimeType;

/** Entry point of the picker, and readers of its result Intent. */
public final class MultiMediaSetting {
    /**
     * Set only by from(), so until from() has run both readers return an empty list or 0; the
     * library's readers take their answer from the result Intent alone.
     */
    private static Context appContext;
    private final Activity activity;

    private MultiMediaSetting(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity);
    }

    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(activity, mimeTypes);
    }

    /** 0 for images, 1 for video, judged by the first item picked. */
    public static int obtainMultimediaType(Intent data) {
        List<Uri> uris = uris(data);
        if (uris.isEmpty() || appContext == null) return 0;
        String type = appContext.getContentResolver().getType(uris.get(0));
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uris.get(0).toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type != null && type.startsWith("video/") ? 1 : 0;
    }

    /** File paths of the picked items; content is copied into the cache dir. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null || appContext == null) return paths;
        // Paths point at copies under the cache, not at the picked files, and a camera result is a
        // JPEG of the small thumbnail rather than a full photo.
        File dir = new File(appContext.getCacheDir(), "picked");
        dir.mkdirs();
        Bundle extras = data.getExtras();
        Object thumb = extras != null ? extras.get("data") : null;
        if (thumb instanceof Bitmap) {
            File f = new File(dir, System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(f)) {
                ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 95, out);
                paths.add(f.getPath());
            } catch (IOException ignored) {
            }
            return paths;
        }
        ContentResolver resolver = appContext.getContentResolver();
        int n = 0;
        for (Uri uri : uris(data)) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            File f = new File(dir, System.currentTimeMillis() + "_" + n++ + (ext != null ? "." + ext : ""));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
                if (in == null) continue;
                byte[] buf = new byte[8192];
                for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
                paths.add(f.getPath());
            } catch (IOException | SecurityException ignored) {
            }
        }
        return paths;
    }

    private static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
