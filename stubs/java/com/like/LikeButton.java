// Stand-in for the LikeButton library (not served): an image that toggles liked/unliked on click
// and tells its listener; no explosion animation.
package com.like;

import android.content.Context;
import android.util.AttributeSet;

public class LikeButton extends android.widget.ImageView {
    private OnLikeListener listener;
    private boolean liked;
    private int likeDrawableRes = android.R.drawable.btn_star_big_on;
    private int unlikeDrawableRes = android.R.drawable.btn_star_big_off;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(unlikeDrawableRes);
        setOnClickListener(v -> {
            if (!isEnabled()) return;
            setLiked(!liked);
            if (listener == null) return;
            if (liked) listener.liked(this);
            else listener.unLiked(this);
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? likeDrawableRes : unlikeDrawableRes);
    }

    public void setLikeDrawableRes(int resId) {
        likeDrawableRes = resId;
        if (liked) setImageResource(resId);
    }

    public void setUnlikeDrawableRes(int resId) {
        unlikeDrawableRes = resId;
        if (!liked) setImageResource(resId);
    }

    /**
     * These three setters have empty bodies, so unlike the LikeButton library, the dot colours,
     * circle end colour and scale factor have no effect.
     */
    public void setExplodingDotColorsRes(int primaryColorRes, int secondaryColorRes) {
    }

    public void setCircleEndColorRes(int colorRes) {
    }

    public void setAnimationScaleFactor(float scale) {
    }
}
