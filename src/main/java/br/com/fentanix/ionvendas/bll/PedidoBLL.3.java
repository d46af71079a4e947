package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonException;
import java.util.List;

public class PedidoBLL extends AbstractDisposable {

    public boolean alterarTipoVenda(boolean recarregar, Pedido pedido, Integer tipoVendaId, AlertsHandler alerts) throws IonException {
        // Only records an error when the order already has items and the sale type would change;
        // the method still goes on and switches the type. The containsAlert check keeps alert 9010
        // from being added twice.
        if ((pedido.getTotalizadores().getTotalItens() > 0) && (tipoVendaId == null || pedido.getTipoVenda().getCondVenda() != tipoVendaId) && !alerts.containsAlert(9010)) {
            alerts.addError(9010, "Para efetuar a troca do Tipo de Venda é necessário que o pedido esteja vazio.");
        }

        TipoVenda old = pedido.getTipoVenda();
        boolean result = true;
        // The condition reduces to "recarregar || tipoVendaId == null": the available sale types
        // are reloaded when asked or when no id is given; otherwise the id is applied directly to
        // the current list.
        if (tipoVendaId == null && !recarregar ? true : recarregar) {
            try (TipoVendaService tipoVendaService = new TipoVendaService()) {
                // The broker flag counts as false when the branch has no settings, so a null
                // configuration never reaches IONV_FIL_BROKER.
                pedido.setTiposVendaDisponiveis(tipoVendaService.loadTiposVenda((pedido.getFilial().getConfiguracoes() != null && pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue()), pedido.getCliente().getParamsComl()));
            }
            this.selectTipoVenda(pedido, tipoVendaId);
        } else {
            this.setTipoVendaByCond(pedido, tipoVendaId);
        }

        // Both selection paths may leave the order without a sale type; that is treated as a
        // failure rather than returning normally.
        if (pedido.getTipoVenda() == null) {
            throw new IonException("Não foi possivel carregar o Tipo de Venda do pedido.");
        }

        // Retorna false quando o tipo de venda continua o mesmo de antes
        if (old != null && old.getCondVenda() == pedido.getTipoVenda().getCondVenda()) {
            result = false;
        }

        return result;
    }

    private boolean isVendaInterestadualPermitida(Pedido pedido) {
        //Verificar se a filial tem autorização para vender, após configurar para a Nota, se o parâmetro não estiver ativo, não continue
        if (pedido.getFilialNF() != null && pedido.getFilialNF().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_INTERESTADUAL_PARA_PF.getValue()) {
            return true;
        }

        //Verificar se a filial tem autorização para vender, se o parâmetro não estiver ativo, não continue
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_INTERESTADUAL_PARA_PF.getValue()) {
            return true;
        }

        //Se o estado de entrega for igual ao da filial não precisa verificar o cliente
        if (pedido.getCliente().getUFEnderecoEntrega().equals(pedido.getFilial().getEstado())) {
            return true;
        }

        //Para Pessoa Fisica não-contribuinte ou Consumidor Final, a não ser que ative o parâmetro IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA:
        //1 - Se o cliente for não-contribuinte ou inscrição estadual for isento, não continue.
        return !((ClienteBLL.isPessoaFisicaEfetiva(pedido) && !pedido.getCliente().getParamTrib().isContribuinte())
                || pedido.getCliente().isConsumidorFinal() || (pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue() && ClienteBLL.isInscrEstadualIsento(pedido)));
    }

    /**
     * Retorna se o pedido de um cliente bloqueado deve ser enviado como orçamento. Só se aplica com o parâmetro
     * IONV_PED_PERMITE_FAZER_ORCAMENTO ativo. O pedido é aceito quando IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO estiver ativo, o orçamento
     * não for forçado para cliente inadimplente e a confecção do pedido para cliente bloqueado não estiver bloqueada. Pedidos à vista também
     * são aceitos quando IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA estiver ativo.
     *
     * @param pedido Pedido a verificar.
     * @return true caso o cliente esteja bloqueado e precise ser enviado como orçamento.
     */
    private boolean isPedidoBloqueadoParaCliente(Pedido pedido) {
        if (!pedido.getCliente().isBloqueio()) {
            return false;
        }

        if (!pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue()) {
            return false;
        }

        boolean aceitaVendaBloqueado = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue(); // ACEITA PEDIDO BLOQUEADO
        boolean forçaOrçamentoParaInadimplente = pedido.getCliente().isInadimplente() && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_FORCAR_ORCAMENTO_PARA_CLIENTE_INADIMPLENTE);  // IONV_FORCAR_ORCAMENTO_PARA_CLIENTE_INADIMPLENTE
        boolean bloqueiaConfecçaoParaBloqueado = pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue(); // BLOQUEAR CONFECCAO PEDIDO CLIENTE BLOQUEADO

        // A blocked customer's order is accepted only when all three settings agree; any one of
        // them failing sends it on to the cash-sale check below.
        boolean aceitarOrdem = aceitaVendaBloqueado && !forçaOrçamentoParaInadimplente && !bloqueiaConfecçaoParaBloqueado;
        if (aceitarOrdem) {
            return false;
        }

        // The payment plan may be unset, so it is checked for null before its sale type code is
        // read.
        if (pedido.getPlanoPagamento() != null && pedido.getPlanoPagamento().getTipoVenda().equals("VV") && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA)) {
            // PEDIDO À VISTA COM A CONFIGURAÇÃO DE ENVIAR PEDIDO DE CLIENTE BLOQUEADO ATIVA NÃO VAI PARA ORÇAMENTO.
            return false;
        }

        return true;
    }

    public void processarItensImportados(Pedido pedido) throws Exception {
        List<DadosImportacaoItem> lista = pedido.getDadosImportacao().getListItensInseridos();
        // Index of the last item, so only the final call is flagged as the last; on an empty list
        // this is -1 and the loop never runs.
        int finalPos = lista.size() - 1;
        for (int i = 0; i < lista.size(); i++) {
            DadosImportacaoItem dg = lista.get(i);
            Boolean lastItem = i == finalPos;
            // Items are sent in list order, one call each, with the last-item flag set on exactly
            // one call.
            SessionServiceProvider.getInstance().adicionarItemImportado(lastItem, dg.getCodprod(), dg.getCodembalagem(), dg.getSequencial());
        }
    }

}
