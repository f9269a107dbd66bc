/*
 * Holds scan statistics for serialization and has no behaviour of its own. It stores device
 * details, the cid and vid strings and the camera side. The rest are groups of public int fields:
 * minimum interval, minimum quality, maximum interval and maximum quality, then decodeSuc and
 * decodeFail. Every int starts at 0, and callers read and write the fields directly.
 */
package com.priberio.lib.decode.decode;

import java.io.Serializable;

public class Decodeinfo implements Serializable {
    /**
     * Changing this fixed value makes instances serialized earlier fail to deserialize with
     * InvalidClassException, even when no field has changed.
     */
    private static final long serialVersionUID = 4026499625820627170L;
    /**
     * 设备信息
     */
    public String brand;
    public String model;
    public String osversion;
    public String cid;
    public String vid;
    // 0：后置镜头，1：前置镜头
    public int cameraType = 0;

    public int checkresult = 0;

    public int codeDistance = 0;//扫码距离值,即终端扫该防伪码的距离。(s) cm 厘米

    public int picQuality = 0; //照片质量

    /* 最小间距 */
    public int minInterval050 = 0;
    /**
     * Each range is its own named field rather than an array slot, so adding a range means adding
     * a field and updating every place that fills or reads these groups by name.
     */
    public int minInterval5080 = 0;
    public int minInterval8090 = 0;
    public int minInterval90100 = 0;
    public int minInterval100110 = 0;
    public int minInterval110120 = 0;
    public int minInterval120130 = 0;
    public int minInterval130140 = 0;
    public int minInterval140150 = 0;
    public int minInterval150160 = 0;
    public int minInterval160170 = 0;
    public int minInterval170180 = 0;
    public int minInterval180190 = 0;
    public int minInterval190200 = 0;
    public int minInterval200220 = 0;
    public int minInterval220240 = 0;
    public int minInterval240260 = 0;
    public int minInterval260280 = 0;
    public int minInterval280300 = 0;

    /* 最小成像质量 */
    public int minQuality050 = 0;
    public int minQuality5080 = 0;
    public int minQuality8090 = 0;
    public int minQuality90100 = 0;
    public int minQuality100110 = 0;
    public int minQuality110120 = 0;
    public int minQuality120130 = 0;
    public int minQuality130140 = 0;
    public int minQuality140150 = 0;
    public int minQuality150160 = 0;
    public int minQuality160170 = 0;
    public int minQuality170180 = 0;
    public int minQuality180190 = 0;
    public int minQuality190200 = 0;
    public int minQuality200220 = 0;
    public int minQuality220240 = 0;
    public int minQuality240260 = 0;
    public int minQuality260280 = 0;
    public int minQuality280300 = 0;

    /* 最大间距 */
    public int maxInterval300 = 0;

    /* 最大成像质量 */
    public int maxQuality300350 = 0;
    public int maxQuality350400 = 0;
    public int maxQuality400450 = 0;
    public int maxQuality450500 = 0;
    public int maxQuality500 = 0;

    /**
     * Nothing here increments these counters; whatever code records decode outcomes sets them
     * directly.
     */
    public int decodeSuc = 0;
    public int decodeFail = 0;


}
