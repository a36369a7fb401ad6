/*
 * Lists route surveys. Each row nests a CustomRouteAdapter that lists the candidate routes and
 * lets the user pick one. A row counts as voted when any of its routes has status "1"; its button
 * is then disabled and its inner list becomes read-only. A tap in the inner list rewrites the
 * routes' statuses and stores selectedRouteId, which the vote button hands to OnVoteListener with
 * the survey bean.
 */
package com.prinolix.qrcode.shandong.jining.custombus.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.custombus.net.bean.VoteRouteListBean;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;

import java.util.List;

public class NewRouteRecruitmentAdapter extends BaseQuickAdapter<VoteRouteListBean.DataBean, BaseViewHolder> {

    private OnVoteListener listener;

    public NewRouteRecruitmentAdapter(int layoutResId, List<VoteRouteListBean.DataBean> data, OnVoteListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * A new inner adapter is built on every bind, so a choice held only in selectedRouteId is lost
     * when the row is rebound.
     */
    private CustomRouteAdapter setupInnerList(RecyclerView listView, List<VoteRouteListBean.DataBean.CustomVoteRouteListBean> list, boolean haveVoted) {
        CustomRouteAdapter innerAdapter = new CustomRouteAdapter(R.layout.item_vote_route, list, haveVoted);

        LinearLayoutManager listManager = new LinearLayoutManager(getContext());
        AppUtil.setupRecyclerView(listManager, listView);
        listView.setLayoutManager(listManager);
        listView.setAdapter(innerAdapter);

        return innerAdapter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VoteRouteListBean.DataBean item) {
        RecyclerView recyclerCustom = helper.getView(R.id.rv_vote_routes);

        // 用来判断此次调查是否已参与投票
        item.setHasVoted(false);
        // A recycled row may still show another survey's vote, so the button starts unvoted.
        helper.setText(R.id.tv_vote_button, "投票");
        helper.setBackgroundResource(R.id.tv_vote_button, R.drawable.bus_button_bg);
        helper.setEnabled(R.id.tv_vote_button, true);
        // Status "1" is also what the inner list writes when a route is tapped, so a row rebound
        // after a selection is shown as voted.
        if (!AppUtil.isListEmpty(item.getCustomVoteRouteList())) {
            for (VoteRouteListBean.DataBean.CustomVoteRouteListBean customRouteBean : item.getCustomVoteRouteList()) {
                if (TextUtils.equals(customRouteBean.getStatus(), "1")) {
                    item.setHasVoted(true);
                    helper.setText(R.id.tv_vote_button, "已投票");
                    helper.setBackgroundResource(R.id.tv_vote_button, R.drawable.bg_vote_done);
                    helper.setEnabled(R.id.tv_vote_button, false);
                    break;
                }
            }
        }

        // 内部列表
        final CustomRouteAdapter innerAdapter = setupInnerList(recyclerCustom, item.getCustomVoteRouteList(), item.isHasVoted());

        // The divider is hidden on the first row only.
        helper.setGone(R.id.view_row_divider, helper.getAdapterPosition() == 0)
                .setText(R.id.tv_route_title, String.format("%s - %s", item.getStartStation(), item.getEndStation()))
                .setText(R.id.tv_vote_sum, String.format("%d人参与", item.getSumCount()));
        // 投票按钮回调选中的线路
        helper.getView(R.id.tv_vote_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // selectedRouteId is read when the button is clicked. It is still null
                            // if no route was tapped since this row was bound.
                            listener.onVote(item,innerAdapter.selectedRouteId);
                        }
                    }
                });
    }

    public interface OnVoteListener {
        void onVote(VoteRouteListBean.DataBean dataBean,String selectedRouteId);
    }

    /**
     * Single-choice list of candidate routes. Status "1" marks the chosen route, and readOnly
     * blocks taps when the survey already holds a vote.
     */
    class CustomRouteAdapter extends BaseQuickAdapter<VoteRouteListBean.DataBean.CustomVoteRouteListBean, BaseViewHolder> {
        /**
         * Kept so the tap handler can rewrite the status of every route, not only the tapped one.
         */
        private List<VoteRouteListBean.DataBean.CustomVoteRouteListBean> routes;
        private String selectedRouteId;
        private boolean readOnly;// 是否仅供预览,不可选择

        public CustomRouteAdapter(int layoutResId, List<VoteRouteListBean.DataBean.CustomVoteRouteListBean> data, boolean readOnly) {
            super(layoutResId, data);
            this.routes = data;
            this.readOnly = readOnly;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final VoteRouteListBean.DataBean.CustomVoteRouteListBean item) {
            final int position = helper.getAdapterPosition();
            final ImageView imageView = helper.getView(R.id.iv_vote_route_check);
            // The check icon follows the route's status, so after notifyDataSetChanged each icon
            // matches the rewritten statuses.
            imageView.setSelected(TextUtils.equals(item.getStatus(), "1"));

            helper.setGone(R.id.view_row_divider, position == 0)
                    .setText(R.id.tv_vote_station, item.getStation())
                    .setText(R.id.tv_vote_detail, String.format("发车时间%s · %d人投票", item.getStartTime(), item.getVoteCount()));
            helper.getView(R.id.ll_vote_route).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read-only lists ignore taps, which keeps an existing vote from being
                            // changed.
                            if (readOnly) {
                                return;
                            }
                            // Tapping the route that is already selected does nothing.
                            if (!imageView.isSelected()) {
                                selectedRouteId = item.getRouteId();

                                int size = routes.size();
                                for (int i = 0; i < size; i++) {
                                    // Exactly one route ends up with status "1". For example,
                                    // tapping index 1 of three routes gives "0","1","0", and the
                                    // full refresh then redraws every check icon.
                                    routes.get(i).setStatus(i == position ? "1" : "0");
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}
