package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CatalogSectionDao;
import br.com.fentanix.ionvendas.entity.CatalogSection;

import java.util.List;

/**
 * Business layer over the catalog section DAO; call dispose when done to release it.
 */
public class CatalogSectionBll extends AbstractDisposable {

    private final CatalogSectionDao catalogSectionDao;

    /**
     * Construtor padrão
     */
    public CatalogSectionBll() {
        this.catalogSectionDao = new CatalogSectionDao();
    }

    /**
     * Lista as seções de catálogos com base nos códigos fornecidos.
     *
     * @param code1 O primeiro código para filtrar as seções.
     * @param code2 O segundo código para filtrar as seções.
     * @return Uma lista de seções de catálogos que correspondem aos critérios fornecidos.
     */
    public List<CatalogSection> listCatalogSections(String code1, String code2) {
        // Forwards both codes unchanged to the DAO list query.
        return catalogSectionDao.listSections(code1, code2);
    }

    /**
     * Obtém uma seção específica do catálogo com base em dois códigos identificadores.
     *
     * @param code1 O primeiro código identificador.
     * @param code2 O segundo código identificador.
     * @return Um objeto {@link CatalogSection} que corresponde aos códigos fornecidos.
     */
    public CatalogSection getCatalogSection(String code1, String code2) {
        return catalogSectionDao.loadSection(code1, code2);
    }

    /**
     * Libera os recursos associados ao objeto do catálogo. Este método deve ser chamado
     * sempre que o objeto não for mais necessário, garantindo a liberação adequada de
     * quaisquer recursos alocados.
     */
    @Override
    public void dispose() {
       // The field is final and set in the constructor, so it is never null here.
       catalogSectionDao.dispose();
    }
}
