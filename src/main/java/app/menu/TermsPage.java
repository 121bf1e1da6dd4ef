/*
 * Shows the terms text in a WebView. The URL is resolved through NetworkUtil and loaded, then a
 * WebViewClient hides the progress indicator whenever a page finishes loading and swaps in a
 * bundled error page if the main page fails to load.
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

public class TermsPage extends BasePageFragment {
    public TermsPage(LaunchPage page) {
        super(page, R.layout.page_webview, "قوانین و مقررات");
    }

    @Override
    public void setupViews(View rootView) {
        final WebView webView = rootView.findViewById(R.id.webview);
        // loadUrl is called before setWebViewClient; both happen within the same setupViews call.
        webView.loadUrl(NetworkUtil.resolveUrl(page, "https://service.example/api/capi/app_content/terms"));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This also runs after the bundled error page loads, so the progress indicator is
                // hidden when loading fails too.
                rootView.findViewById(R.id.progress).setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This callback fires for failed subresources too, not just the main page; only a
                // failed main page is swapped for the bundled error page.
                if (request.isForMainFrame())
                    webView.loadUrl("file:///android_asset/myerrorpage.html");
            }
        });
    }

}
