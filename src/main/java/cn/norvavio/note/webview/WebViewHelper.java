/*
 * Static helpers that configure a WebView for the web screens and later wipe its state.
 * setupWebView runs once per ProgressWebView after inflation and returns the same view.
 * clearWebView runs from WebAppActivity.onDestroy and removes cookies from the app's process-wide
 * cookie store, not only those of this view.
 */
package cn.norvavio.note.webview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.norvavio.note.base.AppContext;

public class WebViewHelper {
    /**
     * Enables JavaScript and file access, blocks mixed content, and accepts third-party cookies, for
     * every page loaded in this view.
     */
    public static WebView setupWebView( WebView webView ) {
        webView.setHorizontalScrollBarEnabled( false );
        webView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );

        // Focus is requested on each touch down and up; the listener does not consume the event.
        webView.setOnTouchListener( new TouchFocusListener() );

        WebSettings s = webView.getSettings();
        s.setDomStorageEnabled( true );
        s.setSavePassword( false );
        s.setJavaScriptEnabled( true );
        s.setCacheMode( WebSettings.LOAD_DEFAULT );
        s.setSaveFormData( true );

        s.setAllowFileAccess( true );

        s.setUseWideViewPort( true );
        s.setLoadWithOverviewMode( true );

        // Below Lollipop the older CookieSyncManager.sync is used; newer releases flush
        // CookieManager directly.
        CookieSyncManager.createInstance( AppContext.getContext() );
        CookieManager cookieManager = CookieManager.getInstance();
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
        cookieManager.setAcceptCookie( true );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // Third-party cookies here and the mixed-content block below are set only from
            // Lollipop on; older releases get neither.
            cookieManager.setAcceptThirdPartyCookies( webView, true );
        }

        // Up to API 13 the text-size enum is used; later releases set text zoom to 100 percent
        // instead.
        if ( Build.VERSION.SDK_INT <= 13 ) {
            s.setTextSize( WebSettings.TextSize.NORMAL );
        } else {
            s.setTextZoom( 100 );
        }

        // Database storage is switched on only from API 16.
        s.setDatabaseEnabled( Build.VERSION.SDK_INT >= 16 ? true : false );

        if ( Build.VERSION.SDK_INT <= 9 ) {
            // Pages start at 150 percent scale only on API 9 and below.
            webView.setInitialScale( 150 );
        }

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            s.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );
        }

        s.getUserAgentString();

       applyExtraSettings( s );

        return webView;
    }

    public static void clearWebView( Context context, WebView webView ) {
        if ( webView != null ) {
            // Every step sits in one try, so a failure skips the rest, including the final
            // about:blank load, and is only printed.
            try {
                webView.stopLoading();
                webView.clearCache( false );
                webView.clearFormData();
                webView.clearHistory();
                webView.clearSslPreferences();
                webView.clearMatches();
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance( context );
                CookieManager cookieManager = CookieManager.getInstance();
                if ( cookieManager != null ) {
                    cookieManager.setAcceptCookie( true );
                    // Removes session cookies and then all cookies, then syncs the store.
                    cookieManager.removeSessionCookie();
                    cookieManager.removeAllCookie();
                    cookieSyncManager.sync();
                }
                // about:blank is the page ProgressWebView.canGoBack refuses to treat as history.
                webView.loadUrl( "about:blank" );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    private static void applyExtraSettings( WebSettings s ) {

    }
}
