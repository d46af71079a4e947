/*
 * Holds one seller appointment record: identifiers, client code, sequence, dates, free text
 * fields, two locations and a nested Cliente. It also holds a Situacao enum that pairs each visit
 * state with a code, an icon and a color resource. defineSituacao derives situacao from a visiting
 * flag and a status code through Situacao.getStatus, and isToday compares the appointment date
 * with the current date. The remaining methods are direct field accessors, which
 * VendedorCompromisso$TypeAdapter calls to fill and read the object.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import java.util.Date;

import org.joda.time.LocalDate;

public class VendedorCompromisso extends EntityBase {

    private String    id;
    /**
     * Set either directly, as the JSON adapter does, or through defineSituacao; it stays null if
     * neither has run.
     */
    private Situacao  situacao;
    private int       codcli;
    private int       codVendedor;
    /**
     * Must be non-null before isToday is called.
     */
    private Date      data;
    private String    dataFinalizacao;
    private String    origem;
    private int       sequencia;
    private String    status;
    private boolean   ignoreCoordinates;
    private boolean   ignoreSequence;
    private Location  location;
    private String    observacao;
    private int       codMotivo;
    private String    pedidoID;
    private String    requestData;
    private Location  targetLocation;

    private Cliente   cliente;

    /**
     * Each constant carries a short code, a drawable resource and a color resource fixed at
     * construction. VISITANDO, VISITAR and INATIVO share the ic_fab_order icon, and VISITADO and
     * VISITANDO share green_400, so the code is what always tells the constants apart.
     */
    public enum Situacao {

        VISITADO("F", R.drawable.ic_status_aceito, R.color.green_400),
        VISITANDO("V", R.drawable.ic_fab_order, R.color.green_400),
        VISITAR("A", R.drawable.ic_fab_order, R.color.light_blue_200),
        INATIVO("I", R.drawable.ic_fab_order, R.color.grey_300),
        JUSTIFICADO("J", R.drawable.ic_roteiro_justificado, R.color.yellow_800),
        AUTORIZACAO_PENDENTE("AP", R.drawable.ic_roteiro_aguardando, R.color.grey_600),
        AUTORIZACAO_NEGADA("AN", R.drawable.ic_fab_content_clear, R.color.red_300);

        private int cor;
        private String id;
        private int resImage;

        Situacao(String id, int resImage, int cor) {
            this.id = id;
            this.resImage = resImage;
            this.cor = cor;
        }

        /**
         * Maps a code back to its constant for six of the seven codes: "V" is not accepted, so
         * VISITANDO is reachable only through defineSituacao's visitando flag or setSituacao.
         * Codes are case-sensitive, any unlisted code such as "v" or "X" throws
         * IonRuntimeException naming it, and a null id throws NullPointerException from the string
         * switch.
         */
        public static Situacao getStatus(String id) {
            switch (id) {
                case "F":
                    return VISITADO;
                case "J":
                    return JUSTIFICADO;
                case "I":
                    return INATIVO;
                case "AP":
                    return AUTORIZACAO_PENDENTE;
                case "AN":
                    return AUTORIZACAO_NEGADA;
                case "A":
                    return VISITAR;
                default:
                    throw new IonRuntimeException("Não foi possível determinar o status para o id '" + id + "'");
            }
        }

        public int getCor() {
            return cor;
        }

        public String getId() {
            return id;
        }

        public int getResImage() {
            return resImage;
        }
    }

    /**
     * The flags are checked in order: visitando overrides everything, then a restricted visit
     * radius turns code "A" into INATIVO, and every other case goes through getStatus. For
     * example, (true, false, "A") gives INATIVO, (false, false, "A") gives VISITAR, and (false,
     * true, null) gives VISITANDO without reading status. With visitando false, a null status
     * throws NullPointerException and an unknown code throws IonRuntimeException. The status
     * parameter is not stored in the status field.
     */
    public void defineSituacao(boolean isRestringirRaioVisita, boolean visitando, String status) {
        if (visitando) {
            this.situacao = VendedorCompromisso.Situacao.VISITANDO;
        }
        else {
            if (isRestringirRaioVisita && status.equals("A"))
                this.situacao = Situacao.INATIVO;
            else
                this.situacao = Situacao.getStatus(status);
        }
    }

    public Cliente getCliente() {
        return this.cliente;
    }

    public int getCodMotivo() {
        return this.codMotivo;
    }

    public int getCodVendedor() {
        return this.codVendedor;
    }

    public int getCodcli() {
        return this.codcli;
    }

    public Date getData() {
        return this.data;
    }

    public String getDataFinalizacao() {
        return this.dataFinalizacao;
    }

    public String getId() {
        return this.id;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public String getOrigem() {
        return this.origem;
    }

    public String getPedidoID() {
        return this.pedidoID;
    }

    public String getRequestData() {
        return this.requestData;
    }

    public int getSequencia() {
        return this.sequencia;
    }

    public VendedorCompromisso.Situacao getSituacao() {
        return this.situacao;
    }

    public String getStatus() {
        return this.status;
    }

    public Location getTargetLocation() {
        return this.targetLocation;
    }

    public boolean isIgnoreCoordinates() {
        return this.ignoreCoordinates;
    }

    public boolean isIgnoreSequence() {
        return this.ignoreSequence;
    }

    /**
     * Drops the time of day and compares calendar dates in the default time zone, so an
     * appointment at 23:59 yesterday gives false and one at 00:01 today gives true. A null data
     * makes LocalDate.fromDateFields throw.
     */
    public boolean isToday() {
        return LocalDate.fromDateFields(this.getData()).isEqual(LocalDate.now());
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setCodMotivo(int codMotivo) {
        this.codMotivo = codMotivo;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setDataFinalizacao(String dataFinalizacao) {
        this.dataFinalizacao = dataFinalizacao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIgnoreCoordinates(boolean ignoreCoordinates) {
        this.ignoreCoordinates = ignoreCoordinates;
    }

    public void setIgnoreSequence(boolean ignoreSequence) {
        this.ignoreSequence = ignoreSequence;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setSituacao(VendedorCompromisso.Situacao situacao) {
        this.situacao = situacao;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetLocation(Location targetLocation) {
        this.targetLocation = targetLocation;
    }
}
