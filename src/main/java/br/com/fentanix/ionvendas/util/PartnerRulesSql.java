/*
 * Rewrites a SQL string to apply an order's partner rules. For each matching rule it places a LEFT
 * JOIN, or for product masks a UNION ALL branch, in front of a join marker comment, and a filter
 * at a condition marker comment. Each marker is kept in the output so the next rule can extend the
 * query. applyPartnerRules is the public entry point. It resets two static flags that the
 * campaign, gift and offer condition builders share, so the first exclusion and the first
 * restriction in a call open their clauses and later rules chain onto them.
 */
package br.com.fentanix.ionvendas.util;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.entity.ParceiroRegras;
import br.com.fentanix.ionvendas.entity.Pedido;

import org.apache.commons.lang3.StringUtils;

public final class PartnerRulesSql {

    /**
     * Set once the first exclusion ("E") clause of a call has been emitted; after that, later "E"
     * rules act as restrictions, and the offer builder uses the flag to choose AND over WHERE.
     */
    private static boolean exclusionSeen = false;
    /**
     * Set once the first restriction group has been opened, so later restrictions add OR terms
     * inside it instead of opening a new AND group.
     */
    private static boolean conditionStarted = false;

    public static String applyPartnerRules(@NonNull Pedido pedido, @NonNull String query,
        @NonNull ParceiroRegras.RegraAplicacao regraAplicacao) {
        // When the order's configuration turns partner rules off, the query is returned with its
        // markers untouched.
        if (!pedido.getConfiguracoes().IONV_APLICAR_REGRAS_PARCEIROS.getValue()) {
            return query;
        }

        // Both flags are static and keep their values between calls, so they are cleared before
        // the first rule; otherwise state left from an earlier query would suppress this query's
        // opening clauses.
        exclusionSeen = false;
        conditionStarted = false;
        for (ParceiroRegras regra : pedido.getParceirosRestricoes()) {
            // For partner 1 the rule's application is switched between OFERTAS and CAMPANHA to
            // match the one requested, so its campaign rules also filter offers and the reverse;
            // the value is set on the rule object from the order's list.
            if (regra.getPartnerId() == 1) {
                if (regraAplicacao.equals(ParceiroRegras.RegraAplicacao.OFERTAS) &&
                    regra.getAplicacao().equals(ParceiroRegras.RegraAplicacao.CAMPANHA)) {
                    regra.setAplicacao(ParceiroRegras.RegraAplicacao.OFERTAS);
                } else if (regraAplicacao.equals(ParceiroRegras.RegraAplicacao.CAMPANHA) &&
                    regra.getAplicacao().equals(ParceiroRegras.RegraAplicacao.OFERTAS)) {
                    regra.setAplicacao(ParceiroRegras.RegraAplicacao.CAMPANHA);
                }
            }

            // Rules are filtered by getTipo() rather than by the enum value, so every application
            // sharing the requested type passes.
            if (!regra.getAplicacao().getTipo().equals(regraAplicacao.getTipo())) {
                continue;
            }

            switch (regraAplicacao) {
                case PRODUTO:
                    query = applyProductRule(query, regra);
                    break;

                case PRODUTO_MASKS:
                    query = applyProductMaskRule(query, regra);
                    break;

                case CAMPANHA:
                    query = applyCampaignRule(query, regra);
                    break;

                case BRINDE:
                    query = applyGiftRule(query, regra);
                    break;

                case OFERTAS:
                    query = applyOfferRule(query, regra);
                    break;
            }
        }

        return query;
    }

    /**
     * Worked trace of an "R" rule followed by an "E" rule. The first call returns " AND
     * (COALESCE(B.PARTNER_ID, -1) <> p OR A.CODGRUPOCAMPANHA = B.CODGRUPOCAMPANHA M2 ) ". The
     * second call replaces M2 with " M2 ) AND (B.CODGRUPOCAMPANHA IS NULL ... <>
     * B.CODGRUPOCAMPANHA". That closes the restriction group, and the old ")" now ends the
     * exclusion.
     */
    private static String partnerCampaignCondition(String tableAlias, String tipo, int partnerId) {
        // "E" emits the exclusion clause only once; after that it falls through like any other type
        switch (tipo) {
            case "E":
                if (!exclusionSeen) {
                    exclusionSeen = true;
                    // The exclusion keeps rows with no group, a group from another partner, or a
                    // group the rule's join did not match; only the groups this partner's rule
                    // lists are dropped.
                    String exclusion = " AND (B.CODGRUPOCAMPANHA IS NULL OR COALESCE(B.PARTNER_ID, -1) <> " + partnerId + " OR " + tableAlias + ".CODGRUPOCAMPANHA IS NULL OR " + tableAlias + ".CODGRUPOCAMPANHA <> B.CODGRUPOCAMPANHA";
                    // After a restriction, its group is closed first and its trailing parenthesis closes this clause
                    return conditionStarted
                        ? " /**{ION#MATCH_REPLACE_PARCEIROS_2}**/ ) " + exclusion
                        : exclusion + ") /**{ION#MATCH_REPLACE_PARCEIROS_2}**/";
                }
            case "R":
            default:
                if (!conditionStarted) {
                    conditionStarted = true;
                    // A restriction keeps a row whose B.PARTNER_ID is not this partner, with null
                    // read as -1, or whose group is one of the rule's groups; later restrictions
                    // OR more groups in at the marker, inside the same parentheses.
                    return " AND (COALESCE(B.PARTNER_ID, -1) <> " + partnerId + " OR " + tableAlias + ".CODGRUPOCAMPANHA = B.CODGRUPOCAMPANHA /**{ION#MATCH_REPLACE_PARCEIROS_2}**/ ) ";
                } else {
                    return " OR " + tableAlias + ".CODGRUPOCAMPANHA = B.CODGRUPOCAMPANHA /**{ION#MATCH_REPLACE_PARCEIROS_2}**/";
                }
        }
    }

    /**
     * Same clause logic as the campaign builder, but tested against the ICD alias instead of B.
     */
    private static String partnerIcdCondition(String tableAlias, String tipo, int partnerId) {
        // "E" emits the exclusion clause only once; after that it falls through like any other type
        switch (tipo) {
            case "E":
                if (!exclusionSeen) {
                    exclusionSeen = true;
                    String exclusion = " AND (ICD.CODGRUPOCAMPANHA IS NULL OR COALESCE(ICD.PARTNER_ID, -1) <> " + partnerId + " OR " + tableAlias + ".CODGRUPOCAMPANHA IS NULL OR " + tableAlias + ".CODGRUPOCAMPANHA <> ICD.CODGRUPOCAMPANHA";
                    // After a restriction, its group is closed first and its trailing parenthesis closes this clause
                    return conditionStarted
                        ? " /**{ION#MATCH_REPLACE_PARCEIROS_2}**/ ) " + exclusion
                        : exclusion + ") /**{ION#MATCH_REPLACE_PARCEIROS_2}**/";
                }
            case "R":
            default:
                if (!conditionStarted) {
                    conditionStarted = true;
                    return " AND (COALESCE(ICD.PARTNER_ID, -1) <> " + partnerId + " OR " + tableAlias + ".CODGRUPOCAMPANHA = ICD.CODGRUPOCAMPANHA /**{ION#MATCH_REPLACE_PARCEIROS_2}**/ ) ";
                } else {
                    return " OR " + tableAlias + ".CODGRUPOCAMPANHA = ICD.CODGRUPOCAMPANHA /**{ION#MATCH_REPLACE_PARCEIROS_2}**/";
                }
        }
    }

    private static String partnerOfertaCondition(String tableAlias, String tipo, int partnerId) {
        // "E" emits the exclusion clause only once; after that it falls through like any other type
        switch (tipo) {
            case "E":
                if (!exclusionSeen) {
                    exclusionSeen = true;
                    // The first condition starts with WHERE, not AND, so the offer query must have no
                    // WHERE clause before the marker.
                    String exclusion = " ( OFERTA.RULE_ID IS NULL OR COALESCE(OFERTA.PARTNER_ID, -1) <> " + partnerId + " OR " + tableAlias + ".CODGRUPOCAMPANHA IS NULL OR " + tableAlias + ".CODGRUPOCAMPANHA <> OFERTA.RULE_ID";
                    return conditionStarted
                        ? " /**{ION#MATCH_REPLACE_PARCEIROS_2}**/ ) AND" + exclusion
                        : " WHERE" + exclusion + ") /**{ION#MATCH_REPLACE_PARCEIROS_2}**/";
                }
            case "R":
            default:
                if (!conditionStarted) {
                    conditionStarted = true;
                    // If an exclusion came first it has already opened the WHERE, so this group
                    // joins with AND; otherwise it opens the WHERE itself.
                    return (exclusionSeen ? " AND" : " WHERE") + " (COALESCE(OFERTA.PARTNER_ID, -1) <> " + partnerId + " OR " + tableAlias + ".CODGRUPOCAMPANHA = OFERTA.RULE_ID /**{ION#MATCH_REPLACE_PARCEIROS_2}**/ ) ";
                } else {
                    return " OR " + tableAlias + ".CODGRUPOCAMPANHA = OFERTA.RULE_ID /**{ION#MATCH_REPLACE_PARCEIROS_2}**/";
                }
        }
    }

    /**
     * Keeps no shared state; each call gives one independent AND clause. With rule 5, "E" gives
     * COALESCE(alias.RULE_ID, -1) != 5, which drops the rule's products and keeps the rest, whose
     * RULE_ID is null and read as -1. "R" keeps rows the join left without a partner product
     * (CODPROD null), or products listed in rule 5.
     */
    private static String partnerProductCondition(String tableAlias, String tipo, int ruleId) {
        switch (tipo) {
            case "E":
                return " AND COALESCE(" + tableAlias + ".RULE_ID, -1) != " + ruleId + " ";
            case "R":
            default:
                return " AND (" + tableAlias + ".CODPROD IS NULL OR " +
                    "(" + tableAlias + ".CODPROD IS NOT NULL AND " + tableAlias + ".RULE_ID = " + ruleId + ")) ";
        }
    }

    private static String applyGiftRule(String query, ParceiroRegras regra) {
        // Each partner and rule pair gets its own alias, for example partner 7 with rule 3 gives
        // REGRA_7_3, so several rules can each add their own join.
        String tableAlias = "REGRA_" + regra.getPartnerId() + "_" + regra.getRuleId();
        // The subquery lists the groups the gift rule (APLICACAO 'B') assigns to this partner; the
        // LEFT JOIN leaves the alias columns null for rows the rule does not cover.
        String join = " LEFT JOIN " +
            "(   SELECT        PARC.PARTNER_ID, PCAMPANHA.CODGRUPOCAMPANHA, PREGRA.RULE_ID" +
            "  FROM    IONV_PARTNERS PARC" +
            "    INNER JOIN IONV_PARTNERS_REGRAS PREGRA ON PARC.PARTNER_ID = PREGRA.PARTNER_ID AND APLICACAO = 'B' AND PREGRA.RULE_ID = " + regra.getRuleId() +
            "   LEFT JOIN IONV_PARTNERS_REGRAS_CAMP PCAMPANHA ON PCAMPANHA.RULE_ID = PREGRA.RULE_ID" +
            "   WHERE    PARC.PARTNER_ID = " + regra.getPartnerId() +
            ") " + tableAlias + " ON " + tableAlias + ".CODGRUPOCAMPANHA = B.CODGRUPOCAMPANHA AND " + tableAlias + ".PARTNER_ID = B.PARTNER_ID ";

        // The join goes in front of the marker, and the marker stays, so the next rule's join is
        // placed after this one.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_1}**/", join + " /**{ION#MATCH_REPLACE_PARCEIROS_1}**/");
        // The marker is replaced with no copy kept; the returned condition re-emits it, so later
        // rules can append their own conditions.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_2}**/", "" + partnerCampaignCondition(tableAlias, regra.getTipo(), regra.getPartnerId()));

        return query;
    }

    private static String applyCampaignRule(String query, ParceiroRegras regra) {
        String tableAlias = "REGRA_" + regra.getPartnerId() + "_" + regra.getRuleId();
        // Same shape as the gift join, but limited to campaign rules ('C') and matched against
        // ICD's group and partner.
        String join = " LEFT JOIN " +
            "(   SELECT        PARC.PARTNER_ID, PCAMPANHA.CODGRUPOCAMPANHA, PREGRA.RULE_ID" +
            "  FROM    IONV_PARTNERS PARC" +
            "    INNER JOIN IONV_PARTNERS_REGRAS PREGRA ON PARC.PARTNER_ID = PREGRA.PARTNER_ID AND APLICACAO = 'C' AND PREGRA.RULE_ID = " + regra.getRuleId() +
            "   LEFT JOIN IONV_PARTNERS_REGRAS_CAMP PCAMPANHA ON PCAMPANHA.RULE_ID = PREGRA.RULE_ID" +
            "   WHERE    PARC.PARTNER_ID = " + regra.getPartnerId() +
            ") " + tableAlias + " ON " + tableAlias + ".CODGRUPOCAMPANHA = ICD.CODGRUPOCAMPANHA AND " + tableAlias + ".PARTNER_ID = ICD.PARTNER_ID ";

        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_1}**/", join + " /**{ION#MATCH_REPLACE_PARCEIROS_1}**/");
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_2}**/", "" + partnerIcdCondition(tableAlias, regra.getTipo(), regra.getPartnerId()));

        return query;
    }

    private static String applyOfferRule(String query, ParceiroRegras regra) {
        String tableAlias = "REGRA_" + regra.getPartnerId() + "_" + regra.getRuleId();
        // Offer rules accept applications 'C' and 'O', and the join compares the rule's group with
        // OFERTA.RULE_ID.
        String join = " LEFT JOIN " +
            "(   SELECT        PARC.PARTNER_ID, PCAMPANHA.CODGRUPOCAMPANHA, PREGRA.RULE_ID" +
            "  FROM    IONV_PARTNERS PARC" +
            "    INNER JOIN IONV_PARTNERS_REGRAS PREGRA ON PARC.PARTNER_ID = PREGRA.PARTNER_ID AND APLICACAO IN ('C', 'O') AND PREGRA.RULE_ID = " + regra.getRuleId() +
            "   LEFT JOIN IONV_PARTNERS_REGRAS_CAMP PCAMPANHA ON PCAMPANHA.RULE_ID = PREGRA.RULE_ID" +
            "   WHERE    PARC.PARTNER_ID = " + regra.getPartnerId() +
            ") " + tableAlias + " ON " + tableAlias + ".CODGRUPOCAMPANHA = OFERTA.RULE_ID AND " + tableAlias + ".PARTNER_ID = OFERTA.PARTNER_ID ";

        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_1}**/", join + " /**{ION#MATCH_REPLACE_PARCEIROS_1}**/");
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_2}**/", "" + partnerOfertaCondition(tableAlias, regra.getTipo(), regra.getPartnerId()));

        return query;
    }

    private static String applyProductRule(String query, ParceiroRegras regra) {
        String tableAlias = "REGRA_" + regra.getPartnerId() + "_" + regra.getRuleId();
        // The subquery lists the partner's products, found through the supplier's main supplier
        // code, with RULE_ID filled only for products that this rule lists.
        String join = " LEFT JOIN " +
            "( SELECT     P.CODPROD, " +
            "    B.RULE_ID " +
            " FROM     IONV_PRODUTOS P " +
            "    INNER JOIN IONV_FORNECEDORES F ON P.CODFORNEC = F.CODFORNEC " +
            "    INNER JOIN IONV_PARTNERS A ON F.CODFORNECPRINC = A.CODFORNEC AND A.PARTNER_ID = " + regra.getPartnerId() + " " +
            "   LEFT JOIN IONV_PARTNERS_REGRAS_PROD B ON P.CODPROD = B.CODPROD AND B.RULE_ID = " + regra.getRuleId() +
            ") " + tableAlias + " ON " + tableAlias + ".CODPROD = IONV_PRODUTOS.CODPROD ";

        String where = "" + partnerProductCondition(tableAlias, regra.getTipo(), regra.getRuleId());

        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_1}**/", join + " /**{ION#MATCH_REPLACE_PARCEIROS_1}**/");
        // The product condition does not carry the marker itself, so it is appended here; each
        // product rule adds one more AND clause.
        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_PARCEIROS_2}**/", where + " /**{ION#MATCH_REPLACE_PARCEIROS_2}**/");

        return query;
    }

    private static String applyProductMaskRule(String query, ParceiroRegras regra) {
        // Adds a UNION ALL branch listing each product and mask of this partner rule with
        // APLICACAO 'P' and a non-null mask. The query must already select two matching columns
        // before its REGRAS_PARCEIRO marker. The join and condition markers are not touched.
        String join = " UNION ALL " +
            " SELECT    DISTINCT B.CODPROD, B.MASK " +
            " FROM     IONV_PARTNERS_REGRAS A INNER JOIN IONV_PARTNERS_REGRAS_PROD B ON A.PARTNER_ID = B.PARTNER_ID AND A.RULE_ID = B.RULE_ID " +
            "  WHERE     A.APLICACAO = 'P' " +
            "    AND B.MASK IS NOT NULL    AND A.PARTNER_ID = " + regra.getPartnerId() +
            "   AND A.RULE_ID = " + regra.getRuleId();

        query = StringUtils.replace(query, "/**{ION#MATCH_REPLACE_REGRAS_PARCEIRO}**/", join + " /**{ION#MATCH_REPLACE_REGRAS_PARCEIRO}**/");

        return query;
    }
}
