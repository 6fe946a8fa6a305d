// Stand-in for the NetEase IM SDK's DirCacheFileType (not served here).
package com.netease.nimlib.sdk.misc;

public enum DirCacheFileType {
    AUDIO, THUMB, IMAGE, VIDEO, OTHER
}
