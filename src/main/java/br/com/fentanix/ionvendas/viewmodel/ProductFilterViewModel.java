/*
 * Holds the product list filter state: offer, layout, product line, suppliers, the department,
 * section, category and subcategory hierarchy with alternates, brand, promotion, and display and
 * selection options. Most values are plain fields that live only as long as the ViewModel
 * instance. List position, current query and last query go through SavedStateHandle instead, under
 * keys built from a ListKey plus a fixed suffix, so each list keeps its own values across process
 * recreation. The getters for those three return 0 or an empty string when nothing was saved.
 */
package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.entity.ProdutoCategoria;
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.entity.ProdutoSubcategoria;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoListBaseFragment;
import br.com.fentanix.ionvendas.preferences.AppPreferences;

import java.util.ArrayList;

public class ProductFilterViewModel extends ViewModel {
    /**
     * Backing store for the per-list position and query values.
     */
    private final SavedStateHandle savedState;
    protected Oferta offer;
    protected LayoutConfiguration layout;
    protected LinhaProd productLine;
    protected ArrayList<Fornecedor> suppliers;
    protected ProdutoDepartamento alternateDepartment;
    protected ProdutoDepartamento department;
    protected ProdutoSecao alternateSection;
    protected ProdutoSecao section;
    protected ProdutoCategoria alternateCategory;
    protected ProdutoCategoria category;
    protected ProdutoSubcategoria alternateSubcategory;
    protected ProdutoSubcategoria subcategory;
    protected ProdutoMarca brand;
    protected Promocao promotion;
    /**
     * Null until set.
     */
    protected Integer selectedCode;
    /**
     * Starts at 0, meaning no update recorded yet.
     */
    protected long lastUpdate;
    protected int pageIndex;
    protected boolean showStock;
    protected boolean showPrices;
    protected boolean allSelected;
    /**
     * In-memory only, unlike the query values stored in savedState.
     */
    private String searchText;
    /**
     * Bit mask of the commercial policy filter; 0 means no policy filter.
     */
    protected long msk;
    /**
     * 0 no filter, 1 positivados no mês, 2 positivados no dia, 3 não positivados.
     */
    protected int positivacao;
    /**
     * Plain flag; starts false.
     */
    protected boolean mixIdeal;
    protected String suggestionType;

    /**
     * The initial price and stock flags come from stored app preferences read through the
     * application context, so each new instance starts from the stored settings, not from toggles
     * made on an earlier instance.
     */
    public ProductFilterViewModel(SavedStateHandle pSavedState) {
        this.lastUpdate = 0L;
        this.pageIndex = 0;
        this.showPrices = AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext());
        this.showStock = AppPreferences.isShowOutOfStockItemsMixTab(IonApplication.getInstance().getBaseContext());
        this.savedState = pSavedState;
    }

    public boolean isShowPrices() {
        return showPrices;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setSelectedCode(Integer pSelectedCode) {
        this.selectedCode = pSelectedCode;
    }

    /**
     * Positions of 0 or less are not stored, so an older value survives. Saving 12 and then 0
     * leaves getListPosition returning 12.
     */
    public void saveListPosition(int pListPosition, PedidoListBaseFragment.ListKey pListKey) {
        if (pListPosition > 0) {
            savedState.set(pListKey.toString() + "_currentListPosition", Integer.valueOf(pListPosition));
        }
    }

    /**
     * A null query may be stored; getQuery turns it back into an empty string.
     */
    public void saveQuery(String pQuery, PedidoListBaseFragment.ListKey pListKey) {
        savedState.set(pListKey.toString() + "_currentQuery", pQuery);
    }

    public void setShowPrices(boolean pShowPrices) {
        this.showPrices = pShowPrices;
    }

    public void setShowStock(boolean pShowStock) {
        this.showStock = pShowStock;
    }

    public void setAllSelected(boolean pAllSelected) {
        this.allSelected = pAllSelected;
    }

    public void setSearchText(String pSearchText) {
        this.searchText = pSearchText;
    }

    public void setSuppliers(ArrayList<Fornecedor> pSuppliers) {
        this.suppliers = pSuppliers;
    }

    /**
     * Stored under a separate suffix, so the last query and the current query of the same list do
     * not overwrite each other.
     */
    public void saveLastQuery(String pQuery, PedidoListBaseFragment.ListKey pListKey) {
        savedState.set(pListKey.toString() + "_lastQuery", pQuery);
    }

    public void setLayout(LayoutConfiguration pLayout) {
        this.layout = pLayout;
    }

    public void setProductLine(LinhaProd pProductLine) {
        this.productLine = pProductLine;
    }

    public void setLastUpdate(long pLastUpdate) {
        this.lastUpdate = pLastUpdate;
    }

    public void setOffer(Oferta pOffer) {
        this.offer = pOffer;
    }

    public void setPageIndex(int pPageIndex) {
        this.pageIndex = pPageIndex;
    }

    public void setCategory(ProdutoCategoria pCategory) {
        this.category = pCategory;
    }

    public void setAlternateCategory(ProdutoCategoria pAlternateCategory) {
        this.alternateCategory = pAlternateCategory;
    }

    public void setDepartment(ProdutoDepartamento pDepartment) {
        this.department = pDepartment;
    }

    public void setAlternateDepartment(ProdutoDepartamento pAlternateDepartment) {
        this.alternateDepartment = pAlternateDepartment;
    }

    public void setBrand(ProdutoMarca pBrand) {
        this.brand = pBrand;
    }

    public void setSection(ProdutoSecao pSection) {
        this.section = pSection;
    }

    public void setAlternateSection(ProdutoSecao pAlternateSection) {
        this.alternateSection = pAlternateSection;
    }

    public void setSubcategory(ProdutoSubcategoria pSubcategory) {
        this.subcategory = pSubcategory;
    }

    public void setAlternateSubcategory(ProdutoSubcategoria pAlternateSubcategory) {
        this.alternateSubcategory = pAlternateSubcategory;
    }

    public void setPromotion(Promocao pPromotion) {
        this.promotion = pPromotion;
    }

    public Integer getSelectedCode() {
        return selectedCode;
    }

    /**
     * Returns 0 when the key was never saved or holds null; the cast assumes only saveListPosition
     * wrote this key.
     */
    public int getListPosition(PedidoListBaseFragment.ListKey pListKey) {
        String oKey = pListKey.toString() + "_currentListPosition";
        if (savedState.contains(oKey)) {
            Integer oValue = (Integer) savedState.get(oKey);

            if (oValue == null) {
                return 0;
            }

            return oValue;
        } else {
            return 0;
        }
    }

    /**
     * Reads the value written by saveQuery for this ListKey; absent or null gives "".
     */
    public String getQuery(PedidoListBaseFragment.ListKey pListKey) {
        String oKey = pListKey.toString() + "_currentQuery";
        if (savedState.contains(oKey)) {
            String oValue = savedState.get(oKey);

            if (oValue == null) {
                return "";
            }

            return oValue;
        } else {
            return "";
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public ArrayList<Fornecedor> getSuppliers() {
        return suppliers;
    }

    /**
     * Reads the value written by saveLastQuery for this ListKey; absent or null gives "".
     */
    public String getLastQuery(PedidoListBaseFragment.ListKey pListKey) {
        String oKey = pListKey.toString() + "_lastQuery";
        if (savedState.contains(oKey)) {
            String oValue = savedState.get(oKey);

            if (oValue == null) {
                return "";
            }

            return oValue;
        } else {
            return "";
        }
    }

    public LayoutConfiguration getLayout() {
        return layout;
    }

    public LinhaProd getProductLine() {
        return productLine;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public Oferta getOffer() {
        return offer;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ProdutoCategoria getCategory() {
        return category;
    }

    public ProdutoCategoria getAlternateCategory() {
        return alternateCategory;
    }

    public ProdutoDepartamento getDepartment() {
        return department;
    }

    public ProdutoDepartamento getAlternateDepartment() {
        return alternateDepartment;
    }

    public ProdutoMarca getBrand() {
        return brand;
    }

    public ProdutoSecao getSection() {
        return section;
    }

    public ProdutoSecao getAlternateSection() {
        return alternateSection;
    }

    public ProdutoSubcategoria getSubcategory() {
        return subcategory;
    }

    public ProdutoSubcategoria getAlternateSubcategory() {
        return alternateSubcategory;
    }

    public Promocao getPromotion() {
        return promotion;
    }

    public long getMsk() {
        return msk;
    }

    public void setMsk(long pMsk) {
        // Stored as given; no mask check is done here.
        this.msk = pMsk;
    }

    public int getPositivacao() {
        return positivacao;
    }

    public void setPositivacao(int pPositivacao) {
        // Stored as given; values outside the documented range are not rejected here.
        this.positivacao = pPositivacao;
    }

    public boolean isMixIdeal() {
        return mixIdeal;
    }

    public void setMixIdeal(boolean pMixIdeal) {
        this.mixIdeal = pMixIdeal;
    }

    public String getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(String pSuggestionType) {
        this.suggestionType = pSuggestionType;
    }
}
