// Stand-in for DragView 0.1 (not served): a view floated over the activity at a given place, draggable by touch.
package com.sonnyjack.widget.dragview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SonnyJackDragView implements View.OnTouchListener {
    private final Builder builder;
    private float downX, downY;
    private int downLeft, downTop;
    private boolean dragging;

    private SonnyJackDragView(Builder builder) {
        this.builder = builder;
        View view = builder.view;
        Resources res = builder.activity.getResources();
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        params.leftMargin = builder.defaultLeft;
        params.topMargin = statusBar + builder.defaultTop;
        ((FrameLayout) builder.activity.getWindow().getDecorView()).addView(view, params);
        view.setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downLeft = params.leftMargin;
                downTop = params.topMargin;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(dx, dy) < slop) break;
                dragging = true;
                View parent = (View) v.getParent();
                params.leftMargin = Math.max(0, Math.min(parent.getWidth() - v.getWidth(), downLeft + (int) dx));
                params.topMargin = Math.max(0, Math.min(parent.getHeight() - v.getHeight(), downTop + (int) dy));
                v.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    v.performClick();
                } else if (builder.needNearEdge) {
                    int parentWidth = ((View) v.getParent()).getWidth();
                    params.leftMargin = params.leftMargin + v.getWidth() / 2 < parentWidth / 2 ? 0 : parentWidth - v.getWidth();
                    v.setLayoutParams(params);
                }
                break;
        }
        return true;
    }

    public static class Builder {
        private Activity activity;
        private View view;
        private int size = FrameLayout.LayoutParams.WRAP_CONTENT, defaultLeft, defaultTop;
        private boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setDefaultTop(int top) {
            defaultTop = top;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            defaultLeft = left;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
