/*
 * Shows the detail of one custom bus order passed in the intent as a serialized ListBean. The
 * fragment chosen depends on the order's ticket type. The fragment is added once into the page's
 * container.
 */
package com.prinolix.qrcode.shandong.jining.custombus.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.teamorder.TeamOrderFragment2;
import com.prinolix.qrcode.shandong.jining.teamorder.TeamOrderFragment3;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.CustomBusOrderBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;

public class CustomBusOrderDetailActivity extends NormalTitleActivity {

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle("详情");
        Intent intent = getIntent();
        CustomBusOrderBean.ListBean bean = (CustomBusOrderBean.ListBean) intent.getSerializableExtra("bean");
        // After a re-creation the fragment manager already holds the restored fragment, so adding
        // again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.team_order_rl_fragment) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A ticketType of "0" shows TeamOrderFragment3 and "1" shows the edit form of
        // TeamOrderFragment2. Any other value commits an empty transaction and leaves the
        // container blank.
        if (TextUtils.equals(bean.getTicketType(), "0")) {
            TeamOrderFragment3 fragment3 = TeamOrderFragment3.newInstanceWithOrder(bean);
            transaction.add(R.id.team_order_rl_fragment, fragment3);
            transaction.show(fragment3);
        } else if (TextUtils.equals(bean.getTicketType(), "1")) {
            TeamOrderFragment2 fragment2 = TeamOrderFragment2.newEditInstance(bean);
            transaction.add(R.id.team_order_rl_fragment, fragment2);
            transaction.show(fragment2);
        }
        transaction.commit();

    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_bus_order_detail);
    }

    @Override
    protected void onCreatebindView() {

    }
}
