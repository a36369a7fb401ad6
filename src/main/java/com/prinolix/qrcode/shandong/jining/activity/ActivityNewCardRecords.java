/*
 * Lists the user's new-card applications and opens the right screen for a tapped one.
 * requestRecords starts one NewCardProgressRequest, guarded by the shared progress indicator, and
 * the request answers through onProgressError or onProgressLoaded. On success, onProgressLoaded
 * refills applyList, the same list object the adapter was built on, and notifies the adapter. A
 * tapped record with status "99" opens ActivityNewCardEcx; any other status opens
 * ActivityCardProgressDetail with the record attached.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.request.NewCardProgressRequest;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.QueryNewCardBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.adapter.NewCardlrecordsLvAdapter;

import java.util.ArrayList;

public class ActivityNewCardRecords extends NormalTitleActivity implements NewCardProgressRequest.NewCardProgressListener {

    /**
     * The adapter is handed this list by reference, so it must be changed in place with clear and
     * addAll and never reassigned, or the list view would keep showing the old list.
     */
    private ArrayList<QueryNewCardBean.NewCardApplyListBean> applyList=new ArrayList<QueryNewCardBean.NewCardApplyListBean>();
    private LoadQrcodeParamBean paramBean=new LoadQrcodeParamBean();

    private NewCardlrecordsLvAdapter adapter;
    private ListView recordsListView;

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_newcard_records);
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        paramBean=(LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(),paramBean);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.cardrecord));
        requestRecords();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        initListView();
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    private void initListView(){
        recordsListView=findViewById(R.id.recordslv);
        // onProgressLoaded uses adapter and recordsListView, so both must be set before a response
        // arrives.
        adapter=new NewCardlrecordsLvAdapter(this,applyList);
        recordsListView.setAdapter(adapter);
    }

    private void requestRecords(){
        // If a progress dialog is already showing, the call is skipped, so repeated calls never
        // start a second query at the same time.
        if(!progressIsShow()){
            showProgress();
            NewCardProgressRequest request=new NewCardProgressRequest(this,this);
            request.queryNewCardProgress2();
        }
    }

    @Override
    public void onProgressError(String errorMsg) {
        dissmissProgress();
        ToastUtil.showToast(this,errorMsg);
    }

    @Override
    public void onProgressLoaded(ArrayList<String> results) {
        dissmissProgress();
        applyList.clear();
        try {
            // results holds the response pieces by position: index 0 is the result code and index
            // 2 is the JSON body. "01" means success; any other code is passed to checkAllUpadate
            // together with the whole list.
            String resultcode=results.get(0);
            if(resultcode.equals("01")) {
                QueryNewCardBean temp=new QueryNewCardBean();
                QueryNewCardBean bean=(QueryNewCardBean) JsonUtils.fromJson(results.get(2),temp);
                applyList.addAll(bean.getNewCardApplyList());
                adapter.notifyDataSetChanged();

                // The listener is set again on each successful load and replaces the previous one.
                // It reads applyList at tap time, so positions match what the adapter currently
                // shows.
                recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        QueryNewCardBean.NewCardApplyListBean temp=applyList.get(position);
                        if(temp.getStatus().equals("99")){
                            Intent intent=new Intent(ActivityNewCardRecords.this,ActivityNewCardEcx.class);
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(ActivityNewCardRecords.this,ActivityCardProgressDetail.class);
                            // Putting the bean in an extra requires it to be Serializable or
                            // Parcelable, and the detail screen must read it under the key "data".
                            intent.putExtra("data",temp);
                            startActivity(intent);
                        }
                    }
                });
            }else{
                checkAllUpadate(resultcode,results);
            }
        }catch (Exception e){
            // Any exception while handling the response, such as a missing index, a JSON parse
            // failure or a null status, ends in the generic exception dialog.
            showExceptionAlertDialog();
        }
    }
}
