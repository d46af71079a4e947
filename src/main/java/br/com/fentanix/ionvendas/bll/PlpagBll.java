/*
 * Loads payment plans through one repository and decides which plans an order may use.
 * carregarPlanosPagamento builds a single FilterSet from the order's branch, client, seller,
 * collection method and price table. It then either stores one preferred plan per kind, picked by
 * getPlpagPreferido, or stores the list that filterPlpags returns for each kind, writing the
 * result onto the order through PaymentPlanHelper. Both filterPlpags and getPlpagPreferido query
 * special plans first and fall back to the complete list only when none are found. The other
 * methods each wrap one repository query, and dispose passes on to the repository that all of them
 * share.
 */
package br.com.fentanix.ionvendas.bll;

import android.text.TextUtils;
import android.util.Log;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PlpagRepository;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.PlpagRestr;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.CobrancaPlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagFilter;
import br.com.fentanix.ionvendas.entity.filter.PlpagRestrFilter;
import br.com.fentanix.ionvendas.entity.filter.RestricaoVendaFilter;
import br.com.fentanix.ionvendas.entity.filter.TabprecoSegmentoFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper.PaymentPlanKind;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlpagBll extends AbstractDisposable {
  /**
   * Created with this object and used by every method; dispose forwards to it.
   */
  private PlpagRepository plpagDao = new PlpagRepository();

  /**
   * Checks if the order's payment plan is one of the plans related to the order's collection method.
   *
   * @param pedido
   * @return true if the plans of the order's collection method contain the order's payment plan.
   */
  public boolean isPlpagDaCobranca(Pedido pedido) {
    FilterSet filters = new FilterSet();
    // Only the collection method code is filtered on, so the list holds every plan code linked to
    // that method.
    filters.addFilter(CobrancaPlpagFilter.CODCOB(pedido.getCobranca().getCodcob()));
    List<Integer> codPlPags = plpagDao.listCodPlanosCobranca(filters);
    // An empty list gives false, so an order whose collection method has no linked plans never
    // counts as matching.
    return codPlPags.size() > 0 && codPlPags.contains(pedido.getPlanoPagamento().getCodplpag());
  }

  /**
   * Selects the payment plans that are valid for this order.
   * <p>
   * Special plans are used when there are any, otherwise the complete list.
   * When the collection method has related plans, only those are kept.
   *
   * @return List<Plpag> that match all applicable conditions for this order.
   * @throws Exception
   */
  public List<Plpag> filterPlpags(final Pedido pedido, FilterSet plpagFilters, int condVenda,
                                  boolean validaPrazoMedioValidaCaixa,
                                  boolean permitePlanosSuperiores,
                                  boolean mostrarApenasPlpagDaFilial,
                                  boolean aceitaPedidoBloq,
                                  PaymentPlanKind tipoPlanoPagamento) throws Exception {
    // Variables needed for processing
    // Get a preset list of base payment plans
    List<Plpag> plpags;
    // Collects the plans that pass every check in the loop below, kept in the repository's order.
    List<Plpag> plpagsCompactas = new ArrayList<Plpag>();

    // The caller must have put a CODFILIAL filter into plpagFilters; carregarPlanosPagamento does
    // this.
    String codFilial = (String) plpagFilters.getFilter("CODFILIAL").getValue();
    boolean temEspecial = true;
    // Other variables

    boolean isPlanoAjusteBonificacao;
    Integer prazoMedio;
    boolean ignoraPrazoMedio;
    Integer prazomaximovenda;
    boolean isBloqueioVendaAVistaClienteNaoAtende;
    boolean isDistribuicaoLivre;
    // When special plans exist they replace the complete list entirely, and temEspecial stays
    // true, which turns off the average term check in the loop.
    plpags = plpagDao.listPlanosEspeciais(plpagFilters);
    if (plpags.isEmpty()) {
      plpags = plpagDao.listPlpagCompleto(plpagFilters);
      temEspecial = false;
    }

    isPlanoAjusteBonificacao = pedido.getTipoVenda().isBonificacao();
    // The average term is taken for the given plan kind; a null value skips the average term
    // check.
    prazoMedio = PaymentPlanHelper.getAverageTerm(pedido, tipoPlanoPagamento);

    // The average term limit is not applied when higher plans are allowed,
    // when the collection method does not validate it, or for credit cards
    // when so configured.
    ignoraPrazoMedio = (permitePlanosSuperiores && !validaPrazoMedioValidaCaixa && aceitaPedidoBloq)
            || !pedido.getCobranca().isValidarPrazoMedio()
            || (pedido.getCobranca().isCartao() && !pedido.getConfiguracoes().IONV_PED_VALIDA_PRAZO_MEDIO_CARTAO_CREDITO.getValue());
    // A null maximum skips the maximum term check below.
    prazomaximovenda = pedido.getCobranca().getPrazomaximovenda();
    isBloqueioVendaAVistaClienteNaoAtende = false;

    // For example, a blocked client, a branch that accepts cash sales to blocked clients, and an
    // order setting that does not accept blocked clients set the flag, so only plans with an
    // average term of 1 or less are kept.
    if (pedido.getCliente().isBloqueio()) {
      if (pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()) {
        if (!pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue())
          isBloqueioVendaAVistaClienteNaoAtende = true;
      }
    }
    // Distribution is free when the order has no distribution code, or when distribution by plan
    // is on and the order has no items yet (total of 0).
    isDistribuicaoLivre = TextUtils.isEmpty(pedido.getCodigoDistribuicao()) || (pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue() && pedido.getTotalizadores().getTotalItens() == 0);
    // Validate the required plpags
    for (Plpag plpag : plpags) {

      // Drops only plans with a longer term than the order allows. For example, with an order
      // average term of 30, a plan with 45 is skipped and a plan with 28 is kept, unless special
      // plans are in use, the term is ignored, or the branch is a broker.
      if (!temEspecial
              && prazoMedio != null
              && !ignoraPrazoMedio
              && prazoMedio < plpag.getPrazomedio()
              && !pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue()) {
        continue;
      }

      // Drops plans with an average term above 1, leaving only cash plans.
      if (isBloqueioVendaAVistaClienteNaoAtende && plpag.getPrazomedio() > 1)
        continue;

      // For example, with a maximum of 60 days, a plan with an average term of 90 is skipped.
      if (prazomaximovenda != null && plpag.getPrazomedio() > prazomaximovenda) {
        continue;
      }

      // Bonus orders only take bonus ("B") plans, other orders only non-bonus plans
      if (isPlanoAjusteBonificacao && !plpag.getTipoprazo().equals("B")) {
        continue;
      }
      if (!isPlanoAjusteBonificacao && plpag.getTipoprazo().equals("B")) {
        continue;
      }

      // Plans of the order's branch or of branch "99" always pass this step. For example, with
      // codFilial "1", a plan of branch "2" is skipped, while a plan with an empty branch is
      // skipped only when mostrarApenasPlpagDaFilial is set.
      if (!plpag.getCodfilial().equals(codFilial) && !plpag.getCodfilial().equals("99")) {
        // A plan of another filial is skipped when only the filial's own plans
        // are shown, or when the plan has a filial set.
        if (mostrarApenasPlpagDaFilial || !StringUtils.isEmpty(plpag.getCodfilial())) {
          continue;
        }
      }

      // A plan tied to a different distribution code is kept only when distribution is free.
      if (!TextUtils.isEmpty(plpag.getCodDistribuicao()) && !plpag.getCodDistribuicao().equals(pedido.getCodigoDistribuicao())) {
        if (!isDistribuicaoLivre) {
          continue;
        }
      }

      /*
        Adiciona as formas de pagamento encontradas a lista que será retornada
       */
      plpagsCompactas.add(plpag);
    }
    // Reuses the caller's filter set, whose CODCOB filter selects the plan codes linked to the
    // collection method; when no links exist, the loop's list is returned unchanged.
    List<Integer> codPlPags = plpagDao.listCodPlanosCobranca(plpagFilters);
    if (codPlPags != null && !codPlPags.isEmpty()) {
      List<Plpag> plpagsFiltradas = new ArrayList<>();
      for (Plpag p : plpagsCompactas) {
        if (codPlPags.contains(p.getCodplpag())) {
          plpagsFiltradas.add(p);
        }
      }
      // When none of the passing plans is linked, the unlinked list is returned unless the
      // relation mode is "R". In mode "R", the empty filtered list becomes the result instead.
      if (plpagsFiltradas.isEmpty() && !pedido.getConfiguracoes().IONV_PED_MODO_PROCESSAMENTO_RELACIONAMENTO_COB_PLPAG.getValue().equals("R")) {
        return plpagsCompactas;
      }
      plpagsCompactas = plpagsFiltradas;
    }
    return plpagsCompactas;
  }

  /**
   * Returns plans filtered by the global interest setting and the branch; the segment and sale
   * table filters are added only when their codes are not null.
   */
  public List<Plpag> getPlpagsComJuros(String codFilial, Integer codSegmento, Integer codTabVenda) throws Exception {

    FilterSet filters = new FilterSet();
    filters.addFilter(PlpagFilter.APLICAR_JUROS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_APLICAR_JUROS_PLPAG)));
    filters.addFilter(PlpagFilter.CODFILIAL(codFilial));
    if (codSegmento != null)
      filters.addFilter(TabprecoSegmentoFilter.CODSEGMENTO(codSegmento));
    if (codTabVenda != null)
      filters.addFilter(TabprecoSegmentoFilter.CODTABVENDA(codTabVenda));

    List<Plpag> plpags = plpagDao.listPlpagSimples(filters);

    return plpags;
  }


  public List<Plpag> getAllPlpags() {
    return plpagDao.listPlpagCadastroCliente();
  }

  @Override
  public void dispose() {
    plpagDao.dispose();
  }

  /**
   * When the global restriction setting is off, the filters built here are not used and all
   * unrestricted plans are returned.
   */
  public List<Plpag> getPlpagsCliente(Cliente cliente) throws Exception {
    FilterSet plpagFilters = new FilterSet();
    plpagFilters.addFilter(ClienteFilter.CODCLI(Integer.valueOf(cliente.getCodcli())));
    // A null plpagneg value from the client's commercial parameters is treated as false.
    plpagFilters.addFilter(PlpagClienteFilter.CLIENTE_PLPAGNEG(cliente.getParamsComl().isPlpagneg() != null ? cliente.getParamsComl().isPlpagneg() : false));
    plpagFilters.addFilter(ClienteFilter.CODRAMOATIV(cliente.getCodramoativ()));
    if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CADASTRO_CLIENTE_APLICA_RESTRICAO_PLPAG)) {
      return plpagDao.listPlpagSemRestricao();
    } else {
      List<Plpag> listPlPagFiltroClienteRestricao = plpagDao.listPlpagFiltroClienteRestricao(plpagFilters);

      // An empty restricted result falls back to the list filtered by client alone.
      if (listPlPagFiltroClienteRestricao.isEmpty()) {
        listPlPagFiltroClienteRestricao = plpagDao.listPlpagFiltroCliente(plpagFilters);
      }
      return listPlPagFiltroClienteRestricao;
    }

  }

  public List<PlpagRestr> getPlpagRestricoes(Pedido pedido, PaymentPlanKind tipoPlanoPagamento) {
    FilterSet filters = new FilterSet();
    // Looks up restrictions for whichever plan code the order holds for the given kind.
    filters.addFilter(PlpagRestrFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido, tipoPlanoPagamento)));
    return plpagDao.listRestricoesPlano(filters);
  }

  public int getPrazoPlpag(int codcli, PaymentPlanKind kind) {
    // Returns whatever the repository's last-order lookup gives for this client and plan kind.
    return plpagDao.getUltimoPedido(codcli, kind);
  }

  /**
   * Uses the same special-first fallback as filterPlpags. It returns the plan whose code matches
   * codPlpag, otherwise the first plan found, and null when the lists are empty.
   */
  public Plpag getPlpagPreferido(FilterSet plpagFilters, Integer codPlpag) throws Exception {
    List<Plpag> plpags = plpagDao.listPlanosEspeciais(plpagFilters);
    if (plpags.isEmpty()) {
      plpags = plpagDao.listPlpagCompleto(plpagFilters);
    }

    if (codPlpag != null && !plpags.isEmpty()) {
      for (Plpag p : plpags) {
        if (p.getCodplpag() == codPlpag) {
          return p;
        }
      }
    }
    return plpags.isEmpty() ? null : plpags.get(0);
  }

  public Plpag getPlpagFilial99(int codPlpag) {
    FilterSet plpagF = new FilterSet();
    plpagF.addFilter(PlpagFilter.CODPLPAG(codPlpag));
    plpagF.addFilter(PlpagFilter.APLICAR_JUROS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_APLICAR_JUROS_PLPAG)));
    // Branch "99" is the code that filterPlpags accepts for plans from any branch.
    plpagF.addFilter(PlpagFilter.CODFILIAL("99"));

    return plpagDao.findPlpag(plpagF);
  }

  public Plpag getPlpag(FilterSet filters){
    return plpagDao.loadPlpag(filters);
  }

  /**
   * Rebuilds the order's available plan lists from scratch. Each path clears or replaces the list
   * it fills, so calling this again does not pile up plans.
   */
  public void carregarPlanosPagamento(Pedido pedido) {
    try {
      FilterSet plpagFilters = new FilterSet();
      plpagFilters.addFilter(PlpagFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
      plpagFilters.addFilter(PlpagClienteFilter.CODCLI(Integer.valueOf(pedido.getCliente().getCodcli())));
      plpagFilters.addFilter(PlpagClienteFilter.CEPCLIENTE(StringUtils.getDigits(pedido.getCliente().getCep())));
      plpagFilters.addFilter(RestricaoVendaFilter.CODPRACA(Integer.valueOf(pedido.getCliente().getPraca().getCodpraca())));
      plpagFilters.addFilter(RestricaoVendaFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
      // The order's collection method is used for the plan relation filter, or the client's when
      // the order has none. The restriction filter below uses the same fallback.
      plpagFilters.addFilter(CobrancaPlpagFilter.CODCOB((pedido.getCobranca() != null) ? pedido.getCobranca().getCodcob() : pedido.getCliente().getCobranca().getCodcob()));
      plpagFilters.addFilter(RestricaoVendaFilter.CODRAMOATIV(Integer.valueOf(pedido.getCliente().getRamoAtividade().getCodramoativ())));
      plpagFilters.addFilter(PlpagFilter.APLICAR_JUROS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_APLICAR_JUROS_PLPAG)));
      plpagFilters.addFilter(PlpagClienteFilter.CLIENTE_PLPAGNEG(pedido.getCliente().getParamsComl().isPlpagneg()));
      plpagFilters.addFilter(RestricaoVendaFilter.ORIGEMPED(pedido.getModoProcessamentoPedido()));

      plpagFilters.addFilter(RestricaoVendaFilter.CODVENDEDOR(Integer.valueOf(pedido.getVendedor().getCodvendedor())));
      plpagFilters.addFilter(RestricaoVendaFilter.CODCOB((pedido.getCobranca() != null) ? pedido.getCobranca().getCodcob() : pedido.getCliente().getCobranca().getCodcob()));
      plpagFilters.addFilter(RestricaoVendaFilter.FRETEDESPACHO(pedido.getCliente().getParamFrete()!=null? pedido.getCliente().getParamFrete().getFreteDespacho():pedido.getFreteDespacho()));
      plpagFilters.addFilter(RestricaoVendaFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));
      plpagFilters.addFilter(RestricaoVendaFilter.NUMREGIAO(Integer.valueOf(pedido.getCliente().getPraca().getNumregiao())));
      plpagFilters.addFilter(CobrancaPlpagFilter.TIPOVENDABNF(pedido.getTipoVenda().isBonificacao()));

      // Price table modes 3 and 4 also restrict plans by the order's segment and sale table.
      if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 3 || pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 4) {
        plpagFilters.addFilter(TabprecoSegmentoFilter.CODSEGMENTO(pedido.getSegmento().getCodSegmento()));
        plpagFilters.addFilter(TabprecoSegmentoFilter.CODTABVENDA(pedido.getTabelaVenda().getCodTabVenda()));
      }

      // Non-bonus orders under commercial condition lock "Y" or "P" get only the preferred plan
      // per kind. Every other order gets the fully filtered list.
      if (!pedido.getTipoVenda().isBonificacao() && (pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("Y") || (pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("P")))) {
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
          PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanKind.ETICO).clear();
          Plpag plpag = getPlpagPreferido(plpagFilters, pedido.getCliente().getParamsComl().getCodPlPagEtico());
          // Each kind adds to its own list of available plans; the contains check keeps a plan
          // from being listed twice in that list.
          if (plpag != null && !PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanKind.ETICO).contains(plpag))
            PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanKind.ETICO).add(plpag);
          PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanKind.GENERICO).clear();
          plpag = getPlpagPreferido(plpagFilters, pedido.getCliente().getParamsComl().getCodPlPagGenerico());
          if (plpag != null && !PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanKind.GENERICO).contains(plpag))
            PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanKind.GENERICO).add(plpag);
        } else {
          pedido.getPlanosPagamentoDisponiveis().clear();
          // Outside payment plan mode, the client's default plan code is the preferred one.
          Plpag plpag = getPlpagPreferido(plpagFilters, pedido.getCliente().getCodplpag());
          if (plpag != null)
            pedido.getPlanosPagamentoDisponiveis().add(plpag);
        }
      } else {

        boolean permitePlanoSuperior = pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue();
        boolean validaPrazoMedioCaixa = pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue();
        boolean mostrarPlpagDaFilialAtual = pedido.getFilial().getConfiguracoes().IONV_FIL_MOSTRA_APENAS_PLANOS_ESPECIFICOS_DA_FILIAL.getValue();
        // This setting is passed to filterPlpags as aceitaPedidoBloq, where it takes part in the
        // ignored average term rule.
        boolean obterApenasPlpagsClienteNovo = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_BLOQUEADA.getValue();

        // In payment plan mode, two lists, ETICO and GENERICO, are computed, and each one queries
        // the repository again with its own average term; otherwise one COMUM list is computed.
        if(PaymentPlanHelper.isPaymentPlanMode(pedido)) {
          PaymentPlanHelper.setAvailablePlans(pedido, filterPlpags(pedido, plpagFilters, pedido.getTipoVenda().getCondVenda(), validaPrazoMedioCaixa, permitePlanoSuperior, mostrarPlpagDaFilialAtual, obterApenasPlpagsClienteNovo, PaymentPlanKind.ETICO), PaymentPlanKind.ETICO);
          PaymentPlanHelper.setAvailablePlans(pedido, filterPlpags(pedido, plpagFilters, pedido.getTipoVenda().getCondVenda(), validaPrazoMedioCaixa, permitePlanoSuperior, mostrarPlpagDaFilialAtual, obterApenasPlpagsClienteNovo, PaymentPlanKind.GENERICO), PaymentPlanKind.GENERICO);
        } else {
          PaymentPlanHelper.setAvailablePlans(pedido, filterPlpags(pedido, plpagFilters, pedido.getTipoVenda().getCondVenda(), validaPrazoMedioCaixa, permitePlanoSuperior, mostrarPlpagDaFilialAtual, obterApenasPlpagsClienteNovo, PaymentPlanKind.COMUM), PaymentPlanKind.COMUM);
        }
      }
    } catch (Exception e) {
      // Any failure while loading is logged and replaced by a runtime exception with a fixed
      // message, so callers do not see the original exception type.
      Log.e("bll.PlPags", e.getMessage(), e.getCause());
      throw new IonRuntimeException("Problema ao carregar planos de pagamento para esse cliente.");
    }
  }

  public double getJurosPlpag(Pedido pedido) {
    FilterSet filters = new FilterSet();
    // Reads the order's COMUM plan for both the code and the variable average term, so that plan
    // must be set before this call.
    filters.addFilter(PlpagFilter.CODPLPAG(PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.COMUM).getCodplpag()));
    filters.addFilter(PlpagFilter.PRAZOMEDIO(PaymentPlanHelper.getPlan(pedido, PaymentPlanKind.COMUM).getPrazoMedioVariavel()));
    return plpagDao.getPercJurosVariavel(filters);
  }

  public boolean temRestricaoPlpag(Pedido pedido, Integer codPlpag) {
    // In payment plan mode, the argument is ignored and the order's COMUM plan code is used
    // instead.
    codPlpag = (PaymentPlanHelper.isPaymentPlanMode(pedido)) ? PaymentPlanHelper.getPlanCode(pedido, PaymentPlanKind.COMUM) : codPlpag;
    FilterSet filters = new FilterSet();
    filters.addFilter(CobrancaPlpagFilter.CODPLPAG(codPlpag));
    filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
    // The answer comes from the repository's campaign check for this plan code and order ID.
    boolean isPlpagValidaCampanha = plpagDao.isPlpagValidaCampanha(filters);

    return isPlpagValidaCampanha;
  }

}
