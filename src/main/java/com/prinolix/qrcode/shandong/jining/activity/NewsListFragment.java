/*
 * Shows one page of news items in a vertical list and opens an item's content when tapped. The
 * fragment must be created through newInstance. loadNews reads those arguments (page choice, space
 * id and start word) to query NewsListLoader once the view exists. The loader answers through
 * onNewsList, which rebuilds the shared newsList that both the adapter and the click handler read,
 * or through onNewsError, which shows a toast.
 */
package com.prinolix.qrcode.shandong.jining.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteren.whpe.qrcode.bean.ack.QueryNewsListAckBody;
import com.valteren.whpe.qrcode.bean.ack.QueryNewsListItem;
import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.request.NewsListLoader;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.toolbean.TrueNewsBean;
import com.prinolix.qrcode.shandong.jining.util.DialogUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.view.adapter.TrueNewsRlAdapter;
import com.prinolix.qrcode.shandong.jining.view.adapter.holder.TrueNewsRlHolder;

import java.util.ArrayList;

public class NewsListFragment extends Fragment implements NewsListLoader.NewsListCallback {

    private TrueNewsRlAdapter newsAdapter;
    private ParentActivity parentActivity;
    /**
     * The adapter gets this same list instance, so the positions it reports index straight into it
     * for clicks.
     */
    private ArrayList<TrueNewsBean> newsList = new ArrayList<>();
    private String startWord;
    LinearLayout emptyLayout;

    private void initViews(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.id_recycle_view);
        emptyLayout = rootView.findViewById(R.id.layout_news_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsAdapter = new TrueNewsRlAdapter(getActivity());
        // Stable ids are set before setAdapter, because RecyclerView rejects this change once the
        // adapter has registered observers.
        newsAdapter.setHasStableIds(true);
        newsAdapter.setNewsList(newsList);
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setItemClickListener(new TrueNewsRlHolder.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes on the content id of the tapped row; the last argument is the fixed label
                // used for news pages.
                PageNavigator.openNewsAdvertise(getActivity(), newsList.get(position).getContentid(), "新闻");
            }
        });
    }

    /**
     * Stores the query inputs as arguments. loadNews reads them, so a fragment built directly has
     * null arguments and loadNews throws.
     */
    public static NewsListFragment newInstance(String pageChoose, int spaceId, String startWord) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pageChoose", pageChoose);
        bundle.putInt("spaceId", spaceId);
        bundle.putString("startWord",startWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNewsList(QueryNewsListAckBody newsListAction) {
        // Clearing and refilling in place keeps the adapter's reference valid. Each ack item is
        // copied field by field into a TrueNewsBean.
        newsList.clear();
        ArrayList<QueryNewsListItem> list = newsListAction.getContentList();

        for (int i = 0; i < list.size(); i++) {
            TrueNewsBean news = new TrueNewsBean();
            news.setContentid(list.get(i).getContentId());
            news.setTitle(list.get(i).getContentName());
            news.setInfo(list.get(i).getContentDesc());
            news.setImg(list.get(i).getContentImage());
            newsList.add(news);
        }

        newsAdapter.setNewsList(newsList);
        newsAdapter.notifyDataSetChanged();
        // The empty layout is visible when the rebuilt list is empty, as with a reply of zero
        // content items, and hidden otherwise.
        emptyLayout.setVisibility(DialogUtils.isEmptyList(newsList) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host is cast before super so that parentActivity is ready for loadNews. A host that
        // is not a ParentActivity throws ClassCastException.
        parentActivity = (ParentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_news_list, container, false);
        initViews(view);
        loadNews();
        return view;
    }

    public void loadNews(){
        NewsListLoader loader = new NewsListLoader(getActivity(), this);
        // A logged-in user is identified by the login phone; otherwise an empty string is sent.
        String cardsn = parentActivity.sharePreferenceLogin.getLoginStatus() ? parentActivity.sharePreferenceLogin.getLoginPhone() : "";
        Bundle arguments = getArguments();
        startWord = arguments.getString("startWord");
        // The int space id is sent as its decimal string, so 12 becomes "12".
        loader.queryNewsListByStart(arguments.getString("pageChoose"), cardsn, String.valueOf(arguments.getInt("spaceId")),startWord);
    }

    @Override
    public void onNewsError(String errorMsg) {
        // The loader's message is shown as it is. The current list and the empty layout are left
        // unchanged.
        ToastUtil.showToast(getActivity(), errorMsg);
    }
}
