package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Carries only a description with no cause, so no underlying exception is kept.
 */
public class ConfigException extends ErrorInfo {

    /**
     * Creates the exception with a description.
     *
     * @param descricao Description of the error
     */
    public ConfigException(String descricao) {
        super(descricao);
    }
}
