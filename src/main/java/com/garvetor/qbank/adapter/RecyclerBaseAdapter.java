/*
 * Generic list adapter that adds two optional extra rows to the subclass's items. The empty row
 * replaces everything when there is no data, and the load-more row follows the last item. Subclass
 * view types are shifted by 100, so they never collide with the two extra-row types 0 and 1.
 * onCreateViewHolder shifts them back before calling creatingViewHolder. Clicks, click tracking
 * and the extra rows are handled here; subclasses only create and bind item rows. Data changes
 * refresh everything when the list starts empty, and otherwise send narrower notifications.
 */
package com.garvetor.qbank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用 Adapter
 */

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter {

    private final static int TYPE_EMPTY = 0;
    private final static int TYPE_LOAD_MORE = 1;

    /**
     * Example: a subclass type of 2 travels as 102 and reaches creatingViewHolder as 2 again.
     */
    private final static int TYPE_ITEM_OFFSET = 100;

    protected LayoutInflater mInflater;

    /**
     * Layouts for the two extra rows, given defaults in the constructor.
     */
    private int emptyLayoutRes;
    private int loadMoreLayoutRes;

    /**
     * Both extra rows start off; callers switch them on.
     */
    private boolean emptyEnabled = false;
    private boolean loadMoreEnabled = false;

    /**
     * getItems returns this list itself, so changes made through it bypass every notification
     * below.
     */
    private List<T> mItems;
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;

    private Context context;

    // 空状态时代替默认布局显示的 View
    private View emptyView;

    public RecyclerBaseAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.emptyLayoutRes = R.layout.item_default_empty;
        this.loadMoreLayoutRes = R.layout.item_load_more;
        this.mItems = new ArrayList<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty row uses the custom emptyView when one is set, and otherwise inflates
        // emptyLayoutRes.
        if (viewType == TYPE_EMPTY) {
            if (emptyView != null) {
                return new FooterViewHolder(emptyView);
            } else {
                return new FooterViewHolder(mInflater.inflate(emptyLayoutRes, parent, false));
            }

        } else if (viewType == TYPE_LOAD_MORE) {
            return new FooterViewHolder(mInflater.inflate(loadMoreLayoutRes, parent, false));

        } else {
            return creatingViewHolder(parent, viewType - TYPE_ITEM_OFFSET);

        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Extra rows get no listener and no binding; only item rows reach bindingViewHolder.
        if (!(holder instanceof FooterViewHolder)) {
            // The position is read from the holder at click time rather than captured at bind
            // time, so it stays correct after inserts or removals.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the row left the adapter before the click was handled.
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(holder);
                    }
                    // The analytics click tracking runs on every item click, whether or not a
                    // listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            bindingViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType);

    public abstract void bindingViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public final int getItemViewType(int position) {
        int dataCount = this.getDataCount();
        // With the empty row on and no data, the only position is 0, and it is the empty row.
        if (this.emptyEnabled && dataCount == 0) {
            return TYPE_EMPTY;
        }

        // The load-more row sits at index dataCount, right after the last item; e.g. 5 items put
        // it at position 5.
        if (this.loadMoreEnabled && position == dataCount) {
            return TYPE_LOAD_MORE;
        }

        return this.gettingItemViewType(position) + TYPE_ITEM_OFFSET;
    }

    /**
     * Default of a single item type 0, which travels as 100.
     */
    public int gettingItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int dataCount = this.getDataCount();

        // 如果数据源为空并且可以显示空状态, 只显示空状态
        if (dataCount != 0 || !this.emptyEnabled) {
            if (this.loadMoreEnabled) {
                count ++;
            }
            count += dataCount;
        } else {
            count ++;
        }

        return count;
    }

    /**
     * Counts real items only, never the extra rows; the position checks above rely on this.
     */
    public int getDataCount(){
        return mItems.size();
    }

    /*----------------- 数据加载更多-------------------*/

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public OnLoadMoreListener getLoadMoreListener(){
        return this.loadMoreListener;
    }

    /**
     * Only with no data does the row count change, so only then is a refresh needed.
     */
    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;

        // 刷新空状态
        if(this.getDataCount() == 0){
            notifyDataSetChanged();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Only a real change is notified; setting the same value again does nothing.
        boolean oldLoadMoreEnabled = this.loadMoreEnabled;
        this.loadMoreEnabled = enabled;

        // Example with 3 items: turning load-more on makes the count 4 and reports an insert at 3.
        // Turning it off makes the count 3 again and reports the removal at index 3.
        if(!oldLoadMoreEnabled && this.loadMoreEnabled){
            // 由false修改为true, 新增了一条数据
            notifyItemInserted(this.getItemCount() - 1);

        } else if(oldLoadMoreEnabled && !this.loadMoreEnabled){
            // 由true修改为false, 减少了一条数据
            notifyItemRemoved(this.getItemCount());
        }

    }


    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }



    /*----------------- 数据操作 -------------------*/

    public T getItem(int position) {
        // Indexes mItems directly, so the position must be below getDataCount and never an extra
        // row.
        return mItems.get(position);
    }

    public List<T> getItems(){
        // Returns the live list, not a copy.
        return mItems;
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);

        // 如果原数据为空
        if (mItems.size() == items.size()) {
            notifyDataSetChanged();
        } else {
            // Subtracts the new items and the load-more row. E.g. with load-more on, 3 old items
            // plus 2 new give a count of 6 and a start of 6 - 2 - 1 = 3.
            notifyItemRangeInserted(this.getItemCount() - items.size() - 1, items.size());
        }
    }

    public void addItem(T item) {
        mItems.add(item);

        // 如果原数据为空
        if (mItems.size() == 1) {
            // The first item takes the empty row's place rather than adding a row, so everything
            // is refreshed.
            notifyDataSetChanged();
        } else {
            notifyItemInserted(this.getItemCount() - 1);
        }
    }

    public void insertItem(int position, T item) {
        // A position equal to the size appends; anything larger throws before the list changes.
        if(position > mItems.size()){
            throw new ArrayIndexOutOfBoundsException();
        }

        mItems.add(position, item);

        if(mItems.size() == 1){
            notifyDataSetChanged();
        }else{
            notifyItemInserted(position);
        }
    }

    public void insertAll(int position, List<T> items){
        if(position > mItems.size()){
            throw new ArrayIndexOutOfBoundsException();
        }

        mItems.addAll(position, items);

        if(mItems.size() == items.size()){
            // Inserting into an empty list refreshes everything, for the same empty-row reason as
            // addItem.
            notifyDataSetChanged();
        }else{
            notifyItemRangeInserted(position, items.size());
        }
    }


    public void removeItem(int position) {
        this.removeItemAt(position);
        this.notifyItemRemoved(position);
    }

    /**
     * Changes the data with no notification; the caller must notify. removeItem above does both.
     */
    public void removeItemAt(int position){
        this.mItems.remove(position);
    }

    public void clear() {
        // Clearing also switches load-more off, which notifies its own removal, and then refreshes
        // everything so the empty row can appear.
        mItems.clear();
        this.setLoadMoreEnabled(false);

        // 刷新空状态
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEmptyView(View emptyView){
        // Used only for empty rows created after this call, in place of emptyLayoutRes.
        this.emptyView = emptyView;
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * Holder for both extra rows; onBindViewHolder recognises them by this class and skips them.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the holder, from which the current adapter position can be read.
         */
        void onItemClick(RecyclerView.ViewHolder holder);
    }
}
