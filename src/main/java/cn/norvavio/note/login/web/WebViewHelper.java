/*
 * Static WebView helpers for the login pages. setupWebView configures a view in place and returns
 * it. It sets touch focus, JavaScript, DOM storage, default caching, a wide viewport and text zoom
 * fixed at 100 percent. It also applies version-dependent database and scale settings, blocks
 * mixed content and appends a user-agent marker once. syncCookies sets a cookie carrying
 * getUserAgent's value on a URL's scheme and host. clearWebView stops and clears a view, then
 * loads a blank page.
 */
package cn.norvavio.note.login.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {
	
	private static String userAgent = null;

	@SuppressLint("SetJavaScriptEnabled")
	public static WebView setupWebView(WebView webView) {

		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setOnTouchListener(new FocusOnTouchListener());
		WebSettings settings = webView.getSettings();

		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSaveFormData(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		if (VERSION.SDK_INT <= VERSION_CODES.HONEYCOMB_MR2) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		} else {
			settings.setTextZoom(100);
		}
		
		settings.setDatabaseEnabled(VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN ? false : true);
		
		if (VERSION.SDK_INT <= VERSION_CODES.GINGERBREAD) {
			webView.setInitialScale(150);
		}

		if(VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP){
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		
		String ua = settings.getUserAgentString();
		// Checking for the marker first keeps repeated setup of the same view from appending it
		// twice.
		if (!ua.contains("WpsMoffice")) {
			ua += " WpsMoffice/";
			settings.setUserAgentString(ua);
		}
		
		configureSettings(settings);
		return webView;
	}

	synchronized public static String getUserAgent() {
		if (TextUtils.isEmpty(userAgent)) {
		}
		return userAgent;
	}

	private static void configureSettings(WebSettings settings) {
	}

	public static void syncCookies(String url) {

		String ua = getUserAgent();
		try {
			// Nothing is set while getUserAgent returns an empty value.
			if (!TextUtils.isEmpty(ua)) {
				final Uri uri = Uri.parse(url);
				// Path and query are dropped, leaving only scheme and authority, so the cookie
				// covers the whole host. Parse or cookie errors are swallowed.
				final Uri.Builder uriBuilder = new Uri.Builder()
						.scheme(uri.getScheme()).authority(uri.getAuthority());
				Uri baseDomain = uriBuilder.build();
				CookieManager.getInstance().setCookie(baseDomain.toString(),
						"wpsua=" + ua);
			}
		} catch (Exception e) {
		}
	}

	public static void clearWebView(WebView webView) {
		if (webView != null) {
			webView.stopLoading();
			webView.clearFormData();
			webView.clearHistory();
			webView.clearSslPreferences();
			webView.clearMatches();
			webView.loadUrl("about:blank");
		}
	}

}
