/*
 * Lays out a VolumeMeterView at 340 by 40 pixels and draws it onto a Canvas subclass. The subclass
 * does not paint; it records the colour of each rectangle passed to drawRect, so each level's bar
 * states compare as a string.
 */
package pl.cymevex.base.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The meter's 16 bars of 5 dB over -80..0 dB, read from the bar rectangles it paints. */
@RunWith(RobolectricTestRunner.class)
public class VolumeMeterViewTest {

    /**
     * These are the colours the bars are expected to use. Any other colour shows up as '?', so an
     * unexpected paint appears in the failure message.
     */
    private static final int GREEN = Color.argb(255, 72, 254, 2), RED = Color.argb(255, 249, 41, 0),
            EMPTY = Color.argb(255, 244, 244, 244);

    /** Notes the colour of each rectangle painted: G(reen), R(ed) or . (empty). */
    private static class BarCanvas extends Canvas {
        final StringBuilder bars = new StringBuilder();

        BarCanvas() {
            // The bitmap matches the view's 340 by 40 layout, but drawRect never reaches it
            // because the override does not call super.
            super(Bitmap.createBitmap(340, 40, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            int color = paint.getColor();
            bars.append(color == GREEN ? 'G' : color == RED ? 'R' : color == EMPTY ? '.' : '?');
        }
    }

    private static String bars(VolumeMeterView meter, int levelInDb) {
        meter.setValue(levelInDb);
        BarCanvas canvas = new BarCanvas();
        meter.draw(canvas);
        return canvas.bars.toString();
    }

    @Test
    public void lightsTheBarsBelowTheLevelGreenUpToTheThresholdAndRedAbove() {
        VolumeMeterView meter = new VolumeMeterView(RuntimeEnvironment.getApplication());
        meter.measure(View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        meter.layout(0, 0, 340, 40);
        meter.draw(new BarCanvas());

        // The strings fit bars of 5 dB starting at -80 that count as lit when their top edge is at
        // or below the level. At -38, the tops -75 through -40 give 8 lit bars, while the ninth
        // tops out at -35 and stays empty.
        assertEquals("GGGGGGGG........", bars(meter, -38));
        // At -12, thirteen bars are lit (tops -75 to -15). The first eight, up to the -40 top, are
        // green under the default threshold, and the next five are red.
        assertEquals("GGGGGGGGRRRRR...", bars(meter, -12));
        meter.setThresholdValue(-60);
        // With the threshold at -60, only the four bars with tops -75 to -60 stay green; thirteen
        // bars are still lit.
        assertEquals("GGGGRRRRRRRRR...", bars(meter, -12));
        assertEquals("................", bars(meter, -80));
    }
}
