package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;

/**
 * Prints or shares the boleto of a client title as a PDF, with the same checks as the order
 * boleto in OrderUtils. The context must be a BaseActivity.
 */
public final class BoletoHelper {

    public static void printBoleto(Context context, ClienteTitulo titulo) {
        if (hasBoleto((BaseActivity) context, titulo)) {
            DocumentUtil.printBoletoPdf((BaseActivity) context, titulo.getDadosBoleto(), getFileName(titulo));
        }
    }

    public static void shareBoleto(Context context, ClienteTitulo titulo) {
        if (hasBoleto((BaseActivity) context, titulo)) {
            DocumentUtil.shareBoletoPdf((BaseActivity) context, titulo.getDadosBoleto(), getFileName(titulo));
        }
    }

    private static boolean hasBoleto(BaseActivity activity, ClienteTitulo titulo) {
        if (TextUtils.isEmpty(titulo.getDadosBoleto())) {
            ErrorDialog.showMessage(activity, "Esse título não possui ainda os dados do boleto.");
            return false;
        }

        if (JsonUtils.isEmptyJsonValue(titulo.getDadosBoleto())) {
            ErrorDialog.showMessage(activity, "O boleto gerado para este título está vazio. Não foi gerado corretamente.");
            return false;
        }

        return true;
    }

    private static String getFileName(ClienteTitulo titulo) {
        return "Boleto_Titulo_" + titulo.getNumduplic() + "_" + titulo.getNumparcela();
    }
}
