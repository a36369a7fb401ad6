/*
 * Requests one news or advert item by the id passed in, then shows it in whichever view suits its
 * content type. onCreateInitView sets the title, prepares the web view and starts the request;
 * NewsDetailRequest answers through onSuccess or onNewsDetailError, and both first close the
 * progress. The web view and image view share the screen, and only the image branch swaps which
 * one is visible.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.request.NewsDetailRequest;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.view.ProgressWebView;
import com.squareup.picasso.Picasso;
import com.valteren.whpe.qrcode.QrcodeRequest;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsContentAckBody;
import com.valteren.whpe.qrcode.utils.RichText2Html;

/**
 * 新闻及广告详情: loads the content of the extra "contentid" and shows it under the extra "title"
 * as its type says: a page address (URL), a picture (IMAGE, JPEG) or rich text (HTML).
 */
public class ActivityNewsAndAdvertiseWeb extends NormalTitleActivity implements NewsDetailRequest.NewsDetailListener {
    private ProgressWebView webView;
    private ImageView imageView;

    @Override
    protected void setActivityLayout() {
        setContentView(R.layout.activity_news_advertise_web);
    }

    @Override
    protected void onCreatebindView() {
        webView = findViewById(R.id.web_news);
        imageView = findViewById(R.id.iv_news_image);
    }

    @Override
    protected void onCreateInitView() {
        setTitle(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for pages that need them, and a plain
        // WebViewClient makes links open inside this view instead of in an outside browser.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient());
        showProgress();
        new NewsDetailRequest(this, this).queryNewsDetail2(getIntent().getStringExtra("contentid"), "");
    }

    @Override
    public void onSuccess(QueryNewsContentAckBody body) {
        dissmissProgress();
        String type = body.getContentType();
        if ("URL".equals(type)) {
            // URL content is passed through QrcodeRequest.serverUrl before loading, the same step
            // ActivityNewsWeb applies.
            webView.loadUrl(QrcodeRequest.serverUrl(body.getContent()));
        } else if ("IMAGE".equals(type) || "JPEG".equals(type)) {
            webView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Empty content shows the default banner, and a Picasso load that fails falls back to
            // the same drawable.
            if (TextUtils.isEmpty(body.getContent())) {
                imageView.setImageResource(R.drawable.default_banner);
            } else {
                Picasso.with(this).load(body.getContent()).error(R.drawable.default_banner).into(imageView);
            }
        } else {
            // Any other type, null included, is treated as rich text; the prepended viewport meta
            // sets the width to the device width and turns off user zoom.
            String meta = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0\">";
            webView.loadDataWithBaseURL(null, RichText2Html.INSTANCE.transContent(meta + body.getContent()),
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onNewsDetailError(String errorMessage) {
        dissmissProgress();
        // A null or empty message is replaced by the generic service-exception text.
        ToastUtil.showToast(this, TextUtils.isEmpty(errorMessage) ? getString(R.string.service_exception) : errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the activity to free its resources.
        webView.destroy();
    }
}
