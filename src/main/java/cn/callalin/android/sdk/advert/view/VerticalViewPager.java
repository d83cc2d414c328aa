/*
 * Lays out and drives a ViewPager whose pages can be made to slide vertically. After
 * setOrientationVertical, a page transformer cancels the horizontal slide and moves each page by
 * its own height instead. Every touch event is remapped so that a vertical drag reaches the base
 * pager as a horizontal one. The pager's height can also come from a width-to-height ratio taken
 * from the ad options.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.Releaseble;

import com.nineoldandroids.view.ViewHelper;

public abstract class VerticalViewPager extends ViewPager implements Releaseble {

    /**
     * When non-null with a positive aspect ratio, this fixes the pager's height from its width in
     * onMeasure.
     */
    private AdOptions adOptions;
    /**
     * When set, a touch-down on a pager with more than one page asks the parent not to intercept
     * the rest of the gesture.
     */
    private final boolean requestParentIntercept;
    /**
     * Set only by setOrientationVertical; until then swapXY leaves events unchanged.
     */
    private boolean vertical;

    public VerticalViewPager(Context context, AdOptions adOptions, boolean requestParentIntercept) {
        super(context);
        this.requestParentIntercept = requestParentIntercept;
        this.adOptions = adOptions;
    }

    public void setOrientationVertical() {
        vertical = true;
        setPageTransformer(true, new VerticalPageTransformer(this));

        // Disables the base pager's edge glow effects.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Without a usable ratio, the size comes from the children: each visible child is
        // measured, and any dimension the parent does not fix exactly becomes the largest child
        // size.
        if (adOptions == null || adOptions.getAspectRatio() <= 0) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                final ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp != null && lp instanceof MarginLayoutParams) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                if (heightMode == MeasureSpec.UNSPECIFIED
                        || heightMode == MeasureSpec.AT_MOST) {
                    height = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        height = Math.max(getChildAt(i).getMeasuredHeight(), height);
                    }
                }
            }

            if (widthMode != MeasureSpec.EXACTLY) {
                if (widthMode == MeasureSpec.UNSPECIFIED
                        || widthMode == MeasureSpec.AT_MOST) {
                    width = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        width = Math.max(getChildAt(i).getMeasuredWidth(), width);
                    }
                }
            }

            // Adding EXACTLY to a size builds an exact measure spec, as makeMeasureSpec would for
            // any size that fits. The children are measured again at the final size before the
            // base pager measures itself.
            measureChildren(width + MeasureSpec.EXACTLY, height + MeasureSpec.EXACTLY);
            super.onMeasure(width + MeasureSpec.EXACTLY, height + MeasureSpec.EXACTLY);
        } else {
            // With a ratio, only the width is taken from the spec or from the widest child, and
            // the height follows from it.
            if (widthMode == MeasureSpec.EXACTLY) {
                width = width;
            } else if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                measureChildren(widthMeasureSpec, heightMeasureSpec);
                int w = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    w = Math.max(childView.getMeasuredWidth(), w);
                }
                width = w;
            }

            // For example, a width of 720 with ratio 2.0 gives a height of 360; the cast drops any
            // fraction.
            height = (int) (width / adOptions.getAspectRatio());

            super.onMeasure(width + MeasureSpec.EXACTLY, height + MeasureSpec.EXACTLY);
        }
    }

    static class VerticalPageTransformer implements ViewPager.PageTransformer {

        final VerticalViewPager owner;

        VerticalPageTransformer(VerticalViewPager owner) {
            this.owner = owner;
        }

        @Override
        public void transformPage(View view, float position) {
            // Positions below -1 or above 1 are pages fully off screen, so they are hidden.
            if (position < -1) {
                ViewHelper.setAlpha(view, 0);

            } else if (position <= 1) {
                ViewHelper.setAlpha(view, 1);
                // This cancels the horizontal slide the pager applies, so the page stays in place
                // sideways. The next translation moves it by its own height, so a page at position
                // 0.5 shifts down half its height.
                ViewHelper.setTranslationX(view, view.getWidth() * -position);

                float yPosition = position * view.getHeight();
                ViewHelper.setTranslationY(view, yPosition);
            } else {
                ViewHelper.setAlpha(view, 0);
            }
        }
    }

    /**
     * Moves x into y and y into x, each scaled between width and height. For a 1080 by 540 pager,
     * a touch at (100, 270) becomes (540, 50). Applying it twice restores the original point.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        if (vertical) {
            float width = getWidth();
            float height = getHeight();

            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;

            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        boolean intercept;
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // The gesture is claimed only at touch-down and only when there is more than one page, so
        // a parent can still scroll a single-page pager.
        if (action == MotionEvent.ACTION_DOWN && count > 1) {
            ViewParent parent = getParent();
            if (parent != null && requestParentIntercept) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        intercept = super.onInterceptTouchEvent(swapXY(ev));
        // The event object was changed in place, so a second swap returns it to its original
        // coordinates before it is dispatched further.
        swapXY(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is passed on with swapped coordinates and is not swapped back here.
        return super.onTouchEvent(swapXY(ev));
    }
}
