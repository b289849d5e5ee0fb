/*
 * A GLSurfaceView that installs a GLFrameRenderer and turns touches into pan and pinch-zoom of
 * that renderer's viewport. One-finger drags move the viewport by the pointer's change since the
 * previous event. When a second pointer goes down it switches to scaling, where each move changes
 * the scale by twice the relative change in finger distance and pans by the shift of the fingers'
 * midpoint. _prevPoint, _prevFocalPoint and _prevDistance carry the last touch state from one
 * event to the next.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class GLFrameSurface extends GLSurfaceView {
    private static final String TAG = "GLFrameSurface";
    public GLFrameRenderer glRenderer;
    /**
     * Set when the second pointer goes down, cleared when one of two pointers lifts.
     */
    private boolean _isScale = false;
    /**
     * Finger distance at the last scale step, the base for the next ratio.
     */
    private float _prevDistance;
    private PointF _prevFocalPoint = new PointF();
    private PointF _prevPoint = new PointF();

    Context context;

    public GLFrameSurface(Context context) {
        super(context);
        this.context = context;
        initRender();
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initRender();

    }

    public void initRender() {
        // GLSurfaceView needs the context version before setRenderer, which may only be called
        // once.
        setEGLContextClientVersion(2);
        glRenderer = new GLFrameRenderer(this, getDM(context));         
        Log.d("Threadid", "setRenderer,Thread id:"+Thread.currentThread().getId());
        setRenderer(glRenderer);
        UtilsGL.LOGD("surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
    
    @Override
	protected void onAttachedToWindow() {
		UtilsGL.LOGD("surface onAttachedToWindow()");
        super.onAttachedToWindow();
	}
    /**
     * Reads the default display's metrics through WindowManager; the renderer takes its screen
     * size from them.
     */
    public DisplayMetrics getDM(Context context) {
        // Get DisplayMetrics for creating GLRenderer
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        return dm;

    }

    private void handleVideoScaleAndMove(MotionEvent ev) {

        // Index of the pointer that changed, from the action bits; for DOWN, UP and MOVE those
        // bits are 0, so drags follow pointer 0.
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            _prevPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
            break;
        case MotionEvent.ACTION_UP:
            Log.v(TAG, "action up");
            break;
        case MotionEvent.ACTION_MOVE:
            // While scaling, the pan is the midpoint's shift since the last scale step.
            if (_isScale) {
                PointF midPoint = new PointF();
                // get the midpoint of the two finger
                midPoint(ev, midPoint);
                doScale(ev, midPoint.x - _prevFocalPoint.x, midPoint.y - _prevFocalPoint.y);
            } else {
                // Delta from the last position, which is then updated so each move is incremental.
                float xDiff = ev.getX(pointerIndex) - _prevPoint.x;
                float yDiff = ev.getY(pointerIndex) - _prevPoint.y;
                glRenderer.moveViewPort(xDiff, yDiff);                
                _prevPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
            }
            break;      
        case MotionEvent.ACTION_POINTER_DOWN:
            Log.v(TAG, "pointer down: " + ev.getPointerCount());
            // Only the second pointer starts a pinch; a third changes nothing.
            if (2 == ev.getPointerCount()) {
                _isScale = true;
                _prevDistance = distance(ev);
                // get the midpoint of the two finger
                midPoint(ev, _prevFocalPoint);
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            Log.v(TAG, "pointer up: " + ev.getPointerCount());
            // The count still includes the lifting pointer, so 2 means one remains; dragging
            // resumes from that other pointer so the view does not jump.
            if (2 == ev.getPointerCount()) {
                _isScale = false;
                Log.v(TAG, "pointerIndex: " + pointerIndex + ", pointerId: " + pointerId);
                _prevPoint.set(ev.getX(pointerIndex == 0 ? 1 : 0), ev.getY(pointerIndex == 0 ? 1 : 0));
            }
            break;
        }
    }

    /**
     * scaleInc is the relative change in finger distance, doubled before use. Example: distance
     * 200 after 100 gives 200/100-1 = 1, passed as 2, so the scale grows by 2; focal point and
     * distance are then updated for the next step.
     */
    private void doScale(MotionEvent ev, float xDiff, float yDiff) {
        float distance = distance(ev);
        float scaleInc = distance / _prevDistance - 1;
        Log.v(TAG, "doScale, scaleInc: " + scaleInc);
        glRenderer.scaleAndMoveViewPort(2 * scaleInc, _prevFocalPoint, xDiff, yDiff);
        midPoint(ev, _prevFocalPoint);
        _prevDistance = distance;
    }

    /**
     * Reads pointers 0 and 1, so callers need two pointers down.
     */
    private void midPoint(MotionEvent ev, PointF point) {
        float x = ev.getX(0) + ev.getX(1);
        float y = ev.getY(0) + ev.getY(1);
        point.set(x / 2, y / 2);
    }

    private float distance(MotionEvent ev) {
        float x = ev.getX(1) - ev.getX(0);
        float y = ev.getY(1) - ev.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The event is always consumed, after super has also received it.
        handleVideoScaleAndMove(event);       
        super.onTouchEvent(event);
        return true;
    }
}
