/*
 * Crops, pads and extracts the luma (Y) plane of camera frames, and maps view coordinates onto
 * preview-frame coordinates. Byte arrays are row-major with one byte per pixel, so each copy works
 * one row at a time with System.arraycopy. getScanningRect or getLittleCenterRect build a Rect,
 * and the cut, filter and complement methods then use it to crop or center Y data.
 */
package com.ixletra.lib.bitmap;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressWarnings("all")
public class YUVDealWith {
    private static final String TAG = YUVDealWith.class.getSimpleName();

    /**
     * 获取nv21Y层的byte[]
     *
     * @param data   nv21
     * @param width  图片宽
     * @param height 图片高
     * @return Y层数据
     */
    public static byte[] getNV21YAisle(byte[] data, int width, int height) {
        // In NV21 the first width*height bytes are the full Y plane, with the chroma data after
        // it.
        byte[] yuvBuffer = new byte[width * height];
        System.arraycopy(data, 0, yuvBuffer, 0, width * height);
        return yuvBuffer;
    }

    /**
     * 按照对应的坐标进行剪切Y层数据
     *
     * @param srcData 原始Y层时数据
     * @param srcW    数据矩阵的宽度
     * @param srcH    数据矩阵的高度
     * @param cutRect 剪切矩阵
     * @return 剪切出来的数据
     */
    public static byte[] cutOutYAisle(byte[] srcData, int srcW, int srcH, Rect cutRect) {
        if (cutRect == null) {
            // A null rect returns the same array, not a copy.
            return srcData;
        }
        int cutoutW = cutRect.width(); //获得剪切矩阵宽度
        int cutoutH = cutRect.height();//获得剪切矩阵高度
        byte[] cutoutData = new byte[cutoutH * cutoutW]; //存放剪切数据的数组
        // E.g. rect (100,50)-(300,150) on a 640-wide source starts at 50*640+100 = 32100 and
        // copies 100 rows of 200 bytes.
        int srcPos = cutRect.top * srcW + cutRect.left;//位置信息，刚开始位于原始数据的左上角位置
        Log.i(TAG, "cutOutData的大小:  " + cutoutData.length + "width" + cutoutW + "height" + cutoutH);
        Log.i(TAG, "srcData的大小: " + srcData.length + "srcWidth" + srcW + "srcHeight" + srcH);
        for (int i = 0; i < cutoutH; i++) { //遍历每一行
            System.arraycopy(srcData, srcPos, cutoutData, i * cutoutW, cutoutW);//拷贝剪切数据，从srcPost开始的剪切矩阵宽度长度的数据
            srcPos += srcW; //原始下一行的数据位置信息
        }
        return cutoutData; //返回剪切数据信息
    }

    /**
     * 将Y层数据补到规定的长宽中
     *
     * @param srcData 原始Y层数据
     * @param srcW    原始数据的宽度
     * @param srcH    原始数据的高度
     * @param cutRect Y层矩阵区域
     * @return 补充矩阵到Y层
     */
    public static byte[] complementGraphYAisle(byte[] srcData, int srcW, int srcH, Rect cutRect) {
        if (cutRect == null) {
            // Only the rect's width and height are used, its position is ignored.
            return srcData;
        }
        int needH = cutRect.height();
        int needW = cutRect.width();
        if (srcH > needH || srcW > needW) {
            // The source is returned unchanged if it exceeds the target in either dimension.
            return srcData;
        }
        int needxC = needW / 2;
        int needyC = needH / 2;
        int xC = srcW / 2;
        int yC = srcH / 2;
        int startX = needxC - xC;
        int startY = needyC - yC;
        // New Java arrays are zero-filled, so the padding around the centered source is 0. For
        // 480×480 into 720×720 the copy starts at row 120, column 120.
        byte[] cutOutData = new byte[needH * needW];
        int srcpostion = 0;  //数据开始复制的位置
        int postion = startY * needW + startX;
        for (int i = 0; i < srcH; i++) {
            System.arraycopy(srcData, srcpostion, cutOutData, postion, srcW);
            srcpostion += srcW;
            postion += needW;
        }
        return cutOutData;
    }

    public static byte[] complementGraphYAisle(byte[] srcData, int srcW, int srcH, int needW, int needH) {
        // Same centering as the Rect overload but with no size check, so the source must fit
        // inside needW×needH.
        int needxC = needW / 2;
        int needyC = needH / 2;
        int xC = srcW / 2;
        int yC = srcH / 2;
        int startX = needxC - xC;
        int startY = needyC - yC;
        byte[] cutOutData = new byte[needH * needW];
        int srcpostion = 0;  //数据开始复制的位置
        int postion = startY * needW + startX;
        for (int i = 0; i < srcH; i++) {
            System.arraycopy(srcData, srcpostion, cutOutData, postion, srcW);
            srcpostion += srcW;
            postion += needW;
        }
        return cutOutData;
    }

    /**
     * 获得从中心处截取一个较小的的Rect
     *
     * @param srcW 原始数据宽
     * @param srcH 原始数据高
     * @param maxW 最大宽
     * @param maxH 最大高
     * @return 小的中心Rect
     */
    public static Rect getLittleCenterRect(int srcW, int srcH, int maxW, int maxH) {
        if (srcH < maxH || srcW < maxW) {
            // If the source is smaller than the maximum in either dimension, a rect of the maximum
            // size anchored at the origin is returned.
            return new Rect(0, 0, maxW, maxH);
        }
        // E.g. 1280×720 with max 480×480 gives (400,120)-(880,600).
        int srcXC = srcW / 2;
        int srcYC = srcH / 2;
        int xC = maxW / 2;
        int yC = maxH / 2;
        int left = srcXC - xC;
        int right = left + maxW;
        int top = srcYC - yC;
        int bottom = top + maxH;
        return new Rect(left, top, right, bottom);
    }

    public static byte[] filterYUV420_888YAisle(Rect srcRect, int rowStride, int pixelStride, ByteBuffer buffer) {
        int width = srcRect.width();
        int height = srcRect.height();
        int top = srcRect.top;
        int left = srcRect.left;
        byte[] yuvBuffer =new byte[width*height];

        int pos = 0;
        // The buffer's position is moved, and it is left advanced for the caller.
        int yBuffStartPos = top*rowStride + left*pixelStride;
        byte[]rowPixelArray = new byte[rowStride];

        ((Buffer) buffer).position(yBuffStartPos);

        for (int row = 0; row<height; row++){
            int length;
            if (pixelStride == 1){
                //按照像素buffer读取数据，最简单的情况
                length = width;
                buffer.get(yuvBuffer,pos, width);
                pos +=width;
            }else {
                // Reads only up to the last needed pixel of the row, e.g. width 4 and stride 2
                // reads 7 bytes and keeps bytes 0, 2, 4 and 6. This keeps the read inside the
                // buffer even when the last row ends right after its last pixel.
                length = (width -1)*pixelStride +1;
                buffer.get(rowPixelArray,0,length);
                for (int col = 0; col < width; col++){
                    yuvBuffer[pos] = rowPixelArray[col*pixelStride];
                    pos++;
                }
            }
            // The skip to the next row start is left out after the final row because the buffer
            // may end there.
            if (row < height -1){
                ((Buffer) buffer).position(buffer.position()+ rowStride -length);
            }
        }
        return yuvBuffer;
    }

    public static byte[] filterYUV420_888YAisle(Rect srcRect, int rowStride, int pixelStride, byte[] buffer) {
        int width = srcRect.width();
        int height = srcRect.height();
        int top = srcRect.top;
        int left = srcRect.left;
        byte[] yuvBuffer =new byte[width*height];
        // pixelStride only shifts the start offset. Each row is copied as width contiguous bytes,
        // so the copy is correct only for a stride of 1.
        int yBuffStartPos = top*rowStride + left*pixelStride;
        for (int row = 0; row<height; row++){
            System.arraycopy(buffer,yBuffStartPos, yuvBuffer,row*width,width);
            yBuffStartPos +=rowStride;
        }

        return yuvBuffer;
    }

    /**
     * 同surfaceView而言，计算出预览上的扫描矩阵
     *
     * @param surfaceView       预览布局层
     * @param scanningRect      扫描区域
     * @param previewCurrentWHP 预览界面的实际宽和高
     * @return 扫描层上的预览区
     */
    public static Rect getScanningRect(SurfaceView surfaceView, Rect scanningRect, Point previewCurrentWHP) {
        //竖屏时surfaceView的宽高与预览的宽高方向相反, 需交换后换算

        int previewCurrentW = previewCurrentWHP.x;
        int previewCurrentH = previewCurrentWHP.y;
        int scanningAreaX = 0;
        int scanningAreaY = 0;
        int scanningAreaH = 0;
        int scanningAreaW = 0;

        // Portrait surface: the axes are swapped, so the rect's top scales into preview X and its
        // left into preview Y. Multiplying before dividing limits integer truncation, and a
        // surface with zero width or height throws ArithmeticException.
        if (surfaceView.getWidth() < surfaceView.getHeight()) {
            scanningAreaX = scanningRect.top * previewCurrentW / surfaceView.getHeight();
            scanningAreaY = scanningRect.left * previewCurrentH / surfaceView.getWidth();
            scanningAreaW = scanningRect.width() * previewCurrentW / surfaceView.getHeight();
            scanningAreaH = scanningRect.height() * previewCurrentH / surfaceView.getWidth();
        } else {
            // Landscape: each axis scales directly by the ratio of preview size to surface size.
            scanningAreaX = scanningRect.left * previewCurrentW / surfaceView.getWidth();
            scanningAreaY = scanningRect.top * previewCurrentH / surfaceView.getHeight();

            scanningAreaW = scanningRect.width() * previewCurrentW / surfaceView.getWidth();
            scanningAreaH = scanningRect.height() * previewCurrentH / surfaceView.getHeight();
        }
        return new Rect(scanningAreaX, scanningAreaY, scanningAreaX + scanningAreaW, scanningAreaY + scanningAreaH);
    }


    public static Rect getCrop(ImageView icon) {
        int[] location = new int[2];
        icon.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int imgLeft = location[0];  //第一个location是View的x（左） ,location[1]是View的y（上）,不包括标题栏
        // The rect is in window coordinates, covering the view's full width and height from its
        // window position.
        return new Rect(imgLeft, location[1], imgLeft + icon.getWidth(), location[1] + icon.getHeight());
    }
}
