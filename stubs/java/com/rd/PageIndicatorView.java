/*
 * Stand-in for com.rd.PageIndicatorView (the PageIndicatorView library,
 * com.romandanylyk:pageindicatorview, which no registry here serves), written for this project;
 * not the real library. Draws one dot per page, centred, the selected one in another colour, and
 * follows the ViewPager handed to setViewPager. It draws no animation between pages. Only
 * android: attributes in layouts.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private static final int COLOR_UNSELECTED = 0xFFBDBDBD;
    private static final int COLOR_SELECTED = 0xFF424242;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
    }

    /** Follows the pager's page changes from now on, starting at its current page. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        selection = pager.getCurrentItem();
        invalidate();
    }

    /** One dot per page; the selection is read again from the pager, which a new adapter resets. */
    public void setCount(int count) {
        this.count = count;
        if (viewPager != null) {
            selection = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    /** The dots change at once whatever the type: this stand-in draws no animation. */
    public void setAnimationType(AnimationType type) {
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float dotsWidth() {
        return count == 0 ? 0 : count * 2 * radius + (count - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = (getWidth() - dotsWidth()) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? COLOR_SELECTED : COLOR_UNSELECTED);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
