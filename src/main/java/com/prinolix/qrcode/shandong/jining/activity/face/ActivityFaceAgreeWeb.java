/*
 * Shows an agreement page whose content is fetched when the screen starts. onCreateInitView puts
 * the fixed title from beforeLayout in the title bar, configures the web view, then asks
 * NewsListLoader for the "facePage" content. onNewsList renders only the first returned item, and
 * its content type decides how. IMAGE is loaded into the image view with the web view hidden, URL
 * is opened in the web view, and HTML gets a viewport meta tag prefixed, is passed through
 * RichText2Html and is loaded as a document.
 */
package com.prinolix.qrcode.shandong.jining.activity.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.valteren.whpe.qrcode.utils.RichText2Html;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.NewsListLoader;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.view.ProgressWebView;

public class ActivityFaceAgreeWeb extends NormalTitleActivity implements NewsListLoader.NewsListCallback {
	private ProgressWebView webView;
	private ImageView imageView;
	private TextView titleView;

	private String agreementTitle;

	/**
	 * Needs webView already found by onCreatebindView. Enables JavaScript and DOM and database
	 * storage, and skips the HTTP cache for page loads. It fits content to a single zoomable
	 * column and hides the on-screen zoom buttons.
	 */
	private void configureWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);

		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		//设置webview充满整个页面
		settings.setUseWideViewPort(true);
		// Only on API level 17 and older are these named JavaScript interfaces stripped from the
		// web view.
		if (android.os.Build.VERSION.SDK_INT <= 17) {
			webView.removeJavascriptInterface("searchBoxJavaBridge");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}

		webView.getSettings().setBlockNetworkImage(false);
		settings.setAppCacheEnabled(true);
		// The application cache goes in a private app directory named "cache", which getDir
		// creates if it does not exist.
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(cacheDirPath);
	}

	/**
	 * The client is set just after loadUrl starts. Any SSL error cancels the load, so a page with
	 * a certificate problem is not shown.
	 */
	private void loadWebUrl(String url) {
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
	}

	private void showImage(String url) {
		webView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		// Memory and network caching are both bypassed, so the image is downloaded on every open.
		// RGB_565 uses two bytes per pixel, half of ARGB_8888.
		Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE)
				.networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565).into(imageView);
	}

	private void loadAgreement() {
		NewsListLoader loader = new NewsListLoader(activity, this);
		// The result arrives in onNewsList or onNewsError, because this activity is passed as the
		// callback.
		loader.queryNewsList2("facePage", "", "23");
	}

	@Override
	protected void afterLayout() {
		super.afterLayout();
	}

	@Override
	protected void beforeLayout() {
		super.beforeLayout();
		// Set before layout so that onCreateInitView can show it in the title bar.
		agreementTitle = "刷脸注册协议";
	}

	@Override
	public void onNewsList(QueryNewsListAckBody result) {
		// With an empty list both views stay as laid out.
		if(result.getContentList().isEmpty()) {
			return;
		}
		if(result.getContentList().get(0).getContentType().equals("IMAGE")) {
			showImage(result.getContentList().get(0).getContent());
		}else if(result.getContentList().get(0).getContentType().equals("URL")) {
			loadWebUrl(result.getContentList().get(0).getContent());
		}else if (result.getContentList().get(0).getContentType().equals("HTML")) {
			// The tag asks the page to stay at device width and scale 1.0 with user scaling off.
			String meta = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=0,viewport-fit=cover\">";
			String beforeString = meta + result.getContentList().get(0).getContent();
			String afterString = RichText2Html.INSTANCE.transContent(beforeString);
			// With a null base URL, relative links in the content have no page address to resolve
			// against.
			webView.loadDataWithBaseURL(null, afterString, "text/html", "UTF-8",null);
		}
	}

	@Override
	public void onNewsError(String error) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreateInitView() {
		super.onCreateInitView();
		// Only a non-empty title replaces the title text, and titleView must already be bound.
		if(!TextUtils.isEmpty(agreementTitle)) {
			titleView.setText(agreementTitle);
		}
		configureWebSettings();
		// Settings are applied before the request, so content delivered to onNewsList renders with
		// them.
		loadAgreement();
	}

	@Override
	protected void onCreatebindView() {
		super.onCreatebindView();
		webView = findViewById(R.id.news_body);
		titleView = findViewById(R.id.title_normal);
		imageView = findViewById(R.id.image_news);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy runs. The web view must not be used after this
		// point.
		webView.removeAllViews();
		webView.destroy();
	}

	@Override
	protected void setActivityLayout() {
		super.setActivityLayout();
		setContentView(R.layout.activity_face_agree_web);
	}
}
