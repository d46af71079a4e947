package br.com.fentanix.ionvendas.features;

/**
 * Defaults of the features the server can switch on, used before its configuration arrives.
 */
public final class FeatureDefaults {

    public static final boolean ROTAS_2_ENABLED = false;

    private FeatureDefaults() {
    }
}
