/*
 * Holds one contact record for a customer, linked by codcli and identified by codcontato, with
 * personal details, phone and email fields, a sync flag and a contact type. The nested TipoContato
 * enum maps one-letter ids to its constants and to localized labels read from the application's
 * string resources. setTipocontatoId and getTipocontatoId convert between the stored enum and
 * those ids. Instances are plain mutable beans filled through setters, which is how the JSON
 * adapter populates them.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClienteContato extends EntityBase {

    private String cargo;
    private int codcli;
    private int codcontato;
    private String cpf;
    private String celular;
    private String email;
    private String obs;
    private String telefone;
    private String nomecontato;
    private Date dtnascimento;
    private String hobby;
    private String nomeconjuge;
    private Date dtnascimentoconjuge;
    private String time;
    private TipoContato tipocontato;
    /**
     * Starts true, so a newly built contact counts as synchronized until setSincronizado(false) is
     * called, and a JSON object without this key keeps it true.
     */
    private boolean sincronizado = true;

    public ClienteContato() {
    }

    public String getCargo() {
        return cargo;
    }

    public String getCelular() {
        return celular;
    }

    public int getCodcli() {
        return codcli;
    }

    public int getCodcontato() {
        return codcontato;
    }

    public String getCpf() {
        return cpf;
    }

    public Date getDtnascimento() {
        return dtnascimento;
    }

    public Date getDtnascimentoconjuge() {
        return dtnascimentoconjuge;
    }

    public String getEmail() {
        return email;
    }

    public String getHobby() {
        return hobby;
    }

    public String getNomeconjuge() {
        return nomeconjuge;
    }

    public String getNomecontato() {
        return nomecontato;
    }

    public String getObs() {
        return obs;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getTime() {
        return time;
    }

    public TipoContato getTipocontato() {
        return tipocontato;
    }

    /**
     * Requires tipocontato to be set, as it is dereferenced without a check; the result is the
     * constant's id, such as "C", or "desconhecido" for Desconhecido.
     */
    public String getTipocontatoId() {
        return tipocontato.getId();
    }

    public boolean isSincronizado() {
        return sincronizado;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodcontato(int codcontato) {
        this.codcontato = codcontato;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setDtnascimento(Date dtnascimento) {
        this.dtnascimento = dtnascimento;
    }

    public void setDtnascimentoconjuge(Date dtnascimentoconjuge) {
        this.dtnascimentoconjuge = dtnascimentoconjuge;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setNomeconjuge(String nomeconjuge) {
        this.nomeconjuge = nomeconjuge;
    }

    public void setNomecontato(String nomecontato) {
        this.nomecontato = nomecontato;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setSincronizado(boolean sincronizado) {
        this.sincronizado = sincronizado;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTipocontato(TipoContato tipocontato) {
        this.tipocontato = tipocontato;
    }

    /**
     * Converts through getTipoContato, so a null, empty or unrecognized id, including
     * "desconhecido", sets the type to null rather than selecting Desconhecido.
     */
    public void setTipocontatoId(String id) {
        tipocontato = TipoContato.getTipoContato(id);
    }

    /**
     * Each constant carries the short id compared by getTipoContato and getTipoContatoDescricao;
     * getTipoContato never returns Desconhecido, which instead serves as the fallback label when
     * no type is set.
     */
    public enum TipoContato implements Serializable {
        Comprador("C"),
        Funcionario("F"),
        Gerente("G"),
        PessoaFisica("T"),
        Procurador("P"),
        Socio("S"),
        Desconhecido("desconhecido");

        private String id;

        TipoContato(String id) {

            this.id = id;
        }

        /**
         * Builds a new list on each call holding the six selectable types in declaration order,
         * leaving out Desconhecido.
         */
        public static List<TipoContato> getEnums() {

            List<TipoContato> list = new ArrayList<>();

            list.add(Comprador);
            list.add(Funcionario);
            list.add(Gerente);
            list.add(PessoaFisica);
            list.add(Procurador);
            list.add(Socio);

            return list;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so both return null before any comparison;
         * ids are matched case-sensitively, so "c" also gives null.
         */
        public static TipoContato getTipoContato(String id) {
            if (TextUtils.isEmpty(id)) {
                return null;
            }

            if (id.equals("C"))
                return Comprador;
            else if (id.equals("F"))
                return Funcionario;
            else if (id.equals("G"))
                return Gerente;
            else if (id.equals("T"))
                return PessoaFisica;
            else if (id.equals("P"))
                return Procurador;
            else if (id.equals("S"))
                return Socio;
            else
                return null;
        }

        /**
         * A null argument is given Desconhecido's id, which falls to the default branch, so
         * getTipoContatoDescricao(null) and getTipoContatoDescricao(Desconhecido) both return the
         * DESCONHECIDO string. IonApplication.getInstance() must return a live instance, because
         * every branch reads a string resource through it.
         */
        public static String getTipoContatoDescricao(TipoContato tipoContato) {

            String id;
            String ret;

            if (tipoContato == null) {
                id = Desconhecido.getId();
            } else {
                id = tipoContato.getId();
            }

            // The switch compares ids, so it stays in step with the enum only while these case
            // labels match the ids passed to the constructors.
            switch (id) {
                case "C":
                    ret = IonApplication.getInstance().getString(R.string.COMPRADOR);
                    break;
                case "F":
                    ret = IonApplication.getInstance().getString(R.string.FUNCIONARIO);
                    break;
                case "G":
                    ret = IonApplication.getInstance().getString(R.string.GERENTE);
                    break;
                case "T":
                    ret = IonApplication.getInstance().getString(R.string.PESSOA_FISICA);
                    break;
                case "P":
                    ret = IonApplication.getInstance().getString(R.string.PROCURADOR);
                    break;
                case "S":
                    ret = IonApplication.getInstance().getString(R.string.SOCIO);
                    break;
                default:
                    ret = IonApplication.getInstance().getString(R.string.DESCONHECIDO);
                    break;
            }

            return ret;
        }

        public String getDescricao() {

            return getTipoContatoDescricao(this);
        }

        public String getId() {

            return id;
        }

        /**
         * Returns the localized label instead of the constant name, so anything that turns the
         * enum into text gets the description and also depends on the application instance.
         */
        @Override
        public String toString() {

            return getDescricao();
        }
    }
}
