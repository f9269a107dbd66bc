/*
 * Holds the request body for the authorization check: package name, key, OS type, device model and
 * SDK version, exposed through plain getters and setters.
 */
package com.priberio.lib.decode.authorization.model;

import com.priberio.lib.decode.configuration.Constants;

public class AuthorizationModle {

    /**
     * packagename : com.example.demo
     * suntechkey : YOUR_API_KEY
     * ostype : 0
     * model : Mi Note2
     */

    private String packagename;
    /**
     * Carries the manifest key that SDKManager.getSDKKey reads.
     */
    private String suntechkey;
    private String ostype;
    private String model;
    private String sdkVersion;

    /**
     * sdkVersion defaults to Constants.SDKVERSION, so a body built without setSdkVersion still
     * carries it.
     */
    public AuthorizationModle() {
        sdkVersion = Constants.SDKVERSION;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getSuntechkey() {
        return suntechkey;
    }

    public void setSuntechkey(String suntechkey) {
        this.suntechkey = suntechkey;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
