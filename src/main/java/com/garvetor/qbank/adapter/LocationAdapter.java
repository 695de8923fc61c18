/*
 * Drives a city picker: row 0 is a header with the current location and up to six history cities,
 * and the sorted city list follows, shifted down by one. The constructor copies the cities into
 * the base adapter and records where each upper-cased first letter first appears. It also loads
 * the cached location and history, then drops the current city from the history. Binding uses the
 * letter map to show a section letter above the first city of each group, and taps go to the
 * OnLocationSelectListener set by the caller.
 */
package com.garvetor.qbank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.engine.cache.OtherCache;
import com.garvetor.qbank.engine.cache.UserRelatedCache;
import com.garvetor.qbank.model.domain.LocationHistory;
import com.garvetor.qbank.model.domain.LocationInfo;
import com.garvetor.qbank.third.sortlist.SortItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市页适配器
 */

public class LocationAdapter extends RecyclerBaseAdapter<SortItem> {

    private final static int TYPE_HEADER = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * Maps a letter's char code to the index, in the original list, of the first city whose letter
     * starts with it.
     */
    private SparseArray<Integer> letterPositions;
    private List<String> historyList = new ArrayList<>();
    private LocationInfo location;
    private OnLocationSelectListener listener;
    /**
     * The header's location view, kept from the last header bind so refreshCity can update the
     * text in place.
     */
    private TextView cityView;

    public LocationAdapter(Context context, List<SortItem>originlist){
        super(context);

        // 初始化数据集合
        this.addAll(originlist);

        // Only the first index per letter is kept, so letters A, A, B give A→0 and B→2. Every item
        // needs a non-empty letter, because charAt(0) is read unconditionally.
        letterPositions = new SparseArray<>(32);
        for (int i = 0; i < originlist.size(); i++) {
            String sortLetter = originlist.get(i).getLetter();
            char letter = sortLetter.toUpperCase().charAt(0);
            if(letterPositions.get(letter) == null){
                letterPositions.put(letter, i);
            }
        }

        // This may be null; the header then shows no city, and tapping it requests a location
        // instead of selecting one.
        location = OtherCache.INSTANCE.getLocationInfo();

        // 初始化历史记录
        LocationHistory history = UserRelatedCache.INSTANCE.getLocationHistory();
        if(history != null){
            historyList.addAll(history.listHistory);
        }
        // 移除历史记录当前城市
        if(location != null && location.city != null){
            // Only the first entry equal to the current city is removed before the loop stops, so
            // a later duplicate would remain.
            for(int i = 0; i < historyList.size(); i++){
                if(historyList.get(i).equals(location.city)){
                    historyList.remove(i);
                    break;
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HistoryHeaderViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sort_list_first, parent, false));
        } else {
            return new SortItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sort_list, parent, false));
        }
    }

    @Override
    public void bindingViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the header row, matching what gettingItemViewType reports.
        if (position == 0) {
            HistoryHeaderViewHolder historyVH = (HistoryHeaderViewHolder) holder;

            if (location != null && location.city != null) {
                historyVH.locationView.setText(location.city);
            }

            cityView = historyVH.locationView;
            historyVH.locationView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With no cached location, the tapped view reads "定位中" and the listener is
                        // asked to locate. Once a location exists, a tap selects it directly. When
                        // no listener is set, only the analytics call runs.
                        if (location == null) {
                            TextView cityTv = (TextView) v;
                            cityTv.setText("定位中");
                            listener.onRequestLocation();
                        } else {
                            listener.onLocationSelected(location);
                        }
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The six blocks below fill history slots in order, indexes 0 to 5. Slots beyond the
            // history size are left as the layout has them, and history entries past the sixth are
            // not shown.
            if(historyList.size() >= 1){
                final String historyName = historyList.get(0);
                TextView tv = historyVH.historyView1;
                tv.setText(historyName);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A history pick builds a LocationInfo from the city name alone.
                            listener.onLocationSelected(new LocationInfo(historyName));
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if(historyList.size() >= 2){
                final String historyName = historyList.get(1);
                TextView tv = historyVH.historyView2;
                tv.setText(historyName);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLocationSelected(new LocationInfo(historyName));
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if(historyList.size() >= 3){
                final String historyName = historyList.get(2);
                TextView tv = historyVH.historyView3;
                tv.setText(historyName);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLocationSelected(new LocationInfo(historyName));
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if(historyList.size() >= 4){
                final String historyName = historyList.get(3);
                TextView tv = historyVH.historyView4;
                tv.setText(historyName);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLocationSelected(new LocationInfo(historyName));
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if(historyList.size() >= 5){
                final String historyName = historyList.get(4);
                TextView tv = historyVH.historyView5;
                tv.setText(historyName);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLocationSelected(new LocationInfo(historyName));
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if(historyList.size() >= 6){
                final String historyName = historyList.get(5);
                TextView tv = historyVH.historyView6;
                tv.setText(historyName);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onLocationSelected(new LocationInfo(historyName));
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        } else {
            SortItemViewHolder itemVH = (SortItemViewHolder) holder;
            // Subtract one because adapter position 1 holds list item 0.
            SortItem sortItem = getItem(position - 1);

            // getPositionForLetter returns an adapter position, so equality marks the first row of
            // a letter group. With A, A, B, the B row at position 3 maps to 2 + 1 = 3 and shows
            // its letter, while the second A at position 2 maps to 1 and hides it.
            int start = getPositionForLetter(sortItem.getLetter().charAt(0));
            if (start == position) {
                itemVH.catalogView.setVisibility(View.VISIBLE);
                itemVH.catalogView.setText(sortItem.getLetter());
            } else {
                itemVH.catalogView.setVisibility(View.GONE);
            }

            itemVH.titleView.setText(sortItem.getName());
        }
    }


    @Override
    public int gettingItemViewType(int position) {
        return position == 0? TYPE_HEADER : TYPE_ITEM;
    }

    // 第0行为定位与历史记录头部，城市从第1行开始
    @Override
    public int getItemCount() {
        // One extra row is added for the header, so an empty city list still yields one row.
        return super.getItemCount() + 1;
    }

    /**
     * Reads the location cache again and writes the city into cityView. cityView is assigned only
     * when the header is bound, so this must run after that bind. A null location or city leaves
     * the text unchanged.
     */
    public void refreshCity(){
        location = OtherCache.INSTANCE.getLocationInfo();
        if (location != null && location.city != null) {
            cityView.setText(location.city);
        }
    }

    /**
     * Returns the adapter position of the first city for a letter, which is one past its list
     * index, or -1 when no city starts with it; B at list index 2 gives 3. The lookup matches the
     * exact char, and the map's keys are upper case.
     */
    public int getPositionForLetter(char letter) {
        Integer position = letterPositions.get(letter);
        return position == null? -1: position + 1;
    }

    /**
     * Holds the header's location view and its six fixed history slots.
     */
    private class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView locationView;
        public TextView historyView1;
        public TextView historyView2;
        public TextView historyView3;
        public TextView historyView4;
        public TextView historyView5;
        public TextView historyView6;

        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);

            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            historyView1 = (TextView) itemView.findViewById(R.id.tv_his_1);
            historyView2 = (TextView) itemView.findViewById(R.id.tv_his_2);
            historyView3 = (TextView) itemView.findViewById(R.id.tv_his_3);
            historyView4 = (TextView) itemView.findViewById(R.id.tv_his_4);
            historyView5 = (TextView) itemView.findViewById(R.id.tv_his_5);
            historyView6 = (TextView) itemView.findViewById(R.id.tv_his_6);
        }
    }


    private class SortItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView catalogView;

        public SortItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            catalogView = (TextView) itemView.findViewById(R.id.catalog);
        }
    }

    public void setOnLocationSelectListener(OnLocationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for header taps: onRequestLocation when no location is cached yet, and
     * onLocationSelected with either the cached location or a history city.
     */
    public interface OnLocationSelectListener {
        void onRequestLocation();
        void onLocationSelected(LocationInfo info);
    }
}
