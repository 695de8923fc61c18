/*
 * Shows a list of banks, each row with an icon and a name, and opens a web page for the tapped
 * bank. creatingViewHolder inflates one row layout and wraps it in ApplyBankViewHolder.
 * bindingViewHolder fills that holder from the item the base adapter returns for the position,
 * then attaches a click handler to the whole row.
 */
package com.garvetor.qbank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.garvetor.qbank.R;
import com.garvetor.qbank.util.ImageLoader;
import com.garvetor.qbank.activity.WebActivity;
import com.garvetor.qbank.model.domain.ApplyBankList;

/**
 * 申请银行 Adapter
 */

public class ApplyBankAdapter extends RecyclerBaseAdapter<ApplyBankList.ApplyBank> {

    private Context mContext;

    public ApplyBankAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType) {
        return new ApplyBankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_apply_bank, parent, false));
    }

    @Override
    public void bindingViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // bank is final so the click listener created below can still read its jump URL and name
        // when the row is tapped later.
        final ApplyBankList.ApplyBank bank =  this.getItem(position);
        ApplyBankViewHolder holder = (ApplyBankViewHolder) viewHolder;
        ImageLoader.load(mContext, bank.bankIconUrl, holder.iconView);
        holder.nameView.setText(bank.bankName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The web screen receives the bank's jump URL and name, and the click is then
                // reported to the analytics helper.
                mContext.startActivity(WebActivity.createIntent(mContext, bank.bankJumpUrl, bank.bankName));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding never searches the layout
     * again.
     */
    private class ApplyBankViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        public ApplyBankViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
