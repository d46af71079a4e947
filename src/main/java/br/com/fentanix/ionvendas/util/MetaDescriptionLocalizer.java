package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

import java.util.List;

/**
 * Troca descricoes que sao nomes de recursos string pelo texto traduzido.
 */
public class MetaDescriptionLocalizer {

    /**
     * Each description is looked up as a string resource name. Descriptions that match no resource
     * keep their original text. The list is changed in place.
     */
    public static void localizeDescriptions(List<VendedorMeta> metas) {
        for (VendedorMeta meta : metas) {
            int resId = IonApplication.getInstance().getApplicationContext().getResources().getIdentifier(
                    meta.getDescricao(),
                    "string",
                    IonApplication.getInstance().getApplicationContext().getPackageName());

            if (resId > 0) {
                // esta descrição está no strings, retornar da tradução
                meta.setDescricao(IonApplication.getInstance().getApplicationContext().getString(resId));
            }
        }
    }

}
