/*
 * Shows or hides views, either with a 300 ms alpha fade or at once. When fading out, GONE is set
 * only after the fade ends, so the view stays on screen for the whole animation.
 */
package com.ellaza.tlch.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画工具函数
 *
 */
public class AnimationUtil
{

    // 切换view的显示
    public static void toggleView(final View view, boolean isOpen)
    {
        if (isOpen)
        {
            AlphaAnimation aa = new AlphaAnimation(0f, 1f);
            // The view is made visible before the fade starts; a GONE view is not drawn, so the
            // fade-in would not be seen.
            view.setVisibility(View.VISIBLE);
            aa.setDuration(300);
            view.startAnimation(aa);
        }
        else
        {
            AlphaAnimation aa = new AlphaAnimation(1f, 0f);
            aa.setDuration(300);
            aa.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Until the fade ends the view keeps its layout space; calling toggleView
                    // again before then starts a new animation on the same view.
                    view.setVisibility(View.GONE);
                }
            });
            view.startAnimation(aa);
        }
    }

    /**
     * 切换加载界面的显示方式
     *
     * @param emptyContanier
     * @param isShow
     */
    public static void toggleEmptyView(View emptyContanier, boolean isShow)
    {
        // This switches visibility at once, with no animation and no listener.
        emptyContanier.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
