/*
 * Lists credit cards in rows that each show a card image, name, selling point, apply count and an
 * annual-fee badge. The image in each row is sized once, when the holder is created, from the
 * parent's measured width. Binding fills the text and decides which decorations to show.
 * setShowCrown turns on crown icons for the first three positions; the flag is read only while
 * binding, so rows already on screen keep their old state until they are bound again.
 */
package com.garvetor.qbank.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.qbank.R;
import com.garvetor.qbank.util.CommonUtils;
import com.garvetor.qbank.util.ImageLoader;
import com.garvetor.qbank.model.domain.CreditCard;

/**
 * 信用卡列表 Adapter
 */

public class CreditCardAdapter extends RecyclerBaseAdapter<CreditCard> {

    private Context context;
    private LayoutInflater inflater;

    private boolean showCrown;

    public CreditCardAdapter(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder creatingViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_credit_card, parent, false);

        // Image width is half the parent's measured width minus the pixels returned for 16 dp; for
        // example, a 1080 px parent with 16 dp giving 48 px yields 540 - 48 = 492 px.
        int width = parent.getMeasuredWidth() / 2 - CommonUtils.dipToPx(context, 16.0F);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_card);
        imageView.getLayoutParams().width = width;
        // Height keeps a 0.67 ratio and is truncated by the int cast, so 492 * 0.67 = 329.64
        // becomes 329.
        imageView.getLayoutParams().height = (int) (width * 0.67);

        return new CreditCardViewHolder(view);
    }

    @Override
    public void bindingViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CreditCardViewHolder holder = (CreditCardViewHolder) viewHolder;

        CreditCard card = this.getItem(position);
        ImageLoader.load(context, card.imgUrl, holder.cardImageView, R.drawable.img_default_card);
        holder.cardNameView.setText(card.name);
        holder.cardTagView.setText(card.sellingPoint);
        // The apply count is formatted with %d into an "N人申请" label, so 1200 gives "1200人申请".
        holder.cardNumView.setText(String.format("%d人申请", card.applyCount));

        // Crowns appear only on positions 0, 1 and 2, and only while enabled. Every other row
        // hides the view explicitly, because a recycled holder could still show a crown from an
        // earlier bind.
        if(showCrown && position <= 2) {
            holder.crownView.setVisibility(View.VISIBLE);

            switch (position) {
                case 0 :
                    holder.crownView.setImageResource(R.drawable.home_crown_1);
                    break;

                case 1 :
                    holder.crownView.setImageResource(R.drawable.home_crown_2);
                    break;

                case 2 :
                    holder.crownView.setImageResource(R.drawable.home_crown_3);
                    break;
            }
        }else{
            holder.crownView.setVisibility(View.GONE);
        }

        // annualFeeFree is compared as a string: "1" shows the lifetime-free label, "2" shows the
        // free-with-use label, and any other value, null included, hides the badge, since
        // "1".equals(null) is simply false.
        if("1".equals(card.annualFeeFree)) {
            holder.feeFreeView.setVisibility(View.VISIBLE);
            holder.feeFreeView.setText("终生免年费");
        }else if("2".equals(card.annualFeeFree)) {
            holder.feeFreeView.setVisibility(View.VISIBLE);
            holder.feeFreeView.setText("刷卡免年费");
        }else{
            holder.feeFreeView.setVisibility(View.GONE);
        }

    }

    public void setShowCrown(boolean showCrown) {
        this.showCrown = showCrown;
    }

    public class CreditCardViewHolder extends RecyclerView.ViewHolder {
        ImageView crownView;
        ImageView cardImageView;
        TextView cardNameView;
        TextView cardTagView;
        TextView cardNumView;
        TextView feeFreeView;

        public CreditCardViewHolder(View itemView) {
            super(itemView);

            crownView = (ImageView) itemView.findViewById(R.id.iv_crown);
            cardImageView = (ImageView) itemView.findViewById(R.id.iv_card);
            cardNameView = (TextView) itemView.findViewById(R.id.tv_card_name);
            cardTagView = (TextView) itemView.findViewById(R.id.tv_card_tag);
            cardNumView = (TextView) itemView.findViewById(R.id.tv_card_num);
            feeFreeView = (TextView) itemView.findViewById(R.id.tv_fee_free);
        }
    }

}
