/*
 * Handles the order's flexible discount campaigns. It decides whether any flex campaign is
 * available, loads flex balances, band progress, policy progress and conditional campaign details,
 * and raises alerts 9064 and 10013. Each finder builds a fresh FilterSet from the order, its
 * customer, seller, branch and configuration, then passes it to one CampanhaDescontoDao2 that the
 * instance owns and dispose releases. validarSaldosCC recomputes balances with recalcularSaldo
 * before it shows the 10013 dialog, or re-checks that dialog on save.
 */
package br.com.fentanix.ionvendas.bll;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CampanhaDescontoDao2;
import br.com.fentanix.ionvendas.entity.CampanhaCondicionalHeader;
import br.com.fentanix.ionvendas.entity.CampanhaCondicionalItem;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFlex;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFlexItem;
import br.com.fentanix.ionvendas.entity.ProgressoCampanhaFlex;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.entity.ProgressoPoliticaFlex;
import br.com.fentanix.ionvendas.entity.filter.CampanhaDescontoFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaDescontoFilter;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PedidoCampanhaFlexBll extends AbstractDisposable {
  /**
   * Single DAO used by every method here and released in dispose.
   */
  private CampanhaDescontoDao2 dao = new CampanhaDescontoDao2();

  /**
   * Sets the order's flex-availability flag. When the order configuration turns flex discount
   * campaigns off, the flag becomes false and the DAO is never queried.
   */
  public void atualizarCampanhasFlexDisponiveis(@NonNull Pedido pedido) {
    if (!pedido.getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue()) {
      pedido.setPossuiCampanhasFlexDisponiveis(false);
      return;
    }

    FilterSet filtros = new FilterSet();
    filtros.addFilter(CampanhaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
    filtros.addFilter(CampanhaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
    // A customer with no activity branch adds a null activity code instead of failing.
    filtros.addFilter(CampanhaDescontoFilter.CODRAMOATIVIDADE(pedido.getCliente().getRamoAtividade() == null ? null : pedido.getCliente().getRamoAtividade().getCodramoativ()));
    filtros.addFilter(CampanhaDescontoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
    filtros.addFilter(CampanhaDescontoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
    filtros.addFilter(CampanhaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
    filtros.addFilter(CampanhaDescontoFilter.CODDISTRIBUICAO(pedido.getCodigoDistribuicao()));
    filtros.addFilter(CampanhaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
    filtros.addFilter(CampanhaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
    filtros.addFilter(CampanhaDescontoFilter.CODREDE(pedido.getCliente().getCodrede()));
    filtros.addFilter(CampanhaDescontoFilter.EXIBIR_APENAS_CAMPANHAS_COMPLETAS(pedido.getConfiguracoes().IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS.getValue()));
    // The restriction value is computed from the filters added above, so it must be added last;
    // moving it earlier would give the exclusion check fewer criteria.
    filtros.addFilter(CampanhaDescontoFilter.POSSUI_RESTRICAO(dao.existsExclusaoCampanhasDesconto(filtros)));

    // The temp table is built from the full set, restriction included. existsCampanhaFlex takes no
    // filters and runs only after this build.
    dao.buildTempTableCampanhasFlex(filtros);
    pedido.setPossuiCampanhasFlexDisponiveis(dao.existsCampanhaFlex());
  }

  /**
   * Recomputes one balance in place. Every band is first switched off, then each band valid for
   * the reached quantity is switched on and overwrites saldoGerado. Several bands can therefore
   * end up active, and the last valid one in list order sets the generated amount. If no band is
   * valid, saldoGerado keeps its earlier value.
   */
  public void recalcularSaldo(PedidoSaldoFlex saldoFlex) {
    for (PedidoSaldoFlexItem faixa : saldoFlex.getFaixasCC()) {
      faixa.setAtiva(false);

      if (faixa.isFaixaValida(saldoFlex.getQuantidadeAtingida())) {
        faixa.setAtiva(true);
        saldoFlex.setSaldoGerado(saldoFlex.getPrecoTabela() * faixa.getPercDesc());
      }
    }

    // Example: precoTabela 200 and an active band of 0.05 give saldoGerado 10; with saldoUsado 12
    // the balance is -2, which validarSaldosCC rejects on save.
    saldoFlex.setSaldo(saldoFlex.getSaldoGerado() - saldoFlex.getSaldoUsado());
  }

  /**
   * Returns the DAO's map of historical sales totals, selected by order id, ERP number, customer
   * and the configured flex methodology.
   */
  public HashMap<Integer, Double> findPoliticasFlex(@NonNull Pedido pedido) {
    FilterSet filtros = new FilterSet();
    filtros.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
    filtros.addFilter(PedidoFilter.NUMPEDIDO(pedido.getNumeroERP()));
    filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
    filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
    return dao.mapTotalVendaHistorico(filtros, pedido);
  }

  /**
   * Only the flex campaign code selects the header, so campanhaDesconto must be non-null.
   */
  public CampanhaCondicionalHeader findCabecalhoCampanhaCondicional(@NonNull CampanhaDesconto campanhaDesconto) {
    FilterSet filtros = new FilterSet();
    filtros.addFilter(CampanhaDescontoFilter.CODCAMPANHAFLEX(campanhaDesconto.getCodCampanhaFlex()));
    return dao.loadStatusCampanhaCondicional(filtros);
  }

  @Override
  public void dispose() {
    this.dao.dispose();
  }

  /**
   * Balances are selected by order id, customer, ERP number and methodology; validarSaldosCC shows
   * its dialog only when this list is non-empty.
   */
  public ArrayList<PedidoSaldoFlex> findSaldosFlex(@NonNull Pedido pedido) {
    FilterSet filtros = new FilterSet();
    filtros.addFilter(PoliticaDescontoFilter.PEDIDO_ID(pedido.getPedidoID()));
    filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
    filtros.addFilter(PoliticaDescontoFilter.NUMPEDIDO(pedido.getNumeroERP()));
    filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
    return dao.listStatusCampanhaFlex(filtros);
  }

  /**
   * Band progress is filtered by order id, ERP number and customer only, with no methodology
   * filter.
   */
  public List<ProgressoFaixaFlex> findProgressoFaixas(@NonNull Pedido pedido) {
    FilterSet filtros = new FilterSet();
    filtros.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
    filtros.addFilter(PedidoFilter.NUMPEDIDO(pedido.getNumeroERP()));
    filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
    return dao.listProgressoFaixasFlex(filtros);
  }

  /**
   * Uses the same filters as findProgressoFaixas but reads progress per campaign.
   */
  public List<ProgressoCampanhaFlex> findProgressoCampanhas(@NonNull Pedido pedido) {
    FilterSet filtros = new FilterSet();
    filtros.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
    filtros.addFilter(PedidoFilter.NUMPEDIDO(pedido.getNumeroERP()));
    filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
    return dao.listProgressoCampanhasFlex(filtros);
  }

  /**
   * Builds the common policy filters, then takes either the promotion branch or the
   * discount-policy branch, chosen by the branch office's promotion setting.
   */
  public List<ProgressoPoliticaFlex> findProgressoPoliticas(@NonNull Pedido pedido, int orientacao) {
    // Both settings are read up front: the first goes to whichever DAO call is made, and the
    // second chooses the branch.
    final boolean usaPrazoPlpagMax = pedido.getConfiguracoes().IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX.getValue();
    final boolean utilizaPromocao = pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
    FilterSet filtros = new FilterSet();
    filtros.addFilter(PoliticaDescontoFilter.METODOLOGIA(pedido.getConfiguracoes().IONV_PED_MODO_CAMPANHA_DESC_FLEX.getValue()));
    filtros.addFilter(PoliticaDescontoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
    filtros.addFilter(PoliticaDescontoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
    filtros.addFilter(PoliticaDescontoFilter.PRAZOMEDIO(PaymentPlanHelper.getTermForItem(pedido, null)));
    filtros.addFilter(PoliticaDescontoFilter.CODCONDICAOVENDA(pedido.getTipoVenda().getCondVenda()));
    filtros.addFilter(PoliticaDescontoFilter.CODCLI(pedido.getCliente().getCodcli()));
    filtros.addFilter(PoliticaDescontoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
    filtros.addFilter(PoliticaDescontoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
    filtros.addFilter(PoliticaDescontoFilter.CLASSEVENDA(pedido.getCliente().getClasseVenda()));
    filtros.addFilter(PoliticaDescontoFilter.CODPRACA(pedido.getCliente().getPraca().getCodpraca()));
    filtros.addFilter(PoliticaDescontoFilter.CODREDE(pedido.getCliente().getCodrede()));
    // The supervisor and seller codes come from the session's seller, while area and region below
    // come from the order's seller and region.
    filtros.addFilter(PoliticaDescontoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
    filtros.addFilter(PoliticaDescontoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
    // Orders under total processing are filtered with origin "F"; all others use their own
    // processing mode.
    if (PedidoBLL.usesTotalProcessing(pedido)) {
      filtros.addFilter(PoliticaDescontoFilter.ORIGEMPED("F"));
    } else {
      filtros.addFilter(PoliticaDescontoFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));
    }

    // A missing segment still adds the segment filter, with a null code.
    if (pedido.getSegmento() != null) {
      filtros.addFilter(PoliticaDescontoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
    } else {
      filtros.addFilter(PoliticaDescontoFilter.CODSEGMENTO(null));
    }

    // In the promotion branch only area and region are added before promotions are queried, so the
    // tax, customer-type and quantity filters below never apply to it.
    if (utilizaPromocao) {
      filtros.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
      filtros.addFilter(PoliticaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));

      return dao.listProgressoPromocoesFlex(filtros, orientacao, usaPrazoPlpagMax);
    }

    filtros.addFilter(PoliticaDescontoFilter.AREAATUACAO(pedido.getVendedor().getAreaatuacao()));
    filtros.addFilter(PoliticaDescontoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
    // Gives "S" only when the Simples Nacional flag is non-null and true; null and false both give
    // "N".
    filtros.addFilter(PoliticaDescontoFilter.APLICADESCSIMPLESNACIONAL(pedido.getCliente().getParamTrib().isSimplesNacional() != null && pedido.getCliente().getParamTrib().isSimplesNacional() ? "S" : "N"));
    filtros.addFilter(PoliticaDescontoFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));
    filtros.addFilter(PoliticaDescontoFilter.USA_DESCONTO_QUANTIDADE(pedido.getConfiguracoes().IONV_PED_USA_DESCONTO_POR_QUANTIDADE.getValue()));
    filtros.addFilter(PoliticaDescontoFilter.TIPOCARGA(null));
    filtros.addFilter(PoliticaDescontoFilter.UF(null));

    // Customers that block policies, and regions with fixed prices, get an empty list and no
    // policy query is run.
    if (!pedido.getCliente().getParamsComl().isBloquearPoliticas() && !pedido.getRegiao().isPrecofixo()) {
      return dao.listProgressoPoliticasFlex(filtros, orientacao, usaPrazoPlpagMax);
    }

    return new ArrayList<>();
  }

  /**
   * Lists the conditions of one conditional campaign by its flex code; the campaign must be
   * non-null because its code is read directly.
   */
  public List<CampanhaCondicionalItem> findItensCampanhaCondicional(CampanhaDesconto campanhaDesconto) {

    FilterSet filtros = new FilterSet();
    filtros.addFilter(CampanhaDescontoFilter.CODCAMPANHAFLEX(campanhaDesconto.getCodCampanhaFlex()));

    return dao.listCondicoesCampanha(filtros);
  }

  /**
   * Raises alert 9064 listing the conditional campaigns whose inserted quantity is below the
   * required one. It is an error when simplificado is true and a warning otherwise, and nothing is
   * added if the alert already exists.
   */
  public void notificarCampanhasIncompletas(boolean simplificado, @NonNull AlertsHandler handler) {
    // 9064: alerta de campanhas condicionais sem as condições atendidas
    if (handler.containsAlert(9064)) return;

    // No filters are passed; which headers come back is decided by the DAO.
    List<CampanhaCondicionalHeader> simplificacoes = dao.listStatusCampanhaCondicional();
    StringBuilder stringBuilder = new StringBuilder();

    for (CampanhaCondicionalHeader header : simplificacoes) {
      // Example: campaign 12 needing 3 units with 1 inserted becomes one <li> entry; a campaign
      // with 3 or more inserted is left out.
      if (header.getQuantidadeInserida() < header.getQuantidadeObrigatoria()) {
        stringBuilder.append(String.format(Locale.getDefault(), "<li>(%d) %s<br />Quantidade necessária: %d<br />Quantidade inserida: %d</li>", header.getCodigo(), header.getDescricao(), header.getQuantidadeObrigatoria(), header.getQuantidadeInserida()));
      }
    }

    // The heading and <ul> wrapper are added only around a non-empty list, so when every campaign
    // is satisfied no alert is raised.
    if (stringBuilder.length() > 0) {
      stringBuilder.insert(0, "As seguintes campanhas condicionais foram adicionadas ao pedido e não tiveram as condições necessárias atendidas:<br /><ul>");
      stringBuilder.append("</ul>");

      if (simplificado) {
        handler.addError(9064, stringBuilder.toString());
      } else {
        handler.addWarning(9064, stringBuilder.toString());
      }
    }
  }

  /**
   * Drives the 10013 virtual CC balance dialog in two passes. If the alert is absent, it loads
   * balances and shows the dialog when any exist. Once the alert exists, a later call during a
   * save aborts by exception, either because the dialog's response asked to keep editing the order
   * or because a shown balance is negative. Outside a save it just returns.
   */
  public void validarSaldosCC(@NonNull Pedido pedido, boolean salvamento, @NonNull AlertsHandler handler) {
    // 10013: alerta de checagem dos saldos de CC virtual
    if (handler.containsAlert(10013)) {
      if (salvamento) {
        final Message alerta = handler.getAlert(10013);

        // Each link of the response chain is null-checked before the continuar_pedido extra is
        // read and cast to boolean.
        if (alerta.getResponse() != null
            && alerta.getResponse().getExtras() != null
            && alerta.getResponse().getExtras().has("continuar_pedido")
            && (boolean) alerta.getResponse().getExtras().get("continuar_pedido")) {
          throw new IonAlertsAbortedRuntimeException("Operação cancelada, pois a manipulação do pedido vai prosseguir.");
        }

        boolean possuiSaldosNegativos = false;

        // Reads the "saldos" extra stored on the alert and casts it to a balance list; one
        // negative balance is enough to block the save.
        for (PedidoSaldoFlex saldo : (ArrayList<PedidoSaldoFlex>) alerta.getExtras().get("saldos")) {
          if (saldo.getSaldo() < 0) {
            possuiSaldosNegativos = true;
            break;
          }
        }

        if (possuiSaldosNegativos) {
          throw new IonAlertsAbortedRuntimeException("Não é possível salvar o pedido se houver saldo de CC virtual negativo.");
        }
      }

      return;
    }

    // An empty result shows no dialog and raises nothing.
    ArrayList<PedidoSaldoFlex> saldos = findSaldosFlex(pedido);
    if (!saldos.isEmpty()) {
      // The balances updated here belong to the order held by PrintServiceProvider, not to the
      // pedido argument. Each one that matches a fetched balance by flex group code takes its
      // table and sale prices and is recalculated.
      final ArrayList<PedidoSaldoFlex> saldosAtuais = PrintServiceProvider.getInstance().getPedido().getSaldosCCPedidoFlex();

      for (PedidoSaldoFlex saldoAtual : saldosAtuais) {
        for (PedidoSaldoFlex saldo : saldos) {
          if (saldoAtual.getCodGrupoFlex() == saldo.getCodGrupoFlex()) {
            saldoAtual.setPrecoTabela(saldo.getPrecoTabela());
            saldoAtual.setPrecoVenda(saldo.getPrecoVenda());
            recalcularSaldo(saldoAtual);
          }
        }
      }

      // The same order's list is read again after the update and sent as the dialog's "saldos"
      // extra, and "saving" tells the dialog whether this call is part of a save.
      final ArrayList<PedidoSaldoFlex> saldosFiltrados = PrintServiceProvider.getInstance().getPedido().getSaldosCCPedidoFlex();

      Extras extras = new Extras();
      extras.putSerializable("saldos", saldosFiltrados);
      extras.putBoolean("saving", salvamento);

      handler.showCustomDialogWith(10013, "", extras);
    }
  }
}
