package br.com.fentanix.ionvendas.entity;

/**
 * Unidades da federação, pela sigla.
 */
public enum Estado {
    ACRE("AC"),
    ALAGOAS("AL"),
    AMAPA("AP"),
    AMAZONAS("AM"),
    BAHIA("BA"),
    CEARA("CE"),
    DISTRITOFEDERAL("DF"),
    ESPIRITOSANTO("ES"),
    GOIAS("GO"),
    MARANHAO("MA"),
    MATOGROSSO("MT"),
    MATOGROSSODOSUL("MS"),
    MINASGERAIS("MG"),
    PARA("PA"),
    PARAIBA("PB"),
    PARANA("PR"),
    PERNAMBUCO("PE"),
    PIAUI("PI"),
    RIODEJANEIRO("RJ"),
    RIOGRANDEDONORTE("RN"),
    RIOGRANDEDOSUL("RS"),
    RONDONIA("RO"),
    RORAIMA("RR"),
    SANTACATARINA("SC"),
    SAOPAULO("SP"),
    SERGIPE("SE"),
    TOCANTINS("TO");

    private final String sigla;

    Estado(String sigla) {
        this.sigla = sigla;
    }

    /**
     * Devolve o estado da sigla informada (sem diferenciar maiúsculas), ou null se não houver.
     */
    public static Estado getEstadoBySigla(String sigla) {
        for (Estado estado : values()) {
            if (estado.sigla.equalsIgnoreCase(sigla)) {
                return estado;
            }
        }
        return null;
    }

    public String getSigla() {
        return sigla;
    }
}
