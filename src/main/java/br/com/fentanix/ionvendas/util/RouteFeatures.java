/*
 * Treats route features as active when any one of five boolean GlobalConfig settings is enabled,
 * stopping at the first true value.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.settings.GlobalConfig;

public final class RouteFeatures {

    public static boolean isRouteActive() {
        return GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO)
                || GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_RASTREAR_ROTA)
                || GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_PEDIDO)
                || GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_CADASTRO_CLIENTE)
                || GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2);
    }
}
