// Stand-in for the AdvancedWebView library (im.delight.android:android-advancedwebview, not served
// by any registry): a WebView with the convenience setters the app calls, done with plain WebView
// settings and the CookieManager.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /** Desktop mode lays the page out on a wide viewport, zoomed out to fit. */
    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /** Loads url; preventCaching adds nothing here (the app sets LOAD_NO_CACHE itself). */
    public void loadUrl(String url, boolean preventCaching) {
        loadUrl(url);
    }
}
