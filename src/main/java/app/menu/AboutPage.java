/*
 * Shows server content in a WebView under a fixed title, using the page_webview layout. setupViews
 * starts the load and then attaches a WebViewClient. That client hides the progress view when any
 * page finishes and switches to a bundled error page when the main frame fails.
 */
package app.menu;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pages.BasePageFragment;

import com.welrivo.network.NetworkUtil;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

public class AboutPage extends BasePageFragment {

    public AboutPage(LaunchPage parent) {
        super(parent, R.layout.page_webview, "درباره ما");
    }

    @Override
    public void setupViews(View rootView) {
        WebView webView = rootView.findViewById(R.id.webview);
        // The address is passed through NetworkUtil.resolveUrl with the host page before loading.
        // Hiding the progress view and handling errors both come from the client set next.
        webView.loadUrl(NetworkUtil.resolveUrl(page, "https://service.example/api/capi/app_content/aboutus"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished load, including the bundled error page, so the spinner
                // also goes away after a failure.
                rootView.findViewById(R.id.progress).setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A load error of the page itself replaces the content with the bundled error page;
                // a failed image or icon leaves the page as loaded.
                if (request.isForMainFrame())
                    webView.loadUrl("file:///android_asset/myerrorpage.html");
            }
        });
    }
}
