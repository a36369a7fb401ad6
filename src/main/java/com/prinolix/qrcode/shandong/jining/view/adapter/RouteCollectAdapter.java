/*
 * Shows saved routes, each row with the route name and, when the extended name carries an up or
 * down direction tag, the remaining bracketed text. Both half-width and full-width brackets are
 * handled. Rows are recycled through a tag-held CollectViewHolder. getItem returns the bean and
 * the position serves as the item id.
 */
package com.prinolix.qrcode.shandong.jining.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinolix.qrcode.shandong.jining.R;
import com.prinolix.qrcode.shandong.jining.net.getbean.AllRouteInfo;

import java.util.List;

public class RouteCollectAdapter extends BaseAdapter {//线路收藏adapter

    private Context context;
    private List<AllRouteInfo.RouteListBean> data;

    public RouteCollectAdapter(Context context, List<AllRouteInfo.RouteListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class CollectViewHolder {

        TextView tv_route;
        TextView tv_next;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CollectViewHolder holder;
        if (view == null) {

            // Inflates from the parent's context rather than the context field.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_routecollect_adapter, viewGroup, false);

            holder = new CollectViewHolder();

            holder.tv_route = view.findViewById(R.id.tv_route);
            holder.tv_next = view.findViewById(R.id.tv_next);

            view.setTag(holder);


        } else {
            holder = (CollectViewHolder) view.getTag();
        }

        // The route name is set on every bind, so a recycled row always shows its new route.
        holder.tv_route.setText(data.get(i).getRouteName());


        /**
         * 判断是否包含“上行”、“下行”文字
         */
        if (data.get(i).getRouteNameExt().contains("(上行)") || data.get(i).getRouteNameExt().contains("(下行)") || data.get(i).getRouteNameExt().contains("（上行）") || data.get(i).getRouteNameExt().contains("（下行）")) {

            /**
             * 若包含则进行裁剪去掉上下行标签
             */
            int start = data.get(i).getRouteNameExt().indexOf("(");
            // The half-width bracket is searched first; only when none exists does the cut start
            // at the first full-width bracket.
            if (start < 0) {
                // 只有全角括号时从全角括号开始裁剪
                start = data.get(i).getRouteNameExt().indexOf("（");
            }
            // All text before the first bracket is dropped, then the direction tags and any
            // remaining brackets are removed, so "1路(上行)(ABC)" yields "ABC" and "1路(上行)" yields an
            // empty string.
            String next = data.get(i).getRouteNameExt().substring(start)
                    .replace("(上行)","").replace("(下行)","")
                    .replace("（上行）","").replace("（下行）","")
                    .replace("(","").replace(")","")
                    .replace("（","").replace("）","");
            holder.tv_next.setText(next);

        } else {
            // This clears text left over from a recycled row whose route had a direction tag.
            holder.tv_next.setText("");
        }

        return view;
    }


}
