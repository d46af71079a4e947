package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CatalogPageRepository;
import br.com.fentanix.ionvendas.entity.CatalogPage;

import java.util.List;

/**
 * Business layer over the catalog page repository; call dispose when done to release it.
 */
public class CatalogPageBll extends AbstractDisposable {

    private final CatalogPageRepository catalogPageDao;
    /**
     * Construtor padrão
     */
    public CatalogPageBll() {
        this.catalogPageDao = new CatalogPageRepository();
    }

    /**
     * Obtém uma lista de páginas de catálogo com base em dois códigos.
     *
     * @param code1 O primeiro código usado para identificar uma página de catálogo.
     * @param code2 O segundo código usado para identificar uma página de catálogo.
     * @return Uma lista de objetos CatalogPage correspondentes aos códigos fornecidos.
     */
    public List<CatalogPage> listCatalogPages(String code1, String code2) {
        // Passes null as the row value, so this lookup sends no limit to the repository.
        return catalogPageDao.listCatalogPages(code1, code2, null);
    }

    /**
     * Lista as páginas do catálogo filtradas pelos códigos informados.
     *
     * @param code  Código usado como filtro para as páginas do catálogo.
     * @param code2 Código secundário usado como filtro para as páginas do catálogo.
     * @param rows  Valor adicional repassado à consulta; pode ser nulo.
     * @return Lista de objetos {@link CatalogPage} que correspondem aos critérios especificados.
     */
    public List<CatalogPage> listCatalogPagesFiltered(String code, String code2, Integer rows) {
        // Same repository query as listCatalogPages, but forwards the caller's row value, which
        // may be null.
        return catalogPageDao.listCatalogPages(code, code2, rows);
    }

    /**
     * Recupera uma página do catálogo com base nos códigos fornecidos.
     *
     * @param code1 O primeiro código utilizado para a busca.
     * @param code2 O segundo código utilizado para a busca.
     * @param code3 O terceiro código utilizado para a busca.
     * @return Um objeto {@link CatalogPage} contendo os detalhes da página do catálogo.
     */
    public CatalogPage findCatalogPage(String code1, String code2, String code3) {
        // Forwards all three codes unchanged to the repository load.
        return catalogPageDao.loadCatalogPage(code1, code2, code3);
    }

    /**
     * Libera os recursos associados ao objeto do catálogo. Este método deve ser chamado
     * sempre que o objeto não for mais necessário, garantindo a liberação adequada de
     * quaisquer recursos alocados.
     */
    @Override
    public void dispose() {
        // Releases the repository; the field is final and set in the constructor, so it is never
        // null here.
        catalogPageDao.dispose();
    }
}
