/*
 * Shows one web page by URL from the intent extras, with the page title taken from another extra.
 * The web view is set up the same way as in ActivityNewsAndAdvertiseWeb and is destroyed with the
 * activity.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.view.ProgressWebView;
import com.valteren.whpe.qrcode.QrcodeRequest;

/**
 * 网页: shows the page of the extra "weburl" under the title of the extra "webtitle".
 */
public class ActivityNewsWeb extends NormalTitleActivity {
    protected ProgressWebView webView;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_news_web);
    }

    @Override
    protected void onCreatebindView() {
        webView = findViewById(R.id.web_news);
    }

    @Override
    protected void onCreateInitView() {
        setTitle(getIntent().getStringExtra("webtitle"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("weburl");
        // Without a URL the page stays blank and only the title is shown.
        if (url != null) {
            // The address goes through QrcodeRequest.serverUrl before it is loaded.
            webView.loadUrl(QrcodeRequest.serverUrl(url));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
