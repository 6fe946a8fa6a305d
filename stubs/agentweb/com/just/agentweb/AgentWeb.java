// Stand-in for AgentWeb 4.x, which no registry here serves.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/** A WebView with a thin progress bar, added to the given parent. */
public final class AgentWeb {
    private final WebView webView;
    private final WebCreator webCreator;
    private final UrlLoader urlLoader;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        webCreator = new WebCreator();
        urlLoader = new UrlLoader();
        webLifeCycle = new WebLifeCycle();
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public final class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public final class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }
    }

    public final class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            webView.stopLoading();
            ViewGroup box = (ViewGroup) webView.getParent();
            if (box != null) {
                box.removeView(webView);
                if (box.getParent() instanceof ViewGroup) ((ViewGroup) box.getParent()).removeView(box);
            }
            webView.destroy();
        }
    }

    public static final class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor = Color.parseColor("#2196F3");
        boolean indicator;
        WebView webView;
        WebViewClient webViewClient;
        WebChromeClient webChromeClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder b;

        IndicatorBuilder(AgentBuilder b) {
            this.b = b;
        }

        public CommonBuilder useDefaultIndicator() {
            b.indicator = true;
            return new CommonBuilder(b);
        }

        public CommonBuilder useDefaultIndicator(int color) {
            b.indicatorColor = color;
            return useDefaultIndicator();
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder b;

        CommonBuilder(AgentBuilder b) {
            this.b = b;
        }

        public CommonBuilder setWebView(WebView webView) {
            b.webView = webView;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            b.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            b.webChromeClient = client;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView web = b.webView != null ? b.webView : new WebView(b.activity);
            WebSettings s = web.getSettings();
            s.setJavaScriptEnabled(true);
            s.setDomStorageEnabled(true);
            s.setLoadWithOverviewMode(true);
            s.setUseWideViewPort(true);
            web.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
            WebChromeClient chrome = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
            web.setWebChromeClient(chrome);

            FrameLayout box = new FrameLayout(b.activity);
            box.addView(web, new FrameLayout.LayoutParams(-1, -1));
            if (b.indicator) {
                ProgressBar bar = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                bar.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
                bar.setProgressBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                int h = Math.round(3 * b.activity.getResources().getDisplayMetrics().density);
                box.addView(bar, new FrameLayout.LayoutParams(-1, h, Gravity.TOP));
                chrome.indicator = bar;
            }
            b.parent.addView(box, b.layoutParams);
            return new PreAgentWeb(new AgentWeb(web));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        /**
         * This stub only returns this; the views and settings are built in createAgentWeb. In
         * AgentWeb itself ready() does the setup, and go() calls it first when it has not run yet.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null) agentWeb.webView.loadUrl(url);
            return agentWeb;
        }

        public AgentWeb get() {
            return agentWeb;
        }
    }
}
