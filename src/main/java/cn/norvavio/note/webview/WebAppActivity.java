/*
 * Full-screen browser screen built around ProgressWebView. start packs the URL, title and zoom
 * flag into an intent. onCreate wires the back, more, close and refresh controls, hands the
 * progress bar, close button and title to the web view through ProgressViewCollectionImpl, and
 * then loads the URL. Back first closes the popup, then walks the web history, and finally
 * finishes.
 */
package cn.norvavio.note.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.ui.util.DialogUtils;

public class WebAppActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView webView;
    View closeButton;
    TextView titleView;

    private PopupWindow morePopup;

    /**
     * @param context 作用域
     * @param url 必传字段
     * @param title 可以不传
     * @param supportZoom 不传默认为false
     */
    public static void start( Context context, String url, String title, boolean supportZoom ) {
        // An empty or null URL starts nothing; a null title is allowed, and the activity then
        // shows the title the page reports.
        if ( !TextUtils.isEmpty( url ) ) {
            Intent intent = new Intent();
            intent.setClass( context,  WebAppActivity.class );
            intent.putExtra( "INTENT_URL", url );
            intent.putExtra( "TITLE", title );
            intent.putExtra( "SUPPORT_ZOOM", supportZoom );
            context.startActivity( intent );
        }
    }

    @Override
    public void onBackPressed() {
        if(morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.web_app_close:
                finish();
                break;
            // The refresh view inside ProgressWebView routes here too, because onCreate replaces
            // its listener; both paths close the popup before reloading.
            case R.id.web_app_refresh:
            case R.id.web_app_popup_refresh:
                if(morePopup != null) {
                    morePopup.dismiss();
                }
                webView.reload();
                break;
            case R.id.web_app_back:
                onBackPressed();
                break;
            case R.id.web_app_more:
                // The popup is inflated once and then reused; both of its entries route back to
                // this onClick.
                if(morePopup == null) {
                    View contentView = LayoutInflater.from( this ).inflate( R.layout.web_app_popup, null );
                    View refresh = contentView.findViewById( R.id.web_app_popup_refresh );
                    refresh.setOnClickListener( this );
                    View open = contentView.findViewById( R.id.web_app_popup_browser );
                    open.setOnClickListener( this );

                    morePopup = DialogUtils.createPopupWindow( contentView, this );
                }

                // The popup drops below the more button, shifted down by the more_y_off dimension.
                morePopup.showAsDropDown( v, 0,
                        getResources().getDimensionPixelOffset( R.dimen.more_y_off ) );
                break;
            case R.id.web_app_popup_browser:
                if(morePopup != null) {
                    morePopup.dismiss();
                }
                // Any failure, including a null URL or no app able to open it, is only printed.
                String url = webView.getUrl();
                try {
                    Intent http = new Intent( "android.intent.action.VIEW" );
                    http.setData( Uri.parse( url ) );
                    startActivity( http );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.web_app_layout );

        View backButton = findViewById( R.id.web_app_back );
        backButton.setOnClickListener( this );
        View moreButton = findViewById( R.id.web_app_more );
        moreButton.setOnClickListener( this );

        webView = (ProgressWebView) findViewById( R.id.progress_webview );
        
        // 初始化后强制设置为可以支持缩放
        webView.getWebView().getSettings().setSupportZoom( true );

        closeButton = findViewById( R.id.web_app_close);
        closeButton.setOnClickListener( this );

        ProgressBar progressBar = (ProgressBar) findViewById( R.id.web_app_webview_progressbar );
        titleView = (TextView) findViewById( R.id.web_app_title );
        ProgressViewCollectionImpl mViewCollection = new ProgressViewCollectionImpl( this, progressBar );
        // Must come before loadUrl so that the page callbacks find the progress bar and the title
        // view.
        webView.setViewCollection( mViewCollection );
        webView.setreFreshListener( this );

        // This overrides the value forced just above; without the SUPPORT_ZOOM extra, zoom and the
        // built-in controls end up off.
        boolean supportZoom = getIntent()
                .getBooleanExtra( "SUPPORT_ZOOM", false );
        webView.getWebView().getSettings().setSupportZoom( supportZoom );
        webView.getWebView().getSettings().setBuiltInZoomControls( supportZoom );

        String url = getIntent().getStringExtra( "INTENT_URL" );
        webView.loadUrl( url );

        String title = getIntent().getStringExtra( "TITLE" );
        // Set after loadUrl; onReceivedTitle then keeps this text while the page has a URL.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText( title );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache, form data, history and all cookies, then loads about:blank.
        webView.clearWebView();
    }
}
