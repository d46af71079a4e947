/*
 * Maps each offer type to a Mask built from a two-letter code, a '#'-prefixed hex string and a
 * label, with the same 512L and "P" arguments for all; a type with no case gets null.
 */
package br.com.fentanix.ionvendas.util;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;

public class OfertaMasks {

    public static Mask maskFor(@NonNull Oferta.TipoOferta tipoOferta) {
        switch (tipoOferta) {
            case VALOR:
                return Mask.create(512L, "VL", "#8146b4", "Valor", "P");
            case GRUPO:
                return Mask.create(512L, "GP", "#4682B4", "Grupo", "P");
            case PONTO:
                return Mask.create(512L, "PT", "#00CED1", "Ponto", "P");
            case SKU:
                return Mask.create(512L, "SK", "#CD5C5C", "Sku", "P");
            case QUANTIDADE:
                return Mask.create(512L, "QT", "#008B8B", "Quantidade", "P");
            case SALDO:
                return Mask.create(512L, "SL", "#2E8B57", "Saldo", "P");
            default:
                return null;
        }
    }

}
