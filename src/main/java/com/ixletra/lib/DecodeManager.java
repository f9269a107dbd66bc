/*
 * Wraps a JNI native library that decodes codes from grayscale image bytes, decodes QR-code
 * strings and switches an LED through a native IO call. The static block must load the library
 * before any native method on this class is called. decode and decodeQrcode call into native code
 * and turn exceptions into a null or empty result. getMatrix is a pure Java helper that centers
 * image data in a 720×720 buffer, cropping or padding as needed.
 */
package com.ixletra.lib;

import com.priberio.lib.decode.code.model.ScanType;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.scan.constant.ScanConstant;

public class DecodeManager {
    static {
        System.loadLibrary("testJNI");
    }

    /**
     * Copied from ScanConstant.isS8 when each instance is built, so later changes to that static
     * value are not seen here.
     */
    private boolean mIsS8 = ScanConstant.isS8;

    private static final String TAG = DecodeManager.class.getSimpleName();

    private static final int DECODE_ROUND = 0;

    /**
     * 识别图片数据
     *
     * @return 识别的疑似码编号, 出错时为null
     */
    public synchronized String decode(byte[] orgData, int rotation, int scanType) {
        // Synchronized, so one instance runs only one native decode at a time. The first native
        // argument is 1 only for authenticIdentification scans, otherwise 0. Angle and echo config
        // are fixed at 0, the MAX_SIZE and MAX_DOT_SIZE constants fill the width and height slots,
        // and rotation is passed as angleCorrect.
        String id = null;
        try {
            id = stringFromJNI(scanType == ScanType.authenticIdentification.getValue() ? 1 : 0, 0, 0,
                    Constants.ScanInfo.MAX_SIZE, Constants.ScanInfo.MAX_DOT_SIZE, rotation, orgData);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from native code yields null, the same result as "nothing found".
            id = null;
        }
        return id;
    }


    /**
     * 将图片数据转换为720*720的矩阵
     *
     * @param orgData 原始图片数据
     * @return 720*720的图片数据
     */
    protected byte[] getMatrix(byte[] orgData, int width, int height) {
        //如果大于 720 *720就截取出以图片中心为中点的720*720的图片
        if (720 <= width && 720 <= height) {
            // Crop case, e.g. 1280×720 gives startX 280 and startY 0, so each copied row starts
            // 280 bytes into its source row.
            int startX = (width / 2) - (720 / 2);
            int startY = (height / 2) - (720 / 2);
            byte[] tempbyte = new byte[720 * 720];
            int position = startY * width + startX;
            for (int i = 0; i < 720; i++) {
                System.arraycopy(orgData, position, tempbyte, i * 720, 720);
                position += width;
            }
            return tempbyte;
        }
        // The smaller side m sets a centered square crop. This branch also handles an image with
        // only one side below 720.
        int m = width < height ? width : height;    //取图片长宽的最小值
        int startX = (width / 2) - (m / 2);
        int startY = (height / 2) - (m / 2);
        byte[] tempsite = new byte[m * m];  //都小于720时创建图片大小为最小值的byte数组
        int position = startY * width + startX;
        for (int i = 0; i < m; i++) {
            System.arraycopy(orgData, position, tempsite, i * m, m);
            position += width;
        }
        byte[] dstData = new byte[720 * 720];
        for (int i = 0; i < dstData.length; i++) {
            // White background (255) around the pasted square.
            dstData[i] = (byte) 255;
        }
        int dstStartX = (720 / 2) - (m / 2);  //目标图片 x方向开始位置
        int dstStartY = (720 / 2) - (m / 2);  //目标图片 y方向开始位置
        int startpostion = dstStartX + dstStartY * 720; //数据开始位置
        // Offset of the last destination row's start column. For m 480, rows 120 through 599 pass
        // the check below, which is exactly 480 rows.
        int endposition = (720 / 2 + m / 2) * 720 - (720 / 2 + m / 2); //最后一行的开头
        int k = 0;
        for (int i = 0; i < 720; i++) {
            //一行从头开始
            int jj = i * 720 + dstStartX;   //该行在目标图片中的开始位置
            if (endposition >= jj && jj >= startpostion) {
                System.arraycopy(tempsite, k, dstData, jj, m);
                k += m;
            }
        }
        return dstData;
    }


    public void controlLED(int open) {
        // Forwards the open flag unchanged to the native setIO.
        setIO(open);
    }


    /**
     * modem识别图片
     *
     * @param usePriberioScan                  对接新的算法
     * @param angle                           图片翻转角度
     * @param reWidth,reHeight,echoScanConfig echo 饭回的图片长宽和功率
     * @return 识别的疑似码编号
     */

    public native String stringFromJNI(int usePriberioScan, int angle, int echoScanConfig, int reWidth, int reHeight, int angleCorrect, byte[] orgData);

    /**
     * 二维码
     *
     * @param orgData 二维码数据
     * @return 解码后的数据
     */
    protected static native String erweimastringFromJNI(byte[] orgData);

    protected static native void setIO(int status);


    /**
     * 二维码解码
     *
     * @param qrcodeValue 二维码数据
     * @return 解码字符串
     */
    public String decodeQrcode(String qrcodeValue) {
        if (qrcodeValue == null || qrcodeValue.length() == 0) {
            return null;
        }

        // Encodes with the platform default charset.
        byte[] bytes = qrcodeValue.getBytes();
        // Starts empty, so a native exception returns "" instead of null, unlike the null or empty
        // input case.
        String rpt = "";
        try {
            rpt = erweimastringFromJNI(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rpt;
    }

}
