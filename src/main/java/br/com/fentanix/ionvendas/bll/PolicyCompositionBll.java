/*
 * Turns an order's composition policy violations into grouped alert texts. applyPolicyFilters
 * gathers the order's branch, region, customer, session seller, common payment plan, billing and
 * carrier codes into a FilterSet and hands it to the DAO's buildTempTable. getPolicyAlerts then
 * asks the same DAO for invalid restrictions, formats one message per policy through
 * buildAlertMessage and merges alerts that compare equal. addMatchingAlert lets a caller pick one
 * alert by rule and alert type and copy it into a Message list.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PoliticaComposicaoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PoliticaComposicao;
import br.com.fentanix.ionvendas.entity.PoliticaComposicaoAlerta;
import br.com.fentanix.ionvendas.entity.filter.PoliticaComposicaoFilter;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PolicyCompositionBll extends AbstractDisposable
{
    /**
     * Single DAO created in the constructor; applyPolicyFilters and getPolicyAlerts both work
     * through it, and dispose releases it.
     */
    private PoliticaComposicaoDao policyDao;

    public PolicyCompositionBll()
    {
        policyDao = new PoliticaComposicaoDao();
    }

    /**
     * Returns the dispatch carrier's supplier code only when a carrier is set and its code is
     * positive. No carrier, or a code of 0, yields null, which goes as is into the CODTRANSPDESP
     * filter.
     */
    private Integer getCarrierCode(Pedido pedido)
    {
        if (pedido.getTransportadoraDespacho() != null
                && pedido.getTransportadoraDespacho().getCodfornec() > 0)
            return pedido.getTransportadoraDespacho().getCodfornec();
        return null;
    }

    /**
     * Builds the aggregator suffix used only by the generic percentage message. For example, key
     * 12 with description "X" gives " (dentro do Marca 12-X)". A null, zero or negative key gives
     * an empty string, so nothing is appended.
     */
    private String getAggregatorDescription(PoliticaComposicao politica)
    {
        if (politica.getChaveAgragador() != null && politica.getChaveAgragador() > 0)
            return String.format(" (dentro do Marca %d-%s)",
                    politica.getChaveAgragador().intValue(), politica.getDescricaoAgregador());
        return "";
    }

    /**
     * Maps rule codes F, D, S and TM to the phrase inserted into messages; every other code, "PR"
     * included, falls back to "da Composição". A switch on a String dereferences it, so rule must
     * not be null.
     */
    private String getRuleTypeName(String rule)
    {
        switch (rule)
        {
            case "F":
                return "do Fornecedor";
            case "D":
                return "do Departamento";
            case "S":
                return "da Seção";
            case "TM":
                return "do Tipo de Mercadoria";
            default:
                return "da Composição";
        }
    }

    /**
     * Picks the format resource by exact match on "QM"; any other value, "QS" included, gets the
     * QS format, so it is only meaningful for those two codes.
     */
    private String getErrorFormat(String validation)
    {
        return validation.equals("QM")
                ? IonApplication.getInstance().getString(R.string.erro_pol_composicao_qm)
                : IonApplication.getInstance().getString(R.string.erro_pol_composicao_qs);
    }

    /**
     * Chooses one format per policy by testing in a fixed order. Validation QM or QS wins whatever
     * the rule is. Next comes rule PR with validation P, then validation V with raw values;
     * everything else is shown as a percentage.
     */
    private String buildAlertMessage(PoliticaComposicao politica)
    {
        String validationType = politica.getTipoValidacao();
        String rule = politica.getTiporegra();

        // Both helpers run before a branch is chosen, so the rule must be non-null for every
        // policy, even QM or QS ones.
        String aggregatorDescription = getAggregatorDescription(politica);
        String ruleTypeName = getRuleTypeName(rule);

        if ("QM".equals(validationType) || "QS".equals(validationType))
        {
            // The calculated value is narrowed to float for this format only; the range bounds are
            // passed unchanged.
            return String.format(Locale.getDefault(), getErrorFormat(validationType),
                    getRuleTypeName(rule), politica.getDescricao(),
                    politica.getVlInicial(), politica.getVlFinal(), (float) politica.getVlCalculado());
        }
        else if ("PR".equals(rule) && "P".equals(validationType))
        {
            // The last argument depends on the calculated value: below the initial value gives
            // "promocionais", otherwise "fora de promoções". For example, calculated 3 against
            // initial 5 gives "promocionais".
            return String.format(Locale.getDefault(),
                    IonApplication.getInstance().getString(R.string.erro_pol_composicao_politica_perc),
                    politica.getValorDentroRegra(), politica.getCalcularDiferencaValorRegra(),
                    politica.getVlCalculado() < politica.getVlInicial() ? "promocionais" : "fora de promoções");
        }
        else if ("V".equals(validationType))
        {
            return String.format(Locale.getDefault(),
                    IonApplication.getInstance().getString(R.string.erro_pol_composicao_generico_valor),
                    ruleTypeName, politica.getDescricao(), politica.getVlInicial(),
                    politica.getVlFinal(), politica.getVlCalculado());
        }
        else
        {
            // Bounds and the calculated value are multiplied by 100 for display, so 0.15 prints as
            // 15. The aggregator suffix is inserted only in this branch.
            return String.format(Locale.getDefault(),
                    IonApplication.getInstance().getString(R.string.erro_pol_composicao_generico_perc),
                    ruleTypeName, politica.getDescricao(), politica.getVlInicial() * 100d,
                    politica.getVlFinal() * 100d, aggregatorDescription,
                    politica.getVlCalculado() * 100d);
        }
    }

    /**
     * Adds an alert message to the provided list of messages, if it matches a rule type and alert type in the given list of alerts.
     *
     * @param alertRuleType        Code stored in the created message.
     * @param alertType            The alert type to match.
     * @param alertRule            The rule type to match.
     * @param messages             The list of messages where the new alert message will be added.
     * @param policyCompositionAlerts The list of policy composition alerts to check for matching rule type and alert type.
     */
    public void addMatchingAlert(int alertRuleType, String alertType,
                                 String alertRule, List<Message> messages,
                                 List<PoliticaComposicaoAlerta> policyCompositionAlerts)
    {
        // Stops at the first alert whose rule type and alert type both match, so at most one
        // Message is added per call and later duplicates are ignored. Each alert's rule type and
        // alert type must be non-null, since equals is called on them.
        for (PoliticaComposicaoAlerta alert : policyCompositionAlerts)
            if (alert.getTipoRegra().equals(alertRule) && alert.getTipoAlerta().equals(alertType))
            {
                // The Message pairs the caller's code with the alert's own type and its possibly
                // merged text.
                messages.add(new Message(alertRuleType, alert.getAlertType(), alert.getMensagem()));
                break;
            }
    }

    /**
     * The carrier filter is added even when getCarrierCode returns null. The supervisor and seller
     * codes come from the SessionManager session, not from the order.
     */
    public void applyPolicyFilters(Pedido pedido)
    {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(PoliticaComposicaoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterSet.addFilter(PoliticaComposicaoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODPRACA(pedido.getCliente().getCodpraca()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODSUPERVISOR(SessionManager.getInstance().getVendedor().getCodsupervisor()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODVENDEDOR(SessionManager.getInstance().getVendedor().getCodvendedor()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODCLI(pedido.getCliente().getCodcli()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODCLIPRINC(pedido.getCliente().getCodcliprinc()));
        // Only the common payment plan kind is used when matching policies.
        filterSet.addFilter(PoliticaComposicaoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(pedido,
                PaymentPlanHelper.PaymentPlanKind.COMUM)));
        filterSet.addFilter(PoliticaComposicaoFilter.CODCOB(pedido.getCobranca().getCodcob()));
        filterSet.addFilter(PoliticaComposicaoFilter.CODTRANSPDESP(getCarrierCode(pedido)));
        // The filters are handed to the DAO rather than returned; getPolicyAlerts later reads
        // invalid restrictions through this same DAO instance.
        policyDao.buildTempTable(filterSet);
    }

    @Override
    public void dispose()
    {
        policyDao.dispose();
    }

    /**
     * Returns an empty list when the DAO reports no invalid restrictions or when every built
     * message is empty.
     */
    public List<PoliticaComposicaoAlerta> getPolicyAlerts()
    {
        List<PoliticaComposicao> invalidPolicies = policyDao.listRestricoesInvalidas();
        List<PoliticaComposicaoAlerta> policyAlerts = new ArrayList<>();

        if (!invalidPolicies.isEmpty())
        {
            for (PoliticaComposicao currentPolicy : invalidPolicies)
            {
                String alertMessage = buildAlertMessage(currentPolicy);

                if (!alertMessage.isEmpty())
                {
                    PoliticaComposicaoAlerta newAlert = new PoliticaComposicaoAlerta();
                    // For QM and QS validations the validation code itself becomes the rule key,
                    // so those alerts are keyed apart from rule-type alerts. Other policies use
                    // their rule code, for example "F".
                    newAlert.setTipoAlerta(currentPolicy.getTipoAlerta());

                    if ("QM".equals(currentPolicy.getTipoValidacao()))
                        newAlert.setTipoRegra("QM");
                    else if ("QS".equals(currentPolicy.getTipoValidacao()))
                        newAlert.setTipoRegra("QS");
                    else
                        newAlert.setTipoRegra(currentPolicy.getTiporegra());

                    // The new alert is compared while its message is still unset. If an equal
                    // alert exists, every equal entry gets this message appended with no
                    // separator, and the new object is dropped. Otherwise the new alert is stored
                    // with this message as its first text.
                    if (policyAlerts.contains(newAlert))
                    {
                        for (PoliticaComposicaoAlerta existingAlert : policyAlerts)
                        {
                            if (existingAlert.equals(newAlert))
                                existingAlert.setMensagem(existingAlert.getMensagem() + alertMessage);
                        }
                    }
                    else
                    {
                        newAlert.setMensagem(alertMessage);
                        policyAlerts.add(newAlert);
                    }
                }
            }
        }

        return policyAlerts;
    }
}
