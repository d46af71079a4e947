/*
 * Runs a chain of diagnostic checks that explain why a product may be hidden from, or blocked in,
 * an order for a given client and branch. Each finding is stored as a typed Message in the shared
 * map from getMessages(), keyed by a numeric code. runChecks drives the flow:
 * checkTempRestrictions, which can lead to checkProductPermissions and checkProductHierarchy, then
 * checkStock, then checkSearchProducts, which leads to checkPriceRules and from there to the
 * partner, folder and sales-restriction checks, and last checkTableProducts. The checks share
 * state only through that map. Summary entries 100, 300 and 400 are put first and later raised by
 * detail checks, and later checks read keys such as 105, 245 and 250 that earlier checks set, so
 * the call order matters.
 */
package br.com.fentanix.ionvendas.developer.analysis;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Validador de regras de negócio para produtos.
 * 
 * <p><b>Validações Implementadas:</b></p>
 * 
 * <ol>
 *   <li><b>Hierarquia de Produtos</b> - Validação de Categoria/Subcategoria/Seção</li>
 *   <li><b>Restrições de Vendas</b> - TEMP_RESTRICTIONS_PRODUTOS, IONV_RESTRICOES_VENDA</li>
 *   <li><b>Regras de Parceiros</b> - IONV_PARTNERS_*</li>
 *   <li><b>Permissões de Produto</b> - IONV_USERS_PERMISSIONS</li>
 *   <li><b>Regras de Pastas</b> - Inclusão/Exclusão</li>
 *   <li><b>Regras de Preço</b> - TABPRECOS, Embalagens</li>
 *   <li><b>Restrições de Estoque</b> - Validações de disponibilidade</li>
 * </ol>
 * 
 * @see ConsistencyCheck
 * @see AnalyzeConsistency
 * @see Message
 */
public class ProductRulesValidator extends ConsistencyCheck {

    /**
     * Only client, product, branch and execution type are stored here through inherited setters;
     * the order read by most checks comes from getOrder() on the base class, so several checks
     * below test it for null before use.
     */
    public ProductRulesValidator(Cliente client, Produto product, Filial branch, AnalyzeConsistency.TypeExecution executionType) {
        setProduct(product);
        setClient(client);
        setBranch(branch);
        setExecutionType(executionType);
    }

    /**
     * Walks the product hierarchy in three stages, subcategory, then category, then section, each
     * stage looking up the parent codes stored for the current code. When a stage finds exactly
     * one consistent row, it adopts that row's parent codes, so the next stage queries with the
     * values the table holds rather than the product's own. Findings get keys from 981 upward in
     * the order they are produced, so the same message text can land under different keys
     * depending on which earlier findings were raised.
     */
    private void checkProductHierarchy() {

        Integer codsubcategory, codcategory, codsection, codep;
        // The first message of this method gets key 981, because each put pre-increments this
        // counter. Java evaluates the map key before it builds the Message, so both see the same
        // number: a first warning is 981 and a following error is 982.
        int countError = 980;
        // Parent codes start as null so the category and section stages can tell "not yet derived"
        // apart from "derived from a table row" and only fill the gaps from the product.
        codcategory = null;
        codsection = null;
        codep = null;

        // The subcategory stage runs only when the product has a subcategory code; otherwise the
        // three parent codes stay null and the later stages read them from the product.
        if (getProduct().getCodsubcategoria() != null) {
            codsubcategory = getProduct().getCodsubcategoria();
            codcategory = getProduct().getCodcategoria();
            codsection = getProduct().getCodsec();
            codep = getProduct().getCodepto();

            List<String> cols = new ArrayList<>();
            cols.add("codcategoria");
            cols.add("codsec");
            cols.add("codepto");
            // Each returned row holds the columns in the order they were added to cols: index 0
            // category, 1 section, 2 department. The filtering loop and the single-match
            // comparison below index rows by these positions.
            List<List<Integer>> lAux = queryIntegerRows("IONV_PRODUTOS_SUBCATEGORIA", cols, " AND codsubcategoria = " + codsubcategory);
            // The row count is reported before filtering, so the warning shows every stored row
            // for the subcategory, including those about to be discarded as inconsistent.
            if (lAux.size() > 0) {
                getMessages().put(++countError, new Message(countError, MessageType.WARNING, "Existem " + lAux.size() + " cadastro na tabela de subcategoria com o cod:" + codsubcategory));
            }
            // Discards rows whose parent codes contradict the product. A product code that is null
            // or zero is treated as unknown and matches any row. For example, with product
            // category 5 and section 0, a row [5, 8, 2] is kept and a row [6, 8, 2] is dropped.
            for (int i = 0; i < lAux.size(); i++) {
                boolean hasError = false;
                List<Integer> temp = lAux.get(i);
                // Validação hierarquica
                if (!NumberUtils2.isNullOrZero(codcategory)) {
                    if (!codcategory.equals(temp.get(0))) {
                        hasError = true;
                    }
                }
                if (!NumberUtils2.isNullOrZero(codsection)) {
                    if (!codsection.equals(temp.get(1))) {
                        hasError = true;
                    }
                }
                if (!NumberUtils2.isNullOrZero(codep)) {
                    if (!codep.equals(temp.get(2))) {
                        hasError = true;
                    }
                }
                // remove(Object) deletes the first row equal to temp. Any identical earlier row
                // would have failed the same test and already been removed, so this removes the
                // current row. Stepping i back then keeps the index on the row that slid into the
                // freed slot.
                if (hasError) {
                    lAux.remove(temp);
                    i--;
                }
            }
            // Zero surviving rows means no stored subcategory agrees with the product's known
            // parents, and more than one means the data is ambiguous. Only the exactly-one case
            // continues with field-by-field adoption.
            if (lAux.size() == 0) {
                getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Não foi encontrado a subcategoria " + codsubcategory + " que contenha as chaves <br />categoria:" + codcategory + "<br />seção:" + codsection + " <br />departamento:" + codep));
            } else if (lAux.size() > 1) {
                getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Existe dados duplicadas com as chaves <br />categoria:" + codcategory + "<br />seção:" + codsection + " <br />departamento:" + codep));
            } else {
                // The comparison calls equals on the row value, so a null product code simply
                // counts as different. It is reported and then replaced: a product with no
                // category and a row category of 12 produces an error here, and codcategory
                // becomes 12 for the category stage.
                if (!lAux.get(0).get(0).equals(codcategory)) {
                    getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Categoria encontrada (" + codcategory + ") no produto e diferente da categoria considerada (" + lAux.get(0).get(0) + ")"));
                    codcategory = lAux.get(0).get(0);
                }
                if (!lAux.get(0).get(1).equals(codsection)) {
                    getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Seção encontrada (" + codsection + ") no produto e diferente da seção considerada (" + lAux.get(0).get(1) + ")"));
                    codsection = lAux.get(0).get(1);
                }
                if (!lAux.get(0).get(2).equals(codep)) {
                    getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Departamento encontrada (" + codep + ") no produto e diferente da departamento considerada (" + lAux.get(0).get(2) + ")"));
                    codep = lAux.get(0).get(2);
                }
            }

        }

        // The category stage runs when the product carries a category object or when a category
        // code was derived above. Codes still missing are taken from the product, while codes
        // adopted from the subcategory row are kept.
        if (getProduct().getCategoria() != null || codcategory != null) {
            if (codcategory == null) {
                codcategory = getProduct().getCodcategoria();
            }
            if (codsection == null) {
                codsection = getProduct().getCodsec();
            }
            if (codep == null) {
                codep = getProduct().getCodepto();
            }

            List<String> cols = new ArrayList<>();
            cols.add("codsec");
            cols.add("codepto");
            // Rows here hold index 0 section and index 1 department, the order of cols. The filter
            // and the adoption step below rely on that order.
            List<List<Integer>> lAux = queryIntegerRows("IONV_PRODUTOS_CATEGORIA", cols, " AND codcategoria = " + codcategory);

            if (lAux.size() > 0) {
                getMessages().put(++countError, new Message(countError, MessageType.WARNING, "Existem " + lAux.size() + " seçoes na tabela de categoria com o cod:" + codcategory));
            }

            // Validação de qual categoria sera considerada:
            for (int i = 0; i < lAux.size(); i++) {
                // Same filtering rule as the subcategory stage: null or zero section and
                // department codes match any row, and a mismatch removes the row with the index
                // stepped back.
                boolean hasError = false;
                List<Integer> temp = lAux.get(i);
                // Validação hierarquica
                if (!NumberUtils2.isNullOrZero(codsection)) {
                    if (!codsection.equals(temp.get(0))) {
                        hasError = true;
                    }
                }
                if (!NumberUtils2.isNullOrZero(codep)) {
                    if (!codep.equals(temp.get(1))) {
                        hasError = true;
                    }
                }
                if (hasError) {
                    lAux.remove(temp);
                    i--;
                }
            }
            // The three outcomes mirror the subcategory stage. The single match may replace
            // codsection and codep, which the section stage uses next.
            if (lAux.size() == 0) {
                getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Não foi encontrado a categoria " + codcategory + " que contenha as chaves <br />seção:" + codsection + " <br />departamento:" + codep));
            } else if (lAux.size() > 1) {
                getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Existe dados duplicadas com as chaves <br />seção:" + codsection + " <br />departamento:" + codep));
            } else {
                // Adopting the row's section and department here means a product whose own section
                // disagrees with its category is then validated under the category's section.
                if (!lAux.get(0).get(0).equals(codsection)) {
                    getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Seção encontrada (" + codsection + ") no produto e diferente da seção considerada (" + lAux.get(0).get(0) + ")"));
                    codsection = lAux.get(0).get(0);
                }
                if (!lAux.get(0).get(1).equals(codep)) {
                    getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Departamento encontrada (" + codep + ") no produto e diferente da departamento considerada (" + lAux.get(0).get(1) + ")"));
                    codep = lAux.get(0).get(1);
                }
            }
        }

        // The section stage runs when the product has a section object or a section code was
        // derived by either earlier stage. It only checks department consistency, and because no
        // stage follows, a single match needs no adoption.
        if (getProduct().getSecao() != null || codsection != null) {
            if (codsection == null) {
                codsection = getProduct().getCodsec();
            }
            if (codep == null) {
                codep = getProduct().getCodepto();
            }

            List<String> cols = new ArrayList<>();
            cols.add("codepto");
            // Each row holds just the department code at index 0.
            List<List<Integer>> lAux = queryIntegerRows("IONV_PRODUTOS_SECAO", cols, " AND codsec = " + codsection);

            if (lAux.size() > 0) {
                getMessages().put(++countError, new Message(countError, MessageType.WARNING, "Existem " + lAux.size() + " departamentos na tabela de seção com o cod:" + codsection));
            }

            // Validação de qual seção sera considerada:
            for (int i = 0; i < lAux.size(); i++) {
                boolean hasError = false;
                List<Integer> temp = lAux.get(i);
                // Validação hierarquica
                if (!NumberUtils2.isNullOrZero(codep)) {
                    if (!codep.equals(temp.get(0))) {
                        hasError = true;
                    }
                }
                if (hasError) {
                    lAux.remove(temp);
                    i--;
                }
            }
            // As in the other stages, zero rows is reported as not found and more than one as
            // duplicated data under the current department key.
            if (lAux.size() == 0) {
                getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Não foi encontrado a seção " + codsection + " que contenha a chave <br />departamento:" + codep));
            } else if (lAux.size() > 1) {
                getMessages().put(++countError, new Message(countError, MessageType.ERROR, "Existe dados duplicadas com a chave <br />departamento:" + codep));
            }
        }
    }

    /**
     * Looks up sales restrictions that apply to the current order context and compares their
     * product-level columns with the product. Each restriction row is processed in turn until
     * summary message 300 becomes ERROR, so the first restriction that matches stops further rows.
     * Message 300 must already exist, since its type is read and changed through get(300).
     */
    private void checkSalesRestrictions() {

        // The first five columns line up by index with productRestrictions below: product, brand,
        // supplier, department, section. The sixth, codrestricao, has no product counterpart and
        // is handled by a separate branch.
        List<String> colsNames = new ArrayList<>();
        // DISTINCT is written into the first column name because the column list is the only place
        // to put it. It is stripped again before the names are shown in messages.
        colsNames.add("distinct codprod");
        colsNames.add("codmarca");
        colsNames.add("codfornec");
        colsNames.add("codepto");
        colsNames.add("codsec"); //5
        colsNames.add("codrestricao");

        List<Integer> productRestrictions = new ArrayList<>();
        productRestrictions.add(getProduct().getCodprod());
        // A null brand still takes its slot so that index 1 stays aligned with the codmarca
        // column.
        if (getProduct().getMarca() == null) {
            productRestrictions.add(null);
        } else {
            productRestrictions.add(getProduct().getMarca().getCodmarca());
        }
        productRestrictions.add(getProduct().getCodfornec());
        productRestrictions.add(getProduct().getCodepto());
        productRestrictions.add(getProduct().getCodsec());

        // The branch used in the restriction filter defaults to the order's branch.
        String codFilialTab = getOrder().getFilial().getCodFilial();

        // With a sales table present and price table mode 5, the restriction branch becomes the
        // sales table's stock branch instead.
        if (getOrder().getTabelaVenda() != null && getOrder().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
            codFilialTab = getOrder().getTabelaVenda().getCodFilialEstoque();
        }

        // Each clause matches either the order's own value or a NULL column, so a restriction with
        // NULL in a column applies to every value of it. Freight and origin also accept the
        // literals 'T' and 'O'. Only rows with no minimum sale value, NULL or 0, are considered.
        String filters = " AND ((codpraca = " + getOrder().getCliente().getCodpraca() + ") OR (codpraca IS NULL))"
                + "\n AND ((numregiao = " + getOrder().getNumRegiaoPreco() + ") OR (numregiao IS NULL))"
                + "\n AND ((codvendedor = " + getOrder().getVendedor().getCodvendedor() + ") OR (codvendedor IS NULL))"
                + "\n AND ((codramoativ = " + getOrder().getCliente().getCodramoativ() + ") OR (codramoativ IS NULL))"
                + "\n AND ((codsupervisor = " + getOrder().getVendedor().getCodsupervisor() + ") OR (codsupervisor IS NULL))"
                + "\n AND ((tipofj = '" + getOrder().getCliente().getTipoFJ() + "') OR (tipofj IS NULL))"
                + "\n AND ((condvenda = " + getOrder().getTipoVenda().getCondVenda() + ") OR (condvenda IS NULL))"
                + "\n AND ((fretedespacho = '" + getOrder().getCliente().getParamFrete().getFreteDespacho() + "') OR (fretedespacho IS NULL) OR (fretedespacho = 'T'))"
                + "\n AND ((origemped = '" + getOrder().getModoProcessamentoPedido() + "') OR (origemped IS NULL) OR (origemped = 'O'))"
                + "\n AND ((codcob = '" + getOrder().getCobranca().getCodcob() + "') OR (codcob IS NULL))"
                + "\n AND ((codplpag = " + PaymentPlanHelper.getPlanCode(getOrder(), getProduct().getParamComl().getGrupoPlanoPagamento()) + ") OR (codplpag IS NULL))"
                + "\n AND ((codcli = " + getOrder().getCliente().getCodcli() + ") OR (codcli IS NULL))"
                + "\n AND ((codfilial = '" + codFilialTab + "') OR (codfilial IS NULL))"
                + "\n AND (IFNULL(valorminimovenda, 0) = 0)";

        // Each row holds the six columns in the order of colsNames, with codrestricao at index 5.
        List<List<Integer>> codRestricoes = queryIntegerRows("IONV_RESTRICOES_VENDA", colsNames, filters);

        // Removes the DISTINCT prefix so messages read "codprod" instead of "distinct codprod".
        colsNames.set(0, colsNames.get(0).replace("distinct ", ""));
        // Snapshot of the cleaned column names, used to restore colsNames after the
        // restriction-reason lookup replaces it with other columns.
        List<String> colsNamesAux = new ArrayList<>(colsNames);

        int pos = 0;

        // The loop stops as soon as message 300 becomes ERROR, either from a matching column or
        // from a matching class or package restriction. Later rows are then not examined.
        while (pos < codRestricoes.size() && getMessages().get(300).getType() != MessageType.ERROR) {
            // Detail keys restart at 390 for every row, so messages of a later row replace those
            // of an earlier one. Whether the key is still 390 also tells the codrestricao branch
            // that no column of this row produced a message.
            int nextMessageKey = 390;
            for (int j = 0; j < codRestricoes.get(pos).size(); j++) {
                // Only non-null, non-zero values in the first five columns are treated as a
                // restriction on that attribute. Index 5 always fails the j < 5 test and falls to
                // the codrestricao branch.
                if (codRestricoes.get(pos).get(j) != null && codRestricoes.get(pos).get(j) != 0 && j < productRestrictions.size()) {
                    // The key expression runs before the Message is built, so
                    // put(nextMessageKey++, new Message(nextMessageKey - 1, ...)) stores the same
                    // number in both. For example, the first warning of a row uses 390 and leaves
                    // the counter at 391.
                    getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.WARNING, "A Tabela IONV_RESTRICOES_VENDA tem restrição para " + colsNames.get(j) + ": " + codRestricoes.get(pos).get(j)));

                    // When the product has no value for this attribute, for example no brand, only
                    // the warning is recorded and nothing is compared.
                    if (productRestrictions.get(j) != null) {
                        // A product value equal to the restricted value blocks the sale: the
                        // detail becomes ERROR and summary 300 is raised, which ends the outer
                        // loop after this row.
                        if (productRestrictions.get(j).equals(codRestricoes.get(pos).get(j))) {
                            getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.ERROR, colsNames.get(j) + " do produto = " + productRestrictions.get(j)));

                            getMessages().get(300).setType(MessageType.ERROR);
                        } else {
                            getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.INFORMATIVE, colsNames.get(j) + " do produto = " + productRestrictions.get(j)));
                        }
                    }
                } else if (j >= productRestrictions.size() && nextMessageKey == 390) {
                    // This branch runs for the codrestricao column only when none of the five
                    // attribute columns produced a message. Summary 300 cannot already be ERROR
                    // here because of the loop condition, so this only marks it as WARNING.
                    getMessages().get(300).setType(MessageType.WARNING);

                    // colsNames is repointed to the reason columns for the lookup below. It is
                    // restored from the snapshot unless a package match ends the loop, in which
                    // case the replaced list is not read again.
                    colsNames = new ArrayList<>();
                    colsNames.add("motivo");
                    colsNames.add("classeproduto");
                    colsNames.add("codembalagem");
                    filters = " AND codrestricao = " + codRestricoes.get(pos).get(j);
                    // Fetches reason, product class and package for this restriction code. Only
                    // the first returned row is read.
                    List<List<String>> motivos = queryStringRows("IONV_RESTRICOES_VENDA", colsNames, filters);

                    getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.WARNING, "A Tabela IONV_RESTRICOES_VENDA tem a restrição: " + motivos.get(0).get(0)));

                    // A class restriction counts only if the product's additional data has that
                    // class under this restriction, for this client or for any client, and with a
                    // brand and product that the restriction does not exclude.
                    if (StringUtils.isNotEmpty(motivos.get(0).get(1))) {
                        getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.WARNING, "A Tabela IONV_RESTRICOES_VENDA tem restrição de classeproduto: " + motivos.get(0).get(1)));

                        String tabPlusFilter = "ionv_produtos_dadosadic ypd"
                                + " INNER JOIN IONV_RESTRICOES_VENDA x ON x.classeproduto = ypd.classe";
                        filters = "AND ypd.codprod = " + getProduct().getCodprod()
                                + " AND x.codrestricao = " + codRestricoes.get(pos).get(j)
                                + "   AND (x.codcli is NULL OR x.codcli = " + getClient().getCodcli() + " )"
                                + " AND (COALESCE(x.codmarca, 0) = 0 or x.codmarca = ypd.codmarca)"
                                + " AND (x.codprod IS NULL OR x.codprod = ypd.codprod) ";

                        // A matching row turns the class warning just written, at nextMessageKey -
                        // 1, into an ERROR, raises summary 300, and records under the fixed key
                        // 389 which restriction code was being evaluated.
                        if (!isTableEmpty(tabPlusFilter, filters)) {
                            getMessages().get(nextMessageKey - 1).setType(MessageType.ERROR);
                            getMessages().get(300).setType(MessageType.ERROR);

                            getMessages().put(389, new Message(389, MessageType.INFORMATIVE, "Avaliando codrestricao: " + codRestricoes.get(pos).get(j)));
                        }

                    }

                    // A package restriction applies only when its package code equals the
                    // product's current package. An empty code or a different package restores the
                    // column names and leaves 300 as it is.
                    if (StringUtils.isNotEmpty(motivos.get(0).get(2)) && motivos.get(0).get(2).equals(getProduct().getEmbalagem())) {
                        getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.WARNING, "A Tabela IONV_RESTRICOES_VENDA tem restrição de codembalagem: " + motivos.get(0).get(2)));

                        getMessages().put(nextMessageKey++, new Message(nextMessageKey - 1, MessageType.ERROR, "codembalagem do produto = " + getProduct().getEmbalagem()));

                        getMessages().get(300).setType(MessageType.ERROR);

                        getMessages().put(389, new Message(389, MessageType.INFORMATIVE, "Avaliando codrestricao: " + codRestricoes.get(pos).get(j)));
                    } else {
                        // Restores the attribute column names so that messages for later rows
                        // print the right column.
                        colsNames = new ArrayList<>(colsNamesAux);
                    }
                }
            }
            pos++;
        }
    }

    /**
     * Applies partner rules when the configuration enables them. A product is tied to a partner
     * through its supplier's principal supplier code. Rule type "E" forbids the products listed
     * for the rule, while "R" and any other type allow only listed products. The first failing
     * rule records error 392, raises summary 300 and returns.
     */
    private void checkPartnerRules() {
        // Validações das tabelas:
        // IONV_PARTNERS
        // IONV_PARTNERS_REGRAS_PROD
        final ParceiroRegras.RegraAplicacao regraAplicacao = ParceiroRegras.RegraAplicacao.PRODUTO;
        if (!getOrder().getConfiguracoes().IONV_APLICAR_REGRAS_PARCEIROS.getValue()) {
            return;
        }
        // Without any partner restriction on the order, or when no partner is linked to the
        // product's supplier, only informative message 391 is written and no rule is evaluated.
        if (getOrder().getParceirosRestricoes().isEmpty() || isTableEmpty("IONV_FORNECEDORES A INNER JOIN IONV_PARTNERS B ON A.codfornecprinc = B.codfornec",
                                                                          " AND A.CODFORNEC = " + getProduct().getCodfornec())) {
            getMessages().put(391, new Message(391, MessageType.INFORMATIVE, "Produto não vinculado a nenhuma parceiro."));
            return;
        }
        getMessages().put(391, new Message(391, MessageType.INFORMATIVE, "Funcionalidade de parceiro está ativa e possui restrições (IONV_APLICAR_REGRAS_PARCEIROS = 'Y')."));
        String errorMessage = "";
        // Todas as regras devem ser atingidas
        for (ParceiroRegras restricao : getOrder().getParceirosRestricoes()) {
            // Rules whose application type is not PRODUTO are skipped, so customer- or order-level
            // partner rules do not affect this product check.
            if (!restricao.getAplicacao().getTipo().equals(regraAplicacao.getTipo())) {
                continue;
            }
            // Produto não vinculado a este parceiro
            if (isTableEmpty("IONV_FORNECEDORES A INNER JOIN IONV_PARTNERS B ON A.codfornecprinc = B.codfornec",
                             "AND PARTNER_ID = " + restricao.getPartnerId() + " AND A.CODFORNEC = " + getProduct().getCodfornec())) {
                // A rule of a partner that is not linked to this product's supplier is skipped
                // even if the order carries it.
                continue;
            }
            // errorMessage is always empty at this point: any rule that sets it returns before the
            // next iteration.
            switch (restricao.getTipo()) {
                case "E": {
                    // For an exclusion rule, the presence of the product under the rule id is the
                    // failure.
                    if (!isTableEmpty("IONV_PARTNERS_REGRAS_PROD", " AND RULE_ID = " + restricao.getRuleId() + " AND CODPROD = " + getProduct().getCodprod())) {
                        errorMessage = "O cliente está vinculado a regra " + restricao.getRuleId() + "do parceiro (" + restricao.getPartnerId()
                                + "). Essa regra impede a venda desse produto. Favor consultar as documentações de parceiros.";
                    }
                    break;
                }
                case "R":
                default: {
                    // For a restriction rule, the absence of the product under the rule id is the
                    // failure. The same happens for any unrecognised rule type, which falls into
                    // default.
                    if (isTableEmpty("IONV_PARTNERS_REGRAS_PROD", " AND RULE_ID = " + restricao.getRuleId() + " AND CODPROD = " + getProduct().getCodprod())) {
                        errorMessage = "O cliente está vinculado a regra " + restricao.getRuleId() + " do parceiro (" + restricao.getPartnerId()
                                + "). Somente produtos vinculados a regra podem ser vendidos (IONV_PARTNERS_REGRAS_PROD). Favor consultar as documentações de parceiros.";
                    }
                }
            }
            if (!errorMessage.isEmpty()) {
                getMessages().put(392, new Message(392, MessageType.ERROR, errorMessage));
                getMessages().get(300).setType(MessageType.ERROR);
                return;
            }
        }
        // Reached only when no applicable rule failed, including when every rule was skipped. In
        // that case the product is reported as meeting all partner rules.
        if (errorMessage.isEmpty()) {
            getMessages().put(392, new Message(392, MessageType.INFORMATIVE, "Produto atendeu a todas as regras do parceiro"));
        }
    }

    /**
     * Replaces the branch's configuration with the one loaded by its branch code. The Filial
     * object itself is modified, so every later reader of this branch sees the reloaded settings.
     */
    private static void loadFilialConfiguration(final Filial branch) {
        branch.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationFilial(branch.getCodFilial()));
    }

    /**
     * Checks whether the seller may see the product. It is called only after message 100 exists,
     * because each error raises 100 through get(100). Settings come from the order when there is
     * one and from the global order configuration otherwise. Each entity block writes its own key
     * from 120 to 140, and the presence of those keys decides whether the hierarchy check runs.
     */
    private void checkProductPermissions() {
        // Validações das tabelas:
        // IONV_PRODUTOS_PARAM_COML
        // IONV_VENDEDOR_FORNECEDOR
        // IONV_VENDEDOR_DEPTO_SECAO

        if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", " AND CODPROD = " + getProduct().getCodprod())) {
            // Key 105 means the product has no commercial parameters row. Later checks read this
            // key to skip queries that depend on that table.
            getMessages().put(105, new Message(105, MessageType.ERROR, "A Tabela IONV_PRODUTOS_PARAM_COML não tem CODPROD:" + getProduct().getCodprod()));

            getMessages().get(100).setType(MessageType.ERROR);
        }

        // The same setting is read from the order's configuration or, without an order, from the
        // global order configuration, so this method can run without an order.
        boolean usaResFornec = (getOrder() != null
                ? getOrder().getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue()
                : ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR.getValue());
        if (usaResFornec) {
            // Validação da tabela de acessos ao fornecedor.
            if (isTableEmpty("IONV_VENDEDOR_FORNECEDOR", " AND CODFORNEC = " + getProduct().getCodfornec())) {
                // With supplier restriction enabled, the seller needs a supplier-access row for
                // the product's supplier, otherwise error 110 is recorded.
                getMessages().put(110, new Message(110, MessageType.ERROR, "A Tabela IONV_VENDEDOR_FORNECEDOR não tem CODFORNEC:" + getProduct().getCodfornec()));

                getMessages().get(100).setType(MessageType.ERROR);
            }
        }

        boolean usaResDeptoSecao = (getOrder() == null
                ? ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue()
                : getOrder().getConfiguracoes().IONV_PED_UTILIZA_RESTRICAO_DEP_SEC.getValue());
        if (usaResDeptoSecao) {
            // Validação da tabela de acessos ao departamento:
            if (isTableEmpty("IONV_VENDEDOR_DEPTO_SECAO", " AND CODEPTO = " + getProduct().getCodepto() + " AND CODSEC = " + getProduct().getCodsec())) {
                // Both messages are written only when access is missing. The warning names the
                // enabled setting and the error names the department and section pair that was not
                // found.
                getMessages().put(114, new Message(114, MessageType.WARNING, "Configuração <b>Restringe venda por Depto./Seção</b> esta habilitado"));

                getMessages().put(115, new Message(115, MessageType.ERROR, "Vendedor sem acesso ao conjunto de departamento (" + getProduct().getCodepto() + ") e Seção (" + getProduct().getCodsec() + ")<br />Favor conceder o acesso no ERP."));

                getMessages().get(100).setType(MessageType.ERROR);
            }
        }

        //****************************************************************************************
        // ACESSOS AO FORNECEDOR
        //****************************************************************************************
        if (hasEntityPermission(2)) {
            // The same module number passed to hasEntityPermission and hasUserPermission and used
            // as permission_module ties each block to one entity: 2 supplier, 3 department, 4
            // section, 5 category, 6 subcategory. A product without a code for that entity gets
            // only an informative note.
            if (getProduct().getCodfornec() == null) {
                getMessages().put(120, new Message(120, MessageType.INFORMATIVE, "O Produto não possui fornecedor"));
            } else if (hasUserPermission(getProduct().getCodfornec(), 2)) {
                getMessages().put(120, new Message(120, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver o fornecedor do produto"));
            } else {
                // Valida a permissão 'E' de acesso a todos os fornecedores disponíveis:
                boolean adminTemEstePrivilegio = isTableEmpty("IONV_USERS_PERMISSIONS",
                        " AND permission_type = 'E'"
                        + " AND permission_status = 'Y'"
                        + " AND permission_module = 2");
                if (adminTemEstePrivilegio) {
                    getMessages().put(120, new Message(120, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver todas os fornecedores disponível"));
                } else {
                    // Only this outcome raises summary 100 for the supplier block; every other
                    // path leaves 120 informative.
                    getMessages().put(120, new Message(120, MessageType.ERROR, "O vendedor NÃO POSSUI permissão no Admin para ver o fornecedor " + getProduct().getCodfornec()));

                    getMessages().get(100).setType(MessageType.ERROR);
                }
            }
        }

        //****************************************************************************************
        // ACESSOS AO DEPARTAMENTO
        //****************************************************************************************
        if (hasEntityPermission(3)) {
            if (getProduct().getCodepto() == null) {
                getMessages().put(125, new Message(125, MessageType.INFORMATIVE, "O Produto não possui departamento"));
            } else if (hasUserPermission(getProduct().getCodepto(), 3)) {
                getMessages().put(125, new Message(125, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver o departamento do produto"));
            } else {
                // Valida a permissão 'E' de acesso a todos os departamentos disponíveis:
                boolean adminTemEstePrivilegio = isTableEmpty("IONV_USERS_PERMISSIONS",
                        " AND permission_type = 'E'"
                        + " AND permission_status = 'Y'"
                        + " AND permission_module = 3");
                if (adminTemEstePrivilegio) {
                    getMessages().put(125, new Message(125, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver todas os departamentos disponível"));
                } else {
                    // The department block writes key 125, which is one of the keys that later
                    // decides whether the hierarchy check runs.
                    getMessages().put(125, new Message(125, MessageType.ERROR, "O vendedor NÃO POSSUI permissão no Admin para ver o departamento " + getProduct().getCodepto()));

                    getMessages().get(100).setType(MessageType.ERROR);
                }

            }
        }

        //****************************************************************************************
        // ACESSOS A SECAO
        //****************************************************************************************
        if (hasEntityPermission(4)) {
            if (getProduct().getCodsec() == null) {
                getMessages().put(130, new Message(130, MessageType.INFORMATIVE, "O Produto não possui seção"));
            } else if (hasUserPermission(getProduct().getCodsec(), 4)) {
                getMessages().put(130, new Message(130, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver a seção do produto"));
            } else {
                // Valida a permissão 'E' de acesso a todas as seções disponíveis:
                boolean adminTemEstePrivilegio = isTableEmpty("IONV_USERS_PERMISSIONS",
                        " AND permission_type = 'E'"
                        + " AND permission_status = 'Y'"
                        + " AND permission_module = 4");
                if (adminTemEstePrivilegio) {
                    getMessages().put(130, new Message(130, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver todas as seção disponível"));
                } else {
                    // The section block writes key 130.
                    getMessages().put(130, new Message(130, MessageType.ERROR, "O vendedor NÃO POSSUI permissão no Admin para ver a seção " + getProduct().getCodsec()));

                    getMessages().get(100).setType(MessageType.ERROR);
                }
            }
        }

        //****************************************************************************************
        // ACESSOS A CATEGORIA
        //****************************************************************************************
        if (hasEntityPermission(5)) {
            if (getProduct().getCodcategoria() == null) {
                getMessages().put(135, new Message(135, MessageType.INFORMATIVE, "O Produto não possui categoria"));
            } else if (hasUserPermission(getProduct().getCodcategoria(), 5)) {
                getMessages().put(135, new Message(135, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver a categoria do produto"));
            } else {
                // Valida a permissão 'E' de acesso a todas as categorias disponíveis:
                boolean adminTemEstePrivilegio = isTableEmpty("IONV_USERS_PERMISSIONS",
                        " AND permission_type = 'E'"
                        + " AND permission_status = 'Y'"
                        + " AND permission_module = 5");
                if (adminTemEstePrivilegio) {
                    getMessages().put(135, new Message(135, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver todas as categorias disponível"));
                } else {
                    // The category block writes key 135.
                    getMessages().put(135, new Message(135, MessageType.ERROR, "O vendedor NÃO POSSUI permissão no Admin para ver a categoria " + getProduct().getCodcategoria()));

                    getMessages().get(100).setType(MessageType.ERROR);
                }
            }
        }

        //****************************************************************************************
        // ACESSOS A SUBCATEGORIA
        //****************************************************************************************
        if (hasEntityPermission(6)) {
            if (getProduct().getCodsubcategoria() == null) {
                getMessages().put(140, new Message(140, MessageType.INFORMATIVE, "O Produto não possui subcategoria"));
            } else if (hasUserPermission(getProduct().getCodsubcategoria(), 6)) {
                getMessages().put(140, new Message(140, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver a subcategoria do produto"));
            } else {
                // Valida a permissão 'E' de acesso a todas as subcategorias disponíveis:
                boolean adminTemEstePrivilegio = isTableEmpty("IONV_USERS_PERMISSIONS",
                        " AND permission_type = 'E'"
                        + " AND permission_status = 'Y'"
                        + " AND permission_module = 6");
                if (adminTemEstePrivilegio) {
                    getMessages().put(140, new Message(140, MessageType.INFORMATIVE, "O vendedor POSSUI permissão para ver todas as subcategorias disponível"));
                } else {
                    // The subcategory block writes key 140.
                    getMessages().put(140, new Message(140, MessageType.ERROR, "O vendedor NÃO POSSUI permissão no Admin para ver a subcategoria: " + getProduct().getCodsubcategoria()));

                    getMessages().get(100).setType(MessageType.ERROR);
                }
            }
        }

        // The hierarchy is checked when any of the department, section, category or subcategory
        // permission blocks wrote its key. The supplier key 120 is not part of this test.
        if (getMessages().containsKey(140) || getMessages().containsKey(135) || getMessages().containsKey(130) || getMessages().containsKey(125)) {
            checkProductHierarchy();
        }

        // Skipped when 105 was recorded, since a product with no commercial parameters row has no
        // out-of-line flag to read.
        if (!getMessages().containsKey(105)) {
            boolean showOutOfLine = (getOrder() != null ? getOrder().getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue() : ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue());
            // Unlike the boolean settings, the grade setting is compared with the string "Y".
            boolean usesGrade = (getOrder() != null
                    ? getOrder().getConfiguracoes().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue().equals("Y")
                    : ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue().equals("Y"));
            // The out-of-line check applies only when out-of-line products are hidden and grade
            // products are off.
            if (!showOutOfLine && !usesGrade) {
                // The table is empty for this filter unless a row has FORADELINHA equal to 'N'. A
                // 'Y' or NULL flag therefore yields error 145.
                if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", " AND CODPROD = " + getProduct().getCodprod() + " AND FORADELINHA = 'N'")) {
                    getMessages().put(145, new Message(145, MessageType.ERROR, "O produto (" + getProduct().getCodprod() + ") esta fora de linha"));

                    getMessages().get(100).setType(MessageType.ERROR);
                }
            }
        }
    }

    /**
     * Checks folder inclusion and exclusion rules for the client and seller. It first tests the
     * temporary inclusion table, then, only in validation mode "R" with inclusion data present and
     * folder mode other than 1, runs the exclusion and inclusion folder checks. Summary 300 must
     * exist, and message 302 is created here before checkExclusionFolder needs it.
     */
    private void checkFolderRules() {
        // The " LIMIT 1" filter only asks whether each temporary table has any row at all.
        boolean hasFolderInc = !isTableEmpty("TEMP_RESTRICTIONS_PASTA_INCLUSAO"," LIMIT 1");
        boolean hasFolderExc = !isTableEmpty("TEMP_RESTRICTIONS_PASTA_EXCLUSAO"," LIMIT 1");

        String filter;
        int modoPasta = getOrder().getConfiguracoes().IONV_PED_MODO_PASTA.getValue();

        // Each product attribute matches either a NULL column, meaning any value, or the product's
        // own value. A folder row restricted only by supplier 7, for example, matches every
        // product of supplier 7.
        filter = " AND (CODPROD IS NULL OR CODPROD = " + getProduct().getCodprod() + " )"
                + " AND " + "(CODFILIAL IS NULL OR CODFILIAL = " + getBranch().getCodFilial() + ")"
                + " AND " + "(CODFORNEC IS NULL OR CODFORNEC = " + getProduct().getCodfornec() + ")"
                + " AND " + "(CODEPTO IS NULL OR CODEPTO = " + getProduct().getCodepto() + " )"
                + " AND " + "(CODSEC IS NULL OR CODSEC = " + getProduct().getCodsec() + " )"
                + " AND " + "(CODSUBCATEGORIA IS NULL OR CODSUBCATEGORIA = " + getProduct().getCodsubcategoria() + " )"
                + " AND " + "(CODCATEGORIA IS NULL OR CODCATEGORIA = " + getProduct().getCodcategoria() + " )";

        // A product absent from the temporary inclusion table gets warning 301 and raises 300 to
        // ERROR before the mode-specific checks run.
        if (isTableEmpty("TEMP_RESTRICTIONS_PASTA_INCLUSAO", filter)) {
            getMessages().put(301, new Message(301, MessageType.WARNING, "Avaliação da TEMP_RESTRICTIONS_PASTA_INCLUSAO"));

            getMessages().get(300).setType(MessageType.ERROR);
        }

        // Only mode "R" is handled; any other value leaves the folder result at the outcome of the
        // temporary table test above.
        switch (getOrder().getConfiguracoes().IONV_PED_MODO_VALIDACAO_PASTAS.getValue()) {
            case "R": {
                // Without inclusion data nothing more is checked in mode "R".
                if (hasFolderInc) {
                    if (!hasFolderExc) {
                        if (modoPasta != 1) {
                            checkInclusionFolder();
                        }
                    } else {
                        // With exclusion data present, exclusion is checked first. Inclusion is
                        // checked afterwards only if exclusion marked 302 as ERROR.
                        if (modoPasta != 1) {
                            getMessages().put(302, new Message(302, MessageType.INFORMATIVE, "Avaliação da TEMP_RESTRICTIONS_PASTA_EXCLUSAO"));
                            checkExclusionFolder();

                            // Message 302 is created just above as INFORMATIVE and becomes ERROR
                            // only when checkExclusionFolder finds an excluding folder item.
                            if (getMessages().get(302).getType() == MessageType.ERROR) {
                                checkInclusionFolder();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Lists the exclusion folders, type 'E', linked to this client and seller. If any folder item
     * matches the product's attributes, it records error 307 and marks 302 as ERROR. A client with
     * no exclusion folders leaves both untouched. Message 302 must already exist.
     */
    private void checkExclusionFolder() {
        String filters = " AND CODCLI = " + getClient().getCodcli()
                + " AND CODVENDEDOR = " + getOrder().getVendedor().getCodvendedor()
                + " AND TIPO = 'E'";
        List<?> codpastas = queryIntegers("IONV_PASTAS_RELATIONSHIP", "codpasta", filters);

        if (codpastas.size() > 0) {
            String filterFolderExc = "";
            // Builds a comma-separated code list for the IN clause, for example folders 4 and 9
            // give "4,9," before trimming.
            for (int i = 0; i < codpastas.size(); i++) {
                filterFolderExc += codpastas.get(i) + ",";
            }
            // The list has at least one entry here, so the string ends in a comma and removing its
            // last character is always valid.
            filterFolderExc = filterFolderExc.substring(0, filterFolderExc.length() - 1);
            getMessages().put(304, new Message(304, MessageType.INFORMATIVE, "As pasta de exclusão selecionada para este cliente são: " + filterFolderExc));
            // Same wildcard rule as the folder filter: a NULL column matches any value, otherwise
            // it must equal the product's value.
            filters = " AND CODPASTA IN (" + filterFolderExc + ")"
                    + " AND (CODFILIAL IS NULL OR CODFILIAL = " + getBranch().getCodFilial() + " )"
                    + " AND (CODFORNEC IS NULL OR CODFORNEC = " + getProduct().getCodfornec() + ")"
                    + " AND (CODEPTO IS NULL OR CODEPTO = " + getProduct().getCodepto() + " )"
                    + " AND (CODSEC IS NULL OR CODSEC = " + getProduct().getCodsec() + " )"
                    + " AND (CODCATEGORIA IS NULL OR CODCATEGORIA = " + getProduct().getCodcategoria() + " )"
                    + " AND (CODSUBCATEGORIA IS NULL OR CODSUBCATEGORIA = " + getProduct().getCodsubcategoria() + " )"
                    + " AND (CODPROD IS NULL OR CODPROD = " + getProduct().getCodprod() + " )";

            // Any matching item in an exclusion folder is enough to exclude the product.
            if (!isTableEmpty("IONV_PASTAS_ITENS", filters)) {
                getMessages().put(307, new Message(307, MessageType.ERROR, "Para Regra de EXCLUSÃO, existe uma pasta na tabela IONV_PASTAS_ITENS que contenha as regras:"
                        + "<br /> Filial: " + getBranch().getCodFilial()
                        + "<br /> Fornecedor: " + getProduct().getCodfornec()
                        + "<br /> Departamento: " + getProduct().getCodepto()
                        + "<br /> Seção: " + getProduct().getCodsec()
                        + "<br /> Categoria: " + getProduct().getCodcategoria()
                        + "<br /> Subcategoria: " + getProduct().getCodsubcategoria()
                        + "<br /> Produto: " + getProduct().getCodprod()));

                getMessages().get(302).setType(MessageType.ERROR);
            }
        }
    }

    /**
     * Lists the inclusion folders, type 'I', for this client and seller and requires at least one
     * folder item that matches the product. Failure marks 301 as ERROR, with 305 when there is no
     * folder at all and 307 when no item matches. Summary 300 is not changed here.
     */
    private void checkInclusionFolder() {
        String filters = " AND CODCLI = " + getClient().getCodcli()
                + " AND CODVENDEDOR = " + getOrder().getVendedor().getCodvendedor()
                + " AND TIPO = 'I'";
        List<?> codpastas = queryIntegers("IONV_PASTAS_RELATIONSHIP", "codpasta", filters);

        // Makes sure 301 exists before it is read, because it may have been put only when the
        // product was missing from the temporary inclusion table.
        if (!getMessages().containsKey(301)) {
            getMessages().put(301, new Message(301, MessageType.INFORMATIVE, "Avaliação da TEMP_RESTRICTIONS_PASTA_INCLUSAO"));
        }
        if (codpastas.size() == 0) {
            // 301 is put above when checkFolderRules did not already put it for a product missing
            // from the temp inclusion table.
            getMessages().get(301).setType(MessageType.ERROR);

            getMessages().put(305, new Message(305, MessageType.ERROR, "Para Regra de INCLUSÃO, <b>NÃO</b> existe pasta para o cliente: " + getClient().getCodcli() + " para o vendedor: " + getOrder().getVendedor().getCodvendedor()));
            // Without any inclusion folder the item query would have an empty IN list, so the
            // method stops after recording the error.
            return;
        }

        String filterFolder = "";
        for (int i = 0; i < codpastas.size(); i++) {
            filterFolder += codpastas.get(i) + ",";
        }
        // At least one code was appended, so trimming the final comma leaves a valid list such as
        // "3,8".
        filterFolder = filterFolder.substring(0, filterFolder.length() - 1);
        getMessages().put(305, new Message(305, MessageType.INFORMATIVE, "As pasta de inclusão selecionada para este cliente são: " + filterFolder));

        filters = " AND CODPASTA IN (" + filterFolder + ")"
                + " AND (CODFILIAL IS NULL OR CODFILIAL = " + getBranch().getCodFilial() + " )"
                + " AND (CODFORNEC IS NULL OR CODFORNEC = " + getProduct().getCodfornec() + ")"
                + " AND (CODEPTO IS NULL OR CODEPTO = " + getProduct().getCodepto() + " )"
                + " AND (CODSEC IS NULL OR CODSEC = " + getProduct().getCodsec() + " )"
                + " AND (CODCATEGORIA IS NULL OR CODCATEGORIA = " + getProduct().getCodcategoria() + " )"
                + " AND (CODSUBCATEGORIA IS NULL OR CODSUBCATEGORIA = " + getProduct().getCodsubcategoria() + " )"
                + " AND (CODPROD IS NULL OR CODPROD = " + getProduct().getCodprod() + " )";

        // An empty result means none of the client's inclusion folders covers this product, so it
        // is treated as not included.
        if (isTableEmpty("IONV_PASTAS_ITENS", filters)) {
            getMessages().put(307, new Message(307, MessageType.ERROR, "Para Regra de INCLUSÃO, <b>NÃO</b> existe uma pasta na tabela IONV_PASTAS_ITENS que contenha as regras:"
                    + "<br /> Filial: " + getBranch().getCodFilial()
                    + "<br /> Fornecedor: " + getProduct().getCodfornec()
                    + "<br /> Departamento: " + getProduct().getCodepto()
                    + "<br /> Seção: " + getProduct().getCodsec()
                    + "<br /> Categoria: " + getProduct().getCodcategoria()
                    + "<br /> Subcategoria: " + getProduct().getCodsubcategoria()
                    + "<br /> Produto: " + getProduct().getCodprod()));

            getMessages().get(301).setType(MessageType.ERROR);
        }
    }

    /**
     * Checks everything that affects whether the product gets a price and may be sold in this
     * order: packaging, commercial data, supplier data, the price tables for the current price
     * table mode, and then client lists, partner rules, sale bans, payment plan notes,
     * distribution code, resale, stock display, folders, out-of-line status and sales
     * restrictions. Every error raises summary 300, which checkSearchProducts creates before
     * calling this method.
     */
    private void checkPriceRules() {

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
            String codFilial;
            // In price table mode 5, packages are looked up under the fixed branch code "999"; in
            // every other mode they are looked up under the current branch.
            if (getOrder().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5) {
                codFilial = "999";
            } else {
                codFilial = getBranch().getCodFilial();
            }

            // With list-by-package enabled, the product needs a package row for that branch,
            // otherwise error 303.
            if (isTableEmpty("IONV_PRODUTOS_EMBALAGENS", " AND CODFILIAL = '" + codFilial + "' AND CODPROD = " + getProduct().getCodprod())) {
                getMessages().put(303, new Message(303, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem CODPROD:" + getProduct().getCodprod() + " para a FILIAL:" + codFilial));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        } else if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM)) {
            // When listing is not by package and products without packages are hidden, only an
            // active package row ('Y') for the branch counts.
            String filter = " AND CODPROD = " + getProduct().getCodprod() + " AND IONV_PRODUTOS_EMBALAGENS.ATIVO = 'Y' AND CODFILIAL = '" + getBranch().getCodFilial() + "'";
            if (isTableEmpty("IONV_PRODUTOS_EMBALAGENS", filter)) {
                getMessages().put(306, new Message(306, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem CODPROD:" + getProduct().getCodprod() + " para o CODFILIAL:" + getBranch().getCodFilial() + " ATIVO"));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        }

        // The same key 105 that checkProductPermissions uses, so later steps skip commercial
        // parameter checks whichever method found the row missing.
        if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", " AND CODPROD = " + getProduct().getCodprod())) {
            getMessages().put(105, new Message(105, MessageType.ERROR, "A Tabela <b>IONV_PRODUTOS_PARAM_COML</b> não tem CODPROD:" + getProduct().getCodprod()));

            getMessages().get(300).setType(MessageType.ERROR);
        }

        if (isTableEmpty("IONV_PRODUTOS_DADOSADIC", " AND CODPROD = " + getProduct().getCodprod())) {
            getMessages().put(309, new Message(309, MessageType.ERROR, "A Tabela <b>IONV_PRODUTOS_DADOSADIC</b> não tem CODPROD:" + getProduct().getCodprod()));

            getMessages().get(300).setType(MessageType.ERROR);
        }

        // A missing supplier or supplier parameter row gets an ERROR message of its own but marks
        // summary 300 only as WARNING.
        if (isTableEmpty("IONV_FORNECEDORES", " AND CODFORNEC = " + getProduct().getCodfornec())) {
            getMessages().put(310, new Message(310, MessageType.ERROR, "A Tabela <b>IONV_FORNECEDORES</b> não tem o CODFORNEC:" + getProduct().getCodfornec()));

            getMessages().get(300).setType(MessageType.WARNING);
        }

        if (isTableEmpty("IONV_FORNECEDORES_PARAMS", " AND CODFORNEC = " + getProduct().getCodfornec())) {
            getMessages().put(311, new Message(311, MessageType.ERROR, "A Tabela <b>IONV_FORNECEDORES_PARAMS</b> não tem o CODFORNEC:" + getProduct().getCodfornec()));

            getMessages().get(300).setType(MessageType.WARNING);
        }

        // Reloads the branch configuration before its flags are read below, so the grade and
        // package settings reflect the stored branch configuration.
        loadFilialConfiguration(getBranch());

        String filter;
        boolean gradePrecos = getBranch().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue();
        int modoTabPreco = getOrder().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();
        // Each price table mode looks for prices in a different place: mode 1 in the price table
        // by region, modes 3, 4 and 5 in package and region tables, mode 6 is not evaluated, and
        // every other value uses package prices or the order's price region.
        switch (modoTabPreco) {
            case 1: {
                if (gradePrecos) {
                    // With price grade enabled, prices are stored under the principal product
                    // code, so this code is looked up instead of the product's own.
                    Integer codprod = getProduct().getCodprodprinc();
                    // 1. Usar CODPRODPRINC na IONV_TABPRECOS
                    filter = " AND CODPROD = " + codprod
                            + " AND NUMREGIAO = " + getOrder().getRegiao().getNumregiao();

                    // A missing row records the mode note 312 with error 318. The non-grade branch
                    // below uses 315 instead, and both keys later block the price column check.
                    if (isTableEmpty("IONV_TABPRECOS", filter)) {
                        getMessages().put(312, new Message(312, MessageType.WARNING, "Configuração IONV_FIL_UTILIZA_GRADE_PRECOS habilitada, busca produto pelo CODPRODPRINC"));
                        getMessages().put(318, new Message(318, MessageType.ERROR, "A Tabela IONV_TABPRECOS não tem CODPROD:" + codprod + " para a NUMREGIAO:" + getOrder().getRegiao().getNumregiao()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                } else {
                    // 1. Usar CODPROD na IONV_TABPRECOS
                    filter = " AND CODPROD = " + getProduct().getCodprod()
                            + " AND NUMREGIAO = " + getOrder().getRegiao().getNumregiao();

                    if (isTableEmpty("IONV_TABPRECOS", filter)) {
                        getMessages().put(312, new Message(312, MessageType.WARNING, "Configuração IONV_FIL_UTILIZA_GRADE_PRECOS desabilitada, busca produto pelo CODPROD"));
                        getMessages().put(315, new Message(315, MessageType.ERROR, "A Tabela IONV_TABPRECOS não tem CODPROD:" + getProduct().getCodprod() + " para a NUMREGIAO:" + getOrder().getRegiao().getNumregiao()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }

                // 2. Validação da IONV_TABPRECOS_CLIENTE.NUMREGIAO
                if (isTableEmpty("IONV_TABPRECOS_CLIENTE",
                        " AND CODCLI = " + getClient().getCodcli()
                        + " AND NUMREGIAO = " + getOrder().getRegiao().getNumregiao())) {
                    // The client must be linked to the order's price region.
                    getMessages().put(321, new Message(321, MessageType.ERROR, "A Tabela IONV_TABPRECOS_CLIENTE não tem NUMREGIAO:" + getOrder().getRegiao().getNumregiao() + " para o CLIENTE:" + getClient().getCodcli()));

                    getMessages().get(300).setType(MessageType.ERROR);
                }

                // The invoice branch is preferred for the seller and supplier price lookups.
                // Without one, warning 323 is recorded and the order's branch is used.
                Filial branch = getOrder().getFilialNF();
                if (getOrder().getFilialNF() == null) {
                    getMessages().put(323, new Message(323, MessageType.WARNING, "FilcalNF do Cliente e NULL"));
                    branch = getOrder().getFilial();
                }

                // 3. Validação do IONV_TABPRECOS_VENDEDOR
                if (isTableEmpty("IONV_TABPRECOS_VENDEDOR",
                        " AND CODCLI = " + getClient().getCodcli()
                        + " AND NUMREGIAO = " + getOrder().getRegiao().getNumregiao()
                        + " AND CODFILIAL = '" + branch.getCodFilial() + "'"
                        + " AND CODVENDEDOR = " + getOrder().getVendedor().getCodvendedor())) {
                    // The seller needs a price access row for this client, region and branch.
                    getMessages().put(324, new Message(324, MessageType.ERROR, "A Tabela IONV_TABPRECOS_VENDEDOR não tem acesso ao preço do produto para esta CODCLI/NUMREGIAO/CODFILIAL: " + getClient().getCodcli() + "/" + getOrder().getRegiao().getNumregiao() + "/" + branch.getCodFilial()));

                    getMessages().get(300).setType(MessageType.ERROR);
                }

                // 4. Validação do IONV_TABPRECOS_FORNECEDOR.CODFORNEC
                if (isTableEmpty("IONV_TABPRECOS_FORNECEDOR",
                        " AND CODFILIAL = '" + branch.getCodFilial() + "'"
                        + " AND CODFORNEC = " + getProduct().getCodfornec())) {
                    // The product's supplier must be enabled for price use at that branch.
                    getMessages().put(327, new Message(327, MessageType.ERROR, "A Tabela IONV_TABPRECOS_FORNECEDOR não tem CODFORNEC:" + getProduct().getCodfornec() + " para a FILIAL:" + branch.getCodFilial()));

                    getMessages().get(300).setType(MessageType.ERROR);
                }
                // The price column is checked only when the product was found in the price table,
                // that is when none of the "not found" keys 318, 315 or 339 is present.
                if (!getMessages().containsKey(318) && !getMessages().containsKey(315) && !getMessages().containsKey(339)) {
                    // 5. Validação do IONV_TABPRECOS.NUMREGIAO
                    int numpr;
                    // The payment plan decides which price column is read: a plan with numpr 3,
                    // for example, makes the filter test "PVENDA3 > 0".
                    if (PaymentPlanHelper.isPaymentPlanMode(getOrder())) {
                        numpr = PaymentPlanHelper.getPlan(getOrder(), getProduct().getParamComl().getGrupoPlanoPagamento()).getNumpr();
                    } else {
                        numpr = PaymentPlanHelper.getPlan(getOrder(), PaymentPlanHelper.PaymentPlanKind.COMUM).getNumpr();
                    }

                    if (isTableEmpty("IONV_TABPRECOS", " AND CODPROD = " + getProduct().getCodprod() + " AND NUMREGIAO = " + getOrder().getRegiao().getNumregiao() + " AND PVENDA" + numpr + " > 0")) {
                        getMessages().put(363, new Message(363, MessageType.ERROR, "A Tabela IONV_TABPRECOS não tem preço para o produto na coluna PVENDA" + numpr + " para NUMREGIAO:" + getOrder().getRegiao().getNumregiao()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
                break;
            }

            // Mode 3 requires a package row for the branch, then a region row for the product's
            // package, then a region row for the branch and the order's segment code, and finally
            // a positive PVENDA for that product, branch and segment.
            case 3: {
                // 2. Normal: Modo 3
                filter = " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND CODPROD = " + getProduct().getCodprod();

                // When the package row is missing, 330 records only that the region table could
                // not be checked, and the region lookups are skipped.
                if (isTableEmpty("IONV_PRODUTOS_EMBALAGENS", filter)) {
                    getMessages().put(303, new Message(303, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem CODPROD:" + getProduct().getCodprod() + " para o CODFILIAL:" + getBranch().getCodFilial()));

                    getMessages().put(330, new Message(330, MessageType.WARNING, "A Tabela IONV_PRODUTOS_REGIAO não pode ser verificada até que o erro 303 seja corrigido."));

                    getMessages().get(300).setType(MessageType.ERROR);
                } else {
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODEMBALAGEM = '" + getProduct().getCodembalagem() + "'";

                    if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                        // An empty package code produces only warning 331, so summary 300 is not
                        // raised in that case.
                        if (TextUtils.isEmpty(getProduct().getCodembalagem())) {
                            getMessages().put(331, new Message(331, MessageType.WARNING, "Embalagem não pode ser NULL, selecione uma embalagem"));
                        } else {
                            getMessages().put(330, new Message(330, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem CODEMBALAGEM:" + getProduct().getCodembalagem() + " para a CODPROD:" + getProduct().getCodprod()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    } else {
                        // This lookup filters by branch and segment code alone, without the
                        // product, so any product's row for that region satisfies it.
                        filter = " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND NUMREGIAO = " + getOrder().getSegmento().getCodSegmento();

                        if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                            getMessages().put(330, new Message(330, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem NUMREGIAO:" + getOrder().getSegmento().getCodSegmento() + " para a FILIAL:" + getBranch().getCodFilial()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                }
                // The price lookup runs whether or not the package and region lookups above
                // failed.
                if (!getMessages().containsKey(318) && !getMessages().containsKey(315) && !getMessages().containsKey(339)) {
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND NUMREGIAO = " + getOrder().getSegmento().getCodSegmento() + " AND PVENDA > 0";

                    if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                        getMessages().put(363, new Message(363, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem preço para o produto na coluna PVENDA para NUMREGIAO:" + getOrder().getSegmento().getCodSegmento()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
                break;
            }

            // Mode 4 follows the same steps as mode 3, but compares NUMREGIAO with the order's
            // sales table code and writes its findings under key 333.
            case 4: {
                // 3. Modo 4
                filter = " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND CODPROD = " + getProduct().getCodprod();

                if (isTableEmpty("IONV_PRODUTOS_EMBALAGENS", filter)) {
                    getMessages().put(303, new Message(303, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem CODPROD:" + getProduct().getCodprod() + " para o CODFILIAL:" + getBranch().getCodFilial()));

                    getMessages().put(333, new Message(333, MessageType.WARNING, "A Tabela IONV_PRODUTOS_REGIAO não pode ser verificada até que o erro 303 seja corrigido."));

                    getMessages().get(300).setType(MessageType.ERROR);
                } else {
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODEMBALAGEM = '" + getProduct().getCodembalagem() + "'";

                    if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                        if (TextUtils.isEmpty(getProduct().getCodembalagem())) {
                            getMessages().put(331, new Message(331, MessageType.WARNING, "Embalagem não pode ser NULL, selecione uma embalagem"));
                        } else {
                            getMessages().put(333, new Message(333, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem CODEMBALAGEM:" + getProduct().getCodembalagem() + " para a CODPROD:" + getProduct().getCodprod()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    } else {
                        // The region code here is the sales table code, not a numeric region of
                        // the order.
                        filter = " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND NUMREGIAO = " + getOrder().getTabelaVenda().getCodTabVenda();

                        if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                            getMessages().put(333, new Message(333, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem NUMREGIAO:" + getOrder().getTabelaVenda().getCodTabVenda() + " para a FILIAL:" + getBranch().getCodFilial()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                }
                if (!getMessages().containsKey(318) && !getMessages().containsKey(315) && !getMessages().containsKey(339)) {
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND NUMREGIAO = " + getOrder().getTabelaVenda().getCodTabVenda() + " AND PVENDA > 0";

                    if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                        getMessages().put(363, new Message(363, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem preço para o produto na coluna PVENDA para TabelaVenda:" + getOrder().getTabelaVenda().getCodTabVenda()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
                break;
            }

            // Mode 5 follows the same steps, with packages looked up under branch "999" and region
            // and price rows looked up under the invoice branch, or the order's branch when there
            // is no invoice branch.
            case 5: {
                // 4. Normal: Modo 5
                Filial branch = getOrder().getFilialNF() != null ? getOrder().getFilialNF() : getOrder().getFilial();
                filter = " AND CODFILIAL = '999' AND CODPROD = " + getProduct().getCodprod();

                if (isTableEmpty("IONV_PRODUTOS_EMBALAGENS", filter)) {
                    getMessages().put(303, new Message(303, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem CODPROD:" + getProduct().getCodprod() + " para o CODFILIAL:" + getBranch().getCodFilial()));

                    getMessages().put(333, new Message(333, MessageType.WARNING, "A Tabela IONV_PRODUTOS_REGIAO não pode ser verificada até que o erro 303 seja corrigido."));

                    getMessages().get(300).setType(MessageType.ERROR);
                } else {
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODEMBALAGEM = '" + getProduct().getCodembalagem() + "'";

                    if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                        if (TextUtils.isEmpty(getProduct().getCodembalagem())) {
                            getMessages().put(331, new Message(331, MessageType.WARNING, "Embalagem não pode ser NULL, selecione uma embalagem"));
                        } else {
                            getMessages().put(333, new Message(333, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem CODEMBALAGEM:" + getProduct().getCodembalagem() + " para a CODPROD:" + getProduct().getCodprod()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    } else {
                        // Mode 5 checks packages under branch "999" but regions under the invoice
                        // branch, or the order branch when the invoice branch is null.
                        filter = " AND CODFILIAL = '" + branch.getCodFilial() + "' AND NUMREGIAO = " + getOrder().getTabelaVenda().getCodTabVenda();

                        if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                            getMessages().put(333, new Message(333, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem NUMREGIAO:" + getOrder().getTabelaVenda().getCodTabVenda() + " para a FILIALNF:" + branch.getCodFilial()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                }
                if (!getMessages().containsKey(318) && !getMessages().containsKey(315) && !getMessages().containsKey(339)) {
                    // The price lookup uses the branch chosen at the start of this case, the same
                    // one used for the region lookup.
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODFILIAL = '" + branch.getCodFilial() + "' AND NUMREGIAO = " + getOrder().getTabelaVenda().getCodTabVenda() + " AND PVENDA > 0";

                    if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                        getMessages().put(363, new Message(363, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem preço para o produto na coluna PVENDA para TABELA_VENDA:" + getOrder().getTabelaVenda().getCodTabVenda()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
                break;
            }

            case 6: {
                // Mode 6 records only error 997 and leaves summary 300 unchanged.
                getMessages().put(997, new Message(997, MessageType.ERROR, "Erro não foi possível avaliar Preço para MODO_TABELA_PRECO 6<br />Contate o Desenvolvimento"));
                break;
            }

            default: {
                // Demais modos: preço por embalagem ou IONV_TABPRECOS pela região de preço do pedido
                if (getBranch().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()
                        && getBranch().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()) {
                    // Joining on both package and product limits the check to the package
                    // currently set on the product record.
                    String tabelaEmbalagens = "IONV_PRODUTOS_EMBALAGENS INNER JOIN IONV_PRODUTOS ON IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM = IONV_PRODUTOS.CODEMBALAGEM AND IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_PRODUTOS.CODPROD";
                    filter = " AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = '" + getBranch().getCodFilial() + "' AND IONV_PRODUTOS_EMBALAGENS.CODPROD = " + getProduct().getCodprod();

                    // A missing joined row records error 303 and a 336 warning saying the region
                    // table could not be checked.
                    if (isTableEmpty(tabelaEmbalagens, filter)) {
                        getMessages().put(303, new Message(303, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem CODPROD:" + getProduct().getCodprod() + " para o CODFILIAL:" + getBranch().getCodFilial() + " para o CODEMBALAGEM: [?]"));

                        getMessages().put(336, new Message(336, MessageType.WARNING, "A Tabela IONV_PRODUTOS_REGIAO não pode ser verificada até que o erro 303 seja corrigido."));

                        getMessages().get(300).setType(MessageType.ERROR);
                    } else {
                        filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODEMBALAGEM = '" + getProduct().getCodembalagem() + "'";

                        // The region table must have the product's current package.
                        if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                            getMessages().put(336, new Message(336, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem CODEMBALAGEM:" + getProduct().getCodembalagem() + " para a CODPROD:" + getProduct().getCodprod()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        } else {
                            // The final region lookup filters only by branch.
                            filter = " AND CODFILIAL = '" + getBranch().getCodFilial() + "'";

                            if (isTableEmpty("IONV_PRODUTOS_REGIAO", filter)) {
                                getMessages().put(336, new Message(336, MessageType.ERROR, "A Tabela IONV_PRODUTOS_REGIAO não tem a FILIAL:" + getBranch().getCodFilial()));

                                getMessages().get(300).setType(MessageType.ERROR);
                            }
                        }
                    }
                    // The price-per-package check runs when there is no 336 entry, or when 303
                    // exists, in which case 336 is only the follow-up warning written with it.
                    if (getMessages().containsKey(303) || !getMessages().containsKey(336)) {
                        filter = " AND IONV_PRODUTOS_EMBALAGENS.CODFILIAL = '" + getBranch().getCodFilial() + "' AND IONV_PRODUTOS_EMBALAGENS.CODPROD = " + getProduct().getCodprod() + " AND PVENDA > 0";

                        if (isTableEmpty(tabelaEmbalagens, filter)) {
                            List<String> colsNames = new ArrayList<>();
                            colsNames.add("CODEMBALAGEM");
                            // Lists every package code stored for the product so the error shows
                            // which packages lack a price.
                            List<List<String>> embalagens = queryStringRows("IONV_PRODUTOS", colsNames, " AND CODPROD = " + getProduct().getCodprod());
                            String codembalagens = "";
                            for (List<String> row : embalagens) {
                                for (String codembalagem : row) {
                                    codembalagens = codembalagens + codembalagem + ", ";
                                }
                            }
                            // Joins the codes with ", " and removes the last separator, for
                            // example "P1, P2, " becomes "P1, P2". With no codes the string stays
                            // empty and "[?]" is shown instead.
                            String embalagensText = codembalagens != null && codembalagens.length() > 2 ? codembalagens.substring(0, codembalagens.length() - 2) : "[?]";

                            getMessages().put(363, new Message(363, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem preço <br />para o CODPROD:" + getProduct().getCodprod() + "<br />para o CODFILIAL:" + getBranch().getCodFilial() + "<br />para CODEMBALAGEM:" + embalagensText));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                } else {
                    // Without package pricing, the price table must have the product for the
                    // order's price region, otherwise error 339.
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND NUMREGIAO = " + getOrder().getNumRegiaoPreco();

                    if (isTableEmpty("IONV_TABPRECOS", filter)) {
                        getMessages().put(339, new Message(339, MessageType.ERROR, "A Tabela IONV_TABPRECOS não tem NUMREGIAO:" + getOrder().getNumRegiaoPreco() + " para o produto " + getProduct().getCodprod()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
                // Key 363 is also excluded here, because the package branch above may already have
                // recorded a missing price.
                if (!getMessages().containsKey(318) && !getMessages().containsKey(315) && !getMessages().containsKey(339) && !getMessages().containsKey(363)) {
                    int numpr;
                    if (PaymentPlanHelper.isPaymentPlanMode(getOrder())) {
                        numpr = PaymentPlanHelper.getPlan(getOrder(), getProduct().getParamComl().getGrupoPlanoPagamento()).getNumpr();
                    } else {
                        numpr = PaymentPlanHelper.getPlan(getOrder(), PaymentPlanHelper.PaymentPlanKind.COMUM).getNumpr();
                    }

                    // As in mode 1, the payment plan's numpr picks the PVENDA column that must be
                    // positive.
                    filter = " AND CODPROD = " + getProduct().getCodprod() + " AND NUMREGIAO = " + getOrder().getNumRegiaoPreco() + " AND PVENDA" + numpr + " > 0";

                    if (isTableEmpty("IONV_TABPRECOS", filter)) {
                        getMessages().put(363, new Message(363, MessageType.ERROR, "A Tabela IONV_TABPRECOS não tem preço para o produto na coluna PVENDA" + numpr + " para NUMREGIAO:" + getOrder().getNumRegiaoPreco()));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
                break;
            }
        }

        // A client-specific product list applies only when the client has at least one entry; in
        // that case this product must be among them.
        filter = " AND CODCLI = " + getClient().getCodcli();
        if (!isTableEmpty("IONV_CLIENTES_PRODUTOS", filter)) {
            filter = " AND CODCLI = " + getClient().getCodcli() + " AND CODPROD = " + getProduct().getCodprod();
            if (isTableEmpty("IONV_CLIENTES_PRODUTOS", filter)) {
                getMessages().put(384, new Message(384, MessageType.ERROR, "A Tabela IONV_CLIENTES_PRODUTOS não tem CODPROD:" + getProduct().getCodprod()));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        }

        // Validação da tabela de restrições de parceiros.
        checkPartnerRules();

        // 8. IONV_PRODUTOS_FILIAL.PROIBIDAVENDA
        boolean proibidaVendaTv11 = false;
        // For sale condition 11, a setting may allow products that are forbidden for sale to be
        // shown; for other conditions the ban is always checked.
        if (getOrder().getTipoVenda().getCondVenda() == 11) {
            proibidaVendaTv11 = getOrder().getConfiguracoes().IONV_EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11.getValue();
        }
        if (!proibidaVendaTv11) {
            // A NULL PROIBIDAVENDA does not satisfy != 'N' in SQL, so only rows with an explicit
            // value other than 'N' block the sale.
            filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND PROIBIDAVENDA != 'N'";

            if (!isTableEmpty("IONV_PRODUTOS_FILIAL", filter)) {
                getMessages().put(342, new Message(342, MessageType.ERROR, "O Produto (" + getProduct().getCodprod() + ") esta proibido para venda na CODFILIAL:" + getBranch().getCodFilial() + " (IONV_PRODUTOS_FILIAL.PROIBIDAVENDA)"));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        }

        // 9. IONV_PRODUTOS_PARAM_COML.OBS
        String planoPagamento;
        // The plan's note is taken from the product's payment plan group in payment plan mode, or
        // from the common plan otherwise.
        if (PaymentPlanHelper.isPaymentPlanMode(getOrder())) {
            planoPagamento = PaymentPlanHelper.getPlan(getOrder(), getProduct().getParamComl().getGrupoPlanoPagamento()).getObs();
        } else {
            planoPagamento = PaymentPlanHelper.getPlan(getOrder(), PaymentPlanHelper.PaymentPlanKind.COMUM).getObs();
        }

        // Without a commercial parameters row, key 105, the note cannot be compared, so only
        // warning 345 is recorded.
        if (getMessages().containsKey(105)) {
            getMessages().put(345, new Message(345, MessageType.WARNING, "A Tabela IONV_PRODUTOS_PARAM_COML não pode ser verificada até que o erro 105 seja corrigido."));

        } else if (StringUtils.isNotEmpty(planoPagamento)) {

            // IFNULL makes a NULL note compare as an empty string, so a product without a note
            // fails whenever the plan has one.
            filter = " AND CODPROD = " + getProduct().getCodprod() + " AND IFNULL(OBS, '') = '" + planoPagamento + "'";
            if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", filter)) {
                getMessages().put(348, new Message(348, MessageType.WARNING, "Plano de Pagamento " + PaymentPlanHelper.getPlanCode(getOrder(), getProduct().getParamComl().getGrupoPlanoPagamento()) + " tem OBS:" + planoPagamento));

                getMessages().put(351, new Message(351, MessageType.ERROR, "Não existe o OBS:" + planoPagamento + " na tabela IONV_PRODUTOS_PARAM_COML para o CODPROD = " + getProduct().getCodprod()));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        }

        // 10. IONV_PED_USA_FILTRO_CODDISTRIB
        if (getOrder().getConfiguracoes().IONV_PED_USA_FILTRO_CODDISTRIB.getValue() && StringUtils.isNotEmpty(getOrder().getCodigoDistribuicao())) {
            // A distribution code on the supplier parameters is enough. The product's own
            // commercial parameters are checked only when the supplier has no row with that code.
            filter = " AND CODFORNEC = " + getProduct().getCodfornec() + " AND CODDISTRIB = '" + getOrder().getCodigoDistribuicao() + "'";
            if (isTableEmpty("IONV_FORNECEDORES_PARAMS", filter)) {
                filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODDISTRIB = '" + getOrder().getCodigoDistribuicao() + "'";
                if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", filter)) {
                    getMessages().put(354, new Message(354, MessageType.WARNING, "Tabela IONV_PRODUTOS_PARAM_COML utiliza CODPROD = " + getProduct().getCodprod()));
                    getMessages().put(357, new Message(357, MessageType.WARNING, "Tabela IONV_FORNECEDORES_PARAMS utiliza CODFORNEC = " + getProduct().getCodfornec()));
                    getMessages().put(360, new Message(360, MessageType.ERROR, "Não foi encontrado CODDISTRIB = " + getOrder().getCodigoDistribuicao() + " nas tabelas IONV_FORNECEDORES_PARAMS e IONV_PRODUTOS_PARAM_COML, impossibilitando o funcionamento da configuração IONV_PED_USA_FILTRO_CODDISTRIB"));

                    getMessages().get(300).setType(MessageType.ERROR);
                }
            }
        }

        // 11. IONV_PED_VALIDAR_PRODUTO_REVENDA
        if (getOrder().getConfiguracoes().IONV_PED_VALIDAR_PRODUTO_REVENDA.getValue()) {

            // With resale validation on, the product must be marked REVENDA = 'Y' in its
            // commercial parameters.
            filter = " AND CODPROD = " + getProduct().getCodprod() + " AND REVENDA = 'Y'";
            if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", filter)) {
                getMessages().put(366, new Message(366, MessageType.WARNING, "Configuração IONV_PED_VALIDAR_PRODUTO_REVENDA esta habilitada"));
                getMessages().put(369, new Message(369, MessageType.ERROR, "O CODPROD = " + getProduct().getCodprod() + " não esta marcado como revenda na tabela IONV_PRODUTOS_PARAM_COML"));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        }

        // 12. IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE
        if (!getOrder().getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue()) {
            // Three cases: items without stock hidden with forecast receipts shown, items without
            // stock hidden without forecasts, and items without stock shown. Each first asks
            // whether the product lacks permission to sell without stock.
            if (getOrder().getConfiguracoes().IONV_PED_MOSTRAR_ITENS_COM_PREVISAO_RECEBIMENTO.getValue()) {
                if (!getMessages().containsKey(105)) {
                    // The table is empty unless PERMITEVENDASEMESTOQUE is 'Y', so 'N', NULL or any
                    // other value counts as not allowed.
                    if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", " AND CODPROD = " + getProduct().getCodprod() + " AND PERMITEVENDASEMESTOQUE = 'Y'")) {
                        getMessages().put(372, new Message(372, MessageType.WARNING, "Parametro do produto PERMITEVENDASEMESTOQUE esta falso"));

                        // Only pending stock with a forecast date after the start of today, in
                        // local time as computed by SQLite, counts as a future receipt.
                        filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND DTPREVISAOENT > DATETIME('now', 'localtime', 'start of day')";
                        if (isTableEmpty("IONV_ESTOQUE_PENDENTE", filter)) {
                            getMessages().put(375, new Message(375, MessageType.ERROR, "A Tabela IONV_ESTOQUE_PENDENTE não tem estoque valido para o CODPROD:" + getProduct().getCodprod() + " na CODFILIAL:" + getBranch().getCodFilial()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                }
            } else {
                if (!getMessages().containsKey(105)) {
                    if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", " AND CODPROD = " + getProduct().getCodprod() + " AND PERMITEVENDASEMESTOQUE = 'Y'")) {
                        getMessages().put(372, new Message(372, MessageType.INFORMATIVE, "Parametro do produto PERMITEVENDASEMESTOQUE esta falso"));

                        // Keys 245 and 250 are written by checkStock when no usable stock was
                        // found, so this branch depends on checkStock having run first.
                        if (getMessages().containsKey(245) || getMessages().containsKey(250)) {
                            getMessages().get(372).setType(MessageType.WARNING);

                            getMessages().put(378, new Message(378, MessageType.ERROR, "Parametro não exibe produto sem estoque, o produto " + getProduct().getCodprod() + " não tem estoque disponível"));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                }
            }
        } else {
            if (!getMessages().containsKey(105)) {
                // Here only an explicit 'N' counts as not allowed, because a NULL value does not
                // satisfy <> 'N' and so also leaves the table empty for this filter.
                if (isTableEmpty("IONV_PRODUTOS_PARAM_COML", " AND CODPROD = " + getProduct().getCodprod() + " AND PERMITEVENDASEMESTOQUE <> 'N'")) {
                    getMessages().put(372, new Message(372, MessageType.INFORMATIVE, "Parametro do produto PERMITEVENDASEMESTOQUE esta falso"));

                    if (getMessages().containsKey(245) || getMessages().containsKey(250)) {
                        getMessages().get(372).setType(MessageType.WARNING);

                        getMessages().put(381, new Message(381, MessageType.ERROR, "Parametro não exibe produto sem estoque, o produto " + getProduct().getCodprod() + " não tem estoque disponível"));

                        getMessages().get(300).setType(MessageType.ERROR);
                    }
                }
            }
        }

        // Skipped when 384 showed the product is not in the client's list, since the package
        // checks below assume it is.
        if (!getMessages().containsKey(384)) {
            if (!isTableEmpty("IONV_CLIENTES_PRODUTOS", " AND CODCLI = " + getClient().getCodcli())) {
                // This reads the order's branch configuration, not the branch passed to the
                // constructor.
                if (getOrder().getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()) {
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                        getMessages().put(331, new Message(331, MessageType.ERROR, "Configuração IONV_PED_LISTAR_POR_EMBALAGEM esta habilitada"));

                        // The package condition is grouped so the CODCLI filter applies to both of
                        // its branches.
                        filter = " AND CODCLI = " + getClient().getCodcli() + " AND (IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IS NULL OR IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IN (SELECT IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_CLIENTES_PRODUTOS.CODPROD))";
                        if (isTableEmpty("IONV_CLIENTES_PRODUTOS", filter)) {
                            getMessages().put(387, new Message(387, MessageType.ERROR, "A Tabela IONV_PRODUTOS_EMBALAGENS não tem a embalagem para o produto:" + getProduct().getCodprod()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    } else {
                        if (TextUtils.isEmpty(getProduct().getCodembalagem())) {
                            getMessages().put(331, new Message(331, MessageType.ERROR, "Embalagem não pode ser NULL, selecione uma embalagem"));
                        } else {
                            filter = " AND CODCLI = " + getClient().getCodcli() + " AND (IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IS NULL OR IONV_CLIENTES_PRODUTOS.CODEMBALAGEM = '" + getProduct().getCodembalagem() + "')";
                            if (isTableEmpty("IONV_CLIENTES_PRODUTOS", filter)) {
                                getMessages().put(387, new Message(387, MessageType.ERROR, "A Tabela IONV_CLIENTES_PRODUTOS não tem a embalagem " + getProduct().getCodembalagem() + " para o produto:" + getProduct().getCodprod()));

                                getMessages().get(300).setType(MessageType.ERROR);
                            }
                        }
                    }

                    // 13. EMBALAGEM SELECIONADA
                    String codembalagem;
                    // When listing by package, the client's package is compared with the packages of
                    // the listed product rather than with a fixed code.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM)) {
                        // In list-by-package mode the value is a subquery text, inserted unquoted
                        // into the IN clause below, rather than a single package code.
                        codembalagem = "SELECT IONV_PRODUTOS_EMBALAGENS.CODEMBALAGEM FROM IONV_PRODUTOS_EMBALAGENS WHERE IONV_PRODUTOS_EMBALAGENS.CODPROD = IONV_CLIENTES_PRODUTOS.CODPROD";
                    } else {
                        codembalagem = getProduct().getCodembalagem();
                    }

                    // In list-by-package mode the subquery text is never empty, so this error can
                    // only arise from an empty package code on the product.
                    if (TextUtils.isEmpty(codembalagem)) {
                        getMessages().put(331, new Message(331, MessageType.ERROR, "Embalagem não pode ser NULL, selecione uma embalagem"));
                    } else {
                        // The IN clause receives either the subquery or the single package code
                        // wrapped in quotes. A client row with a NULL package accepts any package.
                        filter = " AND CODCLI = " + getClient().getCodcli() + " AND (IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IS NULL OR IONV_CLIENTES_PRODUTOS.CODEMBALAGEM IN (" + (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_LISTAR_POR_EMBALAGEM) ? codembalagem : "'" + codembalagem + "'") + "))";
                        if (isTableEmpty("IONV_CLIENTES_PRODUTOS", filter)) {
                            getMessages().put(387, new Message(387, MessageType.ERROR, "A Tabela IONV_CLIENTES_PRODUTOS não tem a embalagem " + getProduct().getCodembalagem() + " para o produto:" + getProduct().getCodprod()));

                            getMessages().get(300).setType(MessageType.ERROR);
                        }
                    }
                }
            }
        }

        // VALIDAÇÃO DE EXISTENCIA DE PASTAS (INCLUSAO / EXCLUSAO) CADASTRADAS
        if (!isTableEmpty("IONV_PASTAS_RELATIONSHIP", " LIMIT 1") && getOrder() != null && getOrder().getVendedor() != null) {
            // Folder rules are evaluated only when some folder relationship exists and the order
            // has a seller, since checkExclusionFolder and checkInclusionFolder query by seller
            // code.
            checkFolderRules();
        }

        // 14. IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA
        boolean foraDeLinha = (getOrder() != null)
                ? getOrder().getConfiguracoes().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue()
                : ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA.getValue();
        if (!foraDeLinha) {
            // COALESCE turns a NULL flag into 'N', so only rows explicitly marked 'Y' count as out
            // of line for the branch.
            filter = " AND CODPROD = " + getProduct().getCodprod() + " AND CODFILIAL = '" + getBranch().getCodFilial() + "' AND COALESCE(IONV_PRODUTOS_FILIAL.foradelinha, 'N') = 'Y'";

            if (!isTableEmpty("IONV_PRODUTOS_FILIAL", filter)) {
                getMessages().put(395, new Message(395, MessageType.ERROR, "O produto (" + getProduct().getCodprod() + ") esta fora de linha para a filial:" + getBranch().getCodFilial()));

                getMessages().get(300).setType(MessageType.ERROR);
            }
        }

        // 15. IONV_PED_APLICA_RESTRICAO_VENDAS
        boolean restringiVenda = getOrder().getConfiguracoes().IONV_PED_APLICA_RESTRICAO_VENDAS.getValue();
        // Sales restrictions are checked last and stop at the first blocking restriction, using
        // the 300 state built up by the checks above.
        if (restringiVenda && getOrder() != null) {
            checkSalesRestrictions();
        }
    }

    @Override
    public boolean isEnabled() {
        // The checks run in order and the first failure returns false; hasProduct additionally
        // records message 2 when there is no product.
        if (!validateBranch()) {
            return false;
        }

        if (!validateClient()) {
            return false;
        }

        if (!hasProduct()) {
            return false;
        }

        // The base class has the final say once branch, client and product are present.
        return super.isEnabled();
    }

    /**
     * Explains why the product may be missing from the products tab list, with summary key 400. In
     * grade mode it checks whether child products are hidden; otherwise it checks the sale-type
     * mask filter. An INFORMATIVE 400 that nothing changed is replaced by a warning.
     */
    public void checkTableProducts() {

        // Avaliar tabela de produtos da aba produtos
        getMessages().put(400, new Message(400, MessageType.INFORMATIVE, "Avaliação ao montar lista de produtos da aba Tabela"));

        if (getOrder() == null) {
            // Without an order the summary is replaced by a warning and no further check runs.
            getMessages().put(400, new Message(400, MessageType.WARNING, "Pedido NULL, avaliação não pode ser iniciada"));
        } else if (getOrder().isUtiizaGrade(true)) {
            // Validação para Grade de produtos
            if (!getOrder().getConfiguracoes().IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS.getValue() && getProduct().getCodprod() != getProduct().getCodprodprinc().intValue()) {
                // With child products hidden, only the principal product is listed, so a child
                // product is reported with the principal code to search for instead.
                getMessages().put(405, new Message(405, MessageType.WARNING, "Configurado para exibir apenas o Item Principais em Tabela, procure por produto:" + getProduct().getCodprodprinc()));
                getMessages().put(410, new Message(410, MessageType.ERROR, "Código do produto:" + getProduct().getCodprod() + " e diferente do código do produto principal:" + getProduct().getCodprodprinc()));

                getMessages().get(400).setType(MessageType.ERROR);
            } else {
                getMessages().put(405, new Message(405, MessageType.WARNING, "Configurado para exibir produto filho ativada."));
            }
        } else {
            // Validação de MASK_TV
            if (getOrder().getConfiguracoes().IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA.getValue()) {
                Integer maskTv;
                // A separate database helper is opened just to read the product's mask, and it is
                // released and disposed right after the single value is read.
                DatabaseHelper helper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
                QueryBuilder qb = helper.createQuery();
                qb.setSql(""
                        + "Select mask_tv FROM TEMP_SEARCH_PRODUTOS"
                        + " INNER JOIN IONV_PRODUTOS_DADOSADIC ON IONV_PRODUTOS_DADOSADIC.CODPROD = TEMP_SEARCH_PRODUTOS.CODPROD AND TEMP_SEARCH_PRODUTOS.CODPROD = " + getProduct().getCodprod() + ""
                );
                // A null result is treated below as the product having no mask.
                maskTv = qb.queryInt();
                helper.releaseConnection();
                helper.dispose();

                // A product passes when its mask and the sale type's mask share at least one bit:
                // sale mask 6 (binary 110) with product mask 4 gives 4 and passes, with product
                // mask 1 gives 0 and fails.
                String filter = " AND TEMP_SEARCH_PRODUTOS.CODPROD = " + getProduct().getCodprod() + " AND (" + getOrder().getTipoVenda().getMaskTV() + " & TEMP_SEARCH_PRODUTOS.mask_tv) > 0";
                if (isTableEmpty("TEMP_SEARCH_PRODUTOS", filter)) {
                    // Separates a missing mask from a mask that exists but shares no bit with the
                    // sale type's mask.
                    if (maskTv == null) {
                        getMessages().put(415, new Message(415, MessageType.ERROR, "O MSK_TV do CODPROD:" + getProduct().getCodprod() + " esta null onde deve ser maior que 0"));

                        getMessages().get(400).setType(MessageType.ERROR);
                    } else if ((getOrder().getTipoVenda().getMaskTV() & maskTv) < 1) {
                        getMessages().put(415, new Message(415, MessageType.ERROR, "O MSK_TV do CODPROD:" + getProduct().getCodprod() + " esta " + maskTv + " onde deve ser maior que 0"));

                        getMessages().get(400).setType(MessageType.ERROR);
                    }
                } else if (maskTv != null) {
                    getMessages().put(415, new Message(415, MessageType.ERROR, "O MSK_TV do CODPROD:" + getProduct().getCodprod() + " deve ser null e atualmente esta " + maskTv));

                    getMessages().get(400).setType(MessageType.ERROR);
                }
            }

            // When no step above raised 400 from INFORMATIVE, it is replaced with a warning that
            // the evaluation found nothing.
            if (getMessages().get(400).getType() == MessageType.INFORMATIVE) {
                getMessages().put(400, new Message(400, MessageType.WARNING, "Avaliação não esta funcionando, contate o desenvolvimento"));
            }
        }
    }

    /**
     * Check product in table TEMP_RESTRICTIONS_PRODUTOS
     */
    public void checkTempRestrictions() {
        // checkProductPermissions is reached only from here, and only after message 100 has been
        // put, because it updates 100 through get(100).
        String filter = " AND codprod = " + getProduct().getCodprod();

        // The permission checks run only when the product is absent from the temporary restriction
        // table; when it is present, no message is recorded.
        if (isTableEmpty("TEMP_RESTRICTIONS_PRODUTOS", filter)) {
            getMessages().put(100, new Message(100, MessageType.WARNING, "Produto não localizado na tabela <b>TEMP_RESTRICTIONS_PRODUTOS</b>"));

            checkProductPermissions();
        }
    }

    /**
     * Check product quantities in ESTOQUE table
     */
    public void checkStock() {

        // Without an order there is no sale type or configuration to read, so only warning 200 is
        // recorded.
        if (getOrder() == null) {
            getMessages().put(200, new Message(200, MessageType.WARNING, "Pedido NULL, não e possivel avaliar TEMP_SEARCH_ESTOQUE"));
        } else {

            DatabaseHelper helper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
            QueryBuilder qb = helper.createQuery();
            qb.setSql("Select estoque FROM TEMP_SEARCH_ESTOQUE WHERE codprod = " + getProduct().getCodprod());
            // A null result is treated as the product being absent from the temporary stock table.
            Double qtestTemp = qb.queryDouble();
            helper.releaseConnection();
            helper.dispose();

            String sql = null;

            // Covers both a missing value and a non-positive one: 0.0 or a negative quantity
            // reaches the "no stock available" branch.
            if (qtestTemp == null || !(qtestTemp > 0)) {
                if (qtestTemp == null) {
                    getMessages().put(200, new Message(200, MessageType.WARNING, "Produto não encontrado na tabela TEMP_SEARCH_ESTOQUE"));

                    // A missing product still gets the detailed stock evaluation even when items
                    // without stock are shown; 205 notes that the setting did not apply.
                    if (getOrder().getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue()) {
                        getMessages().put(205, new Message(205, MessageType.WARNING, "Configuração mostrar itens sem estoque ignorada"));
                    }
                } else {
                    getMessages().put(200, new Message(200, MessageType.WARNING, "Produto está sem estoque disponível " + qtestTemp));

                    if (getOrder().getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue()) {
                        getMessages().put(205, new Message(205, MessageType.INFORMATIVE, "Configuração Mostrar Itens sem Estoque está ativada"));
                        // Zero stock with items without stock shown is accepted, so the detailed
                        // evaluation is skipped.
                        return;
                    }
                }

                // Validação da Pronta Entrega (CONDVENDA = 14)
                if (getOrder().getTipoVenda().getCondVenda() != 14
                        && isTableEmpty("IONV_ESTOQUE", " AND codfilial = '" + getBranch().getCodFilial() + "' AND codprod = " + getProduct().getCodprod())) {
                    // Outside sale condition 14 the product must have a stock row for the branch;
                    // under condition 14 this requirement is skipped.
                    getMessages().put(210, new Message(210, MessageType.ERROR, "Não existe o produto " + getProduct().getCodprod() + " na tabela IONV_ESTOQUE para filial " + getBranch().getCodFilial()));
                } else {
                    // For ready delivery, stock comes from the ready-delivery table. The other
                    // quantity columns are filled with 0 so the result has the same column names
                    // as the regular stock query.
                    if (getOrder().getTipoVenda().isProntaEntrega()) {
                        getMessages().put(215, new Message(215, MessageType.INFORMATIVE, "Estoque avalia tipo venda 14<br />Avaliar tabela IONV_ESTOQUE_PE"));

                        sql = "SELECT qtest, 0 as qtreserv, 0 as qtbloqueada, 0 as qtpendente, 0 as qtfrenteloja, 0 as qtest_sup, 0 as qtreserv_sup, 0 as qtbloqueada_sup, 0 as qtpendente_sup FROM IONV_ESTOQUE_PE WHERE codfilial = '" + getBranch().getCodFilial() + "' AND codprod = " + getProduct().getCodprod();
                    }

                    // Stock is not evaluated in price table mode 1: 221 records an error and no
                    // quantity query runs.
                    if (getOrder().getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 1) {
                        getMessages().put(220, new Message(220, MessageType.INFORMATIVE, "Estoque avalia tabela de preço modo 1"));
                        getMessages().put(221, new Message(221, MessageType.ERROR, "Não foi possivel avaliar estoque, Configuração IONV_PED_MODO_TABELA_PRECO igual há 1"));
                    } else {
                        if (getBranch().getConfiguracoes().IONV_FIL_USA_ESTOQUE_DEP_FECHADO.getValue()) {
                            getMessages().put(225, new Message(225, MessageType.INFORMATIVE, "Estoque utilizar controle de venda por filial retira"));

                            // A default pickup branch or permission to choose one makes the
                            // order's initial pickup branch the stock branch.
                            boolean permitirFilialRetira = !TextUtils.isEmpty(getBranch().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue()) || getBranch().getConfiguracoes().IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO.getValue();

                            String codfilial;
                            if (permitirFilialRetira) {
                                codfilial = getOrder().getFilialRetiraInicial().getCodFilial();
                            } else {
                                codfilial = getBranch().getCodFilial();
                            }

                            // The warning is only informative; the stock query still uses the
                            // chosen pickup branch.
                            if (!codfilial.equals(getBranch().getCodFilial())) {
                                getMessages().put(230, new Message(230, MessageType.WARNING, "<b>Filial<b> e <b>Filial Retira<b> Padrão são diferentes<br />Filial: " + getBranch().getCodFilial() + "<br />Filial Retira: " + codfilial));
                            }

                            // The pickup branch checks apply only when the branch has pickup
                            // branches configured.
                            if (!isTableEmpty("IONV_FILIAIS_RETIRA", " AND codfilial = '" + getBranch().getCodFilial() + "'")) {
                                // Lista de filial retira para utilizar no pedido.
                                if (getOrder().getFiliaisRetiraDisponiveis().isEmpty()) {
                                    getMessages().put(234, new Message(234, MessageType.ERROR, "nenuma filial retira encontrada para Filial utilizada no pedido: " + getBranch().getCodFilial()));
                                } else {
                                    String frCode = "";
                                    for (Filial frdrop : getOrder().getFiliaisRetiraDisponiveis()) {
                                        frCode += frdrop.getCodFilial() + ",";
                                    }

                                    // The list of available pickup branches is not empty here, so
                                    // the string always ends with a comma to trim.
                                    if (frCode.length() > 1) {
                                        frCode = frCode.substring(0, frCode.length() - 1);
                                    }
                                    getMessages().put(234, new Message(234, MessageType.WARNING, "Filial de utilizada no pedido: " + getBranch().getCodFilial() + "<br />Filial retira disponivel: " + frCode));
                                }

                                String tabelaPlus = "IONV_FILIAIS_RETIRA INNER JOIN IONV_ESTOQUE ON IONV_ESTOQUE.CODFILIAL = IONV_FILIAIS_RETIRA.CODFILIALRETIRA";
                                String filter = " AND IONV_FILIAIS_RETIRA.CODFILIAL = '" + getBranch().getCodFilial() + "' AND IONV_ESTOQUE.codprod = " + getProduct().getCodprod();

                                // No stock row in any pickup branch of this branch ends the
                                // evaluation with error 235 before any quantity query runs.
                                if (isTableEmpty(tabelaPlus, filter)) {
                                    getMessages().put(235, new Message(235, MessageType.ERROR, "A tabela IONV_ESTOQUE não tem CODFILIAL: (?) das filias retiras disponiveis, para o produto: " + getProduct().getCodprod()));
                                    return;
                                }

                                // A pickup branch already chosen on the order takes precedence
                                // over the initial one.
                                if (getOrder().getFilialRetira() != null) {
                                    codfilial = getOrder().getFilialRetira().getCodFilial();
                                }
                            }

                            if (!getOrder().getConfiguracoes().IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL.getValue().equals("N")) {
                                getMessages().put(240, new Message(240, MessageType.INFORMATIVE, "Não existe restrição na Filial Retira"));
                            }

                            // Any setting value other than "N" sums stock across all branches; "N"
                            // reads the chosen pickup branch only.
                            if (!getOrder().getConfiguracoes().IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL.getValue().equals("N")) {
                                sql = "SELECT SUM(qtest) as qtest, SUM(qtreserv) as qtreserv, SUM(qtbloqueada) as qtbloqueada,"
                                        + " COALESCE(SUM(qtpendente), 0) as qtpendente,"
                                        + " COALESCE(SUM(qtfrenteloja), 0) as qtfrenteloja,"
                                        + " COALESCE(SUM(qtest_sup), 0) as qtest_sup,"
                                        + " COALESCE(SUM(qtreserv_sup), 0) as qtreserv_sup,"
                                        + " COALESCE(SUM(qtbloqueada_sup), 0) as qtbloqueada_sup,"
                                        + " COALESCE(SUM(qtpendente_sup), 0) as qtpendente_sup"
                                        + " FROM IONV_ESTOQUE"
                                        + " WHERE codprod = " + getProduct().getCodprod();
                            } else {
                                sql = "SELECT qtest, qtreserv, qtbloqueada,"
                                        + " qtpendente,"
                                        + " qtfrenteloja,"
                                        + " qtest_sup, qtreserv_sup, qtbloqueada_sup, qtpendente_sup"
                                        + " FROM IONV_ESTOQUE"
                                        + " WHERE codfilial = '" + codfilial + "' AND codprod = " + getProduct().getCodprod();
                            }
                        }

                        // When no earlier step built a query, the global stock sum mode decides.
                        // Bit 2 selects summing over all branches: a value of 3 gives 3 & 2 = 2
                        // and sums, a value of 1 gives 0 and reads the current branch only.
                        if (sql == null) {
                            if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_SOMAR_ESTOQUE).intValue() & 2) > 0) {
                                sql = "SELECT SUM(qtest) as qtest, SUM(qtreserv) as qtreserv, SUM(qtbloqueada) as qtbloqueada,"
                                        + " COALESCE(SUM(qtpendente), 0) as qtpendente,"
                                        + " COALESCE(SUM(qtfrenteloja), 0) as qtfrenteloja,"
                                        + " COALESCE(SUM(qtest_sup), 0) as qtest_sup,"
                                        + " COALESCE(SUM(qtreserv_sup), 0) as qtreserv_sup,"
                                        + " COALESCE(SUM(qtbloqueada_sup), 0) as qtbloqueada_sup,"
                                        + " COALESCE(SUM(qtpendente_sup), 0) as qtpendente_sup"
                                        + " FROM IONV_ESTOQUE"
                                        + " WHERE codprod = " + getProduct().getCodprod();
                            } else {
                                sql = "SELECT qtest, qtreserv, qtbloqueada,"
                                        + " qtpendente,"
                                        + " qtfrenteloja,"
                                        + " qtest_sup, qtreserv_sup, qtbloqueada_sup, qtpendente_sup"
                                        + " FROM IONV_ESTOQUE"
                                        + " WHERE codfilial = '" + getBranch().getCodFilial() + "' AND codprod = " + getProduct().getCodprod();
                            }
                        }

                        // ****************************************************************************
                        // CHECK QUANTIDADES
                        // Query para verificar saldo de estoque do produto - IONV_ESTOQUE
                        // ****************************************************************************
                        DatabaseHelper stockHelper = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
                        QueryBuilder stockQuery = stockHelper.createQuery();
                        stockQuery.setSql(sql);
                        // The cursor and the stock helper are closed and released once the
                        // quantities have been read.
                        CursorWrapper cursor = stockHelper.getWrappedCursor(stockQuery);

                        // An aggregate SUM without GROUP BY always returns one row, so the "not
                        // found" branch can only occur with the per-branch or ready-delivery
                        // queries.
                        if (!cursor.moveToFirstOrNext()) {
                            // Valida se tem estoque no IONV_ESTOQUE_PE quando a pronta entrega esta habilitada
                            if (getMessages().containsKey(215)) {
                                // When the ready-delivery query was used, its informative note 215
                                // is raised to ERROR along with 245.
                                getMessages().get(215).setType(MessageType.ERROR);

                                getMessages().put(245, new Message(245, MessageType.ERROR, "O produto " + getProduct().getCodprod() + " não existe na tabela de estoque_pe"));
                            } else {
                                getMessages().put(245, new Message(245, MessageType.ERROR, "O produto " + getProduct().getCodprod() + " não existe na tabela de estoque"));
                            }
                        } else {
                            // Positive on-hand stock means the quantity is taken up by blocked,
                            // reserved or pending amounts, so those are listed. Otherwise the
                            // product is simply out of stock. Both cases use key 250, which
                            // checkPriceRules reads as "no stock available".
                            if (cursor.getIntByName("qtest") > 0) {
                                String text = "O produto " + getProduct().getCodprod() + " tem estoque (" + cursor.getIntByName("qtest") + "),<br />"
                                        + "porém estoque esta bloqueado (" + cursor.getIntByName("qtbloqueada") + "),<br />"
                                        + "reservado (" + cursor.getIntByName("qtreserv") + "),<br />"
                                        + "pendente (" + cursor.getIntByName("qtpendente") + ")";

                                // The front-store reservation is mentioned only when the branch
                                // reserves stock for the front store.
                                if (getBranch() != null && getBranch().getConfiguracoes().IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA.getValue()) {
                                    text += "<br /> ou reservado para frente loja (" + cursor.getIntByName("qtfrenteloja") + ")";
                                }

                                getMessages().put(250, new Message(250, MessageType.ERROR, text));
                            } else {
                                getMessages().put(250, new Message(250, MessageType.ERROR, "O produto " + getProduct().getCodprod() + " esta sem estoque (" + cursor.getIntByName("qtest") + ")"));
                            }
                        }
                        cursor.close();
                        stockHelper.releaseConnection();
                        stockHelper.dispose();
                    }
                }
            }
        }
    }

    /**
     * Check product in TABLE TEMP_SEARCH_PRODUTOS
     */
    public void checkSearchProducts() {
        // Message 300 is put first because checkPriceRules and the checks it calls read and change
        // it through get(300).
        getMessages().put(300, new Message(300, MessageType.INFORMATIVE, "Avaliação da <b>TEMP_SEARCH_PRODUTOS</b>"));

        if (getOrder() == null) {
            // Without an order the summary is replaced by a warning and checkPriceRules, which
            // reads the order throughout, is not called.
            getMessages().put(300, new Message(300, MessageType.WARNING, "Pedido NULL, não e possivel avaliar <b>TEMP_SEARCH_PRODUTOS</b>"));
        } else {
            // A product missing from the temporary search table only marks 300 as WARNING; the
            // price rules still run to explain why.
            if (isTableEmpty("TEMP_SEARCH_PRODUTOS", " AND CODPROD = " + getProduct().getCodprod())) {

                getMessages().get(300).setType(MessageType.WARNING);
            }

            checkPriceRules();
        }
    }

    /**
     * Used by isEnabled; a missing product records warning 2 so the reason appears among the
     * messages.
     */
    public boolean hasProduct() {
        if (getProduct() == null) {
            getMessages().put(2, new Message(2, MessageType.WARNING, "Selecione um Produto."));

            return false;
        }
        return true;
    }

    /**
     * The order matters: checkTempRestrictions records 105, which checkPriceRules reads, and
     * checkStock records 245 and 250, which checkPriceRules also reads, so both must run before
     * checkSearchProducts.
     */
    @Override
    void runChecks() {

        checkTempRestrictions();
        checkStock();
        checkSearchProducts();

        // Avaliar tabela de produtos da aba produtos
        checkTableProducts();
    }

}
