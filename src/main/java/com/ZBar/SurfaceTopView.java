/*
 * Draws a scanner overlay on a translucent SurfaceView: a dimmed frame around a centred square
 * window, corner bitmaps, a hint line and a gradient band that sweeps down through the window.
 * surfaceCreated computes the window geometry with init and draws one static frame. surfaceChanged
 * then starts one drawing thread running run, which redraws until surfaceDestroyed clears
 * isRunning or no canvas can be locked. The public left/top/right/bottom fields expose the window
 * rectangle after init.
 */
package com.ZBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Belnolia.utils.DensityUtil;
import com.ZalreMex.R;

public class SurfaceTopView extends SurfaceView 

	implements SurfaceHolder.Callback, Runnable {
	int height = 0;
	int width;
	GradientDrawable gradDrawble;
	Shader shader;
	
	Paint pBackground = null;
	Paint pLine = null;
	Paint pText = null;
	int cBackground;
	int cLine;
	int cCenter;
	Bitmap bmpLine;
	Bitmap bmp_lt; //左上角图片
	Bitmap bmp_lb; //左下角图片
	Bitmap bmp_rt; //右上角图片
	Bitmap bmp_rb; //右下角图片
	//扫描框
	public int left;
	public int top;
	public int right; //最右侧
	public int bottom; //最底部

	public int recWidth;
	public int bmpWidth;
	public int bmpHeight;
	
	private SurfaceHolder mHolder;
	public boolean isRunning = false;
	
	/**
	 * Vertical position of the sweeping band in pixels, advanced 5 per frame by the drawing
	 * thread.
	 */
	int offSet = 0;
	
	public SurfaceTopView(Context context) {
		super(context);
		initHolder();
	}
	
	public SurfaceTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHolder();
	}
    public SurfaceTopView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initHolder();
    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		int BackgroundColors[] = new int[]{
				Color.parseColor("#DDCCCCCC"),
				Color.parseColor("#88CCCCCC")};
		// A canvas is locked here because init reads the surface size from it; the shader below
		// depends on the geometry that init sets.
		Canvas canvas = holder.lockCanvas();
		init(canvas);
		drawBackground(canvas);
		// The gradient spans half the window height and MIRROR reflects it, so the pattern repeats
		// every recWidth/2 pixels.
		shader = new LinearGradient(left,top,left,top+recWidth/2,
				Color.parseColor("#44CCCCCC"),
				Color.parseColor("#CCFFFFFF"),
				TileMode.MIRROR);
		gradDrawble = new GradientDrawable(Orientation.TOP_BOTTOM, BackgroundColors);
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// surfaceChanged can fire several times per surface; the flag keeps it to one drawing
		// thread.
		if (!isRunning) { // 每个surface只开一个绘制线程
			isRunning = true;
			new Thread(this).start();
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRunning = false;
	}
	
	void init(Canvas canvas) {
		cBackground = Color.RED;
		cCenter = Color.parseColor("#000000");
		cLine = cBackground;
		
		pBackground = new Paint();
		pBackground.setStyle(Style.FILL_AND_STROKE);
		pBackground.setColor(cCenter);
		// Alpha 155 out of 255 leaves the camera image partly visible through the dimmed area.
		pBackground.setAlpha(155);
		
		pLine = new Paint();
		pLine.setColor(Color.GRAY);
		
		pText = new Paint();
		pText.setColor(Color.WHITE);
		pText.setTextAlign(Align.CENTER); //设置文字居中
		pText.setTextSize(DensityUtil.dip2px(getContext(), 14));
		pText.setAntiAlias(true); //抗锯齿    能使文字边缘得到平滑，不会出现边缘粗糙的效果。

		bmp_lt = BitmapFactory.decodeResource(getResources(), R.drawable.ico_left_top);//左上角图片
		bmp_lb = BitmapFactory.decodeResource(getResources(), R.drawable.ico_left_bottom);//左下角图片
		bmp_rt = BitmapFactory.decodeResource(getResources(), R.drawable.ico_right_top);//右上角图片
		bmp_rb = BitmapFactory.decodeResource(getResources(), R.drawable.ico_right_bottom);//右下角图片
		width = canvas.getWidth(); //屏幕的宽
		height = canvas.getHeight(); //屏幕的高

		//设置扫描框尺寸：
		recWidth = width * 3 /4;
		//计算边框外围的坐标值
		left = (width - recWidth) / 2; //左边
		right = left + recWidth; //右边
		top = (height - recWidth) / 2 - 100;
		bottom = top + recWidth; //下边
		bmpHeight = bmpWidth = recWidth;
	}
	
	void initHolder(){
		mHolder = getHolder();
		mHolder.addCallback(this);
		mHolder.setFormat(PixelFormat.TRANSLUCENT);	
		if (!isInEditMode())
			setZOrderOnTop(false);
	}
	
	/**
	 * The four rectangles tile everything except the window: the side strips span top to bottom+1,
	 * and the lower strip starts at bottom+1.
	 */
	private void drawBackground(Canvas canvas){ //canvas帆布，画布

		//------------ 绘制扫描框外围背景
		//扫描框上方
		canvas.drawRect(0, 0, width, top, pBackground); //画矩形

		//扫描框左侧
		canvas.drawRect(0, top, left, bottom + 1 , pBackground);

		//扫描框底部
		canvas.drawRect(0, bottom + 1, width, height, pBackground);

		//扫描框右侧
		canvas.drawRect(right + 1, top, width, bottom + 1, pBackground);


		//-------- 左上角的图片
		canvas.drawBitmap(bmp_lt, left, top, pBackground);
		// 右上角
		canvas.drawBitmap(bmp_rt, right - bmp_rt.getWidth(), top, pBackground);
		// 左下角
		canvas.drawBitmap(bmp_lb, left, bottom - bmp_lb.getHeight(), pBackground);
		// 右下角
		canvas.drawBitmap(bmp_rb, right - bmp_rt.getWidth(), bottom - bmp_lb.getHeight(), pBackground);

		//设置文本的文字
		canvas.drawText("放入框内，自动扫描", width / 2, bottom + 100, pText);
	}
	
	/**
     * 将Drawable转化为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   //获取drawable的宽
        int height = drawable.getIntrinsicHeight(); //获取drawable的高
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Config.ARGB_8888
                : Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width,height, config); //创建对应bitmap
        Canvas canvas = new Canvas(bitmap); //创建对应bitmap的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      //把drawable内容画到画布中
        return bitmap;
    }

	@Override
	public void run() {


		while (isRunning) {
			Canvas canvas = mHolder.lockCanvas();
			// A null canvas means the surface is gone, so the thread ends.
			if (null == canvas) break;
			// The surface is translucent, so each frame is cleared to transparent first; otherwise
			// earlier band positions would pile up.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			drawBackground(canvas);

			//线条移动
			canvas.clipRect(left, top, right, bottom);  //只在扫描框内绘制
			gradDrawble.draw(canvas);
			pLine.setShader(shader);
			// The stroke width makes the line a band half the window tall, centred on the y passed
			// to drawLine.
			pLine.setStrokeWidth(recWidth / 2);
			// At offSet 0 the band spans top-recWidth/2 to top, just above the window, and it
			// moves down by offSet.
			canvas.drawLine(left, top - recWidth/4  + offSet, right, top - recWidth/4  + offSet, pLine); //drawLine 画线

			// The reset comes when offSet reaches recWidth*3/2, the point where the band's top
			// edge passes bottom; for recWidth 810 that is offSet 1215.
			if(top + offSet >= bottom + recWidth/2 ) offSet = 0;//线条越过底部后，offSet重置为0
			offSet += 5;//如果调整这个参数就能加快线条的速度

			mHolder.unlockCanvasAndPost(canvas);//更新画布
			try {
				// An interrupt only prints a trace, and the loop keeps running while isRunning
				// holds.
				Thread.sleep(5);  //睡眠时间ms，
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

}
