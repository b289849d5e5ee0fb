/*
 * A GLSurfaceView that draws one DisplayView with its own GLES 2 renderer, redrawing only on
 * request, and handles touches on it. displayView hands a frame with the static ORITATION to the
 * DisplayView and requests a render. The renderer forwards surface creation, size and draw
 * callbacks to DisplayView's static hooks and to the current instance. Touches go first to a
 * GestureDetector, which notifies the listener, selects the display and resets the viewport on
 * double tap. In exclusive mode they then drive one-finger panning and two-finger pinch zoom of
 * the DisplayView's viewport.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
 * function description
 * handle video scale and move
 */
@SuppressLint("NewApi")
public class GlDisplayView extends GLSurfaceView {
    private static final String TAG = "DisplayManagerView";

    /**
     * When true, touches pan and zoom; when false, a touch selects the display and scrolls only
     * set _isScrolling.
     */
    private boolean _isExclusive = true;
    private boolean _isScrolling = false;
    private boolean _isScale = false;
    private float _prevDistance;
    private PointF _prevFocalPoint = new PointF();
    private PointF _prevPoint = new PointF();

    public DisplayView _currentDisplay;
    private GestureDetector _gestureDetector;
    private OnDisplayManagerViewListener _onDisplayManagerViewListener;

    /**
     * Static, so shared by every instance; passed with each frame in displayView.
     */
    public static int ORITATION;

    public interface OnDisplayManagerViewListener {
        void onTouchStart();

        void onCenterButtonClick(DisplayView display);

        void onSwipeOnDisplay(DisplayView display, int direction);

        void onSelectionChangedFromDisplay(DisplayView fromDisplay, DisplayView toDisplay);
    }

    public void setOnDisplayManagerViewListener(OnDisplayManagerViewListener l) {
        _onDisplayManagerViewListener = l;
    }

    public GlDisplayView(Context context) {
        super(context);
        init();
    }

    public GlDisplayView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public DisplayView currentDisplay() {
        return _currentDisplay;
    }

    public void setExclusive(boolean exclusive) {
        // No-op when the mode is unchanged; otherwise the display is selected only in
        // non-exclusive mode and its area is refreshed.
        if ((exclusive && _isExclusive) || (!exclusive && !_isExclusive)) {
            return;
        }

        _currentDisplay.setSelected(!exclusive);
        _isExclusive = exclusive;
        updateDisplays();

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        _gestureDetector.onTouchEvent(ev);
        // Ends the scroll state on up or cancel, after the detector has seen the event.
        if (_isScrolling && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            Log.v(TAG, "onTouchEvent, up/cancel");
            _isScrolling = false;
        }

        if (_isExclusive) {
            handleVideoScaleAndMove(ev);
        }

        // Always true so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void finalize() {
        Log.e(TAG, "finalize.");
        // Runs when the view is garbage collected, on the finalizer thread.
        _currentDisplay.destroy();
        _currentDisplay = null;
    }

    private void updateDisplays() {
        // The area is the whole view; before layout getWidth and getHeight return 0, as when init
        // calls this.
        _currentDisplay.setArea(new Rect(0, 0, getWidth(), getHeight()));

        // Needed in when-dirty mode; the new area appears only on the next draw.
        requestRender();

    }

    private void updateDisplayArea() {
        updateDisplays();
    }

    private void updateCurrentSelection() {
        if (!_isExclusive) {
            _currentDisplay.setSelected(true);
        }
    }

    private void allocDisplayArea() {
        _currentDisplay = new DisplayView();
        _currentDisplay.setDrawBorder(false);
    }

    public void init() {
        allocDisplayArea();

        _currentDisplay.setSelected(true);

        MyOnGestureListener l = new MyOnGestureListener();
        _gestureDetector = new GestureDetector(getContext(), l);
        _gestureDetector.setOnDoubleTapListener(l);

        setEGLContextClientVersion(2);

        setRenderer(new Renderer() {

            boolean isInit = false;

            private static final String TAG = "GLSurfaceView.Renderer";

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Log.e(TAG, "onSurfaceCreated");
                // Static setup first, then the instance init, both on the GL thread after the
                // surface exists.
                DisplayView.onSurfaceCreated();

                _currentDisplay.init();

            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                Log.e(TAG, "onSurfaceChanged");
                DisplayView.onSurfaceChanged(width, height);

                // After the static size update, the area is recomputed from the view size.
                updateDisplayArea();

            }

            @Override
            public void onDrawFrame(GL10 gl) {
                DisplayView.onDrawFrame();

                // DisplayView.onDrawFrame runs every frame; only the instance draw is skipped when
                // not visible.
                if (_currentDisplay.isVisible()) {
                    _currentDisplay.display();
                }
            }
        });

        // Draws happen only after requestRender, so displayView and updateDisplays must call it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Sets an initial area and an unzoomed viewport before the first frame.
        updateDisplayArea();
        _currentDisplay.restoreViewPort();

        setZOrderOnTop(false);
        setZOrderMediaOverlay(false);
    }




    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final String TAG = "MyOnGestureListener";

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.v(TAG, "onFling");
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.v(TAG, "onDown");
            if (_onDisplayManagerViewListener != null) {
                _onDisplayManagerViewListener.onTouchStart();
            }

            // In non-exclusive mode a touch selects the display.
            if (!_isExclusive) {
                updateCurrentSelection();
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!_isExclusive) {
                _isScrolling = true;
            }

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.v(TAG, "onDoubleTapEvent");

            // Resets zoom and pan only on the up of the second tap, not on its down or moves.
            if (MotionEvent.ACTION_UP == (e.getAction() & MotionEvent.ACTION_MASK)) {
                Log.v(TAG, "onDoubleTapEvent: MotionEvent.ACTION_UP");

                _currentDisplay.restoreViewPort();
            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.v(TAG, "onDoubleTap");
            return true;
        }
    }

    public void displayView(byte[] data, int width, int height) {


        // Passes ORITATION as it is at call time, then asks for a draw.
        _currentDisplay.displayVideo(data, width, height, ORITATION);

        requestRender();

    }

    public void handleVideoScaleAndMove(MotionEvent ev) {

        // Index of the changed pointer; 0 for DOWN, UP and MOVE, so drags follow pointer 0.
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
                if (_isScale) {
                    PointF midPoint = new PointF();
                    // get the midpoint of the two finger
                    midPoint(ev, midPoint);
                    // Pinch mode pans by the midpoint's shift since the last scale step.
                    doScale(ev, midPoint.x - _prevFocalPoint.x, midPoint.y - _prevFocalPoint.y);
                } else {
                    // Delta from the last position, which is then updated so each move is
                    // incremental.
                    float xDiff = ev.getX(pointerIndex) - _prevPoint.x;
                    float yDiff = ev.getY(pointerIndex) - _prevPoint.y;

                    _currentDisplay.moveViewPort(xDiff, yDiff);

                    _prevPoint.set(ev.getX(pointerIndex), ev.getY(pointerIndex));
                }

                break;

            // Placement of default does not affect matching; other actions such as CANCEL are
            // ignored.
            default:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.v(TAG, "pointer down: " + ev.getPointerCount());
                // Only the second pointer starts a pinch.
                if (2 == ev.getPointerCount()) {
                    _isScale = true;
                    _prevDistance = distance(ev);
                    // get the midpoint of the two finger
                    midPoint(ev, _prevFocalPoint);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.v(TAG, "pointer up: " + ev.getPointerCount());
                // The count still includes the lifting pointer; dragging resumes from the other
                // one so the view does not jump.
                if (2 == ev.getPointerCount()) {
                    _isScale = false;
                    Log.v(TAG, "pointerIndex: " + pointerIndex + ", pointerId: " + pointerId);
                    _prevPoint.set(ev.getX(pointerIndex == 0 ? 1 : 0), ev.getY(pointerIndex == 0 ? 1 : 0));
                }
                break;
        }
    }

    /**
     * Doubles the relative distance change: 150 after 100 gives 0.5, passed as 1; focal point and
     * distance are then updated for the next step.
     */
    private void doScale(MotionEvent ev, float xDiff, float yDiff) {
    
        float distance = distance(ev);
        float scaleInc = distance / _prevDistance - 1;
        Log.v(TAG, "doScale, scaleInc: " + scaleInc);

        _currentDisplay.scaleAndMoveViewPort(2 * scaleInc, _prevFocalPoint, xDiff, yDiff);

        midPoint(ev, _prevFocalPoint);
        _prevDistance = distance;
    }

    /**
     * Reads pointers 0 and 1, so it needs two pointers down.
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
}
