/*
 * Draws a horizontal meter of 16 cells spanning -80 to 0 and lights the cells below the current
 * value. onDraw builds a cached bitmap of borders, labels and empty cells through
 * doInitialDrawing. doInitialDrawing also stores each cell's inner rectangle in levelRectangulars,
 * keyed by the cell's lower bound. Later draws copy the bitmap, and doPartialRedraws repaints
 * every cell from that map. setValue invalidates the view, so the fill follows the new value.
 */
package pl.cymevex.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class VolumeMeterView extends View {

	private float LEVELS_SPACE = 2;
	private float density;
	private final int minValue = -80;
	private final int maxValue = 0;
	private final int emptyLevelBackgroundColor = Color.argb(255, 244, 244, 244);
	private final int aboveThresholdColor = Color.argb(255, 249, 41, 0);
	private final int belowThresholdColor = Color.argb(255, 72, 254, 2);
	private final int levelBorderColor = Color.argb(220, 204, 204, 204);
	private int levelBorderWidth = 1;
	private Bitmap cachedBitmap;
	private boolean initialDrawingIsPerformed = false;
	private final boolean showLevelsDescription = true;
	private int textColor = Color.argb(255, 194, 194, 194);
	/**
	 * Lit cells whose upper bound is at or below this value are green and higher ones are red. The
	 * setter does not invalidate, so a change shows on the next draw.
	 */
	private int thresholdValue = -40;
	private int value = 0;
	
	public VolumeMeterView(Context context) {
		this(context, null);
	}

	public VolumeMeterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VolumeMeterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The static part (borders, labels, empty levels) is drawn into a cached bitmap once, and
		// again after the view's size or the text color changes
		if (!initialDrawingIsPerformed || cachedBitmap.getWidth() != getWidth() || cachedBitmap.getHeight() != getHeight()) {
			// The bitmap takes the view's size at the draw that builds it.
			cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	    	Canvas cacheCanvas = new Canvas(cachedBitmap);
			doInitialDrawing(cacheCanvas);
			canvas.drawBitmap(cachedBitmap, 0, 0, new Paint());
			initialDrawingIsPerformed = true;
		}
		else {
			canvas.drawBitmap(cachedBitmap, 0, 0, new Paint());
			doPartialRedraws(canvas);
		}
	}
	
	private void doPartialRedraws(Canvas canvas) {

		// Walks the lower bounds -80, -75 … -5. A cell lights when its upper bound is strictly
		// below value. With value -30, cells ending at -75 through -40 are green, the cell ending
		// at -35 is red, and the cell ending at -30 stays empty.
		for (float levelVolume = minValue; levelVolume < maxValue; levelVolume += singleLevelValue) {
			Paint paint = new Paint();
			float currentLevelValue = levelVolume + singleLevelValue;
			if (currentLevelValue < value) {
				if (currentLevelValue <= thresholdValue) {
					paint.setColor(belowThresholdColor);
				}
				else {
					paint.setColor(aboveThresholdColor);
				}
			}
			else {
				paint.setColor(emptyLevelBackgroundColor);	
			}
	
			// The key must equal the lower bound stored by doInitialDrawing. Multiples of 5 are
			// exact in float, so this repeated sum and the product used there give the same keys.
			RectF levelToBeRedrawn = levelRectangulars.get(levelVolume);
			canvas.drawRect(levelToBeRedrawn, paint);
		}
	}

	private void doInitialDrawing(Canvas canvas) {
		
		// Spreads the width over 16 cells and 15 gaps. A 320-pixel view with 4-pixel gaps gives
		// (320 - 60) / 16 = 16.25 pixels per cell.
		float width = (getWidth() - LEVELS_SPACE*(volumeLevelsCount-1)) / volumeLevelsCount;
		int height = getHeight();
		float textPaddingBottom = 2 * density;
	    
		Paint paintText = new Paint();
	    paintText.setColor(textColor);
		paintText.setTextSize(height/2 - 2*textPaddingBottom);
	    
	    float top = height/2;
	    float bottom  = height;
	    
	    float left = 0;
	    float right = width;
	    
	    for (int levelNo = 0; levelNo < volumeLevelsCount; levelNo++) {
	    	float dbLevel = minValue + levelNo * singleLevelValue;
	    	// Labels go on cells whose lower bound is a multiple of 10 (-80, -70 … -10), drawn at
	    	// the cell's left edge just above the cells.
	    	if (showLevelsDescription && singleLevelValue > 0 && dbLevel % 10 == 0) {
	    		canvas.drawText(String.valueOf((int)dbLevel), left, top - textPaddingBottom, paintText);
	    	}
	    	RectF levelRect = drawLevelRectangular(canvas, (int)left, (int)top, (int)right, (int)bottom);
	    	// Each rebuild replaces the entries for the same bounds, so the map keeps 16 entries.
	    	levelRectangulars.put(dbLevel, levelRect);
	    	left = left + LEVELS_SPACE + width;
	    	right = right + LEVELS_SPACE + width;
	    }
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
	    int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);
	    setMeasuredDimension(widthAllowed, heightAllowed);
	}

	private RectF drawLevelRectangular(Canvas canvas, int left, int top, int right, int bottom) {

		float rectRoundSize = 1 * density;
		
		Paint paintBorder = new Paint();
		paintBorder.setColor(levelBorderColor);
		
		Paint paintFill = new Paint();
		paintFill.setColor(emptyLevelBackgroundColor);
		
		Rect rectBorder = new Rect(left, top, right, bottom);
		RectF rectFBorder = new RectF(rectBorder);
		// This full rounded rect in the border colour is then covered by the inset fill, which
		// leaves a ring levelBorderWidth wide.
		canvas.drawRoundRect(rectFBorder, rectRoundSize, rectRoundSize, paintBorder);
		
		Rect rectFill = new Rect(left + levelBorderWidth, top + levelBorderWidth, right - levelBorderWidth, bottom - levelBorderWidth);
		RectF rectFFill = new RectF(rectFill);
		canvas.drawRoundRect(rectFFill, rectRoundSize, rectRoundSize, paintFill);

		return rectFFill;
	}
	
	private void init() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		density = dm.density;
	    LEVELS_SPACE = LEVELS_SPACE * density;
	    levelBorderWidth = (int) (levelBorderWidth * density);

	    value = minValue;
	    
	    setValueStep();
	}

	private void setValueStep() {
	    // Integer division gives 80 / 16 = 5 dB per cell, and the float field then holds 5.0.
	    singleLevelValue = Math.abs(minValue)/volumeLevelsCount;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		invalidate();
	}
	
	public void setTextColor(int color) {
		textColor = color;
		// Only marks the cache stale, and this setter does not request a draw. The bitmap is
		// rebuilt with the new colour on the next draw.
		initialDrawingIsPerformed = false;
	}
	
	public void setThresholdValue(int thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

	
	private final int volumeLevelsCount = 16;
	private float singleLevelValue = 5;
	private final Map<Float, RectF> levelRectangulars = new HashMap<>();
	
}
