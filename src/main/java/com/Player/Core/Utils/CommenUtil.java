/*
 * Static helpers that decode image bytes into an Android Bitmap, read a whole file into a byte
 * array, and strip whitespace from text.
 */
package com.Player.Core.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommenUtil {

    //byte数组转Bitmap
    public static Bitmap getBitmapFromByte(byte[] temp) {
        if (temp != null) {
            // BitmapFactory returns null when the bytes are not a decodable image, so callers must
            // check the result either way.
            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } else {
            return null;
        }
    }

    /*将文件转换成数组*/
    public static byte[] readStream(String fileDir) throws Exception {
        FileInputStream inputStream = new FileInputStream(fileDir);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1 at end of file.
        while (-1 != (len = inputStream.read(buffer))) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inputStream.close();
        return outStream.toByteArray();
    }


    //   去除字符串中的 回车换行
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s covers spaces and tabs as well as line breaks, so every whitespace character is
            // removed: "a b\n" becomes "ab".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }
}
