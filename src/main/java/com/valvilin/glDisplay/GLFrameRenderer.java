/*
 * Draws planar YUV 4:2:0 frames through a GLProgram on a GLSurfaceView's GL thread, with a zoom
 * and pan viewport applied at draw time. YuvDisplay is the per-frame path: update(width, height)
 * turns drawing on and rebuilds vertex buffers when the size changes, copyFrom splits the byte
 * array into three direct ByteBuffers, and requestRender schedules onDrawFrame. onDrawFrame passes
 * the planes, video size, offsets and scale to GLProgram.buildTextures. yuvPlanes and the viewport
 * fields are written by callers and read on the GL thread, and touch handlers change the viewport
 * through scaleAndMoveViewPort, moveViewPort and restoreViewPort.
 */
package com.valvilin.glDisplay;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressLint("NewApi")
public class GLFrameRenderer implements GLSurfaceView.Renderer {
    public static String RENDER = "GLFrameRenderer";

    /**
     * Screen size
     */
    private int mScreenWidth, mScreenHeight;

    /**
     * Store the GLSurfaceView, used for displaying
     */
    private GLSurfaceView mTargetSurface;

    /**
     * Shader program
     */
    private GLProgram prog = new GLProgram(0);

    /**
     * Indicate the state of the surface
     */
    public boolean isRender = false;

    /**
     * Video size
     */
    private int mVideoWidth, mVideoHeight;

    /**
     * Y, U and V planes in that order, filled by copyFrom and read by onDrawFrame; null until the
     * first copy.
     */
    public ByteBuffer[] yuvPlanes;

    /**
     * Zoom factor; scaleAndMoveViewPort keeps it at 1 or above.
     */
    private float _scale = 1f;
    /**
     * Viewport offset in pixels; after each moveViewPort it lies between -backingWidth*(_scale-1)
     * and 0, so at scale 1 it is 0.
     */
    private float _viewPortX = 0;
    private float _viewPortY = 0;

    /**
     * Keeps the surface so requestRender can be called on it later, and records the display size
     * from the metrics.
     */
    public GLFrameRenderer(GLSurfaceView surface, DisplayMetrics dm) {
        mTargetSurface = surface;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // build program
        Utils.LOGD("GLFrameRenderer :: onSurfaceCreated");
        // Builds the shader program once; later onSurfaceCreated calls reuse it.
        if (!prog.isProgramBuilt()) {
            prog.buildProgram(mTargetSurface);
            Utils.LOGD("GLFrameRenderer :: buildProgram done");
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Utils.LOGD("GLFrameRenderer :: onSurfaceChanged");
        // The size goes to DisplayView's static handler; this renderer keeps no copy of it.
        DisplayView.onSurfaceChanged(width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // Until update gets a positive size, frames are only cleared; once rendering, a frame with
        // no Y plane yet draws nothing at all.
        if (!isRender) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        } else if (yuvPlanes != null && yuvPlanes[0] != null) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Planes 1 and 2 are U and V; offsets and scale come from the touch-driven viewport.
            prog.buildTextures(yuvPlanes[0], yuvPlanes[1], yuvPlanes[2], mVideoWidth, mVideoHeight, _viewPortX, _viewPortY,
                    _scale);
        }
    }

    /**
     * Marks the renderer as active and, when the video size changes,
     * recreates the vertex buffers and stores the new size.
     *
     * @param width Video width
     * @param height Video height
     */
    public void update(int width, int height) {
        // A zero or negative size leaves isRender and the stored video size unchanged.
        if (width > 0 && height > 0) {
            isRender = true;

            // mVideoWidth starts at 0, so the first positive size always recreates the buffers;
            // later frames do so only when the size differs.
            if (width != mVideoWidth || height != mVideoHeight) {
                prog.createBuffers(GLProgram.squareVertices);

                mVideoWidth = width;// New video size
                mVideoHeight = height;// New video size
            }
        }
    }

    /**
     * Requests the surface to render; the plane arguments are unused.
     *
     * @param y Y plane pixels
     * @param u U plane pixels
     * @param v V plane pixels
     */
    private void update(byte[] y, byte[] u, byte[] v) {
        // Only schedules a draw; onDrawFrame then reads yuvPlanes as copyFrom left them.
        mTargetSurface.requestRender();
    }

    /**
     * Only logs the value; no renderer state changes.
     */
    public void updateState(int state) {
        Utils.LOGD("updateState E = " + state);
        Utils.LOGD("updateState X");
    }

    /**
     * Copies a planar YUV 4:2:0 frame into the Y, U and V ByteBuffers for upload
     *
     * @param srcdata
     * @param width
     * @param height
     */
    public void copyFrom(byte[] srcdata, int width, int height) {

        // Row widths per plane; with the height also halved for chroma, each of U and V is a
        // quarter of Y. For 640x480, Y is 307200 bytes and U and V are 76800 each, 460800 in all,
        // which is 640*480*3/2.
        int sizes[] = new int[3];
        sizes[0] = width;
        sizes[1] = width / 2;
        sizes[2] = width / 2;
        // The null check must come first, since yuvPlanes[0] is read next; buffers are reallocated
        // only when the Y size changes, so another shape with the same width*height reuses them.
        if (yuvPlanes == null || yuvPlanes[0].capacity() != sizes[0] * height) {
            yuvPlanes = new ByteBuffer[3];
            yuvPlanes[0] = ByteBuffer.allocateDirect(sizes[0] * height);
            yuvPlanes[1] = ByteBuffer.allocateDirect(sizes[1] * height / 2);
            yuvPlanes[2] = ByteBuffer.allocateDirect(sizes[2] * height / 2);
        }

        // A source shorter than width*height*3/2 throws; by then the buffers may already have been
        // reallocated.
        if (srcdata.length < width * height * 3 / 2)
            throw new RuntimeException("Wrong arrays size: " + srcdata.length);

        // Views over the source array with no copying: Y starts at 0, U right after Y, V after Y
        // plus one quarter.
        final ByteBuffer[] dataPlanes = {
                ByteBuffer.wrap(srcdata, 0, width * height),
                ByteBuffer.wrap(srcdata, width * height, width * height / 4),
                ByteBuffer.wrap(srcdata, width * height + width * height / 4, width * height / 4) };

        for (int plane = 0; plane < 3; plane++) {
            // Rewinding before put makes each frame overwrite from the start.
            yuvPlanes[plane].position(0);
            yuvPlanes[plane].put(dataPlanes[plane]);

            // Rewound again with the limit at full capacity so the reader sees the whole plane.
            yuvPlanes[plane].position(0);
            yuvPlanes[plane].limit(yuvPlanes[plane].capacity());
        }

    }

    /**
     * Order matters: the size and buffers are set first, the planes filled next, and the draw
     * requested last so onDrawFrame sees the filled planes.
     */
    public void YuvDisplay(byte[] srcdata, int width, int height) {

        this.update(width, height);

        copyFrom(srcdata, width, height);

        this.update(null, null, null);

    }

    /**
     * Zooms about the previous focal point, keeping the image point under it fixed, then pans by
     * (x, y) with clamping. Example: scale 1, offset 0, focal x 100, scaleInc 1 gives newScale 2
     * and _viewPortX (0-100)/1*2+100 = -100.
     */
    public void scaleAndMoveViewPort(float scaleInc, PointF prevFocalPoint, float x, float y) {
        float newScale = _scale + scaleInc;
        // Scale stops at 1, so zooming out ends at the unzoomed view.
        if (1f > newScale) {
            newScale = 1f;
        }

        _viewPortX = (_viewPortX - prevFocalPoint.x) / _scale * newScale + prevFocalPoint.x;
        _viewPortY = (_viewPortY - prevFocalPoint.y) / _scale * newScale + prevFocalPoint.y;
        _scale = newScale;

        moveViewPort(x, y);
    }

    public void moveViewPort(float x, float y) {
        // At scale s the picture spans s times the backing size and may shift left or up by
        // backing*(s-1); at scale 2 and a backing width of 800, X stays within [-800, 0].
        float minX = -DisplayView.backingWidth() * (_scale - 1);
        float minY = -DisplayView.backingHeight() * (_scale - 1);
        _viewPortX += x;
        if (0 < _viewPortX) {
            _viewPortX = 0;
        } else if (minX > _viewPortX) {
            _viewPortX = minX;
        }

        _viewPortY += y;
        if (0 < _viewPortY) {
            _viewPortY = 0;
        } else if (minY > _viewPortY) {
            _viewPortY = minY;
        }
    }

    /**
     * Returns to the unzoomed, unshifted view.
     */
    public void restoreViewPort() {
        _scale = 1;
        _viewPortX = 0;
        _viewPortY = 0;

    }

}
