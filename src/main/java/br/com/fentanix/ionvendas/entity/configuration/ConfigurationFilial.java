/*
 * Adds a codigoFilial string to Configuration. Each constructor forwards unchanged to the matching
 * parent constructor, so type, value and default handling work exactly as in Configuration.
 */
package br.com.fentanix.ionvendas.entity.configuration;

/**
 * Classe com a Configuração por Filial
 *
 * @param <T> Tipo da Variável
 */
public class ConfigurationFilial<T> extends Configuration<T> {

    private String codigoFilial;

    public ConfigurationFilial(Class<T> tClass) {
        super(tClass);
    }

    public ConfigurationFilial(Class<T> tClass, T def) {

        super(tClass, def);
    }

    public ConfigurationFilial(Class<T> tClass, T use, T def) {

        super(tClass, use, def);
    }

    public String getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }
}
