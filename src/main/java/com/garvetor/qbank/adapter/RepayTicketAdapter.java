/*
 * Repay-ticket list built on RecyclerBaseAdapter with a single item layout. Each row formats the
 * ticket's amount, expiry date and status. Status 1 is the only state that enables the amount and
 * status views.
 */
package com.garvetor.qbank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.model.domain.RepayTicketList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 还款金（还款代金券）列表
 */
public class RepayTicketAdapter extends RecyclerBaseAdapter<RepayTicketList.RepayTicket> {

    /**
     * One formatter is reused for every row and gives day precision only.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public RepayTicketAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType) {
        return new TicketHolder(mInflater.inflate(R.layout.item_repay_ticket, parent, false));
    }

    @Override
    public void bindingViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TicketHolder holder = (TicketHolder) viewHolder;
        RepayTicketList.RepayTicket ticket = getItem(position);
        // Two decimals after a ¥ sign, e.g. 5.0 shows as ¥5.00.
        holder.tvAmount.setText(String.format(Locale.CHINA, "¥%.2f", ticket.amtCashgift));
        // dtInvalid is read as epoch milliseconds, which is what Date(long) takes, and formatted
        // in the device's time zone.
        holder.tvDate.setText("有效期至 " + dateFormat.format(new Date(ticket.dtInvalid)));
        // 1 maps to 可用 and 0 to 已使用; every other value maps to 不可用.
        holder.tvStatus.setText(ticket.status == 1 ? "可用" : ticket.status == 0 ? "已使用" : "不可用");
        // Only usable tickets enable the amount and status views; all others disable both.
        holder.tvAmount.setEnabled(ticket.status == 1);
        holder.tvStatus.setEnabled(ticket.status == 1);
    }

    static class TicketHolder extends RecyclerView.ViewHolder {
        TextView tvAmount;
        TextView tvDate;
        TextView tvStatus;

        TicketHolder(View itemView) {
            super(itemView);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
