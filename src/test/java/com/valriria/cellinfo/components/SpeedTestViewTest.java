/*
 * Draws a SpeedTestView laid out as a 600×600 square onto a recording Canvas and checks where its
 * numeric labels land and which color its lines are drawn in. Each test builds a new view with
 * dial(), sets its values, then calls draw(), which invokes onDraw directly, so no window or
 * invalidation is involved.
 */
package com.valriria.cellinfo.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The speed test's dial: where its labels go and which colors it draws with. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestViewTest {

    /** Keeps where each label is written and the color of each tick. */
    private static class Recorder extends Canvas {
        /**
         * Keyed by label text, so a label drawn twice keeps only its last position.
         */
        final Map<String, float[]> labels = new HashMap<>();
        /**
         * One entry per drawLine call, in drawing order.
         */
        final List<Integer> tickColors = new ArrayList<>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            labels.put(text, new float[]{x, y});
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            tickColors.add(paint.getColor());
        }
    }

    private static Recorder draw(SpeedTestView view) {
        Recorder canvas = new Recorder();
        view.onDraw(canvas);
        return canvas;
    }

    private static SpeedTestView dial() {
        SpeedTestView view = new SpeedTestView(RuntimeEnvironment.getApplication());
        // Gives onDraw real bounds; with 0..600 the vertical center is y = 300, the value the
        // first test compares against.
        view.layout(0, 0, 600, 600);
        return view;
    }

    @Test
    public void aPositiveMinimumSitsAtTheStartOfTheDial() {
        SpeedTestView view = dial();
        view.setMinValue(8);
        view.setMaxValue(16);
        view.setStepValue(2);

        Recorder canvas = draw(view);

        // Start and end lie below the center, mirrored, so they share a height.
        float[] start = canvas.labels.get("8");
        float[] end = canvas.labels.get("16");
        // Screen y grows downward, so y above 300 puts the label in the lower half.
        assertTrue(start[1] > 300);
        assertEquals(end[1], start[1], 1f);
    }

    @Test
    public void anAccentColorSetAfterTheFirstDrawReachesTheTicks() {
        SpeedTestView view = dial();
        // Drawing once first means the color is set after a completed draw, the case the test name
        // describes.
        draw(view);

        view.setAccentColor(Color.RED);

        for (int color : draw(view).tickColors) {
            assertEquals(Color.RED, color);
        }
    }
}
