/*
 * Inflates a WebView together with a network-error layout and a refresh control, and drives an
 * external progress bar. ProgressWebViewClient restarts progress at each page start and marks load
 * errors. ProgressChromeClient and a TimedProgress feed values into updateProgress, while
 * ProgressTicker nudges the bar between updates. Nothing changes in a bar, title or error view
 * until setViewCollection has been called.
 */
package cn.norvavio.note.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.norvavio.note.R;
import cn.norvavio.note.base.progress.TimedProgress;

/**
 * 进度加载webview
 */
public class ProgressWebView extends FrameLayout {

    protected WebView webView;
    private View progressLayout;

    TimedProgress progressCounter;
    ProgressViewCollection viewCollection;
    View networkErrorLayout;
    /**
     * Set by a main-frame error and cleared at each page start; it keeps the error layout up and
     * blanks the title.
     */
    boolean loadError;

    /**
     * The URL read right after loadUrl; canGoBack treats it as the start page.
     */
    private String currentUrl;

    Runnable progressRunnable = new ProgressTicker( this );

    void updateProgress( int progress ) {
        if ( viewCollection != null && viewCollection.getProgressBar() != null ) {
            ProgressBar progressBar = viewCollection.getProgressBar();
            // Progress never moves backwards: with the bar at 30, updateProgress(20) keeps 30.
            progress = progressBar.getProgress() >= progress ? progressBar.getProgress() : progress;
            // Cancelling the pending tick first keeps at most one ProgressTicker queued.
            progressBar.removeCallbacks( progressRunnable );
            progressBar.setProgress( progress );
            // Below 80, a tick follows in 50 ms and adds 1. From 0 with no other input, the bar
            // reaches 80 after about 80 ticks, roughly 4 seconds; beyond that, only reported
            // progress moves it.
            if ( progress < 80 ) {
                progressBar.postDelayed( progressRunnable, 50 );
            }

            // Only an exact 100 hides the bar; onPageStarted shows it again.
            if ( 100 == progress ) {
                progressBar.setVisibility( GONE );
            }
        }

    }

    /**
     * The old counter is released before a new one takes its place.
     */
    final void startProgress() {
        stopProgress();
        progressCounter = new TimedProgress();
        progressCounter.setRate( 1000 );
        progressCounter.setProgress( 0 );
        progressCounter.setListener( new ProgressUpdateListener( this ) );
    }

    private void stopProgress() {
        if ( progressCounter != null ) {
            progressCounter.release();
            progressCounter = null;
        }
    }

    public ProgressWebView( Context context ) {
        super( context );
        initViews();
    }

    public ProgressWebView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from( getContext() );
        // Inflated without a parent and then added, so the layout's root becomes a child of this
        // FrameLayout.
        View rootLayout = inflater.inflate( R.layout.progress_webview_layout, null );
        addView( rootLayout );
        progressLayout = findViewById( R.id.circle_progressBar_layout );
        progressLayout.setVisibility( View.INVISIBLE );

        networkErrorLayout = findViewById( R.id.web_app_network_error_layout );

        webView = (WebView) findViewById( R.id.web_app_webview );
        WebViewHelper.setupWebView( webView );

        webView.setWebChromeClient( new ProgressChromeClient( this ));
        webView.setWebViewClient( new ProgressWebViewClient( this ) );

        View refeshView = findViewById( R.id.web_app_refresh );
        // The default refresh handler only reloads; setreFreshListener replaces it.
        refeshView.setOnClickListener( new RefreshClickListener( this ) );

    }

    public void loadUrl( String url ) {
        webView.loadUrl( url );
        currentUrl = webView.getUrl();
    }

    public boolean canGoBack() {
        // Back is allowed only when the page differs from both the start URL and about:blank,
        // which clearWebView loads; otherwise the WebView's history is not consulted.
        if ( webView.getUrl() != null && !webView.getUrl().equals( currentUrl ) && !webView.getUrl().equals( "about:blank" ) ) {
            return webView.canGoBack();
        }
        return false;
    }

    public void goBack() {
        webView.goBack();
    }

    public void reload() {
        webView.reload();
    }

    public void clearWebView() {
        WebViewHelper.clearWebView( getContext(), webView );
    }

    public View getCircleProgressView() {
        return progressLayout;
    }

    public String getUrl() {
        return webView.getUrl();
    }
    
    public WebView getWebView() {
        return webView;
    }

    public void setViewCollection( ProgressViewCollection mViewCollection ) {
        this.viewCollection = mViewCollection;
    }

    public void setreFreshListener( View.OnClickListener obj ) {
        View refreshView = findViewById( R.id.web_app_refresh );
        refreshView.setOnClickListener( obj );
    }

}
