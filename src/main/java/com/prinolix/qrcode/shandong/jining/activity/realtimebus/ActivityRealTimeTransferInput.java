/*
 * Lets the user pick a place: either a reference point passed in as "current" with "lati" and
 * "longi", or an input tip found by keyword. Every keyword edit, a hidden keyboard, the Enter key
 * and the search button each send an asynchronous tips query limited to one city. onGetInputtips
 * then rebuilds the shared list with the reference entry first, followed by usable tips and their
 * distance from the reference. Choosing an entry returns its name and coordinates with result code
 * 3 and closes the screen.
 */
package com.prinolix.qrcode.shandong.jining.activity.realtimebus;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.map.api.services.tips.InputTips;
import lib.map.api.services.tips.InputTipsQuery;
import lib.map.api.services.tips.Tip;

import com.amap.api.maps.model.LatLng;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.util3.GeoUtils;
import com.prinolix.qrcode.shandong.jining.parent.NormalTitleActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.TransferInputBean;
import com.prinolix.qrcode.shandong.jining.view.adapter.TransferInputAdapter;
import com.prinolix.qrcode.shandong.jining.view.listener.SolftKeyBoardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点、终点选择页面
 */
public class ActivityRealTimeTransferInput extends NormalTitleActivity implements View.OnClickListener, InputTips.InputtipsListener {

    private ImageView backButton;
    private EditText keywordInput;
    private TextView searchButton;
    private ListView resultList;

    private TransferInputAdapter inputAdapter;
    /**
     * Shared with inputAdapter and rebuilt in place; every entry gets a LatLng, which the item
     * click relies on.
     */
    private List<TransferInputBean> inputItems = new ArrayList<TransferInputBean>();

    private String currentPosition;
    /**
     * Reference point from the caller; when no coordinates were passed it is (0, 0).
     */
    private LatLng currentLatLng;

    private SolftKeyBoardListener.OnSoftKeyBoardChangeListener keyboardListener = new SolftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {

        }

        @Override
        public void keyBoardHide(int height) {
            // Hiding the keyboard searches without a toast, so an empty keyword stays silent.
            searchPlace(false);
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter on key down starts a search with a hint and is consumed, so it does not reach the
        // focused view.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchPlace(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        if (rCode == 1000) {// 正确返回
            inputItems.clear();
            // The reference entry is added again first on every successful reply, so it stays at
            // the top even when no tip is usable.
            if (!TextUtils.isEmpty(currentPosition)) {
                TransferInputBean city = new TransferInputBean();
                city.setKey(currentPosition);
                city.setLatLng(currentLatLng);
                inputItems.add(city);
            }
            if (tipList.isEmpty()) {
                inputAdapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < tipList.size(); i++) {
                TransferInputBean item = new TransferInputBean();
                Tip tip = tipList.get(i);
                // Tips without a POI id or a point are skipped, which keeps a coordinate on every
                // list entry.
                if (!TextUtils.isEmpty(tip.getPoiId()) && tip.getPoint() != null) {
                    item.setKey(tip.getName());
                    item.setDistrict(tip.getDistrict());
                    item.setLatLng(new LatLng(tip.getPoint().getLatitude(),tip.getPoint().getLongitude()));
                    // -1 marks an unknown distance when there is no reference name; otherwise the
                    // distance in km is measured from currentLatLng, which is (0, 0) if only a
                    // name was passed.
                    if(TextUtils.isEmpty(currentPosition)){
                        item.setDistance(-1D);
                    }else {
                        if(tip.getPoint() == null) {
                            item.setDistance(-1D);
                        }else {
                            item.setDistance(GeoUtils.getDistanceKm(currentLatLng.longitude,currentLatLng.latitude,tip.getPoint().getLongitude(),tip.getPoint().getLatitude()));
                        }
                    }
                    inputItems.add(item);
                }
            }
            inputAdapter.notifyDataSetChanged();
        } else {
            Log.e("Amap", "onGetInputtips: " + "失败");
            inputAdapter.notifyDataSetChanged();
        }
    }

    /**
     * showHint is true only for explicit searches from Enter or the search button; automatic
     * searches on typing or keyboard hide stay quiet on empty input.
     */
    private void searchPlace(boolean showHint) {
        if (TextUtils.isEmpty(keywordInput.getText().toString().trim())) {
            if (showHint) {
                ToastUtil.showToast(this, "请输入或选择地点");
            }
        } else {
            String newText = keywordInput.getText().toString().trim();
            // The query is bound to 济宁市 and setCityLimit keeps tips inside it; replies arrive
            // through onGetInputtips.
            InputTipsQuery inputQuery = new InputTipsQuery(newText, "济宁市");
            inputQuery.setCityLimit(true);

            InputTips inputTips = new InputTips(this, inputQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsync();
        }
    }

    @Override
    protected void beforeLayout() {
        super.beforeLayout();
        // The caller stores "current" with putString, and reading it as a CharSequence works
        // because a String is one. Missing extras give a null name and 0 for both coordinates.
        currentPosition = (String) getIntent().getCharSequenceExtra("current");
        double currentLat = getIntent().getDoubleExtra("lati", 0);
        double currentLon = getIntent().getDoubleExtra("longi", 0);
        currentLatLng = new LatLng(currentLat, currentLon);
    }

    @Override
    protected void afterLayout() {
        super.afterLayout();
    }

    @Override
    protected void onCreateInitView() {
        super.onCreateInitView();
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new query, and each successful reply rebuilds the whole list.
                searchPlace(false);
            }
        });
        inputAdapter = new TransferInputAdapter(this, inputItems);
        // The reference entry is listed before any search, so it can be chosen straight away.
        if (!TextUtils.isEmpty(currentPosition)) {
            TransferInputBean city = new TransferInputBean();
            city.setKey(currentPosition);
            city.setLatLng(currentLatLng);
            inputItems.add(city);
        }
        resultList.setAdapter(inputAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", inputItems.get(position).getKey());
                intent.putExtra("lati", inputItems.get(position).getLatLng().latitude);
                intent.putExtra("longi", inputItems.get(position).getLatLng().longitude);
                // ActivityRealTimeTransfer checks for result code 3 on both start and destination
                // picks.
                setResult(3, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreatebindView() {
        super.onCreatebindView();
        resultList = findViewById(R.id.result_list);
        backButton = findViewById(R.id.back_button);
        keywordInput = findViewById(R.id.keyword_input);
        searchButton = findViewById(R.id.search_action);
    }

    @Override
    protected void setActivityLayout() {
        super.setActivityLayout();
        setContentView(R.layout.activity_realtime_transfer_input);
        SolftKeyBoardListener.setListener(this, keyboardListener);
    }

    /**
     * Setting the text triggers the TextWatcher above and so starts a search.
     */
    public void setKeyword(String keyword) {
        keywordInput.setText(keyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.search_action:
                searchPlace(true);
                break;

        }
    }
}
