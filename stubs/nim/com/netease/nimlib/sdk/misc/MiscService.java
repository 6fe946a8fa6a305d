// Stand-in for the NetEase IM SDK's MiscService (not served here). The stand-in keeps no files, so its cache is always empty.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResultFuture;

import java.util.List;

public class MiscService {
    public InvocationFuture<Long> getSizeOfDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        return ResultFuture.success(0L);
    }

    public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        return ResultFuture.success(null);
    }
}
