package com.priberio.lib.decode.scan;

import com.priberio.lib.decode.decode.constant.CodeModel;

import java.io.Serializable;

/**
 * 描述：码信息
 */
public class Product implements Serializable {
    /**
     * Fields are public and mostly start as null. Only scanType, checkResult, quality and
     * codeModel have non-null defaults, and codeCount and scanMode start at 0.
     */
    public String code;
    /**
     * 防伪码类型
     * 01为二维码，02为一维码，03为自带防伪二维码， 04为自带防伪融合码，05为电子监管码栏位
     */
    public String codetype;
    /**
     * 产品是否防伪结果:
     * 0:防伪0正真1假
     * 6:未查询到制造商信息，不是正真的防伪结果，与返回值9同等级
     * 9:码被复制、
     * 获取uuid错误：
     * 2:不过大、
     * 1:查询异常
     */
    public String result;
    /**
     * The empty default equals ScanType.NULL.value, so a product not yet scanned reads as NULL.
     */
    public String scanType = "";

    /**
     * 快递号
     */
    public String spacing;
    /**
     * 勾选出为0，否则1
     */
    public String counterfeit;
    /**
     * 与code码是否匹配:
     * 0:防伪0正真1假
     * 1:查询异常
     * 2:获取uuid错误、
     * 5:不能解析、
     * 6:码被复制、
     * 7:已配置黑名单、
     * 8:没有配置码模板
     */
    public String checkResult = "";

    /**
     * 质量
     */
    public String quality = "";

    /**
     * 码公司
     */
    public String cid;
    /**
     * 码尺寸的id
     */
    public String tid;
    /**
     * id
     */
    public String id;

    /**
     * app信息：用来存取，模板没添加保留字段
     */
    public String suntechkey;
    public String name;

    public String date;
    public String content;
    public String vid;

    /**
     * gps信息：location_x,location_y,用来存取，模板没添加保留字段
     */
    public String location_adr;
    public String location_x;
    public String location_y;
    public String scan_integral;


    public String unit;

    public String codeTime;

    /**
     * 不同码模式的标记
     */
    public String codeModel = CodeModel.NORMAL.value;
    public int codeCount = 0;



    public int scanMode;

    //区分质量结果
    public enum ResultType {
        Normal,//查询结果正常
        BlackList,//黑名单
        NoItem,//没有此码
        Abnormal,//查询异常
        ReadFail,//解码失败
        NoInfo//无信息
    }


    /**
     * The value strings are what gets stored in the String field scanType. Compare against value,
     * not the enum name.
     */
    public enum ScanType {
        NULL(""),
        SCAN("0"),       //直接获取数据
        CHECK_1("1"),    //复制得到
        CHECK_2("2"),    //格式没有按照码源
        CHECK_3("3"),      //识别不了
        CHECK_4("4");      //virtual key

        public String value;

        ScanType(String value) {
            this.value = value;
        }
    }


    /**
     * Codes are strings and skip numbers: "9" marks a copied code, and "10" and "11" report
     * template problems, so keep them as strings.
     */
    public enum CheckResult {
        SUCCESS_0("0"), // 正常
        FAIL("1"), // 查询异常
        TOOBIG("2"), // 过大
        SUCCESS_6("6"), // 未查询到制造商信息，不是正真的防伪结果
        CODECOPY("9"),   //码被复制了
        MODELERROR_01("10"),  // 该码型未配置
        MODELERROR_02("11");   // 该码型防伪关闭了
        public String value;

        CheckResult(String value) {
            this.value = value;
        }
    }

}
