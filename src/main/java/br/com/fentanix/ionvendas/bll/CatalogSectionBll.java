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
     * @param catalogId O código do catálogo.
     * @param textSearch O texto de busca.
     * @return Uma lista de seções de catálogos que correspondem aos critérios fornecidos.
     */
    public List<CatalogSection> listCatalogSections(String catalogId, String textSearch) {
        // Forwards both codes unchanged to the DAO list query.
        return catalogSectionDao.listSections(catalogId, textSearch);
    }

    /**
     * Obtém uma seção específica do catálogo com base em dois códigos identificadores.
     *
     * @param catalogId O código do catálogo.
     * @param sectionId O código da seção.
     * @return Um objeto {@link CatalogSection} que corresponde aos códigos fornecidos.
     */
    public CatalogSection getCatalogSection(String catalogId, String sectionId) {
        return catalogSectionDao.loadSection(catalogId, sectionId);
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
