/*
 * Turns a boleto's institution code into a logo bitmap. The code is zero-padded, and its first
 * three characters name logos/<code>.jpg. AssetsUtil loads that file, returning null on failure.
 */
package br.com.fentanix.libraries.printingsale.util;

import android.content.Context;
import android.graphics.Bitmap;

import br.com.fentanix.libraries.printingsale.models.boleto.Boleto;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilities to handle boletos.
 *
 * Usage:
 * <code>
 *     Bitmap bitmap = BoletoUtil.getLogoBitmap(context, boleto);
 * </code>
 * @see br.com.fentanix.libraries.printingsale.models.boleto.Boleto
 */
public class BoletoUtil {

    public static String getCodigoInstituicao(Boleto boleto) {
       // Pads to at least three characters, so "1" becomes "001"; longer codes stay unchanged.
       return StringUtils.leftPad(boleto.getCodInstFin(), 3, "0");
    }

    public static Bitmap getLogoBitmap(Context context, String codigoInstituicao) {
        return AssetsUtil.getBitmap(context, getLogoFileName(codigoInstituicao));
    }

    public static String getLogoFileName(String codigoInstituicao) {
        // Codes under three characters throw here; "0019" gives logos/001.jpg.
        return String.format("logos/%s.jpg", codigoInstituicao.substring(0, 3));
    }

    public static Bitmap getLogoBitmap(Context context, Boleto boleto) {
        return getLogoBitmap(context, getCodigoInstituicao(boleto));
    }
}
