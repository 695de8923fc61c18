// Stand-in for the MarqueeView library (com.gongwen.marqueen), which no registry serves: makes one
// item view per datum for the MarqueeView it is set on.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        views.clear();
        for (E data : datas) {
            views.add(generateMarqueeItemView(data));
        }
        if (marqueeView != null) {
            marqueeView.showItems(views);
        }
    }

    void attach(MarqueeView view) {
        marqueeView = view;
        view.showItems(views);
    }
}
