// Stand-in for the BGABanner library (cn.bingoogolapple.bgabanner; the served 2.1.7 lacks the item-click
// listener): a ViewPager with one ImageView page per model, each filled through the Adapter; a tap on a page
// reports (banner, page, model, position) to the OnItemClickListener.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's banner, this one never auto-plays or loops, draws no page indicator and
 * reads none of the library's XML attributes, so pages change only when the user swipes.
 */
public class BGABanner extends RelativeLayout {

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<>();
    private Adapter adapter;
    private OnItemClickListener onItemClickListener;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Object model = models.get(position);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) onItemClickListener.onBannerItemClick(BGABanner.this, page, model, position);
                    }
                });
                if (adapter != null) adapter.fillBannerItem(BGABanner.this, page, model, position);
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /** tips (page captions) are not shown. */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.models.clear();
        if (models != null) this.models.addAll(models);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
