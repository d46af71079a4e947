package br.com.fentanix.libraries.printing.printer;

import lombok.Getter;

/**
 * Classe que representa opções que serão utilizadas na comunicação com a impressora.
 */
@Getter
public class Configuration {
    /**
     * <code>true</code> se deve ser aguardado por um intervalo de tempo para imprimir a próxima linha.
     */
    private boolean controlFlow;

    /**
     * Quantidade de kilobytes que deve ser transferida para a impressora até que seja aguardado um intervalo
     * de tempo para imprimir a próxima linha.
     */
    private int controlFlowKbytes;

    /**
     * Intervalo, em milissegundos, que deve ser aguardado para imprimir a próxima linha.
     */
    private long controlFlowMillis;

    /**
     * Constrói um nova instância de {@link Configuration}
     *
     * @param controlFlow       <code>true</code> se deve ser aguardado por um intervalo de tempo para imprimir a próxima linha.
     * @param controlFlowKbytes Quantidade de kilobytes que deve ser transferida para a impressora até que seja aguardado um intervalo
     *                          de tempo para imprimir a próxima linha.
     * @param controlFlowMillis Intervalo, em milissegundos, que deve ser aguardado para imprimir a próxima linha.
     */
    public Configuration(boolean controlFlow, int controlFlowKbytes, long controlFlowMillis) {
        // The values are stored as given, with no range check. A zero for kbytes or millis later
        // turns the pause off completely.
        this.controlFlow = controlFlow;
        this.controlFlowKbytes = controlFlowKbytes;
        this.controlFlowMillis = controlFlowMillis;
    }

    /**
     * Construtor de instâncias da classe {@link Configuration}.
     */
    @SuppressWarnings("UnusedReturnValue")
    public static class Builder {
        /**
         * The builder starts with controlFlow off. The printer's fallback used when no
         * configuration is passed turns it on instead.
         */
        private boolean controlFlow;
        /**
         * The default pauses every 4 KB (4096 bytes) for 500 ms, once controlFlow is enabled.
         */
        private int controlFlowKbytes = 4;
        private long controlFlowMillis = 500;

        /**
         * Constrói uma nova instância de {@link Configuration}.
         *
         * @return Objeto de configuração inicializado.
         */
        public Configuration build() {
            return new Configuration(
                    this.controlFlow,
                    this.controlFlowKbytes,
                    this.controlFlowMillis
            );
        }

        /**
         * Define o valor de controle de fluxo.
         *
         * @param controlFlow <code>true</code> se deve ser aguardado por um intervalo de tempo para imprimir a próxima linha.
         * @return Instância atual do construtor, permitindo o encadeamento de métodos.
         */
        public Builder controlFlow(boolean controlFlow) {
            this.controlFlow = controlFlow;

            return this;
        }

        /**
         * Define a quantidade de kilobytes que devem ser transferidos para a impressora até que seja aguardado
         * um intervalo de tempo para imprimir a próxima linha.
         *
         * @param controlFlowKbytes Quantidade de kilobytes que devem ser transferidos para a impressora até que seja aguardado um intervalo de tempo para imprimir a próxima linha.
         * @return Instância atual do construtor, permitindo o encadeamento de métodos.
         */
        public Builder controlFlowKbytes(int controlFlowKbytes) {
            this.controlFlowKbytes = controlFlowKbytes;

            return this;
        }

        /**
         * Define o intervalo de tempo, em milissegundos a ser aguardado antes de imprimir a próxima linha.
         *
         * @param controlFlowMillis Intervalo de tempo, em milissegundos, a ser aguardado antes de imprimir a próxima linha.
         * @return Instância atual do construtor, permitindo o encadeamento de métodos.
         */
        public Builder controlFlowMillis(long controlFlowMillis) {
            this.controlFlowMillis = controlFlowMillis;

            return this;
        }
    }
}
