/*
 * Renders text as a QR code Bitmap: ZXing's QRCodeWriter builds a bit matrix, and each pixel is
 * painted with one of two colors. The short overload fixes UTF-8, error correction level H and
 * margin 1, in black on white. Empty content, negative sizes and encoding failures all return
 * null.
 */
package com.jallavel.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码工具类
 */
public class QRCodeUtil {

    /**
     * 创建黑白二维码(使用默认格式)
     * 默认：字符集UTF-8,纠错等级H,空白边距1,二维码颜色：黑色，空白：白色
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height){
        return createQRCodeBitmap(content, width, height, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
    }

    /**
     * 创建二维码
     * @param content 二维码的内容
     * @param width 二维码宽度像素
     * @param height 二维码高度像素
     * @param characterSet 编码方式（UTF-8,GBK,GB2312...等等）
     * @param errorCorrectionLevel 纠错级别（L,M,Q,H）
     * @param margin 空白区域的行数
     * @param color_black 二维码黑色区域
     * @param color_white 二维码空白区域
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int width, int height, @Nullable String characterSet, @Nullable String errorCorrectionLevel, @Nullable String margin,
                                            @ColorInt int color_black, @ColorInt int color_white) {
        //字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        //宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }
        // Each hint is added only when its value is non-empty, so a null or empty value leaves
        // ZXing's default for that setting in place.
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            //字符转码格式设置
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            //容错级别设置
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            //空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            //2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Fills the array in row order: pixel (x, y) goes to index y * width + x, so in a
            // 200-pixel-wide code the module at x 3, y 2 lands at index 403.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;//黑色色块像素设置
                    } else {
                        pixels[y * width + x] = color_white;// 白色色块像素设置
                    }

                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride width match the row-order array, so one call copies it into the
            // whole bitmap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;

        } catch (WriterException e) {
            // A WriterException is logged and the method returns null, the same as for rejected
            // input.
            e.printStackTrace();
        }
        return null;
    }


}
