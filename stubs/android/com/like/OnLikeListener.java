// Stand-in for the LikeButton library (com.like), which no registry serves: its listener, called
// members only.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
