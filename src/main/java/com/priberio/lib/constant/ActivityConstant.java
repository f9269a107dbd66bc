/*
 * Defines the string keys used to pass data through a bundle to the decoding screen and to name
 * the activity it returns to.
 */
package com.priberio.lib.constant;

public class ActivityConstant
{
    /**
     * 从指定界面传递到DecodeActivity的数据所对应的标识的key
     */
    public static final String ACTIVITY_BUNDLE_KEY = "bundle_key";
    //用于指定解码界面回调弹出的activity的包名
    public static final String ACTIVITY_NAME_KEY = "activity_name_key";
    public static final String ACTIVITY_INFO_KEY = "activity_info_key";
    public static final String BUNDLE_KEY_FRAM_INFO = "bundle_key_fram_info";
}
