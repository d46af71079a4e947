/*
 * Carries a device id and a token id, plus a device type and product id that are fixed by their
 * initializers.
 */
package br.com.fentanix.ionvendas.webapi.models.join;

public class AssignDeviceModel
{
    private String deviceID;

    /**
     * This field and productID have no setters, so every instance reports "SmartDevice" and 1.
     */
    private String deviceType = "SmartDevice";

    private int productID = 1;

    /**
     * This is a primitive int, so it reads 0 until setTokenID is called.
     */
    private int tokenID;

    public String getDeviceID()
    {
        return deviceID;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public int getProductID()
    {
        return productID;
    }

    public int getTokenID()
    {
        return tokenID;
    }

    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }

    public void setTokenID(int tokenID)
    {
        this.tokenID = tokenID;
    }
}
