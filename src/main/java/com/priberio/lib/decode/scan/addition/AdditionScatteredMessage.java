package com.priberio.lib.decode.scan.addition;

import com.priberio.lib.decode.scan.model.AppInfo;
import com.priberio.lib.decode.scan.model.PhoneInfo;

/**
 * 描述：附加信息接口
 */
public interface AdditionScatteredMessage {

    /**
     * Extra data attached to scans. PriberioScanManage forwards these calls to
     * AdditionMessageManage.
     */
    void setLocationDetails(double longitude, double latitude, String address);

    void setUserName(String userName);

    void setAppInfo(AppInfo appInfo);

    void setPhoneInfo(PhoneInfo phoneInfo);

}
