/*
 * Static helpers used across screens: RecyclerView setup, text with two coloured clickable ranges,
 * reading and masking the logged-in phone, loading a news page, a lazily cached parameter bean,
 * and checks for empty lists, empty JSON and leap years. The phone helpers read
 * SharePreferenceLogin. queryNewsList and getMaskedPhone both build on getLoginPhone2, so a
 * logged-out user yields an empty phone.
 */
package com.prinolix.qrcode.shandong.jining.util3;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.shandong.jining.GYDZApplication;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceLogin;
import com.prinolix.qrcode.shandong.jining.data.SharePreferenceParam;
import com.prinolix.qrcode.shandong.jining.callback.ValueCallback;
import com.prinolix.qrcode.shandong.jining.request.NewsListLoader;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.List;

public class AppUtil {
	/**
	 * Filled by the first loadQrcodeParam call and then reused; setting it back to null makes the
	 * next call parse the stored parameters again.
	 */
	public static LoadQrcodeParamBean paramCache;

	public static void setupRecyclerView(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
		layoutManager.setSmoothScrollbarEnabled(true);
		layoutManager.setAutoMeasureEnabled(true);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(false);
	}

	/**
	 * Offsets are character positions in fullText, with each end exclusive; both ranges use
	 * clickColor with no underline, and EXCLUSIVE_EXCLUSIVE keeps text inserted at a range edge
	 * out of that range.
	 */
	public static SpannableString buildClickableText(String fullText, int clickColor, int start1, int end1, View.OnClickListener click1, int start2, int end2, View.OnClickListener click2){
		SpannableString spannableString = new SpannableString(fullText);
		spannableString.setSpan(new AppUtil.ColorClickSpan(click1, clickColor), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AppUtil.ColorClickSpan(click2, clickColor), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	public static String getLoginPhone2(){
		String loginPhone="";
		// Returns the empty string rather than the stored phone whenever the login status is
		// false.
		if(SharePreferenceLogin.getInstance().getLoginStatus()){
			loginPhone = SharePreferenceLogin.getInstance().getLoginPhone();
		}else{
			Log.d("AppUtil", "没有登录");
		}
		return loginPhone;
	}

	public static void queryNewsList(ParentActivity context, String index, String typeCode, String pageSize, ValueCallback<List<QueryNewsListItem>> callback) {
		NewsListLoader loader = new NewsListLoader(context, new NewsListLoader.NewsListCallback() {
			@Override
			public void onNewsList(QueryNewsListAckBody ackBody) {
				// Success hands over the content list; the error path below passes null, so
				// callbacks must handle null as well as an empty list.
				callback.accept(ackBody.getContentList());
			}

			@Override
			public void onNewsError(String errorMsg) {
				callback.accept(null);
			}
		});

		// When logged out, the empty string is sent as the phone.
		loader.queryNewsListByStart(index, getLoginPhone2(), typeCode, pageSize);
	}

	public static String getMaskedPhone() {
		String realPhone = getLoginPhone2();
		if(SharePreferenceLogin.getInstance().getLoginStatus()) {
			// Keeps the first three and last four of an 11-digit number, e.g. 13812345678 becomes
			// 138****5678; the stored phone needs at least seven characters or substring throws.
			return realPhone.substring(0, 3) + "****" + realPhone.substring(7);
		}else{
			return "";
		}
	}

	// lazily parses the cached parameter info once
	public static LoadQrcodeParamBean loadQrcodeParam(){
		if(paramCache==null){
			// An empty bean is cached even when nothing is stored, so parameters saved later are
			// not picked up until paramCache is reset to null.
			paramCache = new LoadQrcodeParamBean();
			SharePreferenceParam sharePreferenceParam = new SharePreferenceParam(GYDZApplication.getInstance());
			if(!TextUtils.isEmpty(sharePreferenceParam.getParamInfos())){
				paramCache = (LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),
						paramCache);
            }else{
				Log.d("AppUtil", "sharePreferenceParam.getParamInfos()==null");
			}
		}
		return paramCache;

	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isJsonEmpty(JsonObject jsonObject){
		// JsonObject.toString() of an object with no members is "{}", which is the case this check
		// relies on.
		if(jsonObject == null
				|| TextUtils.equals("{}", jsonObject.toString())
				|| TextUtils.isEmpty(jsonObject.toString())){
			return true;
		}
		return false;
	}

	public static boolean isLeapYear(int year) {
		// Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100 but not 400), and
		// 2000 is (divisible by 400).
		if (year % 4 == 0 && year % 100 != 0) {
			return true;
		} else if (year % 400 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A span that forwards clicks to a plain View.OnClickListener and draws its text in a fixed
	 * colour with no underline; the listener must be non-null, since onClick calls it directly.
	 */
	public static class  ColorClickSpan extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener listener;
		private int color;

		public ColorClickSpan(View.OnClickListener listener, int color) {
			this.listener = listener;
			this.color = color;
		}

		@Override
		public void onClick(View v) {
			listener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(color);
			ds.setUnderlineText(false);
		}
	}
}
