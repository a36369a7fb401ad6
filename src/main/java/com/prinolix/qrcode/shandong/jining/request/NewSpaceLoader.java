/*
 * Starts a news space query for a given sid and routes the outcome to a three-way callback.
 * queryNewSpace fills a Head from the app version, the login uid and token, and the param version
 * parsed at construction. It then runs a NewSpaceTask on a new thread. The response flows through
 * NewSpaceObserver into NewSpaceSuccessTask or NewSpaceErrorTask. Those tasks reach back through
 * newSpaceTask.newSpaceLoader to this loader's public callback and activity fields.
 */
package com.prinolix.qrcode.shandong.jining.request;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valteren.whpe.qrcode.bean.request.Head;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;

import java.util.ArrayList;

public class NewSpaceLoader {
	private LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
	
	/**
	 * onSuccess is called for code "01". onFailure receives the code and the fields parsed from
	 * the whole ack. onError receives a transport error message.
	 */
	public interface NewSpaceCallback{
		public void onSuccess(JsonObject jsonObject);
		public void onError(String msg);
		public void onFailure(String code, ArrayList<String> errorData);
	}

	public NewSpaceLoader(Activity activity, NewSpaceCallback callback){
		this.callback = callback;
		this.activity = activity;
		paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(
				((ParentActivity)activity).sharePreferenceParam.getParamInfos(), paramBean);
	}

	public NewSpaceLoader.NewSpaceCallback callback;
	public Activity activity;
	
	//查询新闻空间
	public void queryNewSpace(String realSid) {
		Head head = new Head();
		head.setAppId("YOUR_APP_ID");
		head.setAppVersion(((ParentActivity)activity).getLocalVersionName());
		head.setCityCode("03694610");
		head.setUid(((ParentActivity)activity).sharePreferenceLogin.getUid());
		head.setToken(((ParentActivity)activity).sharePreferenceLogin.getToken());
		head.setCityQrParamVersion(paramBean.getCityQrParamConfig().getParamVersion());

		// The Head and realSid are captured by NewSpaceTask. The caller's thread returns at once.
		new Thread(new NewSpaceTask(this, head, realSid)).start();
	}
}
