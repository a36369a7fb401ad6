/*
 * Shows a list of card review records. Before layout it restores loadQrcodeParam from the JSON in
 * shared preferences. View init starts a CardCarefulQuery with this activity as its callback, and
 * bind wires a ListView to an adapter over reviewList. When the query answers with code 01, the
 * JSON at index 2 is parsed and its review list replaces the contents of reviewList.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.widget.ListView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.cardcareful.CardCarefulQuery;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.net.getbean.QueryCardCarefulBean;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.view.adapter.CardcarefulrecordsLvAdapter;

import java.util.ArrayList;

public class ActivityCardCarefulrecords extends NormalTitleActivity implements CardCarefulQuery.Callback2 {
    private ListView listView;
    private CardcarefulrecordsLvAdapter adapter;
    /**
     * The adapter holds this list by reference, so results must be written into this same list and
     * never by assigning a new one.
     */
    private ArrayList<QueryCardCarefulBean.ReviewListBean> reviewList = new ArrayList<>();
    private LoadQrcodeParamBean loadQrcodeParam = new LoadQrcodeParamBean();

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_cardcarefulrecords);
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        setTitle(getString(R.string.cardcarefulrecords_title));
        loadReviewList();
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        initListView();
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        loadQrcodeParam=(LoadQrcodeParamBean) JsonUtils.fromJson(sharePreferenceParam.getParamInfos(), loadQrcodeParam);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    private void initListView(){
        listView=findViewById(R.id.listview);
        adapter=new CardcarefulrecordsLvAdapter(this,reviewList);
        listView.setAdapter(adapter);

    }

    private void loadReviewList(){
        // While a progress indicator is up a query is already running, so a second call returns
        // without sending another.
        if(progressIsShow())
            return;
        showProgress();
        CardCarefulQuery query=new CardCarefulQuery(this,this);
        query.query();
    }

    @Override
    public void onCardsLoaded(ArrayList<String> resultParams) {
        dissmissProgress();
        // The list is cleared before the code is checked, so any answer other than a parsed 01
        // leaves no earlier records in it.
        reviewList.clear();
        try {
            String resultCode=resultParams.get(0);
            if(resultCode.equals("01")){
                QueryCardCarefulBean queryCardCarefulBean=new QueryCardCarefulBean();
                queryCardCarefulBean=(QueryCardCarefulBean) JsonUtils.fromJson(resultParams.get(2), queryCardCarefulBean);
                reviewList.addAll(queryCardCarefulBean.getReviewList());
                adapter.notifyDataSetChanged();
            }else
            checkAllUpadate(resultCode,resultParams);
        } catch (Exception e) {
            showExceptionAlertDialog();
        }
    }

    @Override
    public void onQueryError(String error) {
        showExceptionAlertDialog();
    }
}
