package app.events.base;

/*
 filtro de evento, valido ou nao a partir do validator
 */
public class EventFilter {

    /* codigo do evento relacionado ao filtro */
    private final int eventCode;
    /* validador do filtro. se ele for nulo, o evento sera sempre valido */
    private final Validator validator;

    /* construtor da classe */
    public EventFilter(int eventCode, int length, Validator validator) {
        // The length argument is accepted but never stored or read; only the code and the
        // validator are kept.
        this.eventCode = eventCode;
        this.validator = validator;
    }

    /* interface para criacao do validador */
    public interface Validator {
        /**
         * Irá realizar a verificação que irá afetar a validação do evento
         */
        boolean validate();
    }

    /**
     * Retornará o código do evento relacionado ao filtro.
     */
    public int getEventCode() {
        return eventCode;
    }

    /**
     * Validar o evento com base na implementação de Verificação fornecida.
     */
    public boolean isValid() {
        // A null validator makes every event valid; otherwise the validator decides on each call,
        // so the result can change between calls.
        return (validator == null || validator.validate());
    }

}
