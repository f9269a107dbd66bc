package com.priberio.lib.net.url;

/**
 * Server addresses. Each is a setting: the system property overrides the host-name default.
 */
public class NetBaseUrl {

    public static final String BASE_URL_PROPERTY = "priberio.base.url";
    public static final String FILE_URL_PROPERTY = "priberio.file.url";

    private static final String DEFAULT_BASE_URL = "https://api.scanhost.example/";

    /* 授权与扫码提交 */
    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /* 解码统计上传, 未设置时与 getBaseUrl 相同 */
    public static String getNoDefaultIpFile() {
        return System.getProperty(FILE_URL_PROPERTY, getBaseUrl());
    }
}
