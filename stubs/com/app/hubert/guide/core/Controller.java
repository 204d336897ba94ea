// Stand-in for NewbieGuide 2.4 (not served): shows the guide pages over the activity's decor view, once per label.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

import java.util.Map;

public class Controller {
    private final Builder builder;
    private GuideLayout current;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (!builder.alwaysShow && sp.getBoolean(builder.label, false)) return;
        sp.edit().putBoolean(builder.label, true).apply();
        showPage(0);
    }

    private void showPage(int i) {
        remove();
        if (i >= builder.pages.size()) return;
        index = i;
        GuidePage page = builder.pages.get(i);
        current = new GuideLayout(builder.activity, page);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(current,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.layoutResId != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.layoutResId, current, false);
            current.addView(view);
            if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, this);
        }
    }

    public void remove() {
        if (current != null && current.getParent() != null) ((ViewGroup) current.getParent()).removeView(current);
        current = null;
    }

    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            paint.setColor(0xb2000000);
        }

        private RectF rectOf(View view) {
            int[] v = new int[2], me = new int[2];
            view.getLocationInWindow(v);
            getLocationInWindow(me);
            float left = v[0] - me[0], top = v[1] - me[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // Each highlight is cut out as a plain rectangle of the view's bounds, unlike the
            // library, which also offers circle, oval and rounded shapes with padding.
            for (View view : page.highLights.keySet()) path.addRect(rectOf(view), Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) return true;
            for (Map.Entry<View, HighlightOptions> e : page.highLights.entrySet()) {
                if (rectOf(e.getKey()).contains(event.getX(), event.getY())) {
                    if (e.getValue().onClickListener != null) e.getValue().onClickListener.onClick(e.getKey());
                    return true;
                }
            }
            if (page.everywhereCancelable) showPage(index + 1);
            return true;
        }
    }
}
