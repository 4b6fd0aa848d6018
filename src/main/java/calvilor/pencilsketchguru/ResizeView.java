/*
 * Draws one bitmap scaled by scale and shifted by offsetX/offsetY, which are in bitmap pixels
 * because the canvas is scaled before drawing. Touches go first to a pinch detector and, only
 * while scaling is false, to a gesture detector for scrolls and flings. Pinching changes scale
 * within [minScale, maxScale], and then clampTranslation recomputes the offset bounds that scrolls
 * and flings clamp against. The owner sets bitmap and then calls updateScale, which sets the scale
 * range and the first bounds; until then the bounds keep their default of zero.
 */
package calvilor.pencilsketchguru;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public final class ResizeView extends ImageView implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	
	Bitmap bitmap;
	
	/**
	 * Pixel size reported by onMeasure, fixed at construction.
	 */
	float viewWidth, viewHeight;
	/**
	 * Position of the bitmap's top-left corner in bitmap pixels; on screen it lands at offset
	 * times scale.
	 */
	float offsetX, offsetY;
	/**
	 * These starting values are replaced by updateScale once a bitmap is set.
	 */
	float minScale = 0.25F, maxScale = 1.0F, scale;
	/**
	 * Only clampTranslation recomputes these; scroll and fling read them as they stand.
	 */
	float minOffsetX, maxOffsetX;
	float minOffsetY, maxOffsetY;
	/**
	 * scaling gates the gesture detector in onTouchEvent; both flags are reset when the last
	 * finger lifts.
	 */
	boolean scaling = false, scrolling = false;

	public ResizeView(Context context) {
		super(context);

		this.gestureDetector = new GestureDetector(context, this);
		this.scaleDetector = new ScaleGestureDetector(context, this);

		this.viewWidth = SpeedyPicResizeActivity.screenWidth;
		// Both dimensions come from screenWidth, so the view is square.
		this.viewHeight = SpeedyPicResizeActivity.screenWidth;
		this.scale = 1.0F;
	
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		this.setMeasuredDimension((int)this.viewWidth, (int)this.viewHeight);
	}

	@Override
	public final void onDraw(Canvas canvas){
		super.onDraw(canvas);
		if (this.bitmap == null)
			return;
		// Dropping the reference makes later draws return early instead of touching the recycled
		// pixels.
		if (this.bitmap.isRecycled()) {
			Log.w("ResizeView", "I got a recycled Bitmap to Draw");
			this.bitmap = null;
			return;
		}
		
		// Because scaling comes first, the offsets are in bitmap pixels: offsetX -6 at scale 1.5
		// shifts the image 9 screen pixels left.
		canvas.scale(this.scale, this.scale);
		canvas.drawBitmap(this.bitmap, this.offsetX, this.offsetY, null);
	}

	// keeps the bitmap offset inside the bounds allowed by the current scale
	private void clampTranslation()
    {
        // Reads the bitmap's size, so bitmap must be non-null. Example with a view width of 720,
        // edgeMargin 6, scale 1.5 and a 720-wide bitmap: max is -6 and min is 720/1.5 - 720 + 6 =
        // -234. The offset therefore stays in [-234, -6], keeping at least 6 bitmap pixels hidden
        // past both the left and right edges.
        this.maxOffsetX = (-SpeedyPicResizeActivity.edgeMargin);
        this.maxOffsetY = (-SpeedyPicResizeActivity.edgeMargin);
        this.minOffsetX = (this.viewWidth / this.scale - this.bitmap.getWidth() - this.maxOffsetX);
        this.minOffsetY = (this.viewHeight / this.scale - this.bitmap.getHeight() - this.maxOffsetY);
        // When the scaled bitmap is too small for that range, the range collapses to the single
        // value max. For example, scale 0.5 gives a min of 726, which is above -6.
        if (this.minOffsetX > this.maxOffsetX)
            this.minOffsetX = this.maxOffsetX;
        if (this.minOffsetY > this.maxOffsetY)
            this.minOffsetY = this.maxOffsetY;
        this.offsetX = Math.min(Math.max(this.minOffsetX, this.offsetX), this.maxOffsetX);
        this.offsetY = Math.min(Math.max(this.offsetY, this.minOffsetY), this.maxOffsetY);
    }
	
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		// Returning false on the initial down means the rest of this gesture is not delivered here
		// while there is no bitmap.
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.bitmap == null)
			return false;  // does Not process the data

		// The pinch detector sees each event first, so it can raise scaling before the gesture
		// detector would treat the motion as a scroll.
		this.scaleDetector.onTouchEvent(event);

		if (!this.scaling)
			this.gestureDetector.onTouchEvent(event);

		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.scaling = false;
			this.scrolling = false;
		}
		return true;
	}

	/**
	 * Example with screenWidth 720 and a 500x1000 bitmap: fitX is 1.44 and fitY is 0.72. minScale
	 * becomes 1.44, so the image covers the square in both directions. maxScale is 2.88, and scale
	 * starts midway at 2.16.
	 */
	final synchronized void updateScale() {
		if ((this.bitmap == null) || (this.bitmap.isRecycled())) {
			this.bitmap = null;
			return;
		}
		float imageWidth = this.bitmap.getWidth();
		float imageHeight = this.bitmap.getHeight();

		// the image should fill the area
		float fitX = SpeedyPicResizeActivity.screenWidth / imageWidth;
		
		float fitY = SpeedyPicResizeActivity.screenWidth / imageHeight;

		this.minScale=Math.max(fitX, fitY);
		this.maxScale=2*minScale;
		this.scale = (minScale + maxScale) / 2;
		invalidate();
		// The bounds depend on scale, so clamping must follow the scale assignment.
		clampTranslation();
		invalidate();
	}

	// ----------------------------
	// Touch Event Section
	// ----------------------------
	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float vx,
			float vy) {
		this.scrolling = true;
		// Each loop divides by 10 until the magnitude is at most 1, keeping the sign, so each axis
		// moves at most 1 bitmap pixel. Example: an event time of 123456 becomes 0.123456 and vx
		// of -2500 becomes -0.25, giving x of about -0.031.
		float dt;
		for (dt = e2.getEventTime(); dt > 1.0F; dt /= 10.0F)
			;
		for (; Math.abs(vx) > 1.0F; vx /= 10.0F)
			;
		for (; Math.abs(vy) > 1.0F; vy /= 10.0F)
			;
		float x = dt * vx;
		float y = dt * vy;

		// As in onScroll, each axis is clamped only on the side it moves toward.
		if (x < 0.0F)
			this.offsetX = Math.max(this.minOffsetX, this.offsetX + x);
		else {
			this.offsetX = Math.min(this.maxOffsetX, this.offsetX + x);
		}
		if (y < 0.0F)
			this.offsetY = Math.max(this.minOffsetY, this.offsetY + y);
		else {
			this.offsetY = Math.min(this.maxOffsetY, this.offsetY + y);
		}

		invalidate();
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if ((this.bitmap == null) || (this.scrolling) || !this.scaling)
			return;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		this.scrolling = true;
		
		// The distance is the previous position minus the current one, so subtracting it moves the
		// image with the finger. It is in screen pixels and the offset in bitmap pixels, hence the
		// division by scale. Each axis is clamped only toward the side it moves.
		if (distanceX > 0.0F)
			this.offsetX = Math.max(this.minOffsetX, this.offsetX
					- distanceX / this.scale);
		else {
			this.offsetX = Math.min(this.maxOffsetX, this.offsetX
					- distanceX / this.scale);
		}
		
		if (distanceY > 0.0F)
			this.offsetY = Math.max(this.minOffsetY, this.offsetY
					- distanceY / this.scale);
		else {
			this.offsetY = Math.min(this.maxOffsetY, this.offsetY
					- distanceY / this.scale);
		}
		invalidate();
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// Example: scale 2.16 times a factor of 1.5 gives 3.24, which is clamped to maxScale 2.88.
		// The offsets are then re-clamped because their bounds depend on scale.
		this.scale *= detector.getScaleFactor();
		this.scale = Math.max(this.minScale, Math.min(this.scale,
				this.maxScale));
		clampTranslation();
		invalidate();
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// While this is true, onTouchEvent stops feeding the gesture detector, so a pinch does not
		// also pan.
		this.scaling = true;
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		this.scaling = false;
	}

}
