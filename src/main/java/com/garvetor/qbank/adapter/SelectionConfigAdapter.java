/*
 * Renders card-selection filter options as a plain list of names and reports the tapped option to
 * the OnSelectionListener given at construction. It extends RecyclerView.Adapter directly and
 * binds straight from the list passed in.
 */
package com.garvetor.qbank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.model.domain.CardSelectConfigs;

import java.util.List;

/**
 * 选卡配置筛选条件 Adapter
 */

public class SelectionConfigAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnSelectionListener listener;

    /**
     * The caller's list is kept by reference rather than copied, so later changes to that list are
     * what the adapter reads. A null list would fail in getItemCount.
     */
    private List<CardSelectConfigs.CardSelection> selections;

    public SelectionConfigAdapter(Context context, List<CardSelectConfigs.CardSelection> selections, OnSelectionListener listener) {
        this.context = context;
        this.selections = selections;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selection_config, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CardSelectConfigs.CardSelection selection = selections.get(position);
        SelectionViewHolder selectionViewHolder = (SelectionViewHolder) holder;
        selectionViewHolder.nameView.setText(selection.codeName);
        // The listener is replaced on every bind, so a tap reports the option the holder currently
        // shows, not the one from its previous item. A null listener leaves taps doing only the
        // analytics call.
        selectionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onSelected(selection);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    private class SelectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public SelectionViewHolder(View itemView) {
            super(itemView);
            // The row layout's root view itself is cast to TextView, so item_selection_config must
            // have a TextView as its root, or this cast throws ClassCastException.
            this.nameView = (TextView) itemView;
        }
    }

    public interface OnSelectionListener {
        void onSelected(CardSelectConfigs.CardSelection selection);
    }
}
