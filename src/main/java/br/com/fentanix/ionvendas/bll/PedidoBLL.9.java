package br.com.fentanix.ionvendas.bll;
import android.os.Bundle;
import android.util.Pair;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.dao.PedidoItemDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoStatusFromHistory;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import app.query.FilterSet;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.joda.time.b_2;

public class PedidoBLL extends AbstractDisposable
{
    private final       PedidoDao                 pedidoDao;

    public File exportPedido(Pedido pedido, int itemFilters) throws IonException
    {
        File file = new File(IonApplication.getInstance().getCacheDir(), "orders");
        // Both file names come from the order ID, so exporting the same order twice reuses the
        // same paths in the cache "orders" directory.
        File processamentoFile = new File(file, pedido.getPedidoID() + ".ion");
        File zipFile = new File(file, pedido.getPedidoID() + ".ionz");

        // The directory may already exist; only a failed mkdirs on a missing directory aborts the
        // export.
        if (!file.exists() && !file.mkdirs())
        {
            throw new IonException("Não foi possivel criar o diretorio onde os dados do pedido serão salvos");
        }

        // Leftover files from an earlier export of the same order are removed first, so the new
        // zip never mixes with stale content; failure to delete aborts the export instead of
        // overwriting.
        if (processamentoFile.exists() && !processamentoFile.delete())
        {
            throw new IonException("Problemas na exclusão do arquivo de processamento do pedido");
        }

        if (zipFile.exists() && !zipFile.delete())
        {
            throw new IonException("Problemas na exclusão do arquivo ZIP de processamento do pedido");
        }

        JsonWriter writer = null;

        try
        {
            // The item DAO is closed at the end of this block, before the finally closes the
            // writer; any failure while writing is rethrown wrapped in IonException, so the zip
            // step only runs after a complete JSON file has been written.
            try (PedidoItemDao pedidoItemDao = new PedidoItemDao())
            {
                writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(processamentoFile), Charset.forName("UTF-8")));
                // The document is one object with fixed keys in this order: header, items,
                // authorizations, authorizationsDesc, client, logs. The DAO writers for header,
                // authorizations and client must emit a single complete value each, because only
                // items and authorizationsDesc are wrapped in arrays here.
                writer.beginObject();

                writer.name("header");
                pedidoDao.writePedidoJson(pedido, itemFilters, writer);

                writer.name("items");
                writer.beginArray();
                pedidoItemDao.writeItemsJson(pedido.getPedidoID(), writer);
                writer.endArray();

                writer.name("authorizations");
                pedidoDao.writeAuthorizationsJson(pedido.getPedidoID(), writer);

                writer.name("authorizationsDesc");
                writer.beginArray();
                pedidoDao.writeAuthorizationDescItemsJson(pedido, writer);
                writer.endArray();

                writer.name("client");
                try (ClienteService clienteService = new ClienteService())
                {
                    clienteService.writeCliente(pedido.getPedidoID(), writer);
                }

                // "logs" is always written as an empty array.
                writer.name("logs");
                writer.beginArray();
                writer.endArray();

                writer.endObject();
            }
            catch (Exception ex)
            {
                throw new IonException(ex);
            }
        }
        finally
        {
            // O writer é fechado antes da compactação para que todo o conteúdo esteja gravado no arquivo
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    Logger.warn("PedidosBLL", "Problemas durante o fechamento dos Writes de processamento de exportação do pedodo", e);
                }
            }
        }

        // Compression runs only after the writer is closed, since an unflushed writer would leave
        // the file truncated.
        try
        {
            m.a.a.a.c_2 zip = new m.a.a.a.c_2(zipFile);
            m.a.a.d.l_2 parameters = new m.a.a.d.l_2();
            parameters.q(8);
            parameters.p(5);
            parameters.s(0);
            parameters.r(true);
            // The device ID is passed as a zip parameter, so reading the archive depends on the
            // same device ID value.
            parameters.t(DeviceIdProvider.getDeviceId());
            zip.a(processamentoFile, parameters);

            // A failed delete of the plain JSON file only logs a warning; the zip is still
            // returned.
            if (!processamentoFile.delete()){
                Logger.warn("PedidosBLL", "Problemas na exclusao do arquivo temporario apos processamento");
            }

            return zipFile;
        }
        catch (Exception ex)
        {
            // Only the message of the cause is kept; the original exception and stack trace are
            // not chained.
            throw new IonException("Problemas na compactação do arquivo de processamento do pedido. Erro: " + ex.getMessage());
        }
    }

    public PedidoStatusFromHistory findStatusFromHistory(String pedidoId)
    {
        return pedidoDao.loadPedidoStatusFromHistory(pedidoId);
    }

    public void setModoProcessamento(Pedido pedido, ModoProcessamento modoProcessamento)
    {
        if (modoProcessamento != null)
        {
            try
            {
                pedido.setModoProcessamentoPedido(modoProcessamento.getCodigo());
            }
            catch (Exception ex)
            {
                Logger.error("MODOPROCESSAMENTO", "Erro ao alterar o modo de processamento");
            }
        }
    }

    public void processPedido(Pedido pedido)
    {
        try (PedidoProcessamentoBLL bll = new PedidoProcessamentoBLL())
        {
            bll.processar(pedido);
        }
    }
    public void validarBeneficioPromocional(Pedido pedido)
    {
        // With no benefit there is nothing to validate.
        if (pedido.getBeneficioPromocional() == null)
            return;
        // An order with zero items cannot keep any promotional benefit.
        if(pedido.getTotalizadores().getTotalItens() == 0) {
            pedido.setBeneficioPromocional(null);
            return;
        }

        switch (pedido.getBeneficioPromocional())
        {
            // An OFERTA benefit is always cleared here; BRINDE, COMBO and CAMPANHA are kept only
            // while the matching promotion is still available.
            case OFERTA:
                pedido.setBeneficioPromocional(null);
                break;
            case BRINDE:
                try (BrindeBLL promocaoBll = new BrindeBLL())
                {
                    if (promocaoBll.countBrindesDisponiveis() == 0)
                    {
                        pedido.setBeneficioPromocional(null);
                    }
                }
                catch (Exception ex)
                {
                    // Errors while counting gifts become unchecked, so callers do not need to
                    // declare them.
                    throw new RuntimeException(ex);
                }
                break;
            case COMBO:
                try (ComboBLL promocaoBll = new ComboBLL())
                {
                    if (!promocaoBll.hasComboAtivo())
                    {
                        pedido.setBeneficioPromocional(null);
                    }
                }
                break;
            case CAMPANHA:
                try (CampanhaBLL promocaoBll = new CampanhaBLL())
                {
                    if (!promocaoBll.hasCampanhaAtiva())
                    {
                        pedido.setBeneficioPromocional(null);
                    }
                }
                break;
        }
    }

    public Pair<Integer, Integer> getHorarioPeriodo(int numberOfDaysToAverage,
                                                    b_2 today)
    {
        MeasureTimer.getInstance().start("HORARIO_INICIO_FIM_PERIODO");
        b_2 dateBefore = today.O(numberOfDaysToAverage);
        ArrayList<Pair<b_2, b_2>> itens = pedidoDao.listHorariosAtendimento(
                today.p(), dateBefore.p());

        SimpleRegression regressionInicio = new SimpleRegression();
        SimpleRegression regressionFim = new SimpleRegression();

        for (Pair<b_2, b_2> item : itens)
        {
            // The x value shifts each day so that today maps to numberOfDaysToAverage; for 30 days
            // averaged, a record from 30 days ago maps to 0 and today's to 30, which is the point
            // predicted below.
            double dif = numberOfDaysToAverage +  DateUtil.daysBetween(today, item.first.N().o());
            regressionInicio.addData(dif, item.first.w());
            regressionFim.addData(dif, item.second.w());
        }

        // The start-time regression feeds horaLimiteAtendimento and the end-time regression feeds
        // horaInicioAtendimento; the returned pair puts horaInicioAtendimento first.
        int horaLimiteAtendimento = (int) Math.round(regressionInicio.predict(numberOfDaysToAverage));
        int horaInicioAtendimento = (int) Math.round(regressionFim.predict(numberOfDaysToAverage));

        // Predictions are clamped: the limit is capped at 23 and falls back to 18 when 0 or
        // negative, which also covers fewer than two data points, where the regression gives NaN
        // and the cast yields 0.
        horaLimiteAtendimento = Math.min(horaLimiteAtendimento, 23);
        horaLimiteAtendimento = horaLimiteAtendimento <= 0 ? 18 : horaLimiteAtendimento;
        // A start hour outside 1..23 falls back to 8.
        horaInicioAtendimento = horaInicioAtendimento <= 0 || horaInicioAtendimento >= 24  ? 8 : horaInicioAtendimento;

        MeasureTimer.getInstance().endMeasure("HORARIO_INICIO_FIM_PERIODO");

        return new Pair<Integer, Integer>(horaInicioAtendimento,
                horaLimiteAtendimento);
    }

    public void loadAutorizacoesDesc(boolean isPedidoErp, Pedido pedido)
    {
        if(pedido.isAutorizacaoDesc()) {
            try (PedidoItemBLL promocaoBLL = new PedidoItemBLL()) {
                List<OrderAuthorizationDescItem> items = promocaoBLL.findAuthorizationDescItems(isPedidoErp, pedido.getPedidoID());
                for (OrderAuthorizationDescItem item : items) {
                    item.setSessionID(pedido.getSessionID());
                    promocaoBLL.enviarAutorizacaoDesc(isPedidoErp, pedido.getPedidoID(), item);
                }
            }
        }
    }

    public List<Pedido.TipoDocumento> getTiposDocumento(Pedido pedido)
    {
        List<Pedido.TipoDocumento> tipos = new ArrayList<>();

        //IONV_PED_MODO_TIPO_DOCUMENTO define quais tipos de documento (Nota Fiscal, Cupom Fiscal ou Ambos) podem ser escolhidos; cada tipo é um bit do valor.
        int modoDoc = pedido.getConfiguracoes().IONV_PED_MODO_TIPO_DOCUMENTO.getValue();
        // Each type is one bit of modoDoc, so a value can enable several types at once; the list
        // keeps the order AMBOS, NOTA_FISCAL, CUPOM_FISCAL.
        if ((Pedido.TipoDocumento.AMBOS.getCod() & modoDoc) > 0)
            tipos.add(Pedido.TipoDocumento.AMBOS);

        if ((Pedido.TipoDocumento.NOTA_FISCAL.getCod() & modoDoc) > 0)
            tipos.add(Pedido.TipoDocumento.NOTA_FISCAL);

        if ((Pedido.TipoDocumento.CUPOM_FISCAL.getCod() & modoDoc) > 0)
            tipos.add(Pedido.TipoDocumento.CUPOM_FISCAL);

        return tipos;
    }

    public Pedido createPedidoWithStatus(String pedidoId, Pedido.StatusPedido statusPedido)
    {
        // The order is reloaded from storage, and retry state is reset so sending starts again
        // without a pending back-off.
        Pedido novoPedido = carregarPedidoParaExclusao(pedidoId);
        novoPedido.setStatus(statusPedido);
        novoPedido.setNextRetry(0L);
        novoPedido.setRetryCount(0);
        updateStatusTimestamp(null, novoPedido);
        return novoPedido;
    }

    public void updateTotalItens(Pedido pedido)
    {
        int totalItens = countItens(pedido.getPedidoID());
        pedido.getTotalizadores().setTotalItens(totalItens);
    }

    @Override
    public void dispose()
    {
        pedidoDao.dispose();
    }

    public void enviarPedido(String pedidoId, boolean agendamentoEnvioManual)
    {
        // A manual schedule marks the order as pending send and starts the communication service
        // at once; otherwise it is only marked blocked, with no service start or broadcast.
        Pedido novoPedido = this.createPedidoWithStatus(pedidoId, agendamentoEnvioManual ? Pedido.StatusPedido.PENDENTE_ENVIO : Pedido.StatusPedido.BLOQUEIO_ENVIO);
        if (agendamentoEnvioManual)
        {
            // The service expects the per-user database name under the "CompanyID" key, built from
            // customer, user and company IDs.
            String dbName = TokenManager.getInstance().buildDatabaseName(novoPedido.getUsuario().getCustomerID(),
                    novoPedido.getUsuario().getUserID(),
                    novoPedido.getUsuario().getCompanyID());
            //Notificar o serviço para enviar os pedidos
            Bundle configuration = new Bundle();
            configuration.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
            configuration.putString("CompanyID", dbName);
            ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, configuration);

            //Notificar que o status do pedido foi alterado
            BroadcastHelper.getInstance().getEvents().pedidoAlterado(null, novoPedido);
        }
    }

    public void reset()
    {
        this.pedidoDao.clearTempTables();
    }

    public ExportOrderModel.Order toExportOrder(Holder<Pedido> pedidoHolder, boolean isERPEnviroment) throws Exception
    {
        List<PedidoItem> itens;
        List<HistPedCorteFalta> cortes = new ArrayList<>();
        boolean isPedidoHistorico = false;
        try (PedidoItemBLL pedidoBLL = new PedidoItemBLL())
        {
            if (!isERPEnviroment)
            {
                // Outside the ERP environment the history copy, looked up by ERP number, takes
                // priority; only history orders carry the cut and shortage records and are read by
                // ERP number.
                boolean hasPedidoHistorico = pedidoDao.hasHistPedido(pedidoHolder.value.getNumeroERP());
                Pedido pedido = null;
                if (hasPedidoHistorico)
                {
                    pedido = pedidoDao.loadHistPedido(pedidoHolder.value.getNumeroERP(), null);
                }
                if (pedido == null)
                {
                    pedido = carregarPedidoParaExclusao(pedidoHolder.value.getPedidoID());
                    if (pedido != null)
                        pedidoHolder.value = pedido;
                }
                else
                {
                    pedidoHolder.value = pedido;
                    cortes = buscarCortesFalta((pedidoHolder.value).getNumeroERP());
                    isPedidoHistorico = true;
                }

                // Reached only when neither history nor the local order exists; the catch below
                // turns this and any other load failure into the same "not found" error.
                if (pedido == null)
                {
                    throw new IllegalArgumentException("Pedido não encontrado");
                }
            }

            if (isPedidoHistorico)
            {
                itens = pedidoBLL.findItemsByPedidoNumber(pedidoHolder.value.getNumeroERP());
            }
            else
            {
                itens = pedidoBLL.findItemsByPedido(pedidoHolder.value);
            }
        }
        catch (Exception e)
        {
            Logger.error("PedidosBLL", e.getMessage(), e.getCause());
            throw new IllegalArgumentException("Pedido não encontrado");
        }

        if (!isERPEnviroment)
        {
            FilterSet filters = new FilterSet();
            filters.addFilter(ClienteFilter.CODCLI(pedidoHolder.value.getCliente().getCodcli()));
            try (ClienteBLL clienteBLL = new ClienteBLL())
            {
                pedidoHolder.value.setCliente(clienteBLL.carregarCliente(filters, 24725));
            }
            // When no delivery address is set, the first address of type ENTREGA from the reloaded
            // client is used, if any.
            if (pedidoHolder.value.getEnderecoEntrega() == null)
            {
                for (ClienteEndereco endereco : pedidoHolder.value.getCliente().getEnderecos())
                {
                    if (endereco.getTipo() == ClienteEndereco.Tipo.ENTREGA)
                    {
                        pedidoHolder.value.setEnderecoEntrega(endereco);
                        break;
                    }
                }
            }
            try (VendedorBll vendedorBLL = new VendedorBll())
            {
                pedidoHolder.value.setVendedor(vendedorBLL.findVendedor(new FilterSet(), 1));
            }

            // Orders without a user or customer ID take the logged-in session user.
            if (pedidoHolder.value.getUsuario() == null || NumberUtils2.isNullOrZero(pedidoHolder.value.getUsuario().getCustomerID()))
            {
                pedidoHolder.value.setUsuario(SessionManager.getInstance().getUsuarioLogado());
            }
        }

        ExportOrderModel.Order orderModel = ExportOrderModel.Order.toOrder(pedidoHolder.value);
        orderModel.setCortes(cortes);
        // The item list is replaced by export models of the loaded items, in their loaded order.
        orderModel.setItens(new ArrayList<>());
        for (PedidoItem item : itens)
        {
            orderModel.getItens().add(ExportOrderModel.Order.OrderItem.toOrderItem(item));
        }

        return orderModel;
    }

    public void carregarClientePedido(Pedido pedido, int codcli)
    {
        Cliente cliente;
        try (ClienteBLL bll = new ClienteBLL())
        {
            FilterSet clienteFiltro = new FilterSet();
            clienteFiltro.addFilter(ClienteFilter.CODCLI(codcli));
            clienteFiltro.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
            boolean ignorarIsentoComoPF = pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue();
            clienteFiltro.addFilter(ClienteFilter.CONSIDERA_ISENTO_COMO_PF(ignorarIsentoComoPF));

            cliente = bll.carregarCliente(clienteFiltro, 1044127);
            // A missing client raises IonException, which the generic catch below wraps as
            // IonRuntimeException; existing IonRuntimeExceptions pass through unchanged.
            if (cliente == null)
                throw new IonException("Não foi possivel carregar o cliente.");
            pedido.setCliente(cliente);
        }
        catch (IonRuntimeException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IonRuntimeException("Problem while load client:\r\n" + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
        }

        // The sale document type follows the client's tax parameters, so this must run after the
        // client is set.
        pedido.getConfiguracoes().IONV_PED_TIPO_DOCUMENTO_VENDA.setValue(pedido.getCliente().getParamTrib().getTipoDocumento());
        boolean aceitaVendaBloqueado = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue();
        boolean bloquearConfecaoVendaBloqueada = pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue();
        // Blocked orders for a blocked client are enabled unless creating them is blocked, and are
        // always enabled when selling to blocked clients is accepted.
        pedido.getConfiguracoes().IONV_PED_HABILITA_PEDIDO_BLOQUEADO_PARA_CLIENTE_BLOQUEADO.setValue(!bloquearConfecaoVendaBloqueada || aceitaVendaBloqueado);
        ErrorLogger.putInfo("CLIENTE", pedido.getCliente().toString());
    }

    public ModoProcessamento getModoProcessamento(String chaveModoProcessamento)
    {
        ModoProcessamento modoProcessamento;
        // Unknown keys return null; a null key makes the switch throw NullPointerException.
        switch (chaveModoProcessamento)
        {
            default:
                modoProcessamento = null;
                break;
            case "T":
                modoProcessamento = new ModoProcessamento("T", "Telemarketing");
                break;
            case "W":
                modoProcessamento = new ModoProcessamento("W", "Web");
                break;
            case "R":
                modoProcessamento = new ModoProcessamento("R", "Balcão Reserva");
                break;
            case "F":
                modoProcessamento = new ModoProcessamento("F", "Força de Vendas");
                break;
        }
        return modoProcessamento;
    }

    public int countItens(String pedidoId)
    {
        FilterSet fs = new FilterSet();
        fs.addFilter(PedidoFilter.PEDIDO_ID(pedidoId));
        return pedidoDao.countTotalItens(fs);
    }

    public boolean alterarCobranca(boolean recalculateBestPayment, Pedido pedido, int codCli, String codCob) throws IonException
    {
        Cobranca oldCobranca = pedido.getCobranca();
        // Payment cannot change once the order was paid by card and already has a payment request.
        if (!isCobrancaAlteravel(pedido))
        {
            throw new IonException("O pedido possui um link de pagamento, não será possível alterar a Cobrança.");
        }

        // Code 100 always applies the given code directly, without recalculating the best payment.
        if (!recalculateBestPayment || codCli == 100)
        {
            this.aplicarCobrancaPorCodigo(pedido, codCob);
        }
        else
        {
            try (CobrancaBll cobrancaBLL = new CobrancaBll())
            {
                cobrancaBLL.loadCobrancasDisponiveis(pedido);
            }

            this.aplicarCobrancaPadrao(pedido, codCob);
        }

        if (pedido.getCobranca() == null)
        {
            throw new IonException("Não foi possivel carregar a cobrança do pedido.");
        }

        // Card-only payment settings are cleared when the new payment method is not a card.
        if (!pedido.getCobranca().isCartao())
        {
            pedido.setPagamentoServiceType(null);
            pedido.setPaidByPinPad(false);
        }

        // Returns true when there was no previous payment method or its code changed.
        return oldCobranca == null || (!oldCobranca.getCodcob().equals(pedido.getCobranca().getCodcob()));
    }

    public boolean isCobrancaAlteravel(Pedido pedido)
    {
        return !pedido.isPaidByCreditCard() || !pedido.hasPaymentRequestId();
    }

    public void loadConfiguracoes(Pedido pedido)
    {
        pedido.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationPedido());
    }

    public double getValorTotal()
    {
        return pedidoDao.calcularValorVendaHoje();
    }

    public void cancelPedido(Pedido pedido)
    {
        // Only orders already marked CANCELADO have their status reloaded; other statuses return
        // without changes.
        if (pedido.getStatus() != Pedido.StatusPedido.CANCELADO)
            return;
        pedidoDao.loadStatusPedido(pedido);
    }

}
