/*
 * Records a note number, a series and a StatusNota. All three are set once in the constructor and
 * only read afterwards.
 */
package br.com.fentanix.ionvendas.entity;

public class ProntaEntregaAbastecimento {

    /**
     * toString returns the two-letter code, so concatenating a status into a string gives "FN" or
     * "PD" rather than the constant's name.
     */
    public enum StatusNota {

        FINALIZADA("FN"),

        PENDENTE("PD");

        String value;

        StatusNota(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private long numNota;

    private long serie;

    private StatusNota status;

    public ProntaEntregaAbastecimento(final long numNota, final long serie, final StatusNota status) {
        this.numNota = numNota;
        this.serie = serie;
        this.status = status;
    }

    public long getNumNota() {
        return numNota;
    }

    public long getSerie() {
        return serie;
    }

    public StatusNota getStatus() {
        return status;
    }
}
