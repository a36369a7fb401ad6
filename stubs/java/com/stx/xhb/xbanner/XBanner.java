// Stand-in for the XBanner library (not served): a plain banner that pages through its items in a
// ViewPager. Each item is the given item layout, filled by the load-image adapter; a tap calls the
// item-click listener. No auto-play or animation.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    /** Fills one item view for its data model. */
    public interface d_2 {
        void a(XBanner banner, Object model, View view, int position);
    }

    /** Hears a tap on an item. */
    public interface c_2 {
        void a(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final List<Object> items = new ArrayList<>();
    private int itemLayout;
    private d_2 loader;
    private c_2 clickListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new ItemAdapter());
    }

    /** Sets the adapter that loads each item's image. */
    public void r(d_2 loader) {
        this.loader = loader;
        refresh();
    }

    public void setOnItemClickListener(c_2 listener) {
        this.clickListener = listener;
    }

    /** Shows one page per data item, each inflated from layoutResId. */
    public void v(int layoutResId, List<?> data) {
        itemLayout = layoutResId;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        refresh();
    }

    private void refresh() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private final class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return itemLayout == 0 ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever the data or the loader changes.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View view = LayoutInflater.from(container.getContext()).inflate(itemLayout, container, false);
            final Object model = items.get(position);
            if (loader != null) {
                loader.a(XBanner.this, model, view, position);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.a(XBanner.this, model, view, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
