/*
 * Static helpers that extract, crop, square or pad the luminance (Y) data of camera frames, held
 * as row-major byte arrays with one byte per pixel. The methods chain: getNV21YAisle keeps the Y
 * plane of an NV21 frame, and cutOutYAisle or complementGraphYAisle then crops it to a scan
 * rectangle or centers it on a larger blank canvas. The filterYUV420_888YAisle overloads crop
 * directly from a YUV_420_888 plane using its row and pixel strides. Apart from the size check in
 * the Rect overload of complementGraphYAisle, no method checks bounds, and a region reaching
 * outside the source makes System.arraycopy or the buffer read throw.
 */
package com.priberio.lib.decode.decode.image;

import android.graphics.Rect;

import com.priberio.lib.decode.configuration.Constants;

import java.nio.ByteBuffer;

/**
 * 书名： 相机图像数据处理类
 */

public class YUVDealWith {

    private static final String TAG = "YUVDealWith";

    /**
     * 获得NV21格式原始图像Y通道信息
     *
     * @param data   原始数据
     * @param width  宽
     * @param height 高
     * @return Y通道数据
     */
    public static byte[] getNV21YAisle(byte[] data, int width, int height) {
        // NV21 stores the full-resolution Y plane first, so the first width*height bytes are
        // exactly the luminance and the chroma that follows is dropped, e.g. 307200 bytes for
        // 640x480.
        int frameSize = width * height;
        byte[] yuv = new byte[frameSize];
        System.arraycopy(data, 0, yuv, 0, frameSize);
        return yuv;
    }

    /**
     * 将图像位于扫描框内的部分切出来
     *
     * @param data    原始图像数据
     * @param width   原始图像宽
     * @param height  原始图像高
     * @param rect    切图区域
     * @return
     */
    public static byte[] cutOutYAisle(byte[] data, int width, int height, Rect rect) {
        // With no rectangle, the input array itself is returned rather than a copy, so writes to
        // the result also change the source.
        if (rect == null) {
            return data;
        }
        int rectWidth = rect.width();
        int rectHeight = rect.height();
        int left = rect.left;
        int top = rect.top;
        byte[] output = new byte[rectWidth * rectHeight];
        // Start index of the rectangle's top-left pixel, e.g. width 640, left 100 and top 50 give
        // 50*640+100=32100; each row then advances by the full image width.
        int num = top * width + left;
        int dNum = 0;
        for (int i = 0; i < rectHeight; i++) {
            System.arraycopy(data, num, output, dNum * rectWidth, rectWidth);
            num += width;
            dNum++;
        }
        return output;
    }

    /**
     * 将图像位于扫描框内的部分切出来
     *
     * @param data    原始图像数据
     * @param width   原始图像宽
     * @param rect    切图区域
     * @return
     */
    public static byte[] cutOutYAisle(byte[] data, int width, Rect rect) {
        // Stepping between rows needs only the image width, so this gives the same crop as the
        // four-argument overload.
        if (rect == null) {
            return data;
        }
        int rectWidth = rect.width();
        int rectHeight = rect.height();
        int left = rect.left;
        int top = rect.top;
        byte[] output = new byte[rectWidth * rectHeight];
        int num = top * width + left;
        int dNum = 0;
        for (int i = 0; i < rectHeight; i++) {
            System.arraycopy(data, num, output, dNum * rectWidth, rectWidth);
            num += width;
            dNum++;
        }
        return output;
    }

    /**
     * 按宽高中较小的一边从左上角切出正方形区域
     *
     * @param data    原始图像数据
     * @param width   原始图像宽
     * @param height  原始图像高
     * @return
     */
    public static byte[] cutOutYAisleAccordingMin(byte[] data, int width, int height) {
        // The square's side is the shorter dimension, and rows are still stepped by the full
        // width, e.g. 640x480 copies 480 bytes from offsets 0, 640, 1280 and so on.
        if (width > height) {
            byte[] output = new byte[height * height];
            int num =0;
            int dNum = 0;
            for (int i = 0; i < height; i++) {
                System.arraycopy(data, num, output, dNum * height, height);
                num += width;
                dNum++;
            }
            return output;
        }else{
            // Here the side equals the width, so the rows are contiguous and the result is simply
            // the first width*width bytes.
            byte[] output = new byte[width * width];
            int num =0;
            int dNum = 0;
            for (int i = 0; i < width; i++) {
                System.arraycopy(data, num, output, dNum * width, width);
                num += width;
                dNum++;
            }
            return output;
        }
    }

    /**
     * 补图
     *
     * @param data         要补图的数据
     * @param originWidth  原图Width
     * @param originHeight 原图Height
     * @param rect
     */
    public static byte[] complementGraphYAisle(byte[] data, int originWidth, int originHeight, Rect rect) {
        if (rect == null) {
            return data;
        }
        int previewdesHeight = rect.height();
        int previewdesWidth = rect.width();
        // Padding happens only when the source fits the rectangle in both dimensions; otherwise
        // the input array is returned unchanged.
        if (originHeight <= previewdesHeight && originWidth <= previewdesWidth) {
            // Centering offsets, e.g. a 200x100 source in a 400x300 rectangle gives 100 and 100,
            // so the first row lands at index 100*400+100=40100.
            int xCompensate = previewdesWidth / 2 - originWidth / 2;
            int yCompensate = previewdesHeight / 2 - originHeight / 2;
            // New Java arrays are zero-filled, so the border around the copied block holds 0.
            byte[] output = new byte[previewdesHeight * previewdesWidth];//总数据源

            int dataDesNum = yCompensate * previewdesWidth + xCompensate;
            int dataSourNum = 0;
            for (int i = 0; i < originHeight; i++) {
                System.arraycopy(data, dataSourNum * originWidth, output, dataDesNum , originWidth);
                dataDesNum += previewdesWidth;
                dataSourNum++;
            }

            return output;
        }
        return data;
    }

    private static byte[] getBytes(byte[] out, int originWidth, int originHeight) {
        int modeoHeight = 0;
        if (originWidth < originHeight){
            modeoHeight = originWidth;
        }else {
            modeoHeight = originHeight;
        }
        int upYAisleFirst = (originWidth/2) - (modeoHeight/2) ;
        int upYAisleLast = originHeight /2  -  (modeoHeight/2);
        byte[] pause = new byte[modeoHeight * modeoHeight ];
        int dataSourX =originWidth*(upYAisleLast)+ (upYAisleFirst);//指针初始化
        int dataDesX =0;
        for (int j = 0; j < modeoHeight ;j++) {//复制新数组的哪一行
            System.arraycopy(out, dataSourX , pause, dataDesX * modeoHeight, modeoHeight);
            dataSourX += originWidth;
            dataDesX++;
        }

        //把pause数据放到目标图像的正中间
        int upZAisleFirst = (Constants.previewdesWidth/2) - (modeoHeight/2) ;
        int upZAisleLast = Constants.previewdesHeight/2  - (modeoHeight/2);
        int downZAisleFirst = Constants.previewdesHeight* upZAisleLast +  upZAisleFirst ;
        int downZAisleLast =  Constants.previewdesHeight * (Constants.previewdesHeight/2+modeoHeight/2);
        int betweenDes = downZAisleLast - (Constants.previewdesWidth/2 + modeoHeight /2) ;

        int testNum = 0;
        int pauseNum = 0;
        byte[] des = new byte[Constants.previewdesWidth* Constants.previewdesWidth];
        for (int x = 0; x <des.length; x++){
            des[x] = (byte) 0xff;
        }

        for(int i = 0; i < Constants.previewdesHeight;i++){//pause数组的行数

            testNum =Constants.previewdesHeight * i + upZAisleFirst ;
            if(betweenDes >= testNum && testNum >= downZAisleFirst ){
                System.arraycopy(pause, pauseNum , des, testNum,modeoHeight );
                pauseNum += modeoHeight;
            }
        }
        return  des;
    }

    /**
     * 拼图
     *
     * @param data         要补图的数据
     * @param originWidth  原图Width
     * @param originHeight 原图Height
     * @param framingWidth
     * @param framingHeight
     */
    public static byte[] complementGraphYAisle(byte[] data, int originWidth, int originHeight,int framingWidth,int framingHeight) {
        byte[] output = null;

        int dataSourNum = 0;
        // There is no fit check here, so a source larger than the framing size makes an offset
        // negative or a row copy run past the end, and arraycopy throws. Odd sizes round down,
        // e.g. framing 101 and source 50 give 50-25=25.
        int xCompensate = framingWidth / 2 - originWidth / 2;
        int yCompensate = framingHeight / 2 - originHeight / 2 ;
        int dataDesNum = yCompensate * framingWidth + xCompensate;

        output = new byte[framingWidth * framingHeight];
        for (int i = 0; i < originHeight; i++) {
            System.arraycopy(data, dataSourNum * originWidth, output, dataDesNum, originWidth);
            dataDesNum += framingWidth;
            dataSourNum++;
        }


        return output;
    }

    /**
     * 自适应获取扫描框
     * @param w 扫描框区域
     * @param h 扫描框区域
     * @param desw 目标框
     * @param desh 目标框
     * @return
     */
    public static Rect getLittleCenterRect(int w, int h, int desw, int desh) {

        // If the target does not fit the area in either dimension, the target size is kept and
        // placed at the origin rather than shrunk.
        if (h < desh || w < desw) {
            return new Rect(0, 0, desw, desh);
        }

        // E.g. w=640, h=480 and desw=desh=400 give Rect(120, 40, 520, 440).
        int widthCompensate = w / 2 - desw / 2;
        int heightCompensate = h / 2 - desh / 2;
        return new Rect(widthCompensate, heightCompensate, desw + widthCompensate, desh + heightCompensate);

    }


    /***
     * 过滤YUV420_888图像信息数据
     * @param rect
     * @param rowStride 行步长
     * @param pixelStride  像素步长
     * @param buffer yuv数据
     * @return
     */
    public static byte[] filterYUV420_888YAisle(Rect rect, int rowStride, int pixelStride, ByteBuffer buffer) {
        //裁剪宽高
        int outWidth = rect.width();
        int outHeight = rect.height();

        int offsety = rect.top;
        int offsetx = rect.left;

        // Scratch space for one strided row; its length caps how many bytes a single strided read
        // may take.
        byte[] intputByte = new byte[rowStride];

        byte[] outputByte = new byte[outWidth * outHeight];
        //剪切操作
        buffer.position(offsety * rowStride + offsetx * pixelStride);
        int i,j;
        int inputIndex;
        int outIndex = 0;
        int outGap;
        //横向裁剪
        for (i = 0; i < outHeight; i++) {
            //像素连续存放时整行直接复制
            if (pixelStride == 1) {
                buffer.get(outputByte, outIndex, outWidth);
                outIndex += outWidth;
                // Skips the rest of the source row so the next read starts at the same column one
                // row down, e.g. rowStride 1280 and width 400 skip 880 bytes.
                outGap = rowStride - outWidth;
            }
            //按像素步长逐个读取复制数据
            else {
                // Only the bytes up to the last sampled pixel are read, for example
                // 1+(100-1)*2=199. This count must not exceed rowStride, the size of intputByte.
                inputIndex = 1 + (outWidth - 1) * pixelStride;
                buffer.get(intputByte, 0, inputIndex);

                for (j= 0; j < outWidth; j++) {
                    // Takes every pixelStride-th byte, e.g. indices 0, 2, 4 with a stride of 2.
                    outputByte[outIndex] = intputByte[pixelStride * j];
                    outIndex += 1;
                }
                outGap = rowStride - inputIndex;
            }
            //偏移至下一行开头处
            if (i < outHeight - 1) {
                buffer.position(buffer.position() + outGap);
            }
        }

        return outputByte;
    }

    public static byte[] filterYUV420_888YAisle(Rect rect, int rowStride, int pixelStride, byte[] buffer) {
        int outWidth, outHeight;
        outWidth = rect.width();
        outHeight = rect.height();
        int offsety = rect.top;
        int offsetx = rect.left;
        byte[] outputByte = new byte[outWidth * outHeight];
        // pixelStride only shifts the start column, and each row copies outWidth consecutive
        // bytes, so the output matches the ByteBuffer overload only when pixelStride is 1.
        int inputIndex = offsety * rowStride + pixelStride * offsetx;

        //横向裁剪
        for (int i = 0; i < outHeight; i++) {
            System.arraycopy(buffer, inputIndex, outputByte, i * outWidth, outWidth);
            inputIndex += rowStride;
        }

        return outputByte;
    }
}
