/*
 * Checks whether one discount campaign can be offered to a client at a branch for the current
 * order, and records every finding as a numbered Message in the map returned by getMessages().
 * runChecks calls avaliar, which first seeds message 500 as the overall verdict. It then runs the
 * restriction checks (only when an order exists), the partner-rule checks and the campaign-type
 * item checks. Any check that finds a blocking problem raises 500 to ERROR. Most checks query
 * tables through isTableEmpty and queryIntegers, with filters built by concatenating campaign,
 * client and order values. Later steps read, retype or remove messages put by earlier ones, so the
 * order of calls in avaliar matters.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;

import java.util.List;

public class CampanhaConsistencia extends ConsistencyCheck {

    /**
     * Stores the client, branch, campaign and execution type through the inherited setters; the
     * order is not a constructor input, and every check reads it through getOrder().
     */
    public CampanhaConsistencia(Cliente client, Filial branch, CampanhaDesconto campaign, AnalyzeConsistency.TypeExecution typeExecution) {
        setClient(client);
        setBranch(branch);
        setCampaign(campaign);
        setExecutionType(typeExecution);
    }

    /**
     * Records whether the order's partner rules allow this campaign. It puts message 620 to say
     * whether partner rules apply and message 621 with the outcome: at most one ERROR, from the
     * first failing rule, otherwise an INFORMATIVE pass. Nothing is recorded when there is no
     * order or IONV_APLICAR_REGRAS_PARCEIROS is off.
     */
    private void validarRegrasParceiro() {
        ParceiroRegras.RegraAplicacao aplicacao = ParceiroRegras.RegraAplicacao.CAMPANHA;
        if (getOrder() == null || !getOrder().getConfiguracoes().IONV_APLICAR_REGRAS_PARCEIROS.getValue()) {
            return;
        }
        // Partner checks are skipped when the order has no partner restrictions or when no row of
        // this campaign has a positive partner_id; COALESCE counts a null partner_id as 0, so it
        // does not count as linked.
        if (getOrder().getParceirosRestricoes().isEmpty() || isTableEmpty("IONV_CAMPANHAS_DESC", " AND COALESCE(partner_id, 0) > 0" + " AND codcampanha = " + getCampaign().getCodcampanha())) {
            getMessages().put(620, new Message(620, MessageType.INFORMATIVE, "Campanha não vinculado a nenhuma parceiro."));
            return;
        } else {
            getMessages().put(620, new Message(620, MessageType.INFORMATIVE, "Funcionalidade de parceiro está ativa e possui restrições <b>IONV_APLICAR_REGRAS_PARCEIROS = 'Y'</b> ."));
        }
        String esclarecimento = "";
        for (ParceiroRegras parceiroRegras : getOrder().getParceirosRestricoes()) {
            // Only rules whose application type matches the CAMPANHA application are evaluated;
            // rules for other applications are ignored.
            if (parceiroRegras.getAplicacao().getTipo().equals(aplicacao.getTipo())) {
                // A rule whose partner is not linked to this campaign cannot block it, so it is
                // skipped.
                if (isTableEmpty("IONV_CAMPANHAS_DESC", " AND partner_id = " + parceiroRegras.getPartnerId() + " AND codcampanha = " + getCampaign().getCodcampanha())) {
                    continue;
                }
                // every rule type other than "E" only allows campaigns linked to the rule
                switch (parceiroRegras.getTipo()) {
                    case "R":
                    default:
                        // Allow-list behaviour, shared by "R" and any unknown type: the rule fails
                        // when IONV_PARTNERS_REGRAS_CAMP has no row linking this rule and partner
                        // to the campaign's group.
                        if (isTableEmpty("IONV_CAMPANHAS_DESC A INNER JOIN IONV_PARTNERS_REGRAS_CAMP B ON A.CODGRUPOCAMPANHA = B.CODGRUPOCAMPANHA", " AND B.RULE_ID = " + parceiroRegras.getRuleId() + " AND B.PARTNER_ID = " + parceiroRegras.getPartnerId() + " AND CODCAMPANHA = " + getCampaign().getCodcampanha())) {
                            esclarecimento = "O cliente está vinculado a regra " + parceiroRegras.getRuleId() + " do parceiro (" + parceiroRegras.getPartnerId() + "). Somente Campanhas vinculadas a regra podem ser vendidas <b>IONV_PARTNERS_REGRAS_CAMP</b>. Favor consultar as documentações de parceiros.";
                        }
                        break;
                    case "E":
                        // Block-list behaviour: the rule fails when such a link row does exist for
                        // the campaign's group.
                        if (!isTableEmpty("IONV_CAMPANHAS_DESC A INNER JOIN IONV_PARTNERS_REGRAS_CAMP B ON A.CODGRUPOCAMPANHA = B.CODGRUPOCAMPANHA", " AND B.RULE_ID = " + parceiroRegras.getRuleId() + " AND B.PARTNER_ID = " + parceiroRegras.getPartnerId() + " AND CODCAMPANHA = " + getCampaign().getCodcampanha())) {
                            esclarecimento = "O cliente está vinculado a regra " + parceiroRegras.getRuleId() + "do parceiro (" + parceiroRegras.getPartnerId() + "). Essa regra impede a venda dessa campanha. Favor consultar as documentações de parceiros.";
                        }
                        break;
                }
                // Stops at the first failing rule, so only that rule's explanation ends up in
                // message 621.
                if (!esclarecimento.isEmpty()) {
                    getMessages().put(621, new Message(621, MessageType.ERROR, esclarecimento));
                    break;
                }
            }
        }
        // The string stays empty only when no evaluated rule failed, including when every rule was
        // skipped.
        if (esclarecimento.isEmpty()) {
            getMessages().put(621, new Message(621, MessageType.INFORMATIVE, "Campanha atendeu a todas as regras do parceiro."));
        }
    }

    /**
     * Returns true when the campaign has at least one IONV_CAMPANHAS_RESTRICAO row of the given
     * type. Each check below therefore fires only when that restriction type is in use and none of
     * its rows matches the order's value.
     */
    private boolean semRestricao(int tipoRestricao) {
        return !isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND tiporestricao = " + tipoRestricao);
    }

    /**
     * Runs the ten restriction types, the validity period and the exclusion table. Each failure
     * adds its own message and sets 500 to ERROR, except a plain client mismatch, which may stay a
     * warning. It reads getOrder() without a null check, so avaliar calls it only when an order
     * exists.
     */
    private void verificarRestricoes() {
        // check branch restriction IONV_CAMPANHAS_RESTRICAO TIPORESTRICAO = 1
        if (semRestricao(1) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 1 AND CODRESTRICAO = '" + getBranch().getCodFilial() + "'")) {
            getMessages().put(510, new Message(510, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b>  tem restrição de filial e não esta disponivel para filial " + getBranch().getCodFilial()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // check region restriction 2
        if (semRestricao(2) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 2 AND CODRESTRICAO = " + getOrder().getRegiao().getNumregiao())) {
            getMessages().put(515, new Message(515, MessageType.ERROR, "A Campanha  <b>" + getCampaign().getCodcampanha() + "</b>  tem restrição de Região e não esta disponivel para região " + getOrder().getRegiao().getNumregiao()));
            // The allowed regions are listed to help explain the failure. For example [3, 7]
            // builds "3, 7, ", and the substring drops the trailing ", " to give "3, 7".
            List<Integer> regionList = this.queryIntegers("IONV_CAMPANHAS_RESTRICAO", "CODRESTRICAO", " AND CODCAMPANHA = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 2");
            String regionString = "";
            for (int i = 0; i < regionList.size(); i++) {
                regionString += regionList.get(i) + ", ";
            }
            // The length exceeds 2 only when at least one region was appended, so an empty list
            // adds no 516 or 517 message.
            if (regionString.length() > 2) {
                getMessages().put(516, new Message(516, MessageType.WARNING, "A campanha " + getCampaign().getCodcampanha() + " esta disponivel apenas para as regiões :" + regionString.substring(0, regionString.length() - 2)));
                // Note 517 records which source the order used for its region. With either
                // branch-for-invoice setting on, the region may differ from the client's;
                // otherwise a note is added only when the order has no invoice branch.
                if (getOrder().getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL_NF.getValue() || getOrder().getConfiguracoes().IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL.getValue()) {
                    getMessages().put(517, new Message(517, MessageType.WARNING, "Pedido configurado no Admin para utilizar Filial NF, conforme documentação esta configuração define a região de forma diferente da região do cliente"));
                } else {
                    if (getOrder().getFilialNF() == null) {
                        getMessages().put(517, new Message(517, MessageType.WARNING, "Pedido configurado no Admin para <b>não</b> utilizar Filial NF, conforme documentação esta configuração define a região pelo cadastro do cliente"));
                    }
                }
            }
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // check ativity branch restriction 3
        if (semRestricao(3)) {
            // With no activity branch the code is null, and the string concatenation puts the text
            // null into the filter.
            Integer ramoAtividade = (getClient().getRamoAtividade() == null ? null : getClient().getRamoAtividade().getCodramoativ());
            if (isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 3 AND CODRESTRICAO = " + ramoAtividade)) {
                getMessages().put(520, new Message(520, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b> tem restrição de Ramo de Atividade e não esta disponivel para Ramo de Atividade " + (ramoAtividade)));
                getMessages().get(500).setType(MessageType.ERROR);
            }
        }
        //super visor restriction 4
        if (semRestricao(4) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 4 AND CODRESTRICAO = " + getOrder().getVendedor().getCodsupervisor())) {
            getMessages().put(525, new Message(525, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b> tem restrição de Supervisor e não esta disponivel para Supervisor " + getOrder().getVendedor().getCodsupervisor()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // vendedor restriction 5
        if (semRestricao(5) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 5 AND CODRESTRICAO = " + getOrder().getVendedor().getCodvendedor())) {
            getMessages().put(530, new Message(530, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b> tem restrição de Vendedor e não esta disponivel para Vendedor " + getOrder().getVendedor().getCodvendedor()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // client restriction 6
        if (semRestricao(6)) {
            // Records a warning first, because the client may still qualify through its main
            // client code.
            if (isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 6 AND CODRESTRICAO = " + getClient().getCodcli())) {
                getMessages().put(535, new Message(535, MessageType.WARNING, "A Campanha  <b>" + getCampaign().toString() + "</b> tem restrição de Cliente e não esta disponivel para Cliente " + getClient().getCodcli()));
            }
            // When the campaign does not use the main client code, the mismatch is final, so 535
            // becomes an ERROR. containsKey guards the case where the client itself matched.
            if (isTableEmpty("IONV_CAMPANHAS_DESC", " AND COALESCE(UTILIZACODCLIENTEPRINCIPAL, 'N') = 'Y' AND codcampanha = " + getCampaign().getCodcampanha())) {
                if (getMessages().containsKey(535)) {
                    getMessages().get(535).setType(MessageType.ERROR);
                    getMessages().get(500).setType(MessageType.ERROR);
                }
            } else {
                // When the campaign does use the main client code, a matching main client clears
                // the 535 warning. A non-matching one adds error 540 and keeps the 535 warning.
                if (isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 6 AND CODRESTRICAO = " + getClient().getCodcliprinc())) {
                    getMessages().put(540, new Message(540, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b>  tem restrição de Cliente e não esta disponivel para Cliente Principal " + getClient().getCodcliprinc()));
                    getMessages().get(500).setType(MessageType.ERROR);
                } else {
                    getMessages().remove(535);
                }
            }
        }
        // codigo distribuicao 7
        if (semRestricao(7) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 7 AND CODRESTRICAO = " + getOrder().getCodigoDistribuicao())) {
            getMessages().put(545, new Message(545, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b>  tem restrição de Codigo de Distribuicao e não esta disponivel para Codigo de Distribuicao " + getOrder().getCodigoDistribuicao()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // plano de pagamento 8
        if (semRestricao(8) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 8 AND CODRESTRICAO = " + getOrder().getPlanoPagamento().getCodplpag())) {
            getMessages().put(550, new Message(550, MessageType.ERROR, "A Campanha  <b>" + getCampaign().toString() + "</b>  tem restrição de Plano de Pagamento e não esta disponivel para Plano de Pagamento " + getOrder().getPlanoPagamento().getCodplpag()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // REDE 9
        if (semRestricao(9) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 9 AND CODRESTRICAO = " + getClient().getCodrede())) {
            getMessages().put(570, new Message(570, MessageType.ERROR, "A Campanha (" + getCampaign().getCodcampanha() + ") tem restrição de Rede do Cliente e não está disponivel para a Rede do Cliente" + getClient().getCodrede()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // SEGMENTOS 10
        if (semRestricao(10) && isTableEmpty("IONV_CAMPANHAS_RESTRICAO", " AND codcampanha = " + getCampaign().getCodcampanha() + " AND TIPORESTRICAO = 10 AND CODRESTRICAO = " + (getOrder().getSegmento().getCodSegmento()))) {
            getMessages().put(580, new Message(580, MessageType.ERROR, "A Campanha (" + getCampaign().getCodcampanha() + ") tem restrição de Segmento e não está disponivel para o Segmento " + getOrder().getSegmento().getCodSegmento()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // Data campanha
        if (isTableEmpty("IONV_CAMPANHAS_DESC", " AND ((DATE('now', 'localtime') BETWEEN DATE(DTINICIO) AND DATE(DTTERMINO)) OR (DTINICIO IS NULL AND DTTERMINO IS NULL)) AND codcampanha = " + getCampaign().getCodcampanha())) {
            getMessages().put(555, new Message(555, MessageType.ERROR, "A Campanha <b>" + getCampaign().toString() + "</b> esta fora do periodo de validade tendo,<br />inicio:" + getCampaign().getDataInicio() + "<br />fim:" + getCampaign().getDataFim()));
            getMessages().get(500).setType(MessageType.ERROR);
        }
        // Once the exclusion table has any row for this client and branch, it acts as an
        // allow-list. A campaign absent from those rows gets error 562, while the 560 warning only
        // notes that such rows exist.
        if (!isTableEmpty("IONV_CAMPANHAS_EXCLUSAO", " AND CODCLI = " + getClient().getCodcli() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "'")) {
            getMessages().put(560, new Message(560, MessageType.WARNING, "Existe restrição na tebela de exclusão para o cliente: " + getClient().getCodcli()));
            if (isTableEmpty("IONV_CAMPANHAS_EXCLUSAO", " AND CODCLI = " + getClient().getCodcli() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND CODCAMPANHA = " + getCampaign().getCodcampanha())) {
                getMessages().put(562, new Message(562, MessageType.ERROR, "A Campanha (" + getCampaign().getCodcampanha() + ") não esta disponivel na tabela IONV_CAMPANHAS_EXCLUSAO para a filial e cliente informado."));
                getMessages().get(500).setType(MessageType.ERROR);
            }
        }
    }

    /**
     * Checks that the campaign's items can be found among the searched products and records the
     * type in message 601. Any problem demotes 601 to WARNING, and missing-product messages use
     * keys 610 to 619.
     */
    private void verificarTipoCampanha() {
        getMessages().put(601, new Message(601, MessageType.INFORMATIVE, "Campanha do Tipo: <b>" + getCampaign().getTipoCampanhaDesconto().getId() + "</b> por <b>" + getCampaign().getTipoCampanhaDesconto().toString() + "</b>"));
        // Campaigns of type 'SQP' skip the item checks entirely.
        if (!isTableEmpty("IONV_CAMPANHAS_DESC", " AND TIPOCAMPANHA = " + "'SQP'" + " AND codcampanha = " + getCampaign().getCodcampanha())) {
            return;
        }
        // This branch runs when no campaign row has UTILIZACODPRODPRINCIPAL = 'N'. Items are then
        // matched against products through their main product code CODPRODPRINC.
        if (isTableEmpty("IONV_CAMPANHAS_DESC", " AND UTILIZACODPRODPRINCIPAL = 'N' AND codcampanha = " + getCampaign().getCodcampanha())) {
            // The setting comes from the order when there is one, and from the global pedido
            // configuration otherwise. In this mode, enabling complete-only campaigns just flags
            // the evaluation as incomplete.
            if (getOrder() != null ? getOrder().getConfiguracoes().IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS.getValue() : ConfigurationManager.getInstance().getPedidoConfigurations().IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS.getValue()) {
                getMessages().put(698, new Message(698, MessageType.WARNING, "Avaliação incompleta contate o desenvolvimento"));
                getMessages().put(605, new Message(605, MessageType.INFORMATIVE, "Configuração Exibir apenas campanhas completas está ativada"));
                getMessages().get(601).setType(MessageType.WARNING);
            } else {
                List<Integer> relacionadas = queryIntegers("IONV_CAMPANHAS_DESC_ITENS", "CODPROD", " AND CODCAMPANHA = " + getCampaign().getCodcampanha());
                int qtdProdutosInexistentes = 0;
                boolean todosNaoEncontrados = true;
                for (int i = 0; i < relacionadas.size(); i++) {
                    if (isTableEmpty("TEMP_SEARCH_PRODUTOS TMP INNER JOIN IONV_PRODUTOS P ON TMP.CODPROD = P.CODPROD", " AND P.CODPRODPRINC = " + relacionadas.get(i))) {
                        if (qtdProdutosInexistentes < 10) {
                            getMessages().put(qtdProdutosInexistentes + 610, new Message(qtdProdutosInexistentes + 610, MessageType.WARNING, "Produto, com CODPRINCIPAL:" + relacionadas.get(i) + ", não encontrado na tabela  <b>TEMP_SEARCH_PRODUTOS</b>, verifique a restrição do produto"));
                        }
                        qtdProdutosInexistentes++;
                        continue;
                    }
                    todosNaoEncontrados = false;
                }
                // Also true when the campaign has no items at all, since the loop never clears it.
                if (todosNaoEncontrados) {
                    getMessages().put(606, new Message(606, MessageType.ERROR, "ION não exibe campanhas que não tenha itens disponíveis."));
                    getMessages().get(601).setType(MessageType.WARNING);
                    getMessages().get(500).setType(MessageType.ERROR);
                }
            }
        } else {
            // Here the order is read directly, without the fallback used in the other branch.
            if (getOrder().getConfiguracoes().IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS.getValue()) {
                getMessages().put(605, new Message(605, MessageType.INFORMATIVE, "Configuração Exibir apenas campanhas completas está ativada"));
                List<Integer> relacionadas = queryIntegers("IONV_CAMPANHAS_DESC_ITENS", "CODPROD", " AND CODCAMPANHA = " + getCampaign().getCodcampanha());
                if (relacionadas.isEmpty()) {
                    getMessages().put(606, new Message(606, MessageType.WARNING, "Campanha não está relacionada a nenhum item no banco."));
                }
                // reports at most 10 missing products
                int qtdProdutosInexistentes = 0;
                // Stops after ten missing products, so at most keys 610 to 619 are written. Every
                // miss is an ERROR that demotes 605 and 601 and sets 500.
                for (int i = 0; qtdProdutosInexistentes < 10 && i < relacionadas.size(); i++) {
                    if (isTableEmpty("TEMP_SEARCH_PRODUTOS", " AND CODPROD = " + relacionadas.get(i))) {
                        getMessages().put(qtdProdutosInexistentes + 610, new Message(qtdProdutosInexistentes + 610, MessageType.ERROR, "Produto (" + relacionadas.get(i) + ") não encontrado na tabela <b>TEMP_SEARCH_PRODUTOS</b>, verifique a restrição do produto"));
                        getMessages().get(605).setType(MessageType.WARNING);
                        getMessages().get(601).setType(MessageType.WARNING);
                        getMessages().get(500).setType(MessageType.ERROR);
                        qtdProdutosInexistentes++;
                    }
                }
            } else {
                // Without the complete-only setting, only the case where no campaign item appears
                // in the searched products is reported.
                if (isTableEmpty("IONV_CAMPANHAS_DESC_ITENS INNER JOIN TEMP_SEARCH_PRODUTOS ON IONV_CAMPANHAS_DESC_ITENS.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD", " AND IONV_CAMPANHAS_DESC_ITENS.CODCAMPANHA = " + getCampaign().getCodcampanha())) {
                    getMessages().put(606, new Message(606, MessageType.WARNING, "Campanhas que não tenha itens disponíveis, não serão exibidas!"));
                    getMessages().put(698, new Message(698, MessageType.WARNING, "Avaliação incompleta contate o desenvolvimento"));
                }
            }
        }
    }

    /**
     * Checks branch, client and campaign in that order before deferring to the base class, so the
     * first missing input ends the check.
     */
    @Override
    public boolean isEnabled() {
        if (!validateBranch()) {
            return false;
        }
        if (!validateClient()) {
            return false;
        }
        if (!campanhaLocalizada()) {
            return false;
        }
        return super.isEnabled();
    }

    /**
     * Runs every check for the campaign and leaves the results in getMessages(). Message 500 is
     * put first because the later steps call get(500) to retype it.
     */
    public void avaliar() {
        getMessages().put(500, new Message(500, MessageType.INFORMATIVE, "Avaliação da <b>TEMP_SEARCH_CAMPANHAS</b>"));
        if (getOrder() == null) {
            // Without an order, 500 is replaced by a warning and the restriction checks are
            // skipped because they read the order.
            getMessages().put(500, new Message(500, MessageType.WARNING, "Pedido NULL, não e possivel avaliar <b>TEMP_SEARCH_CAMPANHAS</b>"));
        } else {
            // A campaign missing from TEMP_SEARCH_CAMPANHAS_RESTRICOES gets warning 699, but the
            // restrictions are still checked so their causes are reported.
            if (isTableEmpty("TEMP_SEARCH_CAMPANHAS_RESTRICOES", " AND CODCAMPANHA = " + getCampaign().getCodcampanha())) {
                getMessages().get(500).setType(MessageType.WARNING);
                getMessages().put(699, new Message(699, MessageType.WARNING, "Campanha '" + getCampaign().getDescricao() + "' não encontrada na tabela <b>TEMP_SEARCH_CAMPANHAS_RESTRICOES</b>, verificação pendente contate o Desenvolvimento"));
                verificarRestricoes();
            } else {
                verificarRestricoes();
            }
        }
        // These run even without an order. The partner check returns early on a null order, but
        // the type check still reads 601 and 500.
        validarRegrasParceiro();
        verificarTipoCampanha();
        // When checking adds almost nothing, 699 flags the evaluation as suspect. Example: partner
        // rules off, no restriction failure and an 'SQP' campaign leave only 500 and 601, a size
        // of 2, so 699 is added.
        if (getMessages().size() <= 2 || (getMessages().size() <= 3 && getMessages().get(601).getType().equals(MessageType.INFORMATIVE))) {
            getMessages().put(699, new Message(699, MessageType.WARNING, "Erro ao avaliar <b>TEMP_SEARCH_CAMPANHAS_RESTRICOES</b>, contate o desenvolvimento"));
        }
    }

    /**
     * Reports a missing campaign with message 2, worded for background analysis or for an
     * interactive selection depending on the execution type, and returns whether a campaign is
     * set.
     */
    public boolean campanhaLocalizada() {
        if (getCampaign() == null) {
            if (getExecutionType() == AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND) {
                getMessages().put(2, new Message(2, MessageType.WARNING, "Campanha não localizada."));
            } else {
                getMessages().put(2, new Message(2, MessageType.WARNING, "Selecione uma Campanha."));
            }
            return false;
        }
        return true;
    }

    @Override
    void runChecks() {
        avaliar();
    }
}
