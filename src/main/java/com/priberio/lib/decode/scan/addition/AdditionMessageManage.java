/*
 * Copies caller-supplied settings into static fields of Constants, where they act as process-wide
 * configuration; the only per-instance state is the UserInfo holding the user name. Each setter
 * overwrites the earlier values, so across all instances the last call wins.
 */
package com.priberio.lib.decode.scan.addition;

import com.priberio.lib.decode.camera.configuration.CameraConfiguration;
import com.priberio.lib.decode.configuration.Constants;
import com.priberio.lib.decode.scan.addition.user.UserInfo;
import com.priberio.lib.decode.scan.model.AppInfo;
import com.priberio.lib.decode.scan.model.PhoneInfo;
import com.priberio.lib.decode.scan.model.ScanInfo;

/**
 * 描述：管理设置的信息
 */
public class AdditionMessageManage implements AdditionScatteredMessage, ScanManage {

    private UserInfo mUserInfo;

    public AdditionMessageManage() {
        mUserInfo = new UserInfo();
    }

    @Override
    public void setLocationDetails(double longitude, double latitude, String address) {
        Constants.LocationInfo.latitude = latitude;
        Constants.LocationInfo.longitude = longitude;
        Constants.LocationInfo.address = address;
    }

    @Override
    public void setUserName(String userName) {
        Constants.AppInfo.userName = userName;
        mUserInfo.setUserName(userName);
    }

    @Override
    public void setAppInfo(AppInfo appInfo) {
        Constants.AppInfo.lang = appInfo.getLang();
        Constants.AppInfo.packagename = appInfo.getPackagename();
        Constants.AppInfo.sunkey = appInfo.getSunkey();
        // The user name comes from mUserInfo, not from appInfo. After setUserName("a") and then
        // setAppInfo, userName stays "a", but a setAppInfo call before any setUserName writes
        // whatever a fresh UserInfo holds.
        Constants.AppInfo.userName = mUserInfo.getUserName();
    }

    @Override
    public void setPhoneInfo(PhoneInfo phoneInfo) {
        Constants.PhoneInfo.brand = phoneInfo.getBrand();
        Constants.PhoneInfo.imei = phoneInfo.getImei();
        Constants.PhoneInfo.model = phoneInfo.getModel();
        Constants.PhoneInfo.ostype = phoneInfo.getOstype();
        Constants.PhoneInfo.osVersion = phoneInfo.getOsVersion();
    }

    @Override
    public void setScanInfo(ScanInfo scanInfo) {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric string. Fields
        // assigned before the failing one keep their new values, so a bad min distance leaves
        // MAX_SIZE updated and the rest unchanged.
        Constants.ScanInfo.MAX_SIZE = Integer.parseInt(scanInfo.getMaxDistance());
        Constants.ScanInfo.MIN_SIZE = Integer.parseInt(scanInfo.getMinDistance());
        Constants.ScanInfo.PIC_QUALITY = Integer.parseInt(scanInfo.getPicQuality());
        Constants.ScanInfo.MAX_DOT_SIZE = Integer.parseInt(scanInfo.getMaxDotSize());
        // Only the exact string "2" sets isUseCamera2; any other value, including null, clears it.
        // While the test flag is set, the existing choice is kept.
        if (!Constants.Test.isTest) {
            CameraConfiguration.isUseCamera2 = "2".equals(scanInfo.getCameraType());
        }
    }

    /**
     * setNetState and setTestInfo belong to neither interface, so callers need the concrete type.
     * setTestInfo must run before setScanInfo to change how the camera type is chosen.
     */
    public void setNetState(boolean isHaveNet) {
        Constants.NetInfo.isHaveNet = isHaveNet;
    }

    public void setTestInfo(boolean isTest) {
        Constants.Test.isTest = isTest;
    }
}
