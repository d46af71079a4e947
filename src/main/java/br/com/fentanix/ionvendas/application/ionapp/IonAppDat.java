/*
 * A serializable record of the app's customer, company and user ids, its package name, and two
 * version pairs: the available version and the installed one. IonAppDatUtil stores and loads it as
 * JSON. All members are plain accessors except isNewVersionAvailable, which compares the two
 * version codes.
 */
package br.com.fentanix.ionvendas.application.ionapp;

import java.io.Serializable;

public class IonAppDat implements Serializable
{
    private int customerId;
    private int companyId;
    private int userId;
    private String versionName;
    private String versionNameInstalled;
    private int versionCode;
    private int versionCodeInstalled;
    private String packageName;

    public int getCompanyId() {
        return companyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUserId() {
        return userId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getVersionCodeInstalled() {
        return versionCodeInstalled;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNameInstalled() {
        return versionNameInstalled;
    }

    /**
     * Compares only the integer codes, not the names. An available code of 12 against an installed
     * 11 gives true; equal codes give false, as does an installed code above the available one.
     * Unset codes are 0, so an empty record gives false.
     */
    public boolean isNewVersionAvailable()
    {
        return getVersionCode() > getVersionCodeInstalled();
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionCodeInstalled(int versionCodeInstalled) {
        this.versionCodeInstalled = versionCodeInstalled;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNameInstalled(String versionNameInstalled) {
        this.versionNameInstalled = versionNameInstalled;
    }
}
