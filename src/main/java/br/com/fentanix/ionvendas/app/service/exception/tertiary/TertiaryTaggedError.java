package br.com.fentanix.ionvendas.app.service.exception.tertiary;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento de uma tarefa do gerenciador que leva o objeto carregado por ela.
 */
public class TertiaryTaggedError extends ErrorInfo {

    public TertiaryTaggedError(String code, Object data) {
        super(code, data);
    }
}
