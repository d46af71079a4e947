package br.com.fentanix.ionvendas.util;

import android.content.Context;

import androidx.biometric.BiometricManager;

public class BiometricSupport {

    /**
     * Checks if the device supports strong biometric authentication.
     *
     * @param context The application context.
     * @return true if biometric authentication is supported, false otherwise.
     */
    public static boolean isBiometricSupported(Context context) {
        int canAuthenticate = BiometricManager.from(context)
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // Only missing or unavailable hardware counts as unsupported; statuses such as no enrolled
        // biometrics still return true.
        return canAuthenticate != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && canAuthenticate != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }
}
