/*
 * Collects the result of a file import for one cnpj: the items read, those rejected, those
 * inserted and the file line numbers that had problems. The constructor creates all four lists,
 * which have no setters and are filled in place through their getters. The cnpj also serves as the
 * entity's protocol code.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.ArrayList;
import java.util.List;

public class DadosImportacao extends EntityBase implements EntityProtocol<String> {

    private String cnpj;

    /**
     * Line numbers of the imported file that could not be used, held as Integer values.
     */
    private List<Integer> linhasDoArquivoComProblemas;

    /**
     * Three separate lists: every item read, the invalid ones and the inserted ones. Nothing here
     * moves items between them or checks that they overlap.
     */
    private List<DadosImportacaoItem> listItens,
            listItensInvalidos,
            listItensInseridos;

    /**
     * No field has an initializer, so in a plain new each list is still null here and all four
     * start empty. After construction the getters return these same list objects.
     */
    public DadosImportacao() {

        if (listItens == null) {
            listItens = new ArrayList<>();
        }

        if (listItensInvalidos == null) {
            listItensInvalidos = new ArrayList<>();
        }

        if (linhasDoArquivoComProblemas == null) {
            linhasDoArquivoComProblemas = new ArrayList<>();
        }

        if (listItensInseridos == null) {
            listItensInseridos = new ArrayList<>();
        }
    }

    public String getCnpj() {
        return cnpj;
    }

    public List<Integer> getLinhasDoArquivoComProblemas() {
        return linhasDoArquivoComProblemas;
    }

    public List<DadosImportacaoItem> getListItens() {
        return listItens;
    }

    public List<DadosImportacaoItem> getListItensInseridos() {
        return listItensInseridos;
    }

    public List<DadosImportacaoItem> getListItensInvalidos() {
        return listItensInvalidos;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    /**
     * The protocol code is the cnpj, so it is null until setCnpj is called.
     */
    @Override
    public String getProtocolCode() {
        return cnpj;
    }

    /**
     * Returns null for every propertyCode, so callers must handle a null property.
     */
    @Override
    public EntityProperty getProperty(String propertyCode) {
        return null;
    }
}
