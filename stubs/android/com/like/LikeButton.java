// Stand-in for the LikeButton library (com.like), which no registry serves: a star that a tap
// toggles between liked and not liked, telling its OnLikeListener; setLiked changes it silently.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class LikeButton extends AppCompatTextView implements View.OnClickListener {

    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(22);
        setOnClickListener(this);
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setText(liked ? "\u2605" : "\u2606");
        setTextColor(liked ? Color.rgb(0xFF, 0x8A, 0x00) : Color.GRAY);
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
    }
}
