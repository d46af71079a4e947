/*
 * Business layer that applies GlobalConfig routing rules to appointment records held by
 * AppointmentDao. It decides which appointment a customer visit may use, and it changes an
 * appointment's status, observation and request-data JSON when the appointment is authorized,
 * linked to an order, justified, reopened or requested. A single AppointmentDao created in the
 * constructor is shared by every method and released by dispose. Most changing methods only alter
 * the in-memory object, so a caller must follow them with saveAppointment or removeAppointment to
 * persist anything. When routing is off or no appointment ID is given, an unsaved appointment with
 * ID "DUMMY" is used instead.
 */
package br.com.fentanix.ionvendas.bll;

import app.query.FilterSet;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.AppointmentDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.VendedorCompromissoJustificativa;
import br.com.fentanix.ionvendas.entity.VendedorMotivoNaoCompra;
import br.com.fentanix.ionvendas.entity.filter.VendedorCompromissoFilter;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.managers.appointments.exception.IonCompromissoException;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * Each public method reads its GlobalConfig values at call time, so configuration changes take
 * effect on the next call without building a new instance.
 */
public class AppointmentBll extends AbstractDisposable {

    /**
     * Created once per instance and set to null by dispose, so any method that uses it after
     * dispose throws NullPointerException.
     */
    private AppointmentDao dao;

    public AppointmentBll() {

        dao = new AppointmentDao();
    }

    /**
     * Builds an unsaved appointment for the current session's seller with ID "DUMMY", today's date
     * at local midnight, sequence 0, origin "USR" and status "AP". loadAppointment and
     * reopenAppointment recognise the "DUMMY" ID. A seller must be in the session, because its
     * code is read here.
     */
    private VendedorCompromisso createDummyAppointment(Integer customerId) {

        VendedorCompromisso appointment = new VendedorCompromisso();
        appointment.setId("DUMMY");
        appointment.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
        appointment.setCodcli(customerId);
        appointment.setData(new org.joda.time.LocalDate().toDate());
        appointment.setSequencia(0);
        appointment.setOrigem("USR");
        appointment.setStatus("AP");
        return appointment;
    }

    /**
     * Marks the appointment as authorized unless the configured mode blocks it. Mode "N" never
     * authorizes. "J" authorizes only when the customer's latest "J" appointment is from today and
     * no further appointment exists for that customer today. "S" authorizes only when no next
     * appointment exists for today. Any other mode authorizes without these checks.
     */
    public void authorizeAppointment(VendedorCompromisso appointment) {

        String validationMode = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_AUTORIZA_COMPROMISSO_AUTOMATICAMENTE);
        if (validationMode.equals("N")){
            return;
        }
        else if (validationMode.equals("J")) {
            // The mode string "J" is passed as the status to look up, so this loads the customer's
            // most recent appointment with that status.
            VendedorCompromisso currentAppointment = dao.loadUltimoCompromissoCliente(appointment.getCodcli(), validationMode);
            FilterSet filters = new FilterSet();
            filters.addFilter(VendedorCompromissoFilter.CODCLI(appointment.getCodcli()));
            filters.addFilter(VendedorCompromissoFilter.DTCOMPROMISSO(new org.joda.time.LocalDate().toDate()));

            // Returns without authorizing if there is no justified appointment from today, or if
            // the customer still has an open appointment today.
            if ((currentAppointment == null || !currentAppointment.isToday() || !currentAppointment.getStatus().equals("J")) || dao.loadProximoCompromissoCliente(filters) != null)
                return;
        }
        else if (validationMode.equals("S")) {
            VendedorCompromisso appointmentOfTheDay = dao.loadProximoCompromisso(new org.joda.time.LocalDate().toDate());
            if (appointmentOfTheDay != null)
                return;
        }

        boolean hasElectronicFence = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_AUTORIZACAO_COMPROMISSO);

        // The new sequence continues from the most recent appointment overall. For example, a last
        // sequence of 4 gives 5, and no previous appointment gives 1.
        VendedorCompromisso lastCompromisso = dao.loadUltimoCompromisso();
        if (lastCompromisso != null) {
            appointment.setSequencia(lastCompromisso.getSequencia() + 1);
        }
        else {
            appointment.setSequencia(1);
        }
        // Status "A" is the value that linkOrderToAppointment later treats as ready to close with
        // an order.
        appointment.setStatus("A");

        JsonObject requestDataObject;
        // Existing request data is kept and only the Authorized flag is added. A stored value that
        // is not a JSON object makes getAsJsonObject throw IllegalStateException.
        if (StringUtils.isEmpty(appointment.getRequestData())) {
            requestDataObject = new JsonObject();
        }
        else {
            JsonParser parser = new JsonParser();
            requestDataObject = parser.parse(appointment.getRequestData()).getAsJsonObject();
        }
        requestDataObject.addProperty("Authorized", "Y");
        appointment.setRequestData(requestDataObject.toString());
    }

    /**
     * Coordinates come straight from the DAO for the given appointment ID, with no checks here.
     */
    public Location getLocation(String appointmentID) {
        return dao.loadCoordenadas(appointmentID);
    }

    public VendedorCompromissoJustificativa getJustification(String appointmentID) {
        return dao.loadJustificativa(appointmentID);
    }

    /**
     * The DAO decides validity from the appointment ID and the sequence-enforcement setting. A
     * false result becomes a user-facing IonCompromissoException.
     */
    public void validateSequence(String appointmentID) throws IonCompromissoException {

        if (!dao.validarCompromisso(appointmentID, GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA)))
            throw new IonCompromissoException("O compromisso selecionado não é valido para atendimento");
    }

    /**
     * Releases the DAO once. The null check makes a second dispose call do nothing.
     */
    @Override
    public void dispose() {

        if (dao != null) {

            dao.dispose();
        }
        dao = null;
    }

    /**
     * Enforces a waiting period between justifications when the configured period in minutes is
     * positive. Zero or less disables the check, and the check also passes if no earlier request
     * date exists.
     */
    public void checkJustificationTime() throws IonCompromissoException {

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_JUSTIFICAR_PROX_COMPROMISSO_PERIODO_TEMPO) > 0) {
            Date lastRequestDate = dao.getLastRequestDate();
            Integer timePassedInMinutes = null;
            if (lastRequestDate != null) {
                // Joda counts whole minutes between the last request and now in local time, so
                // partial minutes are dropped.
                timePassedInMinutes = org.joda.time.Minutes.minutesBetween(org.joda.time.LocalDateTime.fromDateFields(lastRequestDate), org.joda.time.LocalDateTime.now()).getMinutes();
            }

            if (timePassedInMinutes != null && timePassedInMinutes < GlobalConfig.getInstance().getValue(GlobalConfig.IONV_JUSTIFICAR_PROX_COMPROMISSO_PERIODO_TEMPO)) {

                // The message reports the remaining wait. For example, a 30-minute period with 12
                // minutes passed says 18 minutes.
                throw new IonCompromissoException(String.format("Você poderá justificar esse compromisso daqui %s minuto(s).", (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_JUSTIFICAR_PROX_COMPROMISSO_PERIODO_TEMPO) - timePassedInMinutes)));
            }
        }
    }

    public boolean hasOpenAppointment() {
        // The result is whatever the DAO's hasMotivosNaoCompra check reports.
        return dao.hasMotivosNaoCompra();
    }

    public int getDailyRequestCount() {

        return dao.countCompromissosDoDia();
    }

    /**
     * Ties an order to an appointment and rewrites the appointment's request data as an order
     * attendance of type "O". Only an appointment in status "A" is moved to "F". Any other status
     * is left as it is, and the order gets an observation recording that status and the
     * multiple-orders setting.
     */
    public void linkOrderToAppointment(VendedorCompromisso appointment, Pedido order) {

        // The order's appointment ID is set first, so the IsReopened flag below reads this value.
        // That flag is true unless the appointment's own ID is null.
        order.setCompromissoID(appointment.getId());
        if (!appointment.getStatus().equals("A")) {
            order.setCompromissoObservacao(String.format("Compromisso com status %s a configuração ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO está com valor de %s.", appointment.getStatus(), GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO)));
        }
        else {
            appointment.setStatus("F");
        }
        // Any previous observation is cleared whether or not the status changed.
        appointment.setObservacao(null);
        appointment.setPedidoID(order.getPedidoID());

        // A new JSON object replaces any earlier request data, so flags such as Authorized are not
        // carried over.
        JsonObject objRequestData = new JsonObject();
        objRequestData.addProperty("AttendanceType", "O");
        objRequestData.addProperty("PedidoID", order.getPedidoID());
        objRequestData.addProperty("PedidoNumber", order.getNumero());
        objRequestData.addProperty("IsReopened", order.getCompromissoID() == null ? false : true);
        appointment.setRequestData(objRequestData.toString());
    }

    public Date getNextAppointmentDate(int codcli) {

        return dao.getNextCompromissoDate(codcli);
    }

    /**
     * Sets status "J", stores the reason code and free-text observation, and replaces the request
     * data with a "J" attendance carrying the reason ID. Nothing is saved here.
     */
    public void justifyAppointment(VendedorCompromisso appointment, int justificationId, String observation) {

        appointment.setStatus("J");
        appointment.setObservacao(observation);
        appointment.setCodMotivo(justificationId);

        JsonObject objRequestData = new JsonObject();
        objRequestData.addProperty("AttendanceType", "J");
        objRequestData.addProperty("JustifyID", justificationId);
        appointment.setRequestData(objRequestData.toString());
    }

    /**
     * Appends the sequence and multiple-orders filters to the caller's FilterSet, so the caller's
     * FilterSet is changed. Reusing the same set for a second call adds the filters again.
     */
    public List<VendedorCompromisso> listNextAppointments(FilterSet filterSet) throws Exception {

        filterSet.addFilter(VendedorCompromissoFilter.OBRIGA_SEQUENCIA(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA)));
        filterSet.addFilter(VendedorCompromissoFilter.MULTIPLOS_PEDIDOS(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO)));
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO) == true) {
            VendedorCompromisso lastAppointment = dao.loadUltimoCompromisso();
            // An empty string is passed as the last appointment ID when multiple orders are
            // disabled or when no appointment exists yet.
            filterSet.addFilter(VendedorCompromissoFilter.LAST_COMPROMISSO_ID(lastAppointment != null ? lastAppointment.getId() : ""));
        }
        else {
            filterSet.addFilter(VendedorCompromissoFilter.LAST_COMPROMISSO_ID(""));
        }

        return dao.listCompromissos(filterSet);
    }

    public List<VendedorMotivoNaoCompra> listNoPurchaseReasons() {
        return dao.listMotivosNaoCompra();
    }

    /**
     * A null or "DUMMY" ID yields a freshly built dummy for the customer, without a DAO lookup. A
     * real ID that the DAO cannot find raises IonCompromissoException instead of returning null.
     */
    public VendedorCompromisso loadAppointment(String appointmentId, Integer customerId) throws IonCompromissoException {

        VendedorCompromisso lastAppointment;

        if (appointmentId != null && !appointmentId.equals("DUMMY")) {

            lastAppointment = dao.loadCompromisso(appointmentId);
        }
        else {

            LogManager.info("VendedoresCompromissosBLL", "Carregando compromisso Dummy devido ao compromissoID informado ser NULL");
            lastAppointment = createDummyAppointment(customerId);
        }

        if (lastAppointment == null)
            throw new IonCompromissoException("Não foi possivel carregar o compromisso solicitado");

        return lastAppointment;
    }

    /**
     * Chooses the appointment a new attendance for the customer should use, checking settings in a
     * fixed order. Routing off returns a dummy. The multiple-orders rules may reuse the customer's
     * finalized appointment. The finalized-order rule may return a dummy. Finally the sequence
     * mode ("N", "D" or "Y") picks the appointment or throws. An unknown mode, or no result, ends
     * in "no valid appointment" IonException.
     */
    public VendedorCompromisso findCurrentAppointment(Integer customerId) throws IonException {

        VendedorCompromisso lastAppointment = null;
        // This filter, for the customer on today's date, is shared by every lookup below that is
        // limited to today.
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(VendedorCompromissoFilter.CODCLI(customerId));
        filterSet.addFilter(VendedorCompromissoFilter.DTCOMPROMISSO(new org.joda.time.LocalDate().toDate()));

        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO) == false) {
            LogManager.info("VendedoresCompromissosBLL", "Carregando compromisso Dummy devido ao roteiro nao estar ativado");
            return createDummyAppointment(customerId);
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO)) {

            VendedorCompromisso lastAppointmentOfDay = dao.loadProximoCompromisso(null);
            // The reuse logic runs only when the next open appointment overall is missing, is not
            // from today, or belongs to another customer.
            if (lastAppointmentOfDay == null || !lastAppointmentOfDay.isToday() || lastAppointmentOfDay.getCodcli() != customerId) {

                VendedorCompromisso customerFinalAppointment = dao.loadUltimoCompromissoCliente(customerId, "F");
                if (customerFinalAppointment != null) {
                    // In mode "Y" the finalized appointment is reused only through the
                    // last-appointment match further down.
                    if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA).equals("Y")) {
                        // Se configurou para usar sequencia a partir do dia
                        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA).equals("D") && (lastAppointmentOfDay == null || lastAppointmentOfDay.isToday())) {
                            // Carrega próximo compromisso baseado na regra de sequencia
                            VendedorCompromisso nextCustomerAppointment = dao.loadProximoCompromissoCliente(filterSet);
                            // Se obteve um compromisso
                            if (nextCustomerAppointment != null) {
                                // Utiliza este compromisso
                                return nextCustomerAppointment;
                            }
                        }

                        // Se o ultimo compromisso do cliente finalizado é do dia atual e a sequencia não é em sequencia ou não obrigatoria, faz pedido no compromisso do cliente finalizado
                        if (customerFinalAppointment.isToday() && (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA).equals("D") || GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA).equals("N"))) {
                            // In modes "D" and "N", a finalized appointment from today is reused,
                            // so a further order lands on the appointment already closed.
                            return customerFinalAppointment;
                        }
                    }
                }

                // In any mode, if the most recent appointment overall is the customer's finalized
                // one, the new order attaches to it.
                VendedorCompromisso lastCompromisso = dao.loadUltimoCompromisso();
                if (lastCompromisso != null) {
                    if (customerFinalAppointment != null && lastCompromisso.getId().equals(customerFinalAppointment.getId())) {
                        return lastCompromisso;
                    }
                }
            }
        }

        // If the customer has no open appointment today but already justified one today, a dummy
        // is returned so an order can still be taken.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_PEDIDOS_COMPROMISSO_FINALIZADO)) {
            VendedorCompromisso nextAppointment = dao.loadProximoCompromissoCliente(filterSet);

            if (nextAppointment == null) {
                VendedorCompromisso customerJustifiedAppointment = dao.loadUltimoCompromissoCliente(customerId, "J");

                if (customerJustifiedAppointment != null && customerJustifiedAppointment.isToday()) {
                    LogManager.info("VendedoresCompromissosBLL", "Carregando compromisso Dummy devido ultimo compromisso finalizado pelo cliente nao ser da data de hoje");
                    return createDummyAppointment(customerId);
                }
            }
        }

        // Any mode other than "N", "D" or "Y" leaves lastAppointment null, which ends in the
        // exception at the bottom.
        switch (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA)) {

            // Mode "N" simply takes the customer's next appointment for today, with no
            // cross-customer checks.
            case "N":
                // Se permite pular, carrega o proximo compromisso do cliente daquele dia no roteiro
                lastAppointment = dao.loadProximoCompromissoCliente(filterSet);
                break;
            // Mode "D" applies sequence rules for the day. An appointment flagged to ignore
            // sequence is returned at once. Otherwise the customer's appointment is compared with
            // the next open appointment overall.
            case "D":
                lastAppointment = dao.loadProximoCompromissoCliente(filterSet);

                if (lastAppointment != null) {
                    if (lastAppointment.isIgnoreSequence()) {
                        return lastAppointment;
                    }
                }

                // Carrega o compromisso em aberto para comparar com o próximo compromisso do cliente
                VendedorCompromisso openAppointment = dao.loadProximoCompromisso(null);

                if (lastAppointment != null) {
                    // The customer's appointment is blocked only when the open appointment belongs
                    // to another customer and is from an earlier or later day. An open appointment
                    // from today for another customer does not block it.
                    if (lastAppointment.getCodcli() != openAppointment.getCodcli()) {
                        if (!openAppointment.isToday()) {
                            throw new IonException(String.format("O proximo compromisso válido para atendimento do cliente %s não pode ser iniciado. Justifique ou finalize o compromisso em aberto para o cliente %s no dia %s", lastAppointment.getCodcli(), openAppointment.getCodcli(), DateFormat.getDateInstance().format(openAppointment.getData())));
                        }
                    }
                } else if (openAppointment != null && openAppointment.getCodcli() == customerId) {
                    // With nothing for the customer today, the open appointment is used only if it
                    // is this customer's.
                    lastAppointment = openAppointment;
                }

                // The lost-appointment policy applies only when the chosen appointment and the
                // open one belong to the same customer. "JS" demands justification outside the
                // current week, "JD" outside today, and any other value demands nothing.
                if (openAppointment != null && lastAppointment != null) {
                    if (openAppointment.getCodcli() == lastAppointment.getCodcli()) {
                        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ABORDAGEM_COMPROMISSOS_PERDIDOS).equals("JS")) {
                            // Exige justificativa se o compromisso em aberto não é da semana atual
                            Calendar today = Calendar.getInstance(TimeZone.getDefault());
                            // Both calendars use the default time zone and locale, so the week
                            // number, and the day a week starts on, follow the device settings.
                            Calendar openAppointmentDate = Calendar.getInstance(TimeZone.getDefault());
                            openAppointmentDate.setTime(openAppointment.getData());

                            // Only WEEK_OF_YEAR is compared; the year field is not checked.
                            if (openAppointmentDate.get(Calendar.WEEK_OF_YEAR) != today.get(Calendar.WEEK_OF_YEAR))
                            {
                                throw new IonException(String.format("Para continuar, é preciso justificar o compromisso em aberto para o cliente %s no dia %s, pois ele não é da semana atual.",
                                        openAppointment.getCodcli(),
                                        DateFormat.getDateInstance().format(openAppointment.getData())));
                            }
                        }
                        else if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ABORDAGEM_COMPROMISSOS_PERDIDOS).equals("JD")) {
                            // Exige justificativa se o compromisso em aberto não é de hoje
                            if (!openAppointment.isToday()) {
                                throw new IonException(String.format("Para continuar, é preciso justificar o compromisso em aberto para o cliente %s no dia %s, pois ele não é da data de hoje.", openAppointment.getCodcli(), DateFormat.getDateInstance().format(openAppointment.getData())));
                            }
                        }
                    }
                }

                break;
            // Mode "Y" enforces strict order across all dates. Unless the customer's appointment
            // ignores sequence, the next open appointment overall must belong to this customer.
            case "Y":
                // Obtem compromisso do cliente sem filtrar pela data
                FilterSet filterSet1 = new FilterSet();
                filterSet1.addFilter(VendedorCompromissoFilter.CODCLI(customerId));
                // A null date filter is passed so the lookup is not limited to today.
                filterSet1.addFilter(VendedorCompromissoFilter.DTCOMPROMISSO(null));
                lastAppointment = dao.loadProximoCompromissoCliente(filterSet1);

                // Se há um compromisso que ignora/permite pular sequencia para o cliente
                if (lastAppointment != null) {
                    if (lastAppointment.isIgnoreSequence()) {
                        return lastAppointment;
                    }
                }

                // Carrega o proximo compromisso em aberto considerando todas as datas
                lastAppointment = dao.loadProximoCompromisso(null);
                // Se o próximo compromisso definido é para outro cliente
                if (lastAppointment != null) {
                    // Another customer's open appointment blocks this one, and the message names
                    // that customer and the appointment's date.
                    if (lastAppointment.getCodcli() != customerId) {
                        throw new IonException(String.format("Não é possivel iniciar o atendimento de um compromisso para o cliente %s. Justifique ou finalize o compromisso em aberto para o cliente %s no dia %s", customerId, lastAppointment.getCodcli(), DateFormat.getDateInstance().format(lastAppointment.getData())));
                    }
                }
                break;
        }

        // Reached when the chosen mode found nothing, including an unknown mode.
        if (lastAppointment == null)
            throw new IonException("Nenhum compromisso válido para atendimento foi encontrado.");

        return lastAppointment;
    }

    public VendedorCompromisso findNextAppointment(Date appointmentDate) {

        return dao.loadProximoCompromisso(appointmentDate);
    }

    /**
     * Undoes an order's effect on its appointment, for example when the order is deleted. A null
     * or dummy appointment, or an order not in BLOQUEIO_ENVIO or PENDENTE_ENVIO status, is left
     * untouched.
     */
    public void reopenAppointment(VendedorCompromisso appointment, Pedido order) throws IonException {

        if (appointment == null || appointment.getId().equals("DUMMY")) {

            return;
        }

        if (order.getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO || order.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO) {

            boolean hasAnotherOrder = false;
            // With multiple orders per appointment allowed, the appointment stays closed if
            // another order for the same customer and date still points to it.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO) == true) {
                // try-with-resources closes the PedidoBLL even when listing or loading throws.
                try (PedidoBLL pedidoBll = new PedidoBLL()) {

                    List<Pedido> orders = pedidoBll.listarPedidos(appointment.getData(), appointment.getData(), null, null, order.getCliente().getCnpj(), false);

                    for (Pedido listedOrder : orders) {
                        // The order being undone is skipped, so only other orders can keep the
                        // appointment closed.
                        if (!listedOrder.getPedidoID().equals(order.getPedidoID())) {

                            Pedido loadedOrder = pedidoBll.carregarPedidoParaExclusao(listedOrder.getPedidoID());
                            if (loadedOrder != null) {

                                if (loadedOrder.getCompromissoID() != null && loadedOrder.getCompromissoID().equals(appointment.getId())) {

                                    hasAnotherOrder = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (hasAnotherOrder) {
                return;
            }

            switch (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_SEQUENCIA)) {

                case "D":

                    VendedorCompromisso lastCompromisso = dao.loadUltimoCompromisso();
                    // Mode "D" refuses to reopen when the most recent appointment has a later
                    // date. DateTimeComparator compares full date-times, so a later time on the
                    // same day also counts.
                    if (lastCompromisso != null && DateTimeComparator.getInstance().compare(appointment.getData(), lastCompromisso.getData()) < 0) {

                        throw new IonException("O compromisso de atendimento não pôde ser reaberto pois existem compromissos de datas posteriores que já foram finalizados ou justificados");
                    }
                    break;

                case "Y":
                    // Mode "Y" allows reopening only the most recent appointment. Other modes skip
                    // both checks.
                    if (dao.loadUltimoCompromisso().getId().equals(appointment.getId()) == false) {

                        throw new IonException("O compromisso de atendimento não pôde ser reaberto pois existem compromissos posteriores que já foram finalizados ou justificados");
                    }
                    break;
            }

            // A justified appointment keeps status "J" and only records a note. Any other status
            // goes back to "A".
            if (appointment.getStatus().equals("J")) {
                appointment.setObservacao("Compromisso não foi reaberto pois já estava justificado, pedido " + order.getPedidoID());
            }
            else {
                appointment.setStatus("A");
                appointment.setObservacao("Compromisso reaberto devido à exclusao do pedido " + order.getPedidoID());
            }

            // The request data is replaced with the order details plus IsRollback=true.
            JsonObject objRequestData = new JsonObject();
            objRequestData.addProperty("PedidoID", order.getPedidoID());
            objRequestData.addProperty("PedidoNumber", order.getNumero());
            objRequestData.addProperty("IsReopened", order.getCompromissoID() != null ? true : false);
            objRequestData.addProperty("IsRollback", true);
            appointment.setRequestData(objRequestData.toString());
        }
    }

    /**
     * Persists the appointment through the DAO's save path.
     */
    public void saveAppointment(VendedorCompromisso appointment) {

        dao.saveCompromisso(appointment);
    }

    /**
     * Passes the appointment to dao.saveRequest, not to saveCompromisso.
     */
    public void removeAppointment(VendedorCompromisso appointment) {

        dao.saveRequest(appointment);
    }

    /**
     * Creates, but does not save, a user-requested appointment for today with status "AP". It
     * fails when a justification is required but empty, or when the customer already has an
     * appointment today.
     */
    public VendedorCompromisso requestAppointment(int customerId, String requestJustification) throws IonException {

        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(VendedorCompromissoFilter.CODCLI(customerId));
        filterSet.addFilter(VendedorCompromissoFilter.DTCOMPROMISSO(new org.joda.time.LocalDate().toDate()));

        if (StringUtils.isEmpty(requestJustification) && GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_OBRIGA_OBS_REQUISICAO_COMPROMISSOS)) {

            throw new IonException("Não é possivel solicitar um novo compromisso de atendimento sem que a justificativa seja informada");
        }

        VendedorCompromisso lastAppointment;
        lastAppointment = dao.loadProximoCompromissoCliente(filterSet);

        if (lastAppointment != null) {

            throw new IonException("Já existe um compromisso em aberto para esse cliente na data de hoje");
        }

        lastAppointment = new VendedorCompromisso();
        // The ID is the seller code and customer code zero-padded to six digits, then a
        // yyyyMMddHHmmss timestamp, then a fixed 000000. For example, seller 12 and customer 345
        // give "000012:000345:<timestamp>:000000".
        lastAppointment.setId(String.format("%06d:%06d:%s:%06d", SessionManager.getInstance().getVendedor().getCodvendedor(), customerId, DateTime.now().toString("yyyyMMddHHmmss"), 0));
        lastAppointment.setCodVendedor(SessionManager.getInstance().getVendedor().getCodvendedor());
        lastAppointment.setCodcli(customerId);
        lastAppointment.setData(new org.joda.time.LocalDate().toDate());
        lastAppointment.setSequencia(0);
        lastAppointment.setOrigem("USR");
        lastAppointment.setStatus("AP");
        lastAppointment.setObservacao(requestJustification);

        return lastAppointment;
    }

    /**
     * Checks that requests are enabled and under the daily cap. A null or non-positive limit means
     * no cap. For example, with a limit of 3 and 3 already requested today, the call throws.
     */
    public void checkRequestAllowed() throws IonInvalidOperationException {

        if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_PERMITE_REQUISITAR_COMPROMISSOS)) {

            throw new IonInvalidOperationException("O sistema não está habilitado a requisitar novos compromissos de atendimento");
        }
        Integer requestLimit = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_LIMITE_REQUISICAO_COMPROMISSOS);

        if (requestLimit != null && requestLimit > 0) {
            if (dao.countCompromissosSolicitados(new org.joda.time.LocalDate().toDate()) >= requestLimit) {
                throw new IonInvalidOperationException(String.format(Locale.getDefault(), "Você não pode solicitar novos compromissos. O limite de compromissos que podem solicitados por dia é %d", requestLimit));
            }
        }
    }
}
