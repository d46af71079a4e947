/*
 * Prepares grid rows for a product in an order. findItemGradesFiltered builds a query from the
 * order's number, branch, region, user ids and configuration, then adjusts the returned rows for
 * the header discount and the stock display setting. updateGrade fills one row from the item held
 * by SessionServiceProvider. clearGrades and copyPedidosItemsCampanhaTemp drive the repository's
 * temporary campaign items. All repository work goes through one ItemGradeRepository, released in
 * dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.dao.ItemGradeRepository;
import br.com.fentanix.ionvendas.entity.ItemGrade;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.GradeFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.ionvendas.settings.UiConfig;
import app.query.FilterSet;

import java.util.List;

public class ItemGradeBll extends AbstractDisposable {

    private ItemGradeRepository itemGradeDao = new ItemGradeRepository();

    /**
     * Requires a current item in the session; without one it throws IonException with the
     * grade_atualizar_erro_1 string before touching gradeItem. Packaging, prices, discount,
     * quantity and the bonus flag are copied from that item, and the order is used only for the
     * stock figure.
     */
    public void updateGrade(Pedido pedido, ItemGrade gradeItem) throws IonException {
        PedidoItem item = SessionServiceProvider.getInstance().getItemAtual();
        if (item == null) {
            throw new IonException(IonApplication.getInstance().getString(R.string.grade_atualizar_erro_1));
        }
        gradeItem.setEmbalagem(item.getEmbalagem().getEmbalagem());
        gradeItem.setPrecoTabela(item.getApresentacao().getPrecoTabela());
        gradeItem.setDesconto(item.getApresentacao().getPercentualDesconto());
        gradeItem.setPreco(item.getApresentacao().getPrecoVenda());
        gradeItem.setQuantidade(item.getApresentacao().getQuantidade());
        gradeItem.setBonificado(item.isBonificado());
        // Stock is divided by the packaging factor to count packages; for example, 120 units with
        // factor 12 give 10.
        gradeItem.setEstoque(item.getEstoque().getEstoqueCalculado(pedido, false) / item.getFatorEmbalagem());
    }

    public void clearGrades() {
        itemGradeDao.clearPedidosItemsCampanhaTemp();
    }

    /**
     * Shorthand for findItemGradesFiltered with adicionados set to false.
     */
    public List<ItemGrade> findItemGrades(Pedido pedido, int codprod) throws Exception {
        return findItemGradesFiltered(pedido, codprod, false);
    }

    public List<ItemGrade> findItemGradesFiltered(Pedido pedido, int codprod, boolean adicionados) throws Exception {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
        filterSet.addFilter(ProdutoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterSet.addFilter(ProdutoFilter.FILTER_MOSTRAR_ITEM_SEM_ESTOQUE(pedido.getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE
                .getValue()));
        filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filterSet.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
        filterSet.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
        filterSet.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
        filterSet.addFilter(GradeFilter.FILTER_APENAS_ADICIONADOS(adicionados));
        filterSet.addFilter(GradeFilter.FILTER_MOSTRAR_PRODUTO_PAI(pedido.getConfiguracoes().IONV_PED_GRADE_EXIBE_PRODUTO_PAI.getValue()));
        filterSet.addFilter(GradeFilter.CODPROD(codprod));

        // The branch's sell-by-packaging flag and the order's price origin mode reach the
        // repository as separate arguments, not through the FilterSet.
        List<ItemGrade> grades = itemGradeDao.listItemGrade(
                filterSet,
                pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue(),
                pedido.getConfiguracoes().IONV_PED_MODO_ORIGEM_PVENDA.getValue());

        // A non-zero header discount applies only to rows not yet added, so rows already in the
        // order keep their own price. With a discount of 0.10, a price of 50.00 becomes 45.00 and
        // the row's discount is set to 0.10.
        if(pedido.getDescontoCabecalho() != 0.00){
            for(ItemGrade grade : grades){
                if(!grade.isAdicionado()){
                    grade.setDesconto(pedido.getDescontoCabecalho());
                    grade.setPreco(grade.getPreco() * (1-pedido.getDescontoCabecalho()));
                }
            }
        }

        // When this UI setting is off, every returned row shows zero stock.
        if(!UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO)){
            for(ItemGrade grade : grades){
                grade.setEstoque(0.00);
            }
        }

        return grades;

    }
    @Override
    public void dispose() {
        itemGradeDao.dispose();
    }


    /**
     * Copies the temporary campaign order items; clearGrades clears them.
     */
    public void copyPedidosItemsCampanhaTemp() {
        itemGradeDao.copyPedidosItemsCampanhaTemp();
    }
}
