/*
 * Loads dynamic information definitions for an order and evaluates them as scripts to build
 * display lines for an order item. carregaInfoDinamicas must run first so the order carries its
 * definitions. processaMensagens then evaluates each definition of the requested type in a Rhino
 * engine against deep copies of the order and item. It formats each value by its data type, picks
 * a highlight color and stores the outputs on the item.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.InfoDinamicaLoader;
import br.com.fentanix.ionvendas.entity.InfoDinamica;
import br.com.fentanix.ionvendas.entity.InfoDinamicaOutput;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.ListAlertView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class InfoDinamicaProcessor extends AbstractDisposable {
    private InfoDinamicaLoader infoDinamicaDao = new InfoDinamicaLoader();

    // Monta o script a partir do modelo base; o resultado traz [validacao, expressao].
    private Object[] evalValidacao(ScriptEngine engine, String funcBase, String validacao, String expressao) {
        // String.replace substitutes every occurrence of each placeholder with the raw validation
        // and expression text, so both must be valid script fragments. The evaluated script must
        // return a Java List, and a script error is logged and reported as null, the same as an
        // empty list.
        String funcNova = funcBase.replace("{ReplaceValidacao}", validacao).replace("{ReplaceExpressao}", expressao);
        Object[] ret;
        try {
            List<Object> objs = (List<Object>) engine.eval(funcNova);
            ret = objs.toArray();
        } catch (ScriptException e) {
            ErrorLogger.logException(e);
            ret = null;
        }

        if (ret == null || ret.length == 0) {
            return null;
        }

        return ret;
    }

    /**
     * Uses an empty FilterSet, so only the type list narrows the load; the result replaces
     * whatever definitions the order held.
     */
    public void carregaInfoDinamicas(Pedido pedido) {
        FilterSet filter = new FilterSet();
        List<InfoDinamica> dinamicas = infoDinamicaDao.findInfoDinamicas(filter, listTiposInfo());
        pedido.setInfoDinamicas(dinamicas);
    }

    public List<InfoDinamica.TipoInfo> listTiposInfo() {
        List<InfoDinamica.TipoInfo> tipos = new ArrayList<>();
        // Part 1 of IONV_PROCESSAR_INFO_DINAMICAS enables product info; without it the list is
        // empty.
        if (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PROCESSAR_INFO_DINAMICAS, 1)) {
            tipos.add(InfoDinamica.TipoInfo.INFO_PRODUTO);
        }

        return tipos;
    }

    public boolean processaMensagens(Pedido pedido, PedidoItem pedidoItem, InfoDinamica.TipoInfo tipo) {
        MeasureTimer.getInstance().start("processaMensagensDinamicas");
        // An empty list returns false at once and leaves the item's outputs untouched. A null list
        // goes on and ends by storing an empty output list on the item.
        if (pedido.getInfoDinamicas() != null && pedido.getInfoDinamicas().isEmpty()) return false;

        // O script recebe copias, para que nao altere o pedido e o item originais.
        Pedido pedidoCopia = new ObjectCloner().deepClone(pedido);
        PedidoItem pedidoItemCopia = new ObjectCloner().deepClone(pedidoItem);

        // The template is read from assets and a new engine is built on every call, so bindings
        // from one call do not carry over to the next.
        String funcBase = ResourcesUtil.readAssetTextCopy(new String[]{"Scripts", "InfoDinamicas"}, "BaseInfoDinamica.js");
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
        ScriptEngine engine = scriptEngineManager.getEngineByName("rhino");

        // The copies are bound as pedido and pedidoItem and a Logger as Log; pedidoItem is left
        // unbound for order-level calls.
        engine.put("pedido", pedidoCopia);

        if (pedidoItem != null) {
            engine.put("pedidoItem", pedidoItemCopia);
        }

        engine.put("Log", new Logger());
        MeasureTimer.getInstance().getElapsedWithNote("processaMensagensDinamicas", "inicial");

        List<InfoDinamicaOutput> outputs = new ArrayList<>();
        if (pedido.getInfoDinamicas() != null) {
            for (InfoDinamica dinamica: pedido.getInfoDinamicas()) {
                if (dinamica.getTipoMensagem() != tipo) continue;

                InfoDinamicaOutput output = new InfoDinamicaOutput();
                output.setInfoDinamica(dinamica);

                switch (dinamica.getTipoDado()) {
                    // For a line break the expression on the order's own definition is overwritten
                    // with an empty-string literal, so the script returns a non-null value for it.
                    case QUEBRA_LINHA: dinamica.setExpressao("''"); break;
                    default: break;
                }

                Object[] ret = evalValidacao(engine, funcBase, dinamica.getValidacao(), dinamica.getExpressao());

                if (ret == null) continue;

                // A null validation result counts as passed; a non-null one must be a Boolean.
                if (ret[0] != null) {
                    output.setResultadoValidacao((Boolean)ret[0]);
                } else {
                    output.setResultadoValidacao(true);
                }

                // Only definitions that passed validation and produced a value become outputs; the
                // rest are dropped without notice.
                if (ret[1] != null && output.isResultadoValidacao()) {
                    switch (dinamica.getTipoDado()) {
                        case QUEBRA_LINHA: {
                            output.setResultadoExpressao("");
                            output.setResultadoDestaque(ListAlertView.greyColors);
                            break;
                        }
                        case MOEDA: {
                            // Currency: a negative value shows red as its absolute value, so -12.5
                            // is formatted as 12.5 in red, while zero and positives stay grey.
                            double valor = (Double)ret[1];
                            output.setResultadoDestaque(valor < 0 ? ListAlertView.redColors : ListAlertView.greyColors);
                            if (valor < 0) valor *= -1;
                            output.setResultadoExpressao(TextFormatter.format(IonApplication.getInstance().getBaseContext(), TextFormatter.FormatType.Currency, valor));
                            break;
                        }
                        case PERCENTUAL: {
                            double valor = (Double)ret[1];
                            // Percent colors run opposite to currency: a positive value is red,
                            // and zero or negative is grey and shown negated, so -5 displays as 5
                            // in grey and 5 as 5 in red.
                            output.setResultadoDestaque(valor > 0 ? ListAlertView.redColors : ListAlertView.greyColors);
                            if (valor <= 0) valor *= -1;
                            output.setResultadoExpressao(TextFormatter.format(IonApplication.getInstance().getBaseContext(), TextFormatter.FormatType.Percent, valor));
                            break;
                        }
                        case ACRESCIMO_DESCONTO: {
                            double valor = (Double)ret[1];
                            // Increase or discount: positive is red, zero or negative is green,
                            // and the amount is always shown as an absolute currency value.
                            output.setResultadoDestaque(valor > 0 ? ListAlertView.redColors : ListAlertView.greenColors);
                            if (valor <= 0) valor *= -1;
                            output.setResultadoExpressao(TextFormatter.format(IonApplication.getInstance().getBaseContext(), TextFormatter.FormatType.Currency, valor));
                            break;
                        }
                        case NUMERICO: {
                            output.setResultadoExpressao(TextFormatter.format(IonApplication.getInstance().getBaseContext(), TextFormatter.FormatType.Integer, ret[1]));
                            output.setResultadoDestaque(ListAlertView.greyColors);
                            break;
                        }
                        case DECIMAL: {
                            output.setResultadoExpressao(TextFormatter.format(IonApplication.getInstance().getBaseContext(), TextFormatter.FormatType.Decimal, ret[1]));
                            output.setResultadoDestaque(ListAlertView.greyColors);
                            break;
                        }
                        case BOOLEAN: {
                            output.setResultadoExpressao((Boolean)ret[1] ? "Sim" : "Não");
                            output.setResultadoDestaque(ListAlertView.greyColors);
                            break;
                        }
                        default: {
                            // Any other data type must return a String from the script.
                            output.setResultadoExpressao((String)ret[1]);
                            output.setResultadoDestaque(ListAlertView.greyColors);
                            break;
                        }
                    }

                    outputs.add(output);
                }
                // Records a timing lap for each definition whose script returned a result, whether
                // or not it passed validation.
                MeasureTimer.getInstance().getElapsedWithNote("processaMensagensDinamicas", "loop");
            }
        }
        // The outputs are stored on pedidoItem only when an item was given, as with the script.
        if (pedidoItem != null) {
            pedidoItem.setMensagensDinamicasOutput(outputs);
        }

        MeasureTimer.getInstance().endMeasure("processaMensagensDinamicas");

        // True when at least one line passed and was formatted.
        return (outputs.size() > 0);
    }

    @Override
    public void dispose() {
        infoDinamicaDao.dispose();
    }
}
