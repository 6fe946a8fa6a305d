// Stand-in for AgentWeb 4.x, which no registry here serves.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
