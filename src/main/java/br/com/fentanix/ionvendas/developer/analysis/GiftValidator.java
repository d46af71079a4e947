/*
 * Checks whether a gift can be granted in the current order context by running row-existence
 * queries against the gift, rule, restriction, product and temporary tables, and stores the
 * outcome as numbered messages. runChecks records the license state and calls evaluateGift, which
 * sets up summary messages 502 and 505 and then runs validateGiftRules and validateGiftItems; the
 * latter calls collectSaleProducts. Every step shares the inherited message collection keyed by
 * code, and most failed checks both store their own code and raise 502 to ERROR, so 502 must be
 * stored before those checks run. The client, branch, gift and execution type come from the
 * constructor, while the order is read through the inherited getOrder. isEnabled gates the run on
 * a valid branch, client and selected gift.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import android.database.SQLException;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses message codes 501 to 598 for gift analysis, with code 2 reserved for a missing gift
 * selection.
 */
public class GiftValidator extends ConsistencyCheck {

    /**
     * Stores the context through inherited setters without checking it; the gift may be null,
     * which checkGiftSelected reports, while the rule and item checks dereference the gift
     * directly.
     */
    public GiftValidator(Cliente client, Filial branch, Brinde gift, AnalyzeConsistency.TypeExecution execType) {
        setClient(client);
        setBranch(branch);
        setGift(gift);
        setExecutionType(execType);
    }

    /**
     * Each block queries for a required row and, when none exists, stores a coded message and
     * raises 502 to ERROR. No block returns early, so one run can report several independent
     * failures. It calls get(502) repeatedly, so evaluateGift must have stored 502 first.
     */
    private void validateGiftRules() {
        // Purchase rules are the rule types C, CF and CC; a gift with none of them gets 585.
        if (isTableEmpty("IONV_BRINDES_REGRAS"," AND CODBRINDE = " + getGift().getCodBrinde() + " AND TIPOREGRA IN ('C', 'CF', 'CC')")) {
            getMessages().put(585,new Message(585,MessageType.ERROR,"Não foi encontrada regra Compre para o brinde '" + getGift().getNome() + "'"));
            getMessages().get(502).setType(MessageType.ERROR);
        }

        //Verifica validade do brinde
        if(!isTableEmpty("IONV_BRINDES"," AND TIPOVALIDACAO = 'P' AND CODBRINDE = " + getGift().getCodBrinde())) {
            // Period validity ('P') compares today's local date with the gift's DTINICIO to DTFIM
            // range. Example: a range from day 1 to day 10 with today on day 15 makes the second
            // query empty, so 555 is stored and both 502 and 553 become ERROR.
            getMessages().put(553,new Message(553,MessageType.INFORMATIVE,"O Brinde tem um periodo de validade"));
            if (isTableEmpty("IONV_BRINDES"," AND DATE('now', 'localtime') BETWEEN DATE(DTINICIO) AND DATE(DTFIM) AND CODBRINDE = " + getGift().getCodBrinde())) {
                getMessages().put(555,new Message(555,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") esta fora do periodo de validade tendo,<br />inicio:"+getGift().getDtInicio()+"<br />fim:"+getGift().getDtTermino()));
                getMessages().get(502).setType(MessageType.ERROR);
                getMessages().get(553).setType(MessageType.ERROR);
            }
        } else if(!isTableEmpty("IONV_BRINDES"," AND TIPOVALIDACAO = 'M' AND CODBRINDE = " + getGift().getCodBrinde())) {
            // Month validity ('M') is only checked when the gift is not period-validated, because
            // of the else-if.
            getMessages().put(553,new Message(553,MessageType.INFORMATIVE,"O Brinde tem um mês de validade"));
            // With no sales period covering today, 553 is replaced with a message naming
            // IONV_PERIODOS_VENDA and set to WARNING. The month match is then skipped and 502 is
            // left unchanged.
            if (isTableEmpty("IONV_PERIODOS_VENDA"," AND DATE('now', 'localtime') BETWEEN DATE(data_inicio) AND DATE(data_termino)")) {getMessages().put(553,new Message(553,MessageType.INFORMATIVE,"A tabela IONV_PERIODOS_VENDA não possui uma chave valida para o mês atual"));
                getMessages().get(553).setType(MessageType.WARNING);
            } else{
                // The join keeps the gift only if its DTINICIO falls inside a sales period that
                // also contains today, so the gift's start must lie in the current sales period.
                if (isTableEmpty("IONV_BRINDES INNER JOIN IONV_PERIODOS_VENDA PV ON DATE(DTINICIO) BETWEEN DATE(data_inicio) AND DATE(data_termino)"," AND DATE('now', 'localtime') BETWEEN DATE(data_inicio) AND DATE(data_termino) AND CODBRINDE = " + getGift().getCodBrinde())) {
                    // The month shown is getMonth() plus one.
                    getMessages().put(555,new Message(555,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") esta fora do mês de validade tendo validade no mês:"+(getGift().getDtInicio().getMonth() + 1)));
                    getMessages().get(502).setType(MessageType.ERROR);
                    getMessages().get(553).setType(MessageType.ERROR);
                }
            }
        }

        //Restrição Filial
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'F'")) {
            // A gift with any 'F' row is limited to the branches listed in CHAVE; a gift with no
            // 'F' row is open to every branch. Example: 'F' rows for branches 1 and 3 with the
            // current branch 2 make this query empty, giving 510. The blocks below apply the same
            // two-step pattern to other keys.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'F' AND CHAVE = " + getBranch().getCodFilial())) {
                getMessages().put(510,new Message(510,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de filial e não esta disponivel para filial " + getBranch().getCodFilial()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Região
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'R'")) {
            // The region key comes from the order's region, not from the constructor's branch.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'R' AND CHAVE = " + getOrder().getRegiao().getNumregiao())) {
                getMessages().put(515,new Message(515,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Região e não esta disponivel para região " + getOrder().getRegiao().getNumregiao()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Supervisor
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'SP'")) {
            // The supervisor key is the supervisor code of the order's seller.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'SP' AND CHAVE = " + getOrder().getVendedor().getCodsupervisor())) {
                getMessages().put(525,new Message(525,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Supervisor e não esta disponivel para Supervisor " + getOrder().getVendedor().getCodsupervisor()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Vendedor
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'RX'")) {
            // Type 'RX' is matched against the order seller's code.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'RX' AND CHAVE = " + getOrder().getVendedor().getCodvendedor())) {
                getMessages().put(530,new Message(530,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Vendedor e não esta disponivel para Vendedor " + getOrder().getVendedor().getCodvendedor()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Cliente
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'CL'")) {
            // Unlike the other restrictions, this one uses the client passed to the constructor
            // rather than the order's client.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'CL' AND CHAVE = " + getClient().getCodcli())) {
                getMessages().put(535,new Message(535,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Cliente e não esta disponivel para Cliente " + getClient().getCodcli()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Plano de pagamento
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'PL'")) {
            // Matched against the payment plan code of the order.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'PL' AND CHAVE = " + getOrder().getPlanoPagamento().getCodplpag())) {
                getMessages().put(550,new Message(550,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Plano de Pagamento e não esta disponivel para Plano de Pagamento " + getOrder().getPlanoPagamento().getCodplpag()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Rede de cliente
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'RC'")) {
            // The network key is read from the order's client, which may differ from the
            // constructor's client.
            if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'RC' AND CHAVE = " + getOrder().getCliente().getCodrede())) {
                getMessages().put(570,new Message(570,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Rede de Cliente e não esta disponivel para Rede de Cliente " + getOrder().getCliente().getCodrede()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Tabela de venda
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'TB'")) {
            // A null sales table is reported under the same code 575 as a mismatch, so the code
            // alone does not tell the two cases apart.
            if (getOrder().getTabelaVenda() == null) {
                getMessages().put(575,new Message(575,MessageType.ERROR,"A Tabela de Venda do pedido esta null"));
                getMessages().get(502).setType(MessageType.ERROR);
            }else if (isTableEmpty("IONV_BRINDES_RL", " AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'TB' AND CHAVE = " + getOrder().getTabelaVenda().getCodTabVenda())) {
                getMessages().put(575,new Message(575,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Tabela de Venda e não esta disponivel para Tabela de Venda " + getOrder().getTabelaVenda().getCodTabVenda()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }

        //Restrição Segmento
        if (!isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'SG'")) {
            // As with the sales table, a null segment and a segment mismatch share code 580.
            if (getOrder().getSegmento() == null) {
                getMessages().put(580,new Message(580,MessageType.ERROR,"O Segmento do pedido esta null"));
                getMessages().get(502).setType(MessageType.ERROR);
            }else if (isTableEmpty("IONV_BRINDES_RL"," AND codbrinde = " + getGift().getCodBrinde() + " AND TIPO = 'SG' AND CHAVE = " + getOrder().getSegmento().getCodSegmento())) {
                getMessages().put(580,new Message(580,MessageType.ERROR,"O Brinde ("+ getGift().getCodBrinde() +") tem restrição de Segmento e não esta disponivel para Segmento " + getOrder().getSegmento().getCodSegmento()));
                getMessages().get(502).setType(MessageType.ERROR);
            }
        }


        //Verifica se existe regra de entrega tabela IONV_BRINDES_REGRAS
        if (isTableEmpty("IONV_BRINDES_REGRAS", " AND codbrinde = " + getGift().getCodBrinde() + " AND TIPOREGRA  IN ('G','GF')")) {
            // 'G' and 'GF' are the delivery rule types; the three branches run in order, so only
            // the first missing layer (rule, detail, product) is reported.
            getMessages().put(581,new Message(581,MessageType.ERROR,"Não foi encontrado regra Ganhe para o Brinde (" + getGift().getCodBrinde() + ") na tabela IONV_BRINDES_REGRAS"));
            getMessages().get(502).setType(MessageType.ERROR);
        } else if  (isTableEmpty("IONV_BRINDES_REGRAS R INNER JOIN IONV_BRINDES_DETALHE BD ON BD.codbrinde = R.codbrinde AND BD.CODREGRA = R.codregra"," AND R.codbrinde = " + getGift().getCodBrinde() + " AND TIPOREGRA  IN ('G','GF')")) {
            // Rules exist, but no detail row matches them on both codbrinde and codregra.
            getMessages().put(582,new Message(582,MessageType.ERROR,"Não foi encontrado dados na tabela  IONV_BRINDES_DETALHE para o Brinde " + getGift().getCodBrinde()));
            getMessages().get(502).setType(MessageType.ERROR);
        } else if (isTableEmpty("IONV_BRINDES_REGRAS R INNER JOIN IONV_BRINDES_DETALHE BD ON BD.codbrinde = R.codbrinde AND BD.CODREGRA = R.codregra " +
                    "LEFT JOIN IONV_BRINDES_GRUPO_PROD BGP ON BGP.CODGRUPO = BD.CODGRUPO " +
                    "LEFT JOIN IONV_BRINDES_GRUPO_RL BGR ON BD.CODGRUPO = BGR.CODGRUPO " +
                    "LEFT JOIN IONV_PRODUTOS_DADOSADIC PD ON PD.codmarca = BGR.codmarca " +
                    "LEFT JOIN IONV_PRODUTOS P ON (P.CODPROD = BGP.codprod AND BD.tipo = 'GP') OR " +
                    "((BGR.CODFORNEC IS NULL OR BGR.CODFORNEC = P.CODFORNEC) AND (BGR.CODEPTO IS NULL OR BGR.CODEPTO = P.CODEPTO) AND (BGR.CODSEC IS NULL OR BGR.CODSEC = P.CODSEC) " +
                    "AND (BGR.CODCATEGORIA IS NULL OR BGR.CODCATEGORIA = P.CODCATEGORIA) AND (BGR.CODSUBCATEGORIA IS NULL OR BGR.CODSUBCATEGORIA = P.CODSUBCATEGORIA) " +
                    "AND (BGR.CODMARCA IS NULL OR PD.CODPROD = P.CODPROD) AND BD.tipo = 'GR') " +
                    "INNER JOIN TEMP_SEARCH_PRODUTOS TSP ON TSP.CODPROD = P.CODPROD"," AND R.codbrinde = " + getGift().getCodBrinde() + " AND TIPOREGRA  IN ('G','GF')"
                    )) {
            // Reached when rules and details exist but no delivered product is also present in
            // TEMP_SEARCH_PRODUTOS. Detail rows of tipo 'GP' resolve products through the group's
            // product list. Rows of tipo 'GR' resolve them through relationship columns, where
            // each null column matches any product.
            getMessages().put(583,new Message(583,MessageType.ERROR,"Não foi encontrado produto de Brinde a ser entregue na tabela TEMP_SEARCH_PRODUTOS"));
            getMessages().get(502).setType(MessageType.ERROR);
        }
    }

    /**
     * Checks the temporary item rows, the purchase rules and their details, then the purchase
     * products found by collectSaleProducts against TEMP_SEARCH_PRODUTOS. Any failure raises 502,
     * not 505, to ERROR.
     */
    private void validateGiftItems(){
        //Valida Brinde
        if( isTableEmpty("TEMP_BRINDE_ITEMS", " AND codbrinde = " + getGift().getCodBrinde())) {
            // The missing-items message itself is only a WARNING, but the 502 summary still
            // becomes ERROR.
            getMessages().put(590,new Message(590,MessageType.WARNING,"Não foi encontrado CODBRINDE: " + getGift().getCodBrinde() + " na tabela TEMP_BRINDE_ITEMS"));
            getMessages().get(502).setType(MessageType.ERROR);
        }

        //Verificar Regras
        List<Integer> lstRegras = queryIntegers("IONV_BRINDES_REGRAS","CODREGRA"," AND CODBRINDE = " + getGift().getCodBrinde() + " AND TIPOREGRA IN ('C', 'CF', 'CC') ");
        // Repeats the purchase-rule check from validateGiftRules under the same code 585, with a
        // different text.
        if (lstRegras.isEmpty()) {
            getMessages().put(585,new Message(585,MessageType.ERROR,"Não foi encontrado uma regra de compra na tabela IONV_BRINDES_REGRAS "));
            getMessages().get(502).setType(MessageType.ERROR);
        }

        //Verificar detalhes das regras
        for (int x = 0; x < lstRegras.size(); x++) {
            // Each purchase rule must have detail rows; rules that have them are then checked for
            // group codes.
            if (isTableEmpty("IONV_BRINDES_DETALHE", " AND CODBRINDE = " + getGift().getCodBrinde() + " AND CODREGRA = " + lstRegras.get(x))) {
                getMessages().put(587,new Message(587,MessageType.ERROR,"Não foi encontrado CODREGRA = " + lstRegras.get(x) + " na tabela IONV_BRINDES_DETALHE"));
                getMessages().get(502).setType(MessageType.ERROR);
            }else {
                List<Integer> lstGrupoRegra = queryIntegers("IONV_BRINDES_DETALHE","CODGRUPO", " AND CODBRINDE = " + getGift().getCodBrinde() + " AND CODREGRA = " + lstRegras.get(x));
                if (lstGrupoRegra.isEmpty()) {
                    getMessages().put(588,new Message(588,MessageType.ERROR,"Não foi encontrado CODGRUPO na tabela  IONV_BRINDES_DETALHE " + getGift().getNome()));
                    getMessages().get(502).setType(MessageType.ERROR);
                }
            }
        }

        // The returned list may be empty; in that case collectSaleProducts has already escalated
        // its own warnings.
        List<Integer> lstProdutos = collectSaleProducts();

        //Verifica se foram encontrados produtos de compra
        if (lstProdutos.isEmpty()) {
            getMessages().put(598,new Message(598,MessageType.ERROR,"Não foi encontrado nenhum prodruto para venda, para validar o Brinde a ser entregue"));
            getMessages().get(502).setType(MessageType.ERROR);
        } else {
            // error collects the codes of products missing from TEMP_SEARCH_PRODUTOS, and bCorreto
            // records whether at least one product was found.
            String error = "";
            boolean bCorreto = false;
            //Verifica se esse produtos estão cadastrados na TEMP_SEARCH_PRODUTOS
            for (int x = 0; x < lstProdutos.size(); x++) {
                // Example: for products 10, 20 and 30 with only 20 missing, error becomes "o
                // produto: 20" and bCorreto is true, so only a 596 WARNING follows.
                if (isTableEmpty("TEMP_SEARCH_PRODUTOS", " AND CODPROD = " + lstProdutos.get(x))) {
                    if (error.isEmpty()){
                        error += "o produto: " + lstProdutos.get(x);
                    }else {
                        error += ", " +  lstProdutos.get(x);
                    }
                } else {
                    bCorreto = true;
                }
            }

            // If no product is present, both 598 and 596 are ERROR and 502 is raised; if some are
            // present but others missing, 596 is only a WARNING.
            if (!bCorreto) {
                getMessages().put(598,new Message(598,MessageType.ERROR,"Não foram encontrados produtos para compra, favor realizar analisse de produto para o produto de compra"));
                getMessages().put(596,new Message(596,MessageType.ERROR,"Tabela TEMP_SEARCH_PRODUTOS não possui " + error + " verifique analise de consistencia para o produto"));
                getMessages().get(502).setType(MessageType.ERROR);
            } else if (!error.isEmpty()) {
                getMessages().put(596,new Message(596,MessageType.WARNING,"Tabela TEMP_SEARCH_PRODUTOS não possui " + error + " verifique analise de consistencia para o produto"));
            }
        }
    }

    /**
     * Builds the purchase-product list from two sources appended in turn: explicit group products
     * and relationship filters. The list can hold duplicates. Problems are stored as warnings 592
     * to 595, and they are escalated to errors at the end only when the list is empty.
     */
    private List<Integer> collectSaleProducts(){
        List<Integer> lstProdutos = new ArrayList<Integer>();

        //Verifica IONV_BRINDES_GRUPO_PROD
        if (isTableEmpty("IONV_BRINDES_GRUPO_PROD", " AND CODGRUPO in (SELECT D.CODGRUPO FROM IONV_BRINDES_DETALHE D INNER JOIN IONV_BRINDES_REGRAS R ON R.CODREGRA = D.CODREGRA WHERE D.CODBRINDE = " + getGift().getCodBrinde() + ")")) {
            // No group product row exists for the groups in this gift's rule details, so this
            // source adds nothing.
            getMessages().put(592,new Message(592,MessageType.WARNING,"Não foram encontrados os CODGRUPO:"+  ""  +  " na tabela IONV_BRINDES_GRUPO_PROD"));
        }else if (getBranch().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
            // With sale by packaging enabled for the branch, a group row with a packaging code
            // must match a packaging row of the same product for this branch; a row without a
            // packaging code matches any.
            if (isTableEmpty("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD LEFT JOIN IONV_PRODUTOS_EMBALAGENS PE ON P.CODPROD = PE.CODPROD AND PE.CODFILIAL = " + getBranch().getCodFilial(), " AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NULL OR BGP.CODEMBALAGEM = PE.CODEMBALAGEM)")) {
                getMessages().put(593,new Message(593,MessageType.WARNING,"Não foram encontrados os produtos (?) na tabela IONV_PRODUTOS ou na tabela IONV_PRODUTOS_EMBALAGENS para filial " + getBranch().getCodFilial()));
            }else{
                lstProdutos.addAll(queryIntegers("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD LEFT JOIN IONV_PRODUTOS_EMBALAGENS PE ON P.CODPROD = PE.CODPROD AND PE.CODFILIAL = " + getBranch().getCodFilial(), "BGP.CODPROD", " AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NULL OR BGP.CODEMBALAGEM = PE.CODEMBALAGEM)"));
            }
        }else if (isTableEmpty("IONV_BRINDES_GRUPO_PROD"," AND CODGRUPO in ("+  ""  +") AND CODEMBALAGEM IS NULL")) {
            // Both the unit packaging and the master packaging match must fail before 593 is
            // stored.
            if (isTableEmpty("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD "," AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NULL OR BGP.CODEMBALAGEM = P.CODEMBALAGEM)") &&
                    isTableEmpty("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD "," AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NOT NULL AND BGP.CODEMBALAGEM = P.CODEMBALAGEMMASTER)")) {
                getMessages().put(593,new Message(593,MessageType.WARNING,"Não foram encontrados os produtos (?) na tabela IONV_PRODUTOS com a embagem (?)"));
            }else{
                // The two queries add products matched by unit packaging and by master packaging,
                // so a product matching both appears twice.
                lstProdutos.addAll(queryIntegers("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD ", "BGP.CODPROD", " AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NULL OR BGP.CODEMBALAGEM = P.CODEMBALAGEM)"));
                lstProdutos.addAll(queryIntegers("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD LEFT JOIN IONV_PRODUTOS_EMBALAGENS PE ON P.CODPROD = PE.CODPROD AND PE.CODFILIAL = " + getBranch().getCodFilial(), "BGP.CODPROD", " AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NOT NULL AND BGP.CODEMBALAGEM = P.CODEMBALAGEMMASTER)"));
            }
        }else if (isTableEmpty("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD "," AND CODGRUPO in ("+  ""  +") AND BGP.CODEMBALAGEM IS NULL")) {
            // Group rows without a packaging code have no matching product in IONV_PRODUTOS.
            getMessages().put(593,new Message(593,MessageType.WARNING,"Não foram encontrados os produtos (?) na tabela IONV_PRODUTOS"));
        }else{
            // Packaging is resolved against the branch's IONV_PRODUTOS_EMBALAGENS here as well.
            lstProdutos.addAll(queryIntegers("IONV_BRINDES_GRUPO_PROD BGP LEFT JOIN IONV_PRODUTOS P ON BGP.CODPROD = P.CODPROD LEFT JOIN IONV_PRODUTOS_EMBALAGENS PE ON P.CODPROD = PE.CODPROD AND PE.CODFILIAL = " + getBranch().getCodFilial(), "BGP.CODPROD", " AND CODGRUPO in ("+  ""  +") AND (BGP.CODEMBALAGEM IS NULL OR BGP.CODEMBALAGEM = PE.CODEMBALAGEM)"));
        }

        //Verifica IONV_BRINDES_GRUPO_RL
        if (isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +")")) {
            // No relationship rows exist, so this source adds nothing.
            getMessages().put(594,new Message(594,MessageType.WARNING,"Não foram encontrados os CODGRUPO:"+  ""  +" na tabela IONV_BRINDES_GRUPO_RL"));
        }else {
            // sWhere starts as "1 = 1 " so each optional condition can be appended with a leading
            // AND. It becomes the ON clause of the existence check.
            String sWhere = "1 = 1 ";
            String sErrorMessageIn = "";
            // Each relationship column that is set on some row adds its null-tolerant filter and a
            // label for the 595 text. The same applies to the five checks below.
            if (!isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +") AND  CODFORNEC IS NOT NULL")) {
                sWhere += " AND (BGR.CODFORNEC IS NULL OR BGR.CODFORNEC = P.CODFORNEC) ";
                sErrorMessageIn +=" para o CODFORNEC: (?) ";
            }

            if (!isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +") AND  CODEPTO IS NOT NULL")) {
                sWhere += " AND (BGR.CODEPTO IS NULL OR BGR.CODEPTO = P.CODEPTO) ";
                sErrorMessageIn +=" para o CODEPTO: (?) ";
            }

            if (!isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +") AND  CODSEC IS NOT NULL")) {
                sWhere += " AND (BGR.CODSEC IS NULL OR BGR.CODSEC = P.CODSEC) ";
                sErrorMessageIn +=" para o CODSEC: (?) ";
            }

            if (!isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +") AND  CODCATEGORIA IS NOT NULL")) {
                sWhere += " AND (BGR.CODCATEGORIA IS NULL OR BGR.CODCATEGORIA = P.CODCATEGORIA) ";
                sErrorMessageIn +=" para o CODCATEGORIA: (?) ";
            }

            if (!isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +") AND  CODSUBCATEGORIA IS NOT NULL")) {
                sWhere += " AND (BGR.CODSUBCATEGORIA IS NULL OR BGR.CODSUBCATEGORIA = P.CODSUBCATEGORIA) ";
                sErrorMessageIn +=" para o CODSUBCATEGORIA: (?) ";
            }

            if (!isTableEmpty("IONV_BRINDES_GRUPO_RL"," AND CODGRUPO in ("+  ""  +") AND  CODMARCA IS NOT NULL")) {
                sWhere += " AND (BGR.CODMARCA IS NULL OR BGR.CODMARCA = PD.CODMARCA) ";
                sErrorMessageIn +=" para o CODMARCA: (?) ";
            }

            // The existence check uses only the filters for columns in use, while the collection
            // query below always applies all six.
            if (isTableEmpty("IONV_PRODUTOS P " +
                    "INNER JOIN IONV_PRODUTOS_DADOSADIC PD ON P.CODPROD = PD.CODPROD " +
                    "INNER JOIN IONV_BRINDES_GRUPO_RL BGR ON "+ sWhere, " AND CODGRUPO in ("+  ""  +")")){
                // The message lists the labels of the columns that were filtered.
                getMessages().put(595,new Message(595,MessageType.WARNING,"Não foram encontrados produtos que atenda ao relacionamento " + sErrorMessageIn + " definida na tabela IONV_BRINDES_GRUPO_RL"));
            }else{
                // A null relationship column acts as a wildcard. Example: a row with only
                // CODFORNEC set to 7 matches every product of supplier 7 that has an
                // IONV_PRODUTOS_DADOSADIC row.
                lstProdutos.addAll(queryIntegers( "IONV_PRODUTOS P " +
                        "INNER JOIN IONV_PRODUTOS_DADOSADIC PD ON P.CODPROD = PD.CODPROD " +
                        "INNER JOIN IONV_BRINDES_GRUPO_RL BGR ON "+
                        "(BGR.CODFORNEC IS NULL OR BGR.CODFORNEC = P.CODFORNEC) " +
                        "AND (BGR.CODEPTO IS NULL OR BGR.CODEPTO = P.CODEPTO) " +
                        "AND (BGR.CODSEC IS NULL OR BGR.CODSEC = P.CODSEC) " +
                        "AND (BGR.CODCATEGORIA IS NULL OR BGR.CODCATEGORIA = P.CODCATEGORIA) " +
                        "AND (BGR.CODSUBCATEGORIA IS NULL OR BGR.CODSUBCATEGORIA = P.CODSUBCATEGORIA) " +
                        "AND (BGR.CODMARCA IS NULL OR BGR.CODMARCA = PD.CODMARCA)", "P.CODPROD", " AND CODGRUPO in ("+  ""  +")"));
            }
        }

        //Sem produtos, os avisos encontrados passam a ser erros
        if (lstProdutos.isEmpty()) {
            // Only when both sources are missing are 592 and 594 escalated together. If just one
            // is present it stays a WARNING, and 593 or 595 are escalated individually.
            if (getMessages().containsKey(592) && getMessages().containsKey(594)) {
                getMessages().get(592).setType(MessageType.ERROR);
                getMessages().get(594).setType(MessageType.ERROR);
                getMessages().get(502).setType(MessageType.ERROR);
            }else {
                if (getMessages().containsKey(593)) {
                    getMessages().get(593).setType(MessageType.ERROR);
                    getMessages().get(502).setType(MessageType.ERROR);
                }
                if (getMessages().containsKey(595)) {
                    getMessages().get(595).setType(MessageType.ERROR);
                    getMessages().get(502).setType(MessageType.ERROR);
                }
            }
        }

        return lstProdutos;
    }

    /**
     * Returns false at the first failing guard, so later guards do not run; otherwise defers to
     * the superclass.
     */
    @Override
    public boolean isEnabled() {
        if (!validateBranch())return false;
        if (!validateClient())return false;
        if (!checkGiftSelected())return false;
        return super.isEnabled();
    }

    /**
     * Runs the TEMP_BRINDE check and then validateGiftRules under 502, followed by the
     * TEMP_BRINDE_ITEMS check and then validateGiftItems under 505.
     */
    public void evaluateGift(){
        // Stored first because every later check calls get(502) and needs an entry under that
        // code.
        getMessages().put(502, new Message(502,MessageType.INFORMATIVE,"Avaliação da TEMP_BRINDE"));

        // A null order replaces 502 with a WARNING and skips all checks, since the rules read the
        // order's region, seller, plan, client, sales table and segment.
        if (getOrder() == null) {
            getMessages().put(502,new Message(502,
                    MessageType.WARNING,"Pedido NULL, não e possivel avaliar TEMP_BRINDE"));
        }else {
            //Valida se foi gerado registros na temp brinde
            try {
                // No TEMP_BRINDE rows for the gift lowers 502 to WARNING; later rule failures can
                // still raise it to ERROR.
                if (isTableEmpty("TEMP_BRINDE", " AND codbrinde = " + getGift().getCodBrinde())) {
                    getMessages().get(502).setType(MessageType.WARNING);
                }
            }catch (SQLException eException){
                // android.database.SQLException is unchecked. Catching it replaces 502 with an
                // ERROR but still continues into validateGiftRules, whose queries are outside this
                // try.
                getMessages().put(502,new Message(502,
                        MessageType.ERROR,"Tabela TEMP_BRINDE não encontrada"));
            }
            validateGiftRules();

            // 505 is the summary for the item checks, although validateGiftItems raises 502 rather
            // than 505.
            getMessages().put(505,new Message(505,MessageType.INFORMATIVE,"Avaliação da TEMP_BRINDE_ITEMS"));
            //Valida se foi gerado registros na temp brinde item
            try {
                // Missing TEMP_BRINDE_ITEMS rows lower 505 to WARNING without stopping the item
                // checks.
                if (isTableEmpty("TEMP_BRINDE_ITEMS", " AND codbrinde = " + getGift().getCodBrinde())) {
                    getMessages().get(505).setType(MessageType.WARNING);
                }
                validateGiftItems();
            }catch (SQLException eException){
                // The try also covers validateGiftItems, so any SQLException raised there replaces
                // 505 with this table-not-found message and ends the remaining item checks.
                getMessages().put(505,new Message(505,
                        MessageType.ERROR,"Tabela TEMP_BRINDE_ITEMS não encontrada"));
            }
        }
    }
    
    public boolean checkGiftSelected() {
        // A null gift stores code 2 and returns false; the text asks for a selection in
        // interactive runs and reports that the gift was not found in background runs.
        if(getGift() == null){
            if (getExecutionType() == AnalyzeConsistency.TypeExecution.ANALYZE_BACKGROUND){
                getMessages().put(2,new Message(2,MessageType.WARNING,"Brinde não localizado."));
            }else {
                getMessages().put(2,new Message(2,MessageType.WARNING,"Selecione um Brinde."));
            }
            return false;
        }
        return true;
    }

    @Override
    void runChecks() {
        // A missing gift license only adds warning 501; evaluateGift still runs afterwards.
        if (!GiftModuleUtil.hasGiftLicense()){
            getMessages().put(501,new Message(501,MessageType.WARNING,"Cliente não possui LICENÇA do modulo Brinde"));
        }
        evaluateGift();
    }
}
