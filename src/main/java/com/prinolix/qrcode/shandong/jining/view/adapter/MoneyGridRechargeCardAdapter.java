/*
 * Builds the list of recharge amounts shown in a grid. The constructor takes the amounts from the
 * card-amount setting of the qrcode parameter bean, converting each from cents to yuan, and uses
 * the moneys_select string array resource when that setting is empty. getView then shows each
 * amount with a "元" suffix and styles it as checked or unchecked from the recycled item view's own
 * selected flag.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;

import java.math.BigDecimal;

public class MoneyGridRechargeCardAdapter extends BaseAdapter {
	private Context mycontext;
	private String money_selects[];
	private LoadQrcodeParamBean loadQrcodeParamBean;

	public MoneyGridRechargeCardAdapter(Context mcon,LoadQrcodeParamBean loadQrcodeParamBean){
		this.mycontext=mcon;
		this.loadQrcodeParamBean = loadQrcodeParamBean;
		String cardAmounts = loadQrcodeParamBean.getCityQrParamConfig().getCardAmount();
		if (!TextUtils.isEmpty(cardAmounts)){
			// amounts are given in cents, separated by '&'
			final String[] amounts = cardAmounts.split("&");
			money_selects = new String[amounts.length];
			for (int i = 0;i<amounts.length;i++){
				// Example: "1000" becomes 10 and "50" becomes 0.5; a segment that is not a number,
				// such as the empty string between "&&", makes the BigDecimal constructor throw
				// NumberFormatException.
				money_selects[i] = new BigDecimal(amounts[i]).divide(new BigDecimal(100)).toString();
			}
		}else {
			money_selects = mycontext.getResources().getStringArray(R.array.moneys_select);
		}
	}

	@Override
	public int getCount() {
		// money_selects is assigned in both constructor branches, so the count is the number of
		// amounts.
		return money_selects.length;
	}

	/**
	 * Items are identified only by position, so callers look up money_selects by index rather than
	 * through getItem or getItemId.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mycontext).inflate(R.layout.item_moneyselect_rechargecard, parent, false);
		}
		TextView money_select = convertView.findViewById(R.id.money_selecot);
		money_select.setText(money_selects[position]+"元");

		// The highlight depends on the selected flag of the item view itself, not on any position
		// kept in the adapter, so a recycled view brings its previous flag with it.
		if (convertView.isSelected()){
			money_select.setBackgroundDrawable(DrawableUtils.getDrawable(mycontext,R.drawable.shape_border_recharge_money_check));
			money_select.setTextColor(DrawableUtils.getColor(mycontext,R.color.white));
		}else {
			money_select.setBackgroundDrawable(DrawableUtils.getDrawable(mycontext,R.drawable.shape_border_recharge_money));
			money_select.setTextColor(DrawableUtils.getColor(mycontext,R.color.theme_color));
		}
		return convertView;
	}
}
