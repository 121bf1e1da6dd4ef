/*
 * Shows the FAQ web page in a WebView with JavaScript and DOM storage turned on. A progress view
 * covers the page until loading finishes, and a failed load of the page itself is replaced by a
 * bundled error page.
 */
package app.menu;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.pages.BasePageFragment;

import com.welrivo.network.NetworkUtil;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

public class FaqPage extends BasePageFragment {
    public FaqPage(LaunchPage page) {
        super(page, R.layout.page_webview, "پرسش\u200cهای متداول");
    }

    @Override
    public void setupViews(View contentView) {

        WebView webview = contentView.findViewById(R.id.webview);
        final WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The address passes through NetworkUtil.resolveUrl before it is loaded.
        webview.loadUrl(NetworkUtil.resolveUrl(page, "https://service.example/faq_app"));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Also runs when the fallback error page finishes loading, so the progress view is
                // hidden either way.
                contentView.findViewById(R.id.progress).setVisibility(View.GONE);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // A load error of the page itself replaces the content with the bundled error page;
                // a failed image or script leaves the page as loaded.
                if (request.isForMainFrame())
                    webview.loadUrl("file:///android_asset/myerrorpage.html");
            }
        });

    }
}
