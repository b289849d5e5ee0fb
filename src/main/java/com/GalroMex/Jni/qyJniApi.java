/*
 * Declares static Java entry points into a native library and adds one helper that builds a
 * directory path under external storage. The static initializer loads the library when the class
 * is first initialized, which happens before any of its static methods can run. So the native
 * methods need no separate setup call from Java.
 */
package com.GalroMex.Jni;

import android.os.Environment;

import java.io.File;

public class qyJniApi {
    /**
     * Default folder name; nothing in this class reads it.
     */
    public static String sRootDir = "GalroMex";

    /**
     * Each native method is looked up in the loaded library on its first call. Renaming the
     * package, class or method changes the JNI symbol name it expects, and a missing symbol throws
     * UnsatisfiedLinkError.
     */
    public static native void Initialize(String path);
    public static native void Destroy();
    public static native void SetInv(boolean inv);
    public static native boolean GetInv();
    public static native float GetScale();
    public static native void SetAg(float ag);
    public static native void SetDx(float dx);
    public static native void SetDy(float dy);
    public static native void SetOutXY(float outXY);
    public static native float GetOutXY();
    public static native void SetSr(float sr);
    public static native void Render();
    public static native void SetPow(boolean pow);
    public static native void SetViewport(int nWidth, int nHeight);
    public static native void ChangeCurFScene(String fsceneName);
    public static native void Scale(float scale);
    public static native void ScaleEx(float scale);
    public static native float MoveTarget(float x, float y, float z);
    public static native float ScaleTarget(float sx, float sy, float sz);
    public static native void MoveCamera(float x, float y, float z);
    public static native void MoveCameraEx(float x, float y, float z);
    public static native void SetShowType(int type);
    public static native int GetShowType();
    public static native void SetCameraRollMinMax(float roll_min, float roll_max);
    public static native void SetCameraPitchMinMax(float pitch_min, float pitch_max);
    public static native float GetCameraYaw();
    public static native float GetCameraPitch();
    public static native float GetCameraRoll();
    public static native float GetSpanAg();
    public static native void SetStep(float step);
    public static native float GetStep();
    public static native void SetSpanAg(float ag);
    public static native void MakeCurrent(int index);
    public static native int GetCurrent();
    public static native void MakeVisible(long index, int flag);
    public static native float[] GetTargetPos();
    public static native float[] GetTargetScale();

    public static String getRootPath(String appName)
    {
        // Stays empty when no storage directory is returned.
        String rootPath = "";
        File path = Environment.getExternalStorageDirectory();
        if( path != null )
            rootPath = path.getAbsolutePath() + "/" + appName;

        return rootPath;
    }

    static {
        // On Android this loads libGalroMex.so. If the load fails, class initialization fails, and
        // every later use of this class then errors.
        System.loadLibrary("GalroMex");
    }
}
