/*
 * Decides whether the gift module applies. It checks the order currently held by
 * PrintServiceProvider when there is one, and otherwise only license 12 of the current user.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.bll.BrindeRules;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.permissions.SessionManager;

public class GiftModuleUtil {

    public static boolean isGiftModuleEnabled() {
        Pedido pedido = PrintServiceProvider.getInstance().getPedido();
        if (pedido == null) {
            return hasGiftLicense();
        }
        return isGiftModuleEnabledFor(pedido);
    }

    /**
     * Checks run from cheapest to most costly, so the database count runs only after the config
     * flag, license 12 and sale type all pass. BrindeRules is closed by try-with-resources, and
     * any error from it is rethrown unchecked. A client with zero counted gifts disables the
     * module.
     */
    public static boolean isGiftModuleEnabledFor(Pedido pedido) {
        if (!pedido.getConfiguracoes().IONV_ATIVAR_MODULO_BRINDE.getValue()) {
            return false;
        }
        if (!UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 12)) {
            return false;
        }

        if (pedido.getTipoVenda().isBonificacao() || pedido.getTipoVenda().isTroca()) {
            return false;
        }

        try (BrindeRules brindeRules = new BrindeRules()) {
            int totalBrindes = brindeRules.contarBrindesCliente(pedido.getCliente().getCodcli());
            if (totalBrindes == 0) {
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return true;
    }

    public static boolean hasGiftLicense() {
        return UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 12);
    }
}
