/*
 * Reads seller goal ("meta") figures from SQL templates and turns them into VendedorMeta and
 * VendedorMetaQuesito objects arranged as a tree. Each list method loads a named template through
 * SqlDao and fills its brace placeholders from a HashMap chosen by the goal type code and the tree
 * depth. It then splices in the branch list and an optional description search, binds the
 * FilterSet as named parameters and maps each cursor row. Child levels are reached by adding
 * codigo01/codigo02/codigo03 filters taken from the parent chain, so listQuesitos and
 * listMetaDetails walk the VendedorMeta tree that listMetas builds (depth 0 at the top, one more
 * per level). All placeholder text must be final, and every filter the text refers to must be in
 * the FilterSet, before addFromFilterSet runs.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaQuesito;
import br.com.fentanix.ionvendas.entity.filter.VendedorMetaFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import app.query.FilterItem;
import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state; each call loads its template with getSqlPath, runs it with rawStatement
 * and query inherited from SqlDao, and builds its SQL from scratch.
 */
public class VendedorMetaQuery extends SqlDao {
    /**
     * Key of the WHERE placeholder, shared by all three list methods; it is also the key read back
     * when the QUERY search is appended, so the search text lands after the type-specific
     * conditions.
     */
    private static String whereClausesPlaceholder = "{WHERE_CLAUSES}";

    /**
     * Always throws and never returns. Callers reach it when a multi-level type (A, MS, CF) is
     * asked for a depth it lacks; e.g. a CF parent at depth 2 gives parentDepth 3, and the message
     * reports 3 and "CF".
     */
    public void throwInvalidDepth(int depth, String tipoMeta) {
        throw new IonRuntimeException(String.format(Locale.getDefault(),"Profundidade Inválida (%d) para metas do tipo (%s)", depth, tipoMeta));
    }

    /**
     * Lists one level of the goal tree. With parent null it returns the top-level groups of the
     * given activity at depth 0; otherwise it returns the children of parent at
     * parent.getDepth()+1, chosen by the parent's type code. Codigo filters are added to the
     * FilterSet passed in, so the caller's set still holds them after the call. Each returned item
     * points back to parent and carries the planned/achieved metric pairs read from its row.
     */
    public List<VendedorMeta> listMetas(FilterSet filters, VendedorMeta parent, VendedorMeta.TypeAtividadeMetas metasActivity) {
        // Maps placeholder to replacement text. Every key starts empty, so a placeholder that the
        // branch below does not set is still removed from the SQL rather than reaching the
        // database as literal braces.
        Map map = new HashMap();
        FilterItem filter;

        map.put("{HEADER_FIELDS}", "");
        map.put("{JOIN_CLAUSES}", "");
        map.put(whereClausesPlaceholder, "");
        map.put("{GROUP_CLAUSES}", "");

        List<VendedorMeta> metas = new ArrayList<VendedorMeta>();
        String sql = this.getSqlPath("ListVendedorMeta");

        // Applies the branch filter
        //
        boolean multipleBranches = true;
        // The filter value is spliced as it stands into an IN list, e.g. "1,2" becomes " AND
        // IVM.CODFILIAL IN (1,2) "; an empty value just removes the :CODFILIAIS marker. Without a
        // CODFILIAIS filter the marker is left untouched and multipleBranches stays true.
        if ( ( filter = filters.getFilter("CODFILIAIS") ) != null) {
            String value = String.valueOf(filter.getValue());
            if ( value.length() > 0 ) {
                sql = sql.replace(":CODFILIAIS", " AND IVM.CODFILIAL IN (" + value + ") ");
                // Only a comma marks more than one branch: "7" sets false and "7,8" sets true. An
                // empty value never reaches this line, so it keeps the true default.
                multipleBranches = value.contains(",");
            }
            else {
                sql = sql.replace(":CODFILIAIS", "");
            }
        }

        // A single branch uses its own code; otherwise the consolidated code '99' is used
        if (multipleBranches) {
            sql = sql.replace("/**CODMULTFILIAIS**/", " '99' ");
        } else {
            // filter cannot be null here, because multipleBranches is false only after the
            // CODFILIAIS branch found a non-empty value without a comma; e.g. value "7" puts 7 in
            // place of the marker.
            sql = sql.replace("/**CODMULTFILIAIS**/", String.valueOf(filter.getValue()));
        }


        // Zero marks top-level rows. The value is stored in every row built below, and
        // listMetaDetails later turns a row's depth into its codigoNN column name.
        int parentDepth = 0;

        // When this is an activity childless (Campaigns or Challenges), there can be
        // multiple activities among the "meta" registers in metas table. So let's
        // fetch them and generate the query with these tipo metas to filter.
        //
        if (parent == null) {
            // Only DESAFIOS and CAMPANHAS read a configured type list; any other activity keeps
            // null and falls through to the empty list below.
            List<String> tiposMetas = null;

            if ( metasActivity == VendedorMeta.TypeAtividadeMetas.DESAFIOS) {
                tiposMetas = GlobalConfig.getInstance().getValueAsList(GlobalConfig.ION_TIPOS_METAS_APURACAO);
            }
            else if ( metasActivity == VendedorMeta.TypeAtividadeMetas.CAMPANHAS) {
                tiposMetas = GlobalConfig.getInstance().getValueAsList(GlobalConfig.ION_TIPOS_CAMPANHA_APURACAO);
            }

            if ( tiposMetas == null ) {
                tiposMetas = new ArrayList<String>();
            }


            StringBuilder sInClause = new StringBuilder();

            // Builds a quoted, comma-separated list, e.g. ["M","D"] gives 'M','D'. An empty list
            // yields the clause "AND IVM.tipometa IN ()".
            for(String tipoMeta: tiposMetas) {
                if ( sInClause.length() > 0 ) {
                    sInClause.append(',');
                }

                sInClause.append("'");
                sInClause.append(tipoMeta);
                sInClause.append("'");
            }

            String innerClause = String.format("AND IVM.tipometa IN (%s)", sInClause.toString());
            // Overwrites the empty WHERE default. For an activity other than the two handled next,
            // HEADER_FIELDS, JOIN_CLAUSES and GROUP_CLAUSES stay empty.
            map.put(whereClausesPlaceholder, innerClause);

            // Top-level entries are grouped by goal type (challenges) or by campaign code
            // (campaigns) and flagged as having children, so they are shown as groups

            if ( metasActivity == VendedorMeta.TypeAtividadeMetas.DESAFIOS ) {
                // One row per goal type. CODIGO is the constant 0 and DESCRICAO is 'META_TYPE_'
                // joined to the code, e.g. 'META_TYPE_M'; 'Y' lets each group be passed back as a
                // parent.
                map.put("{HEADER_FIELDS}", "IVM.TIPOMETA, 'Y' AS HASCHILDREN, 0 AS CODIGO, 'META_TYPE_' || IVM.TIPOMETA AS DESCRICAO, ");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa " );
            }
            else if (metasActivity == VendedorMeta.TypeAtividadeMetas.CAMPANHAS ) {
                // One row per type and campaign code, named from IONV_CAMPANHAS_PONTOS. The inner
                // join drops goals whose CODIGO01 has no matching campaign row.
                map.put("{HEADER_FIELDS}", "IVM.TIPOMETA, 'Y' AS HASCHILDREN, CODIGO01 AS CODIGO, IVD.DESCRICAO AS DESCRICAO, ");
                map.put("{JOIN_CLAUSES}", "INNER JOIN IONV_CAMPANHAS_PONTOS IVD ON IVD.CODCAMPANHAPONTO = IVM.CODIGO01 " );
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.CODIGO01 " );
            }
        }
        else {
            // Children sit one level below the parent. The multi-level types (A, MS, CF) use this
            // value to pick which code column becomes the row's CODIGO.
            parentDepth = parent.getDepth() + 1;

            // Every case fills the same four keys: header columns with a 'Y'/'N' HASCHILDREN flag,
            // a join that supplies the description, the type condition and the grouping. Rows
            // flagged 'N' are leaves. A code not listed falls to default and throws.
            switch(parent.getTipoMetaValue()) {
                // DESAFIOS
                case "M": // "MENSAL"
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, 'Desafio Mensal Código ' || Codigo01 AS descricao, ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'M'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;
                case "D": // "DEPARTAMENTO":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivd.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_DEPARTAMENTO IVD on IVD.codepto = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'D'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "S": // "SECAO":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivs.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_SECAO IVS on IVS.codsec = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'S'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "L": // "LINHA_PRODUTO":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivL.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_LINHAPROD IVL on IVL.codlinhaprod = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'L'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "F":  // "FORNECEDOR":
                    // The UI setting chooses the trade name, falling back to the supplier name
                    // through COALESCE when it is null, or always the supplier name.
                    if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES).booleanValue()) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, COALESCE(ivf.fantasia,ivf.fornecedor) AS descricao, ");
                    } else {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivf.fornecedor AS descricao, ");
                    }

                    map.put("{JOIN_CLAUSES}", "inner join IONV_FORNECEDORES IVF on IVF.codfornec = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'F'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "B": // "FORNECEDOR_BONIFICACAO":
                    if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES).booleanValue()) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, COALESCE(ivf.fantasia,ivf.fornecedor) AS descricao, ");
                    } else {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivf.fornecedor AS descricao, ");
                    }

                    map.put("{JOIN_CLAUSES}", "inner join IONV_FORNECEDORES IVF on IVF.codfornec = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'B'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "R": // "RAMO_ATIVIDADE":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivr.ramoatividade AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_RAMOSATIVIDADE IVR on IVR.codramoativ = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'R'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "I": // "CLIENTE_ESPECIFICO":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivc.razaosocial AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_CLIENTES IVC on IVC.codcli = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'I'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "P": // "PRODUTO":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivp.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS IVP on IVP.codprod = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'P'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                case "A": // "CATEGORIA":
                    // CATEGORIA has two levels. Depth 1 lists categories joined on both codigo01
                    // and codigo02 with HASCHILDREN 'Y'; depth 2 lists the sections in codigo02
                    // under the chosen category, bound through :codigo01.
                    if (parentDepth == 1) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'Y' AS haschildren, Codigo01 AS codigo, ivc.descricao AS descricao, ");
                        map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_CATEGORIA IVC on IVC.codcategoria = IVM.codigo01 AND  IVC.codsec = IVM.codigo02");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'A'");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, ivm.codigo01, ivm.codigo02");
                    }
                    else if (parentDepth == 2) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, IVM.codigo02 AS codigo, ivs.descricao AS descricao, ");
                        map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_SECAO IVS on IVS.codsec = IVM.codigo02 ");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'A' AND IVM.codigo01 = :codigo01");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, ivm.codigo02");
                        // Supplies the value for :codigo01 in the WHERE text: the code of the
                        // category row that was opened. It must be in the set before
                        // addFromFilterSet runs further down.
                        filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                    }
                    else {
                        this.throwInvalidDepth(parentDepth, parent.getTipoMetaValue());
                    }

                    break;

                case "W": // "MARCA":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivpm.marca AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_MARCAS IVPM on IVPM.codmarca = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'W'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;
                case "MS": // "MIX SECAO": (MARCA/DEPTO/SECAO)
                    // MS has three levels, each moving to the next code column: depth 1 groups by
                    // codigo01, depth 2 by codigo02 within the parent's codigo01, and depth 3 by
                    // codigo03 within both.
                    if (parentDepth == 1) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'Y' AS haschildren, Codigo01 AS codigo, ivpm.marca AS descricao, ");
                        map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_MARCAS IVPM on IVPM.codmarca = IVM.codigo01 ");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'MS'");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    }
                    else if (parentDepth == 2) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'Y' AS haschildren, Codigo02 AS codigo, ivd.descricao AS descricao, ");
                        map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_DEPARTAMENTO IVD on IVD.codepto = IVM.codigo02 ");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'MS' AND IVM.codigo01 = :codigo01");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo02");
                        filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                    }
                    else if (parentDepth == 3) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo03 AS codigo, ivs.descricao AS descricao, ");
                        map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_SECAO IVS on IVS.codsec = IVM.codigo03 ");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'MS' AND IVM.codigo01 = :codigo01 AND IVM.codigo02 = :codigo02");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo03");
                        // At depth 3 the parent is a depth-2 row and its own parent is the depth-1
                        // row, so codigo01 comes from the grandparent and codigo02 from the
                        // parent.
                        filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getParent().getCodigo()));
                        filters.addFilter(VendedorMetaFilter.CODIGO("codigo02", parent.getCodigo()));
                    }
                    else {
                        this.throwInvalidDepth(parentDepth, parent.getTipoMetaValue());
                    }
                    break;
                case "CF": // CLIENTE X FORNECEDOR
                    // CF has two levels: depth 1 lists clients by codigo01, and depth 2 lists the
                    // suppliers in codigo02 for the client bound through :codigo01.
                    if ( parentDepth == 1) {
                        map.put("{HEADER_FIELDS}", "IVM.tipometa, 'Y' AS haschildren, Codigo01 AS codigo, ivc.razaosocial AS descricao, ");
                        map.put("{JOIN_CLAUSES}", "inner join IONV_CLIENTES IVC on IVC.codcli = IVM.codigo01 ");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'CF'");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    }
                    else if (parentDepth == 2) {
                        if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES).booleanValue()) {
                            map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo02 AS codigo, COALESCE(ivf.fantasia,ivf.fornecedor) AS descricao, ");
                        } else {
                            map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo02 AS codigo, ivf.fornecedor AS descricao, ");
                        }

                        map.put("{JOIN_CLAUSES}", "inner join IONV_FORNECEDORES IVF on IVF.codfornec = IVM.codigo02 ");
                        map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'CF' AND IVM.codigo01 = :codigo01");
                        map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo02");
                        filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                    }
                    else {
                        this.throwInvalidDepth(parentDepth, parent.getTipoMetaValue());
                    }
                    break;
                // PP returns the rows of one campaign, bound through :codigo01 and grouped per
                // product in codigo02. CODIGO is taken from Codigo01, so every row of one call
                // carries the campaign code as CODIGO.
                case "PP":
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivp.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "INNER JOIN IONV_CAMPANHAS_PONTOS ICP on (ICP.CODCAMPANHAPONTO = IVM.codigo01) INNER JOIN IONV_PRODUTOS IVP         on (IVP.codprod = IVM.codigo02) " );
                    map.put(whereClausesPlaceholder, "AND IVM.TIPOMETA = 'PP' AND IVM.CODIGO01 = :codigo01 " );
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01, IVM.codigo02 " );
                    filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                    break;
                case "GP":
                    // GP uses a LEFT join so groups with no description row are kept; they are
                    // named 'GRUPO ' plus the code, e.g. 'GRUPO 5'.
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, COALESCE(icd.DESCRICAO, 'GRUPO ' || Codigo01) AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "left join IONV_CAMPANHAS_GRUPOS icd on icd.codgrupo = IVM.codigo01 AND icd.codfilial = IVM.codfilial AND icd.TIPO = 'GP'");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'GP'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.TIPOMETA, IVM.codigo01");
                    break;

                default:
                    throw new IonRuntimeException("Tipo de Meta inválido: " + parent.getTipoMetaValue());
             }
        }

        // Check for a global query filter
        //
        filter = filters.getFilter("QUERY");

        // The search is appended to the type condition, so it narrows the current level only; an
        // absent or empty QUERY leaves WHERE as set above. E.g. O'Neil becomes LIKE '%O''Neil%'.
        if ( (null != filter) && (!TextUtils.isEmpty((CharSequence)filter.getValue())) )
        {
            // Quotes are doubled so the text stays inside the SQL literal
            String query = (String) map.get(whereClausesPlaceholder) + " AND DESCRICAO LIKE '%" + ((String)filter.getValue()).replace("'", "''") + "%' ";
            map.put(whereClausesPlaceholder, query);
        }

        // Let's build the full query and execute it to return the metas
        //
        Set entries = map.entrySet();
        Iterator entriesIterator = entries.iterator();
        Map.Entry mapping = null;

        // Iteration order does not matter, because no replacement text contains another
        // placeholder key. String.replace swaps every occurrence, so a placeholder used twice in
        // the template is filled everywhere. This loop must come after the last map.put, including
        // the QUERY step.
        while(entriesIterator.hasNext()){
            mapping = (Map.Entry) entriesIterator.next();
            sql = sql.replace((CharSequence) mapping.getKey(), (CharSequence) mapping.getValue() );
        }

        // Conclude our sql appending the order by and then execute query
        //
        QueryBuilder queryBuilder = this.rawStatement(sql.concat(" ORDER BY DESCRICAO"));
        // Binds every filter in the set, including the codigo filters added in the switch, to
        // named parameters such as :codigo01 in the finished text.
        queryBuilder.params.addFromFilterSet(filters);

        CursorWrapper cursor = query(queryBuilder);

        // One VendedorMeta per grouped row, all sharing parent and parentDepth. Each DM_ column
        // fills a meta (planned) setter, and the column of the same name without the prefix fills
        // the matching achieved value.
        while (cursor.moveToFirstOrNext()) {
            VendedorMeta item = new VendedorMeta(parent, parentDepth);

            item.setTipoMeta(cursor.getStringByName("TIPOMETA"));
            // Read from the 'Y'/'N' literal in HEADER_FIELDS; it tells the caller whether this row
            // can be passed back as parent for the next level.
            item.setHaveChildren(cursor.getBooleanByName("HASCHILDREN"));

            item.setCodigo(cursor.getIntByName("CODIGO"));
            item.setDescricao(cursor.getStringByName("DESCRICAO"));

            item.setMetaVenda(cursor.getDoubleByName("DM_VL_VENDA"));
            item.setVenda(cursor.getDoubleByName("VL_VENDA"));

            item.setMetaQuantidadeVenda(cursor.getDoubleByName("DM_QT_VENDA"));
            item.setQuantidadeVenda(cursor.getDoubleByName("QT_VENDA"));

            item.setMetaVolume(cursor.getDoubleByName("DM_VOLUME"));
            item.setVolume(cursor.getDoubleByName("VOLUME"));

            item.setMetaPeso(cursor.getDoubleByName("DM_PESO"));
            item.setPeso(cursor.getDoubleByName("PESO"));

            item.setMetaPositivacaoMix(cursor.getDoubleByName("DM_POS_MIX"));
            item.setPositivacaoMix(cursor.getDoubleByName("POS_MIX"));

            item.setMetaPositivacaoCliente(cursor.getDoubleByName("DM_POS_CLIENTES"));
            item.setPositivacaoCliente(cursor.getDoubleByName("POS_CLIENTES"));

            item.setMetaLucratividade(cursor.getDoubleByName("DM_LUCRATIVIDADE"));
            item.setLucratividade(cursor.getDoubleByName("LUCRATIVIDADE"));

            item.setMetaPositivacaoClientePerc(cursor.getDoubleByName("DM_PERC_POS_CLIENTES"));
            item.setPositivacaoClientePerc(cursor.getDoubleByName("PERC_POS_CLIENTES"));

            metas.add(item);
        } // while cursor.moveToFirstOrNext()

        // The rows have already been copied into metas, so closing here loses nothing.
        cursor.close();

        return metas;
    }

    @Override
    public String getSQLRootPath() {
        // Root name this DAO reports to SqlDao for its SQL templates.
        return "VendedorMeta";
    }

    /**
     * Lists the children of parent for one metric (target), with planned and achieved values, a
     * rank and a share of the parent's achieved total. parent must not be null. order picks the
     * SQL sort: 0 description, 1 code, 2 planned, 3 achieved descending, 4 difference, 5
     * percentage; any other value adds no ORDER BY.
     */
    public List<VendedorMetaQuesito> listQuesitos(FilterSet filters, VendedorMeta parent, VendedorMeta.TypeTarget target, int order) {
        // Same empty-default rule as listMetas, with three more placeholders: MAIN_FIELDS,
        // OUTER_FIELDS and ORDER_BY.
        Map map = new HashMap();
        FilterItem filter;

        map.put("{HEADER_FIELDS}", "");
        map.put("{MAIN_FIELDS}", "");
        map.put("{OUTER_FIELDS}", "");
        map.put("{JOIN_CLAUSES}", "");
        map.put(whereClausesPlaceholder, "");
        map.put("{GROUP_CLAUSES}", "");
        map.put("{ORDER_BY}", "");

        List<VendedorMetaQuesito> quesitos = new ArrayList<VendedorMetaQuesito>();
        String sql = this.getSqlPath("ListVendedorCurvaAbcQuesito");

        // Same splice as in listMetas; this template has no consolidated-branch marker to fill.
        if ( ( filter = filters.getFilter("CODFILIAIS") ) != null) {
            String value = String.valueOf(filter.getValue());
            if (value.length() > 0) {
                sql = sql.replace(":CODFILIAIS", " AND IVM.CODFILIAL IN (" + value + ") ");
            } else {
                sql = sql.replace(":CODFILIAIS", "");
            }
        }


        // Only the multi-level cases read this; the rows built here are VendedorMetaQuesito
        // objects, which carry no depth.
        int parentDepth = parent.getDepth() + 1;

        // Same type codes and joins as listMetas. Several cases omit tipometa and haschildren from
        // the header, because only CODIGO, DESCRICAO, PREVISTO and ALCANCADO are read back.
        switch(parent.getTipoMetaValue()) {
            // DESAFIOS
            case "M": // "MENSAL"
                map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, 'Desafio Mensal Código ' || Codigo01 AS descricao, ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'M'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;
            case "D": // "DEPARTAMENTO":
                map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivd.descricao AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_DEPARTAMENTO IVD on IVD.codepto = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'D'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "S": // "SECAO":
                map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivs.descricao AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_SECAO IVS on IVS.codsec = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'S'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "L": // "LINHA_PRODUTO":
                map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivL.descricao AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_LINHAPROD IVL on IVL.codlinhaprod = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'L'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "F":  // "FORNECEDOR":
                if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES).booleanValue()) {
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo,COALESCE(ivf.fantasia,ivf.fornecedor) AS descricao, ");
                } else {
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivf.fornecedor AS descricao, ");
                }

                map.put("{JOIN_CLAUSES}", "inner join IONV_FORNECEDORES IVF on IVF.codfornec = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'F'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "B": // "FORNECEDOR_BONIFICACAO":
                if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES).booleanValue()) {
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, COALESCE(ivf.fantasia,ivf.fornecedor) AS descricao, ");
                } else {
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo01 AS codigo, ivf.fornecedor AS descricao, ");
                }

                map.put("{JOIN_CLAUSES}", "inner join IONV_FORNECEDORES IVF on IVF.codfornec = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'B'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "R": // "RAMO_ATIVIDADE":
                map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivr.ramoatividade AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_RAMOSATIVIDADE IVR on IVR.codramoativ = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'R'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "I": // "CLIENTE_ESPECIFICO":
                map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivc.razaosocial AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_CLIENTES IVC on IVC.codcli = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'I'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "P": // "PRODUTO":
                map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivp.descricao AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS IVP on IVP.codprod = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'P'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            case "A": // "CATEGORIA":
                if (parentDepth == 1) {
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'Y' AS haschildren, Codigo01 AS codigo, ivc.descricao AS descricao, ");
                    // At depth 1 the category join here matches on codigo01 alone.
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_CATEGORIA IVC on IVC.codcategoria = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'A'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                }
                else if (parentDepth == 2) {
                    map.put("{HEADER_FIELDS}", "IVM.tipometa, 'N' AS haschildren, Codigo02 AS codigo, ivs.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_SECAO IVS on IVS.codsec = IVM.codigo02 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'A' AND IVM.codigo01 = :codigo01");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo02");
                    filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                }
                else {
                    this.throwInvalidDepth(parentDepth, parent.getTipoMetaValue());
                }

                break;

            case "W": // "MARCA":
                map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivpm.marca AS descricao, ");
                map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_MARCAS IVPM on IVPM.codmarca = IVM.codigo01 ");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'W'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;
            case "MS": // "MIX SECAO": (MARCA/DEPTO/SECAO)
                if (parentDepth == 1) {
                    map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivpm.marca AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_MARCAS IVPM on IVPM.codmarca = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'MS'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                }
                else if (parentDepth == 2) {
                    map.put("{HEADER_FIELDS}", "Codigo02 AS codigo, ivd.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_DEPARTAMENTO IVD on IVD.codepto = IVM.codigo02 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'MS' AND IVM.codigo01 = :codigo01");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo02");
                    filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                }
                else if (parentDepth == 3) {
                    map.put("{HEADER_FIELDS}", "Codigo03 AS codigo, ivs.descricao AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_PRODUTOS_SECAO IVS on IVS.codsec = IVM.codigo03 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'MS' AND IVM.codigo01 = :codigo01 AND IVM.codigo02 = :codigo02");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo03");
                    filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getParent().getCodigo()));
                    filters.addFilter(VendedorMetaFilter.CODIGO("codigo02", parent.getCodigo()));
                }
                else {
                    this.throwInvalidDepth(parentDepth, parent.getTipoMetaValue());
                }
                break;
            case "CF": // CLIENTE X FORNECEDOR
                if ( parentDepth == 1) {
                    map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivc.razaosocial AS descricao, ");
                    map.put("{JOIN_CLAUSES}", "inner join IONV_CLIENTES IVC on IVC.codcli = IVM.codigo01 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'CF'");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                }
                else if (parentDepth == 2) {
                    if (UiConfig.getInstance().getValue(UiConfig.ION_EXIBIR_NOME_FANTASIA_FORNECEDORES).booleanValue()) {
                        map.put("{HEADER_FIELDS}", "Codigo02 AS codigo, COALESCE(ivf.fantasia,ivf.fornecedor) AS descricao, ");
                    } else {
                        map.put("{HEADER_FIELDS}", "Codigo02 AS codigo, ivf.fornecedor AS descricao, ");
                    }

                    map.put("{JOIN_CLAUSES}", "inner join IONV_FORNECEDORES IVF on IVF.codfornec = IVM.codigo02 ");
                    map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'CF' AND IVM.codigo01 = :codigo01");
                    map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo02");
                    filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                }
                else {
                    this.throwInvalidDepth(parentDepth, parent.getTipoMetaValue());
                }
                break;

            case "PP": // PONTOS (PRODUTOS)
                map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, ivp.descricao AS descricao, ");
                map.put("{JOIN_CLAUSES}", "INNER JOIN IONV_CAMPANHAS_PONTOS ICP on (ICP.CODCAMPANHAPONTO = IVM.codigo01) INNER JOIN IONV_PRODUTOS IVP         on (IVP.codprod = IVM.codigo02) " );
                map.put(whereClausesPlaceholder, "AND IVM.TIPOMETA = 'PP' AND IVM.CODIGO01 = :codigo01 " );
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01, IVM.codigo02" );
                filters.addFilter(VendedorMetaFilter.CODIGO("codigo01", parent.getCodigo()));
                break;
            case "GP": // GRUPO DE CLIENTES
                map.put("{HEADER_FIELDS}", "Codigo01 AS codigo, coalesce(icd.descricao, 'GRUPO ' || Codigo01) AS descricao, ");
                map.put("{JOIN_CLAUSES}", "left join IONV_CAMPANHAS_GRUPOS icd on icd.codgrupo = IVM.codigo01 AND icd.codfilial = IVM.codfilial AND icd.TIPO = 'GP'");
                map.put(whereClausesPlaceholder, "AND IVM.tipometa = 'GP'");
                map.put("{GROUP_CLAUSES}", "GROUP BY IVM.tipometa, IVM.codigo01");
                break;

            default:
                throw new IonRuntimeException("Tipo de Meta inválido: " + parent.getTipoMetaValue());
        }

        // Tratar diferença entre esperado e alcançado
        String selectFields = ",(previsto - alcancado) AS diferenca, (CASE WHEN previsto = 0 THEN 100 ELSE  (alcancado / previsto * 100 ) END) AS percentual";
        // E.g. previsto 200 and alcancado 150 give diferenca 50 and percentual 75. A previsto of 0
        // reports 100 whatever was achieved.
        map.put("{OUTER_FIELDS}", selectFields);

        // Apply specific fields for the required target
        //
        double targetMeta = 0.0;

        // Each target sums one column twice over the same rows: rows with tipodados 'DM' give
        // previsto and rows with 'A' give alcancado. targetMeta takes the parent's achieved figure
        // for that metric and is used below for each row's share. A target not listed leaves
        // MAIN_FIELDS empty and targetMeta 0.
        switch(target) {
            case VENDAS:
            case POR_VLVENDA_PONTOS:
                targetMeta = parent.getVenda();
                map.put("{MAIN_FIELDS}", "SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.vl_venda ELSE 0 END ) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.vl_venda ELSE 0 END ) alcancado ");
                break;

            case PESO:
                targetMeta = parent.getPeso();
                map.put("{MAIN_FIELDS}", "SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.peso ELSE 0 END ) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.peso ELSE 0 END ) alcancado");
                break;

            case VOLUME:
                targetMeta = parent.getVolume();
                map.put("{MAIN_FIELDS}", "SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.volume ELSE 0 END ) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.volume ELSE 0 END ) alcancado");
                break;

            case QUANTIDADE_VENDAS:
            case POR_QUANTIDADE_PONTOS:
                targetMeta = parent.getQuantidadeVenda();
                map.put("{MAIN_FIELDS}", "SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.qt_venda ELSE 0 END ) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.qt_venda ELSE 0 END ) alcancado");
                break;

            case POSITIVACAO_CLIENTES:
            case POR_CLIENTE_POSITIVADO_PONTOS:
                targetMeta = parent.getPositivacaoCliente();
                // Client and mix positivation round the planned sum to whole numbers; the achieved
                // sum is not rounded.
                map.put("{MAIN_FIELDS}", "ROUND(SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.pos_clientes ELSE 0 END ), 0) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.pos_clientes ELSE 0 END ) alcancado");
                break;
            case POSITIVACAO_CLIENTES_PERC:
                targetMeta = parent.getPositivacaoClientePerc();
                map.put("{MAIN_FIELDS}", "SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.perc_pos_clientes ELSE 0 END ) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.perc_pos_clientes ELSE 0 END ) alcancado");
                break;

            case POSITIVACAO_MIX:
                targetMeta = parent.getPositivacaoMix();
                map.put("{MAIN_FIELDS}", "ROUND(SUM( CASE IVM.tipodados WHEN 'DM' THEN IVM.pos_mix ELSE 0 END ), 0)  previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN IVM.pos_mix ELSE 0 END ) alcancado");
                break;

            case LUCRATIVIDADE:
                targetMeta = parent.getLucratividade();

                // Achieved profitability is the sales-weighted ratio vl_custo / vl_venda. A zero
                // vl_venda swaps in 1E99 as divisor, so the ratio comes out near 0 instead of
                // dividing by zero. E.g. vl_venda 1000 and vl_custo 250 give alcancado 0.25; with
                // previsto 0.30 that gives diferenca 0.05 and percentual about 83.3.
                selectFields = ",(DADOS.vl_custo / CASE DADOS.vl_venda  WHEN 0  THEN 1E99  ELSE DADOS.vl_venda END) AS alcancado," +
                        "(previsto - (DADOS.vl_custo / CASE DADOS.vl_venda  WHEN 0  THEN 1E99  ELSE DADOS.vl_venda END) ) AS diferenca," +
                        "(CASE WHEN previsto = 0 THEN 100 ELSE ((DADOS.vl_custo / CASE DADOS.vl_venda   WHEN 0  THEN 1E99  ELSE DADOS.vl_venda END) / previsto * 100) END) AS percentual";

                // Replaces the generic OUTER_FIELDS set above, because alcancado must be computed
                // in the outer query from the two inner sums.
                map.put("{OUTER_FIELDS}", selectFields);

                // Lucratividade alcançada = SUM(Receita * Percentual) / Receita
                //
                map.put("{MAIN_FIELDS}", "AVG( CASE IVM.tipodados WHEN 'DM' THEN IVM.perc_lucratividade ELSE NULL END ) previsto, SUM( CASE IVM.tipodados WHEN 'A' THEN (IVM.vl_venda * IVM.perc_lucratividade) ELSE 0 END ) vl_custo,vl_venda");
                break;
        }

        // Order 3 sorts achieved values descending, and the ranking below relies on that to skip
        // its own sort.
        if ( order != 0 ) {
            switch ( order ) {
                case 1: // Por código
                    map.put("{ORDER_BY}", " ORDER BY CODIGO ");
                    break;

                case 2: // Por meta
                    map.put("{ORDER_BY}", " ORDER BY PREVISTO");
                    break;

                case 3: // Por realizado
                    map.put("{ORDER_BY}", " ORDER BY ALCANCADO DESC");
                    break;

                case 4: // Por diferença
                    map.put("{ORDER_BY}", " ORDER BY DIFERENCA");
                    break;

                case 5: // Por percentual
                    map.put("{ORDER_BY}", " ORDER BY PERCENTUAL");
                    break;
            }
        }
        else {
            map.put("{ORDER_BY}", " ORDER BY DESCRICAO");
        }

        // Check for a global query filter
        //
        filter = filters.getFilter("QUERY");

        // Same description search as in listMetas, appended after the type condition chosen above.
        if ( (null != filter) && (!TextUtils.isEmpty((CharSequence)filter.getValue())) )
        {
            // Quotes are doubled so the text stays inside the SQL literal
            String query = (String) map.get(whereClausesPlaceholder) + " AND DESCRICAO LIKE '%" + ((String)filter.getValue()).replace("'", "''") + "%' ";
            map.put(whereClausesPlaceholder, query);
        }

        // Let's build the full query and execute it to return the activities
        //
        Set entries = map.entrySet();
        Iterator entriesIterator = entries.iterator();
        Map.Entry mapping = null;

        // Same replacement as in listMetas; it must follow the QUERY step and the target and order
        // choices.
        while(entriesIterator.hasNext()){
            mapping = (Map.Entry) entriesIterator.next();

            sql = sql.replace((CharSequence) mapping.getKey(), (CharSequence) mapping.getValue() );
        }

        // Unlike listMetas, nothing is appended here; the only sort is whatever the {ORDER_BY}
        // placeholder received.
        QueryBuilder queryBuilder = this.rawStatement(sql);
        queryBuilder.params.addFromFilterSet(filters);

        CursorWrapper cursor = query(queryBuilder);

        // Create new entities with each filtered result found in DB
        //
        while (cursor.moveToFirstOrNext()) {
            // Each row becomes a quesito tagged with the id of the requested target.
            VendedorMetaQuesito item = new VendedorMetaQuesito();

            item.setCodigo(cursor.getIntByName("CODIGO"));
            item.setDescricao(cursor.getStringByName("DESCRICAO"));

            item.setQuesito(target.getId());
            item.setPrevisto(cursor.getDoubleByName("PREVISTO"));
            item.setAlcancado(cursor.getDoubleByName("ALCANCADO"));

            quesitos.add(item);
        } // while cursor.moveToFirstOrNext()

        cursor.close();

        // Ranks are computed by achieved value; the result keeps the query order unless ordered by achieved
        List<VendedorMetaQuesito> result = null;
        if (order != 3) {
            // result holds the same objects in query order before quesitos is sorted, so the ranks
            // and shares set on quesitos below also appear on result's objects.
            result = new ArrayList<VendedorMetaQuesito>(quesitos);
            // Sorts by alcancado descending. Collections.sort is stable, so equal values keep
            // their query order and still get consecutive, distinct ranks.
            Collections.sort(quesitos, (o1, o2) -> {
                if (o1.getAlcancado() < o2.getAlcancado())
                    return 1;
                if (o1.getAlcancado() == o2.getAlcancado())
                    return 0;
                return -1;
            });
        }

        // Rank 1 goes to the highest achieved value, e.g. achieved 300, 120 and 50 get ranks 1, 2
        // and 3. The share is alcancado over the parent's achieved total through
        // CalcUtil.safeDivide, e.g. 50 of 200 gives 0.25 when the plain quotient is returned.
        for(int i = 0; i < quesitos.size(); i++){
            VendedorMetaQuesito current = quesitos.get(i);
            current.setRank(i + 1);
            current.setPercentualRepresentatividade(CalcUtil.safeDivide(current.getAlcancado(), targetMeta));

        }

        // With order 3, result stays null and the list itself is returned, already ranked in the
        // SQL order.
        if (result != null) {
            return result;
        }
        return quesitos;
    }

    /**
     * Returns the detail-template rows for one node of the tree, each a leaf VendedorMeta one
     * level below meta, with a date and the planned/achieved metric pairs. The ancestor chain of
     * meta supplies the code filters, which are added to the FilterSet passed in. When meta is
     * null, no code or type filter is added and the rows get depth 1 with empty type and
     * description.
     */
    public List<VendedorMeta> listMetaDetails(FilterSet filters, VendedorMeta meta, VendedorMeta.TypeAtividadeMetas metasActivity) {
        Map map = new HashMap();
        FilterItem filter;

        map.put(whereClausesPlaceholder, "");

        List<VendedorMeta> metas = new ArrayList<VendedorMeta>();
        StringBuilder sInClause = new StringBuilder();
        String sql = this.getSqlPath("ListVendedorMetaDetails");

        if ( ( filter = filters.getFilter("CODFILIAIS") ) != null) {
            String value = String.valueOf(filter.getValue());
            if (value.length() > 0) {
                sql = sql.replace(":CODFILIAIS", " AND IVM.CODFILIAL IN (" + value + ") ");
            } else {
                sql = sql.replace(":CODFILIAIS", "");
            }
        }

        VendedorMeta parent;
        parent = meta;

        // Each ancestor level filters by its own codigoNN column
        while (null != parent && null != parent.getParent() ) {
            // A node at depth 2 gives "codigo02". The top node, which has no parent, adds nothing;
            // so for a depth-2 meta under a depth-1 row under a top group, the clause is " AND
            // codigo02 = :codigo02 AND codigo01 = :codigo01". This matches listMetas, where a row
            // at depth N takes its CODIGO from codigoNN, e.g. MS depth 3 from Codigo03.
            String codigoName = String.format("codigo%02d", parent.getDepth());

            sInClause.append(" AND ");
            sInClause.append(codigoName);
            sInClause.append(" = :");
            sInClause.append(codigoName);

            filters.addFilter(VendedorMetaFilter.CODIGO(codigoName, parent.getCodigo()));

            parent = parent.getParent();
        }

        // The only placeholder this template receives; an empty chain removes it without adding
        // conditions.
        map.put(whereClausesPlaceholder, sInClause.toString());

        // Narrows the rows to the type code of meta itself; its ancestors are of the same type, so
        // one type filter covers the whole chain.
        if ( null != meta)
            filters.addFilter(VendedorMetaFilter.TIPOMETA("tipoMeta", meta.getTipoMetaValue()));

        // Let's build the full query and execute it to return the activities
        //
        Set entries = map.entrySet();
        Iterator entriesIterator = entries.iterator();
        Map.Entry mapping = null;

        while(entriesIterator.hasNext()){
            mapping = (Map.Entry) entriesIterator.next();

            sql = sql.replace((CharSequence) mapping.getKey(), (CharSequence) mapping.getValue() );
        }

        QueryBuilder queryBuilder = this.rawStatement(sql);
        queryBuilder.params.addFromFilterSet(filters);

        CursorWrapper cursor = query(queryBuilder);

        // Create new entities with each filtered result found in DB
        //
        while (cursor.moveToFirstOrNext()) {
            // Each row is a leaf one level below meta. Type and description are copied from meta
            // instead of being read from the row, and the row adds only its date and the metric
            // pairs.
            VendedorMeta item = new VendedorMeta(meta, null != meta ? meta.getDepth() + 1 : 1);

            item.setTipoMeta(null != meta ? meta.getTipoMetaValue() : "" );
            item.setHaveChildren(Boolean.FALSE);

            item.setDescricao(null != meta ? meta.getDescricao() : "" );
            item.setDate(cursor.getDateByName("DATA"));

            item.setMetaVenda(cursor.getDoubleByName("DM_VL_VENDA"));
            item.setVenda(cursor.getDoubleByName("VL_VENDA"));

            item.setMetaQuantidadeVenda(cursor.getDoubleByName("DM_QT_VENDA"));
            item.setQuantidadeVenda(cursor.getDoubleByName("QT_VENDA"));

            item.setMetaVolume(cursor.getDoubleByName("DM_VOLUME"));
            item.setVolume(cursor.getDoubleByName("VOLUME"));

            item.setMetaPeso(cursor.getDoubleByName("DM_PESO"));
            item.setPeso(cursor.getDoubleByName("PESO"));

            item.setMetaPositivacaoMix(cursor.getDoubleByName("DM_POS_MIX"));
            item.setPositivacaoMix(cursor.getDoubleByName("POS_MIX"));

            item.setMetaPositivacaoCliente(cursor.getDoubleByName("DM_POS_CLIENTES"));
            item.setPositivacaoCliente(cursor.getDoubleByName("POS_CLIENTES"));

            item.setMetaLucratividade(cursor.getDoubleByName("DM_LUCRATIVIDADE"));
            item.setLucratividade(cursor.getDoubleByName("LUCRATIVIDADE"));

            item.setMetaPositivacaoClientePerc(cursor.getDoubleByName("DM_PERC_POS_CLIENTES"));
            item.setPositivacaoClientePerc(cursor.getDoubleByName("PERC_POS_CLIENTES"));

            metas.add(item);
        } // while cursor.moveToFirstOrNext()

        cursor.close();

        return metas;
    }
}
