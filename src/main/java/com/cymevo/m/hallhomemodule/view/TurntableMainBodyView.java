package com.cymevo.m.hallhomemodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cymevo.m.hallhomemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery wheel: item i fills the sector [36i, 36i + 36) degrees clockwise from 12 o'clock,
 * under the pointer at the top, so turning the view by TurntableManager's angle stops the prize
 * under the pointer.
 */
public class TurntableMainBodyView extends View {

    /**
     * Ten sectors of 36 degrees each. The count is fixed whatever items holds.
     */
    private static final int SECTORS = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<String> items = new ArrayList<>();

    public TurntableMainBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setItems(List<String> names) {
        // Kept as a copy, so later changes to the caller's list do not alter the wheel. Null gives
        // a wheel without names.
        items = names == null ? new ArrayList<String>() : new ArrayList<>(names);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wheel is a circle on the shorter side, centred. A 600 x 800 view gives a 600 circle
        // centred at (300, 400).
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float sweep = 360f / SECTORS;
        for (int i = 0; i < SECTORS; i++) {
            // Sectors alternate between the two colours. With ten sectors, sector 0 and sector 9
            // differ.
            paint.setColor(getResources().getColor(i % 2 == 0 ? R.color.turntable_gold : R.color.turntable_pane));
            // canvas angles start at 3 o'clock, so 12 o'clock is -90
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            // Names past the tenth are not drawn. With fewer names, the last sectors stay empty.
            if (i < items.size()) {
                canvas.save();
                // Turns to the middle of sector i, then draws the name straight up at 0.32 of the
                // diameter above the centre. Item 2 turns 72 + 18 = 90 degrees, which puts it at 3
                // o'clock.
                canvas.rotate(i * sweep + sweep / 2, cx, cy);
                paint.setColor(getResources().getColor(R.color.home_text));
                canvas.drawText(items.get(i), cx, cy - size * 0.32f, paint);
                canvas.restore();
            }
        }
    }
}
