package br.com.fentanix.ionvendas.app.service.exception.primary;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento de uma tarefa do gerenciador que leva o objeto carregado por ela.
 */
public class PrimaryValueError extends ErrorInfo {

    public PrimaryValueError(String code, Object data) {
        super(code, data);
    }
}
