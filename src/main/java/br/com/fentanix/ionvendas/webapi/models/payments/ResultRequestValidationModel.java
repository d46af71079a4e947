package br.com.fentanix.ionvendas.webapi.models.payments;

/**
 * Resposta das operações de pagamento (validação de cartão, transações): se deu certo e a
 * mensagem do servidor.
 */
public class ResultRequestValidationModel {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
