/*
 * Builds a GLES2 program that turns three single-channel textures (Y, U, V) into RGB. It draws
 * them as one quad covering the current viewport. buildProgram must run on the GL thread before
 * buildTextures. If linking fails, isProgramBuilt stays false and the next buildProgram call tries
 * again. Every buildTextures call uploads all three planes and sets the viewport from the area
 * size, the pan offset and the zoom. It falls back to DisplayView's surface size when no area size
 * is set, then draws at once.
 */
package com.valvilin.glDisplay;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * YUV420P 显示用的 GLES2 着色器程序: 三个亮度纹理(Y,U,V), 片元着色器里转成RGB画到一个矩形上。
 */
public class GLProgram {
	/** 铺满视口的矩形 */
	public static float[] squareVertices = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, };

	/**
	 * Pairs with squareVertices vertex by vertex. The bottom-left vertex gets t=1, so the plane's
	 * first row, which is texture row t=0, shows at the top.
	 */
	private static final float[] coordVertices = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, };

	private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "gl_Position = vPosition;\n"
			+ "tc = a_texCoord;\n"
			+ "}\n";

	/**
	 * Luma is stretched by 1.164 after subtracting 16/255. Both chroma values are centred by
	 * subtracting 128/255 before the fixed matrix is applied. Alpha is forced to 1.
	 */
	private static final String FRAGMENT_SHADER = "precision mediump float;\n"
			+ "uniform sampler2D tex_y;\n"
			+ "uniform sampler2D tex_u;\n"
			+ "uniform sampler2D tex_v;\n"
			+ "varying vec2 tc;\n"
			+ "void main() {\n"
			+ "vec4 c = vec4((texture2D(tex_y, tc).r - 16./255.) * 1.164);\n"
			+ "vec4 U = vec4(texture2D(tex_u, tc).r - 128./255.);\n"
			+ "vec4 V = vec4(texture2D(tex_v, tc).r - 128./255.);\n"
			+ "c += V * vec4(1.596, -0.813, 0, 0);\n"
			+ "c += U * vec4(0, -0.392, 2.017, 0);\n"
			+ "c.a = 1.0;\n"
			+ "gl_FragColor = c;\n"
			+ "}\n";

	/**
	 * _program is 0 until a successful link. Attribute and uniform handles stay -1 until
	 * buildProgram runs. Texture ids stay -1 until the first upload.
	 */
	private int _program;
	private int _positionHandle = -1;
	private int _coordHandle = -1;
	private int _yhandle = -1;
	private int _uhandle = -1;
	private int _vhandle = -1;
	private int _ytid = -1;
	private int _utid = -1;
	private int _vtid = -1;
	private ByteBuffer _vertice_buffer;
	private ByteBuffer _coord_buffer;
	/**
	 * Starting at -1 makes the first buildTextures call count as a size change, which creates all
	 * three textures.
	 */
	private int _video_width = -1;
	private int _video_height = -1;
	/**
	 * 0 means unset, and the full surface size is used instead.
	 */
	private int _area_width = 0;
	private int _area_height = 0;
	private boolean isProgBuilt = false;

	public GLProgram(int position) {
	}

	public boolean isProgramBuilt() {
		return isProgBuilt;
	}

	/** 画面所在显示区的大小; 未设时为整个表面 */
	public void setAreaSize(int width, int height) {
		_area_width = width;
		_area_height = height;
	}

	public void buildProgram(GLSurfaceView surface) {
		// The program is created only once. After a failed link it is 0, so the next call compiles
		// again. The locations are then looked up against whatever program exists.
		if (_program <= 0) {
			_program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		}
		_positionHandle = GLES20.glGetAttribLocation(_program, "vPosition");
		_coordHandle = GLES20.glGetAttribLocation(_program, "a_texCoord");
		_yhandle = GLES20.glGetUniformLocation(_program, "tex_y");
		_uhandle = GLES20.glGetUniformLocation(_program, "tex_u");
		_vhandle = GLES20.glGetUniformLocation(_program, "tex_v");
		if (_vertice_buffer == null) {
			createBuffers(squareVertices);
		}
		isProgBuilt = _program > 0;
	}

	/**
	 * 上传 Y/U/V 平面并按视口位置和缩放画出
	 */
	public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, float viewPortX,
			float viewPortY, float scale) {
		// Any change in width or height makes texture() delete and recreate all three textures.
		boolean videoSizeChanged = (width != _video_width || height != _video_height);
		if (videoSizeChanged) {
			_video_width = width;
			_video_height = height;
		}
		// Chroma planes are half the luma size in each direction. For 640×480, U and V are each
		// 320×240.
		_ytid = texture(_ytid, videoSizeChanged, y, _video_width, _video_height);
		_utid = texture(_utid, videoSizeChanged, u, _video_width / 2, _video_height / 2);
		_vtid = texture(_vtid, videoSizeChanged, v, _video_width / 2, _video_height / 2);

		int w = _area_width > 0 ? _area_width : DisplayView.backingWidth();
		int h = _area_height > 0 ? _area_height : DisplayView.backingHeight();
		if (w > 0 && h > 0) {
			// GL's viewport origin is bottom-left. With a surface height of 1000, an area height
			// of 300, scale 1 and viewPortY 0, y is 700, so the image fills the top 300 rows.
			GLES20.glViewport((int) viewPortX, (int) (DisplayView.backingHeight() - h * scale - viewPortY), (int) (w * scale), (int) (h * scale));
		}
		drawFrame();
	}

	public void createBuffers(float[] vert) {
		_vertice_buffer = ByteBuffer.allocateDirect(vert.length * 4);
		_vertice_buffer.order(ByteOrder.nativeOrder());
		_vertice_buffer.asFloatBuffer().put(vert);
		_vertice_buffer.position(0);

		if (_coord_buffer == null) {
			_coord_buffer = ByteBuffer.allocateDirect(coordVertices.length * 4);
			_coord_buffer.order(ByteOrder.nativeOrder());
			_coord_buffer.asFloatBuffer().put(coordVertices);
			_coord_buffer.position(0);
		}
	}

	private void drawFrame() {
		GLES20.glUseProgram(_program);
		// Stride 8 is two floats per vertex, for both the positions and the texture coordinates.
		GLES20.glVertexAttribPointer(_positionHandle, 2, GLES20.GL_FLOAT, false, 8, _vertice_buffer);
		GLES20.glEnableVertexAttribArray(_positionHandle);
		GLES20.glVertexAttribPointer(_coordHandle, 2, GLES20.GL_FLOAT, false, 8, _coord_buffer);
		GLES20.glEnableVertexAttribArray(_coordHandle);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _ytid);
		GLES20.glUniform1i(_yhandle, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _utid);
		GLES20.glUniform1i(_uhandle, 1);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _vtid);
		GLES20.glUniform1i(_vhandle, 2);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		// Blocks until the GPU has finished this draw before returning.
		GLES20.glFinish();
		GLES20.glDisableVertexAttribArray(_positionHandle);
		GLES20.glDisableVertexAttribArray(_coordHandle);
	}

	private int texture(int tid, boolean sizeChanged, ByteBuffer plane, int width, int height) {
		// A texture id is reused while the size stays the same. glTexImage2D below then replaces
		// its contents on every frame.
		if (tid < 0 || sizeChanged) {
			if (tid >= 0) {
				GLES20.glDeleteTextures(1, new int[] { tid }, 0);
			}
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			tid = textures[0];
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tid);
		// GL_LUMINANCE stores one byte per texel. Each plane buffer is read from its current
		// position, which is why the caller rewinds it.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Clamp-to-edge wrapping is what GLES2 allows for textures whose sides are not powers of
		// two.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		return tid;
	}

	/**
	 * Returns 0 if program creation or linking fails. A failed link is logged and the program is
	 * deleted.
	 */
	private int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, pixelShader);
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Utils.LOGE("Could not link program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}

	private int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// A failed compile is logged, the shader is deleted, and 0 is returned.
			if (compiled[0] == 0) {
				Utils.LOGE("Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}
}
