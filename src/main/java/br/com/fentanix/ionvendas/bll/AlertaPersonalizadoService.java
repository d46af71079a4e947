/*
 * Runs the custom alert scripts that apply to an order, and optionally to one of its items, and
 * records each message they produce in an AlertsHandler. applyAlertas calls filterAlertas, which
 * builds a FilterSet from the alert type, the validation type and the order's branch, region,
 * client, seller and other attributes, then loads the matching alerts through the DAO. Each
 * alert's script is placed inside a shared template and evaluated by one Rhino engine. The engine
 * sees the objects returned by ObjectCloner.deepClone, not the caller's own order and item. A
 * non-empty result becomes an informative, error or warning entry whose code is shifted by a
 * per-type offset.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.dao.AlertaPersonalizadoDao;
import br.com.fentanix.ionvendas.entity.AlertaPersonalizado;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.AlertaPersonalizadoFilter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import app.query.FilterSet;

import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Holds one DAO for its whole life; dispose releases it, so the instance must not be used
 * afterwards.
 */
public class AlertaPersonalizadoService extends AbstractDisposable {

    private AlertaPersonalizadoDao dao = new AlertaPersonalizadoDao();

    /**
     * Entry para executar os alertas e popular o handler informado.
     * @param newPedido Pedido a ser avaliado nos alertas
     * @param item Item a ser avaliado nos alertas (opcional)
     * @param alertasHandler Handler com todos os alertas que deveram ser apresentados para o cliente.
     * @return {@code true} em caso de tenham sido executados alertas, {@code false} caso contrário.
     */
    public boolean applyAlertas(Pedido newPedido, PedidoItem item, AlertsHandler alertasHandler, AlertaPersonalizado.TipoAlerta tipoAlerta, AlertaPersonalizado.TipoValidacao tipoValidacao) {

        // Lista de Alertas Personalizados úteis para este momento
        List<AlertaPersonalizado> filterAlertas = filterAlertas(newPedido, item, tipoAlerta, tipoValidacao);
        // With no matching alerts, it returns before cloning anything or creating a script engine.
        if(filterAlertas.isEmpty())
            return false;

        Pedido pedidoCopy = new ObjectCloner().deepClone(newPedido);
        PedidoItem pedidoItemCopy = new ObjectCloner().deepClone(item);

        // One engine serves every alert in the loop below, so the bindings and any globals set by
        // an earlier script stay visible to later scripts. A script engine named "rhino" must be
        // registered for the put calls to work.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("rhino");
        engine.put("pedido", pedidoCopy);
        // pedidoItem is bound only when an item was passed; scripts for order-level alerts get no
        // such variable.
        if(item != null)
            engine.put("pedidoItem", pedidoItemCopy);
        engine.put("Log", new Logger());

        boolean alertPossible = false;
        // The template is read once and reused; only the placeholder changes per alert.
        String script = ResourcesUtil.readAssetTextCopy(new String[]{"Scripts", "AlertasPersonalizados"}, "BaseAlertas.js");
        // An alert is skipped if its code is already present under any of the three offsets,
        // whatever validation type added it. For example, with codAlerta 15 the handler is checked
        // for 2007000015, 2006000015 and 2005000015.
        for (AlertaPersonalizado alertaPersonalizado : filterAlertas) {
            // Verifica se o alerta já foi adicionado em alguma validação anterior, em qualquer um dos tipos
            if(alertasHandler.containsAlert(alertaPersonalizado.getCodAlerta() + 2007000000) ||
                alertasHandler.containsAlert(alertaPersonalizado.getCodAlerta() + 2006000000) ||
                    alertasHandler.containsAlert(alertaPersonalizado.getCodAlerta() + 2005000000)) {
                // Sim já foi inserido em outro tipo, ignorar...
                continue;
            }

            // String.replace substitutes every literal occurrence of the placeholder.
            String scriptAlerta = script.replace("{ReplaceAlerta}", alertaPersonalizado.getScript());

            // The message stays empty when the script returns null or throws, so no alert is added
            // in those cases.
            String mensagem = "";
            try {
                Object result = engine.eval(scriptAlerta);
                if(result != null)
                    mensagem = result.toString();
            } catch (ScriptException e) {
                // A failing script is logged and the loop goes on to the next alert instead of
                // aborting the rest.
                ErrorLogger.logException(e);
            }

            // Adiciona este alerta personalizado conforme o tipo de validação configurado,
            // somando ao código o deslocamento de cada tipo
            if(!mensagem.isEmpty()) {
                // The switch uses the alert's own validation type, not the tipoValidacao argument;
                // any value other than INFORMATIVO or ERRO is added as a warning.
                switch (alertaPersonalizado.getTipoValidacao()) {
                    case INFORMATIVO:
                        alertasHandler.addInformative(alertaPersonalizado.getCodAlerta() + 2007000000, mensagem);
                        break;
                    case ERRO:
                        alertasHandler.addError(alertaPersonalizado.getCodAlerta() + 2006000000, mensagem);
                        break;
                    default:
                        alertasHandler.addWarning(alertaPersonalizado.getCodAlerta() + 2005000000, mensagem);
                        break;
                }

                // The method returns true only if at least one message was added. Alerts that were
                // skipped or returned empty leave it false.
                alertPossible = true;
            }
        }

        return alertPossible;
    }

    /**
     * Requires filial, regiao, cliente and vendedor on the order to be non-null, because they are
     * dereferenced directly. tabelaVenda and segmento may be null, and then null is passed as the
     * filter value.
     */
    private List<AlertaPersonalizado> filterAlertas(Pedido newPedido, PedidoItem item,
                                                    AlertaPersonalizado.TipoAlerta tipoAlerta, AlertaPersonalizado.TipoValidacao tipoValidacao) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(AlertaPersonalizadoFilter.TIPO_ALERTA(tipoAlerta.getId()));
        filterSet.addFilter(AlertaPersonalizadoFilter.TIPOVALIDACAO(tipoValidacao.getId()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODFILIAL(newPedido.getFilial().getCodFilial()));
        filterSet.addFilter(AlertaPersonalizadoFilter.NUMREGIAO(newPedido.getRegiao().getNumregiao()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODRAMOATIV(newPedido.getCliente().getCodramoativ()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODSUPERVISOR(newPedido.getVendedor().getCodsupervisor()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODVENDEDOR(newPedido.getVendedor().getCodvendedor()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODCLI(newPedido.getCliente().getCodcli()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODDISTRIB(newPedido.getCodigoDistribuicao()));
        // Only the plan code of the COMUM kind is used for matching.
        filterSet.addFilter(AlertaPersonalizadoFilter.CODPLPAG(PaymentPlanHelper.getPlanCode(newPedido, PaymentPlanHelper.PaymentPlanKind.COMUM)));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODREDE(newPedido.getCliente().getCodrede()));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODTABVENDA(newPedido.getTabelaVenda() != null ? newPedido.getTabelaVenda().getCodTabVenda() : null));
        filterSet.addFilter(AlertaPersonalizadoFilter.CODSEGMENTO(newPedido.getSegmento() != null ? newPedido.getSegmento().getCodSegmento() : null));
        filterSet.addFilter(AlertaPersonalizadoFilter.UFENTREGA(newPedido.getCliente().getUfEstadoEntrega()));


        return dao.listAlertas(filterSet);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }


}
