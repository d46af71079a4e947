/*
 * Checks sales controls before an order starts or a product is sold. The controls need a document
 * number and a valid expiry date. The two validar methods return at once when
 * IONV_UTILIZA_CONTROLE_DE_VENDA is off. Otherwise they filter by the order's customer, plus the
 * product or the customer type, and fetch the required controls. buildMensagemErros turns the
 * failing controls into text, and any non-empty text becomes an IonException.
 * getControleQuantidade does not skip. It passes the same flag to the repository along with a
 * wider filter.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.dao.ControleRepository;
import br.com.fentanix.ionvendas.entity.Controle;
import br.com.fentanix.ionvendas.entity.ControleQuantidade;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.ControleFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionexception.IonException;
import app.query.FilterSet;

import java.text.SimpleDateFormat;
import java.util.List;

public class ControleBll extends AbstractDisposable {
    private ControleRepository repository;

    public ControleBll() {
        this.repository = new ControleRepository();
    }

    /**
     * Gives each control at most one line. A missing number is reported, and the date is only
     * examined when the number is valid. An invalid date then reads "no expiry date" if it is
     * null, or "expired" with the date as dd/MM/yyyy. Each line begins with \r\n so it sits under
     * the caller's header. Example: one control without a number and one with a number but a null
     * date give two lines. An empty list gives "", which callers take as no errors.
     */
    private String buildMensagemErros(List<Controle> controles) {
        StringBuilder builder = new StringBuilder();

        for (Controle controle : controles) {
            if (!controle.isNumDocValido()) {
                builder.append(String.format("\r\nControle %s - %s não possui número informado",
                        controle.getCodcontrole(), controle.getDescricao()));
            }
            if (!controle.isDataValida() && controle.isNumDocValido()) {
                if (controle.getDataValidade() == null) {
                    builder.append(String.format("\r\nControle %s - %s não possui data de " +
                            "vencimento informada.", controle.getCodcontrole(),
                            controle.getDescricao()));
                } else {
                    // A new SimpleDateFormat per use; that class keeps internal state and is not
                    // thread-safe.
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    builder.append(String.format("\r\nControle %s - %s vencido (%s)",
                            controle.getCodcontrole(), controle.getDescricao(),
                            df.format(controle.getDataValidade())));
                }
            }
        }

        return builder.toString();
    }

    public List<Controle> findControles(final FilterSet filter) {
        return this.repository.listControlesCliente(filter);
    }

    /**
     * Reads listObrigatoriosPedido; validarControlesInicioPedido relies on this list.
     */
    public List<Controle> findControlesCliente(final FilterSet filter) {
        return this.repository.listObrigatoriosPedido(filter);
    }

    /**
     * Reads listObrigatoriosProduto; validarControlesProduto relies on this list.
     */
    public List<Controle> findControlesPedido(final FilterSet filter) {
        return this.repository.listObrigatoriosProduto(filter);
    }

    public ControleQuantidade getControleQuantidade(final Pedido pedido,
                                                    final PedidoItem pedidoItem) {
        // This filter adds TIPOCLIENTE and TIPOFJ beside customer and product, which neither
        // validation filter has.
        FilterSet filter = new FilterSet();
        filter.addFilter(ControleFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(ControleFilter.CODPROD(pedidoItem.getProduto().getCodprod()));
        filter.addFilter(ControleFilter.TIPOCLIENTE(pedido.getCliente().getTipoCliente()));
        filter.addFilter(ControleFilter.TIPOFJ(pedido.getCliente().getTipoFJ()));

        return this.repository.loadControleQuantidade(filter,
                GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA));
    }

    @Override
    public void dispose() {
        this.repository.dispose();
    }

    public void validarControlesProduto(Pedido pedido, PedidoItem pedidoItem,
                                        AlertsHandler slimCollector) throws IonException {
        // With controls turned off, no query runs and no exception is possible.
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
            return;
        }

        FilterSet filter = new FilterSet();
        filter.addFilter(ControleFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(ControleFilter.CODPROD(pedidoItem.getProduto().getCodprod()));

        String mensagem = buildMensagemErros(findControlesPedido(filter));

        // An empty message means every control passed.
        if (mensagem.length() > 0) {
            throw new IonException("Ocorreram os seguintes erros ao válidar os controles " +
                    "necessários para vender o produto:" + mensagem);
        }
    }

    public void validarControlesInicioPedido(Pedido pedido) throws IonException {
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
            return;
        }

        FilterSet filter = new FilterSet();
        filter.addFilter(ControleFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(ControleFilter.TIPOCLIENTE(pedido.getCliente().getTipoCliente()));

        String mensagem = buildMensagemErros(findControlesCliente(filter));

        if (mensagem.length() > 0) {
            throw new IonException("Ocorreram os seguintes erros ao válidar os controles " +
                    "necessários para iniciar o pedido:" + mensagem);
        }
    }
}
