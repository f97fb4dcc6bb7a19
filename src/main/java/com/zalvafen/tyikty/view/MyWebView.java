/*
 * Sets up a WebView with JavaScript, zoom, plugins on demand, a default zoom based on screen
 * density and a transparent page over a drawable background. Page navigation goes to a
 * MyWebViewClient, and downloads are handed to any activity that can view the URL. A flag lets
 * callers make it refuse move events, and stopping a load also resets the client's waiting state.
 */
package com.zalvafen.tyikty.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalvafen.tyikty.R;
import com.zalvafen.tyikty.utils.ULog;

public class MyWebView extends WebView {
    public static final String TAG = MyWebView.class.getSimpleName();
    private Context context;

    private MyWebViewClient mWebViewClient;

    /**
     * Defaults to true; only setNOMotionEvent(false) makes onTouchEvent refuse move events.
     */
    private boolean noMotionEvent = true;

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        ULog.debug("Init()");
        setVerticalScrollbarOverlay(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        setFocusable(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebViewClient = new MyWebViewClient(context);
        setWebViewClient(mWebViewClient);

        // Allow JS to generate alerts
        setWebChromeClient(new WebChromeClient());

        // The zoom level is chosen once, from the density of the context passed in.
        getSettings().setDefaultZoom(getZoomDensity(context));

        // Downloads are not fetched here; the URL is passed to an outside activity.
        setDownloadListener(new ExternalDownloadListener(this, context));

        // A transparent page background lets the view's drawable background show through.
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.black_tran);
    }

    /**
     * 根据设备density来返回ZoomDensity
     */
    public WebSettings.ZoomDensity getZoomDensity(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Only exact density matches change the result; for example 320 dpi matches no case and
        // keeps MEDIUM.
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:// 120
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:// 160
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:// 240
                zoomDensity = WebSettings.ZoomDensity.FAR;
            // DENSITY_HIGH falls into default, which only breaks, so FAR is kept.
            default:
                break;
        }
        return zoomDensity;
    }

    @Override
    public void loadUrl(String url) {
        ULog.debug("url:" + url);
        super.loadUrl(url);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ULog.debug("bNoMotionEvent:" + noMotionEvent);
        // Refused moves go unhandled by the WebView, so the page does not scroll with them.
        if (!noMotionEvent && ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        if (isClickable()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_DOWN:
                default:
                    break;
            }
        }
        ULog.debug("onTouchEvent");
        // A clickable view reports every event it sees as consumed, even when the WebView itself
        // declines it.
        return super.onTouchEvent(ev) || isClickable();

    }

    /***
     * 设置noMotionEvent
     *
     * @param state
     */
    public void setNOMotionEvent(boolean state) {
        noMotionEvent = state;
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // The client's waiting state is reset together with the stopped load.
        mWebViewClient.setWaiting(false);
    }

    /**
     * Turns each download request into an ACTION_VIEW intent for the download URL after logging
     * its details.
     */
    static class ExternalDownloadListener implements DownloadListener {
        private Context context;
        final MyWebView webView;
        private final String className;

        public ExternalDownloadListener(MyWebView webView, Context context) {
            this.webView = webView;
            this.className = ExternalDownloadListener.class.getName();
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            StringBuilder builder = new StringBuilder();
            builder.append(
                    "ExternalDownloadListener.onDownloadStart(...)\n"
                            + "url                = " + url + "\n"
                            + "userAgent          = " + userAgent + "\n"
                            + "contentDisposition = " + contentDisposition + "\n"
                            + "mimetype           = " + mimetype + "\n"
                            + "contentLength      = " + contentLength);
            ULog.debug(builder.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no activity can open the URL, the download is logged and dropped.
                ULog.e("Couldn't find activity to view mimetype: " + mimetype);
            }
        }
    }
}
