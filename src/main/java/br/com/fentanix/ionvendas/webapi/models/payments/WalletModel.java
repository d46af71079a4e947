/*
 * Serializable description of a wallet: ids, name, minimum payment, a logo string and an in-memory
 * Android Bitmap. The logo string is either used as a URL or treated as encoded image data,
 * depending on isLogoBase64. The Bitmap is left out when serialized.
 */
package br.com.fentanix.ionvendas.webapi.models.payments;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WalletModel implements Serializable {
    /**
     * Transient, so serialization skips it and a deserialized instance has a null logo until
     * setLogo is called again.
     */
    private transient Bitmap logo;
    private double minimumPayment;
    private String serviceId;
    private String walletId;
    private String walletLogo;
    private String walletName;

    public Bitmap getLogo() {
        return logo;
    }

    public double getMinimumPayment() {
        return minimumPayment;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getWalletId() {
        return walletId;
    }

    public String getWalletLogo() {
        return walletLogo;
    }

    public String getWalletName() {
        return walletName;
    }

    /**
     * Returns false for null or any value beginning with "http", which also covers "https".
     * startsWith is case-sensitive, so a value beginning "HTTP" returns true.
     */
    public boolean isLogoBase64() {
        return walletLogo != null && !walletLogo.startsWith("http");
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void setMinimumPayment(double minimumPayment) {
        this.minimumPayment = minimumPayment;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setWalletLogo(String walletLogo) {
        this.walletLogo = walletLogo;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
