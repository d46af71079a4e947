/*
 * A promotion change error exposing the previous and new Promocao as public final fields, assigned
 * once after the message reaches ErrorInfo.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PromotionChangeFailure extends ErrorInfo {

    public final Promocao oldPromotion;

    public final Promocao newPromotion;

    public PromotionChangeFailure(String message, Promocao oldPromotion, Promocao newPromotion) {
        super(message);

        this.oldPromotion = oldPromotion;
        this.newPromotion = newPromotion;
    }
}
