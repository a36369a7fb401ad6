/*
 * Lists routes open for voting and lets the user vote on one. loadVoteRoutes queries the server
 * and refills voteRoutes in place; the adapter shares that list, and the call then switches
 * between the list and an empty message. Pull to refresh, the refresh button and the dialog after
 * a successful vote each call it again. onCreateView must find views, then build the adapter, then
 * load, because the load callback uses both. The host must be a ParentActivity, whose stored
 * parameters and login preferences feed each request.
 */
package com.prinolix.qrcode.shandong.jining.teamorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.net.callback.ResultCallback;
import com.prinolix.qrcode.shandong.jining.net.request.AgreeVoteRouteRequest;
import com.prinolix.qrcode.shandong.jining.net.request.QueryVoteRouteRequest;
import com.prinolix.qrcode.shandong.jining.custombus.adapter.NewRouteRecruitmentAdapter;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.VoteRouteListBean;
import com.prinolix.qrcode.shandong.jining.util2.JsonUtils;
import com.prinolix.qrcode.shandong.jining.net.getbean.LoadQrcodeParamBean;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

public class VoteRouteFragment extends Fragment {
    private ParentActivity parentActivity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private NewRouteRecruitmentAdapter voteAdapter;
    /**
     * Shared by reference with voteAdapter; it is cleared and refilled, never reassigned, so the
     * adapter always sees the current rows.
     */
    private List<VoteRouteListBean.DataBean> voteRoutes = new ArrayList<>();

    private void setupList() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_ffa42b));
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadVoteRoutes();
                    }

                }
        );
        // Before any request is sent, onVote rejects an item already marked as voted and a vote
        // with an empty route id.
        voteAdapter = new NewRouteRecruitmentAdapter(R.layout.item_route_recruitment, voteRoutes, new NewRouteRecruitmentAdapter.OnVoteListener() {
            @Override
            public void onVote(VoteRouteListBean.DataBean data, String routeId) {
                if (data.isHasVoted()) {
                    ToastUtil.showToast(getContext(), "无法重复投票！");
                    return;
                }
                if (TextUtils.isEmpty(routeId)) {
                    ToastUtil.showToast(getContext(), "请先选择线路再投票！");
                    return;
                }
                LoadQrcodeParamBean paramBean =new LoadQrcodeParamBean();
                // Parses the stored parameter JSON; the fresh instance only supplies the target
                // type and is replaced by the result.
                paramBean= (LoadQrcodeParamBean)JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(),paramBean);
                new AgreeVoteRouteRequest(paramBean,parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), routeId,
                        new AgreeVoteRouteRequest.AgreeVoteRouteCallback() {
                            @Override
                            public void onAgreeVoteRouteError(String resultDesc) {
                                ToastUtil.showToast(getActivity(),"投票失败");

                            }

                            @Override
                            public void onAgreeVoteRouteSucceeded(String resultDesc) {
                                // After a successful vote the list reloads only when the dialog's
                                // button is clicked, which refreshes the item's voted state.
                                parentActivity.showAlertDialog("投票成功了\n招募线路敬请期待！", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadVoteRoutes();
                                    }
                                });
                            }

                            @Override
                            public void onAgreeVoteRouteFailed(String resultCode, ArrayList<String> resultDesc) {
                                ToastUtil.showToast(getActivity(),"投票失败");
                            }
                        }
                ).agreeVoteRoute2();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(voteAdapter);
    }

    /**
     * Each call re-reads the stored parameters, queries the vote routes and, on success, parses
     * the response with fastjson.
     */
    private void loadVoteRoutes() {
        LoadQrcodeParamBean paramBean = new LoadQrcodeParamBean();
        paramBean = (LoadQrcodeParamBean) JsonUtils.fromJson(parentActivity.sharePreferenceParam.getParamInfos(), paramBean);
        new QueryVoteRouteRequest(paramBean, parentActivity.sharePreferenceLogin, parentActivity.getLocalVersionName(), new ResultCallback() {
            @Override
            public void onSuccess(String resultDesc) {
                refreshLayout.setRefreshing(false);
                // Cleared before parsing, so a null or empty data result leaves no rows from the
                // previous load.
                voteRoutes.clear();
                VoteRouteListBean voteRouteListBean = JSON.parseObject(resultDesc, VoteRouteListBean.class);
                if (voteRouteListBean.getData() != null && voteRouteListBean.getData().size() > 0) {
                    voteRoutes.addAll(voteRouteListBean.getData());
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    // With no data the whole refresh layout is hidden, so pull to refresh is
                    // unavailable and emptyText shows in its place.
                    refreshLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
                // Runs in both branches, so the adapter also redraws after the list was emptied.
                voteAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String resultDesc) {
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(parentActivity, resultDesc);
            }

            @Override
            public void onFailure(String resultCode, ArrayList<String> resultDesc) {
                refreshLayout.setRefreshing(false);
                parentActivity.checkAllUpadate(resultCode, resultDesc);
            }
        }).queryVoteRoutes();
    }

    public static VoteRouteFragment newInstance() {
        return new VoteRouteFragment();
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.recycler_route_list);
        refreshLayout = root.findViewById(R.id.swipe_refresh_routes);
        emptyText = root.findViewById(R.id.txt_empty_vote);
        // The refresh button reloads directly and does not turn on the pull to refresh indicator.
        Button refreshButton = root.findViewById(R.id.btn_refresh_vote);
        refreshButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadVoteRoutes();
                    }
                }
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host must be a ParentActivity, or this cast throws; the reference feeds every
        // request.
        parentActivity = (ParentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_routelist, container, false);
        // The order matters: loadVoteRoutes' callbacks use refreshLayout, emptyText and
        // voteAdapter, which initViews and setupList set first.
        initViews(rootView);
        setupList();
        loadVoteRoutes();
        return rootView;
    }
}
