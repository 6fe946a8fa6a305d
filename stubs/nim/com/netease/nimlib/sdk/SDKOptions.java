// Stand-in for the NetEase IM SDK's SDKOptions (not served here); the stand-in needs no options.
package com.netease.nimlib.sdk;

public class SDKOptions {
}
