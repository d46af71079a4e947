/*
 * Shows two cards, check-in and check-out, for the current client attendance, and lets the user
 * start or end that attendance. Tapping check-in runs the nearby-client search on a worker thread.
 * The result comes back to the UI thread through post and leads to a confirm dialog, a client
 * picker or a location-fix dialog. Tapping check-out asks for confirmation first. Both actions go
 * through the AttendanceManager singleton, and the bus handlers react only to posts tagged
 * "CheckingView" by closing progress, showing messages and calling refreshAttendanceState.
 * onAttachedToWindow and onDetachedFromWindow pair the EventBus and manager registrations with a
 * duration ticker thread.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.cliente.CorrigirCoordenadaClienteActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity;
import br.com.fentanix.ionvendas.dialog.ExtendedAlertDialog;
import br.com.fentanix.ionvendas.developer.IonTrackerLogActivity_;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.checking.Attendance;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.attendance.exception.ClientNotNearbyException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceConflictException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceIOException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceInvalidException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceRejectedException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceTimeoutException;
import br.com.fentanix.ionvendas.managers.attendance.failures.AttendanceWrappedException;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below stay null until CheckingView_.onViewChanged assigns them, so any method
 * that touches them needs the subclass and an inflated layout.
 */
public class CheckingView extends FrameLayoutWithDialogView {

    /**
     * These are the title and hint texts of the two cards, plus the client name and the check-in
     * time shown while an attendance is running.
     */
    TextViewIon checkInText;
    TextViewIon checkOutText;
    TextViewIon checkInTipText;
    TextViewIon checkOutTipText;
    TextViewIon clientText;
    TextViewIon startTimeText;

    /**
     * refreshAttendanceState toggles these containers, and the check-in and check-out content
     * views are also the click targets that tintCard enables or disables.
     */
    View checkInContent;
    View checkOutContent;
    View manualCheckingContent;
    View separatorView;
    TextViewIon noClientText;
    View attendanceInfoContent;

    /**
     * tintCard recolours the icon of each card.
     */
    ImageViewIon checkInImage;
    ImageViewIon checkOutImage;

    /**
     * tintCard tints these circle backgrounds through their drawables.
     */
    View checkInCircle;
    View checkOutCircle;

    /**
     * This button is visible only when IonTracker is initialized with debug enabled, and it opens
     * the tracker log screen.
     */
    View logsButton;

    /**
     * Ticker that refreshes the duration text. It is created on attach and cleared on detach, and
     * an interrupt is what stops its loop.
     */
    private Thread durationThread;

    public CheckingView(Context context) {
        super(context);
    }

    public CheckingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates a new ImageView with no parent on every call, because each dialog needs its own
     * instance as its top view and a view that already has a parent cannot be added again.
     */
    private ImageView getImageCorrigirLocalizacaoCliente() {
        return (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_image_corrigir_localizacao_cliente, null);
    }

    /**
     * Rebuilds the panel from AttendanceManager. An attendance counts only when one is in progress
     * and has a client, and that flag picks which card is active. Without one, the "no client"
     * text and the separator show only when the manual area is hidden. The method reads
     * manualCheckingContent's visibility, so refreshView must hide that area first.
     */
    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    private void refreshAttendanceState() {
        final int color = ContextCompat.getColor(getContext(), R.color.color_theme_visao_geral);
        final boolean hasAttendance = AttendanceManager.getInstance().isAttending() && AttendanceManager.getInstance().getAttendance().getCliente() != null;
        if (hasAttendance) {
            final Attendance attendance = AttendanceManager.getInstance().getAttendance();
            noClientText.setVisibility(GONE);
            attendanceInfoContent.setVisibility(VISIBLE);
            // The separator copies the manual area's visibility, so it appears only when that area
            // is showing.
            separatorView.setVisibility(manualCheckingContent.getVisibility());
            clientText.setText(attendance.getCliente().toString());
            // Fills startTimeText right away instead of waiting up to 50 seconds for the ticker.
            updateDuration();
        } else {
            if (manualCheckingContent.getVisibility() == VISIBLE) {
                noClientText.setVisibility(GONE);
                separatorView.setVisibility(GONE);
            } else {
                noClientText.setVisibility(VISIBLE);
                separatorView.setVisibility(VISIBLE);
                noClientText.setText(R.string.nenhum_cliente_atendimento_automatico);
            }
            attendanceInfoContent.setVisibility(GONE);
        }
        // Exactly one card is active: check-in when there is no attendance, check-out when there
        // is one.
        tintCard(checkInContent, checkInCircle, checkInImage, checkInText, checkInTipText, color, !hasAttendance);
        tintCard(checkOutContent, checkOutCircle, checkOutImage, checkOutText, checkOutTipText, color, hasAttendance);
    }

    /**
     * Calls findNearbyClient off the UI thread and hands the outcome back through post, since
     * dialogs and toasts must be shown on the UI thread. The progress dialog opened here is
     * dismissed on both the found and the exception paths.
     */
    private void searchNearbyClient() {
        showProgressMessage("Procurando cliente próximo a você...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Cliente nearby = AttendanceManager.getInstance().findNearbyClient(true);
                    post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            dismissProgress();
                            // When no client is nearby and electronic check-in is enabled, a
                            // location fix may be offered depending on the geolocation mode. When
                            // electronic check-in is disabled, the client picker opens directly.
                            if (nearby == null) {
                                if (AttendanceManager.getInstance().isElectronicCheckInEnabled()) {
                                    String mode = GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_ABLE_TO_SET_GEOLOCATION);
                                    // Only the modes Y, SC and OA offer the fix dialog here, and
                                    // any other value just shows a toast.
                                    if (mode.equals("Y") || mode.equals("SC") || mode.equals("OA")) {
                                        final ExtendedAlertDialog.Builder builder = new ExtendedAlertDialog.Builder(getContext());
                                        builder.setTitle("Corrigir a localização de um cliente?");
                                        builder.setMessage("Nenhum cliente foi encontrado próximo a você.\n\n" +
                                                "Você pode corrigir a localização do cliente onde você se encontra.\n" +
                                                "Para isso, selecione um cliente e siga as próximas instruções.");
                                        builder.setTopView(getImageCorrigirLocalizacaoCliente());
                                        builder.setPositiveButton("Corrigir Localização", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The tag fix_client_location is the same string
                                                // onClienteSelecionadoEvent checks before it opens
                                                // the coordinate-fix screen for the picked client.
                                                ClienteSelecionarActivity_.intent(getContext())
                                                        .roteiroAtivado(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO))
                                                        .title("Cliente para corrigir localização")
                                                        .tag("fix_client_location")
                                                        .start();
                                            }
                                        });
                                        builder.setNegativeButtonRes(R.string.cancelar, null);
                                        builder.show();
                                    } else {
                                        Toast.makeText(getContext(), "Nenhum cliente encontrado próximo a você", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // The tag check-in matches the branch in
                                    // onClienteSelecionadoEvent that checks in the picked client.
                                    ClienteSelecionarActivity_.intent(getContext())
                                            .roteiroAtivado(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO))
                                            .title("Fazer check-in")
                                            .tag("check-in")
                                            .start();
                                }
                            } else {
                                showCheckInDialog(nearby);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from the search, runtime ones included, is shown by its
                    // message after progress is dismissed.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showMessage("Ops", e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Styles one card as active or inactive. An active card uses the full color on its icon, a 0.1
     * alpha circle and the theme text colors. An inactive card blends the icon and both texts with
     * white by a factor of 0.75 and uses a 0.075 alpha circle. The circle's filter uses PorterDuff
     * SRC, which replaces the drawable's color instead of layering on it, and disabling the
     * content view stops the inactive card from handling taps.
     */
    private void tintCard(
            View content,
            View circle,
            ImageViewIon image,
            TextViewIon text,
            TextViewIon tip,
            int color,
            boolean active
    ) {
        final int titleColor = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark);
        final int tipColor = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);
        final int realColor = active ? color : ColorUtil.blendWithWhite(color, 0.75f);
        final int tintColor = ColorUtil.withAlpha(color, active ? 0.1f : 0.075f);

        // Aplicar cor transparente no círculo
        circle
            .getBackground()
            .setColorFilter(
                tintColor,
                PorterDuff.Mode.SRC
            );

        // Aplicar cor real no ícone
        image.setColorFilter(realColor);

        // Aplicar cores de texto
        text.setTextColor(!active ? ColorUtil.blendWithWhite(titleColor, 0.75f) : titleColor);
        tip.setTextColor(!active ? ColorUtil.blendWithWhite(tipColor, 0.75f) : tipColor);

        // Habilitar ou desabilitar o card
        content.setEnabled(active);
    }

    /**
     * Asks to confirm check-in at the client found nearby, showing its name and the straight-line
     * distance from the manager's location in metres. The int cast truncates that distance, so
     * 87.9 m shows as "87 metros". Choosing the negative button opens the picker with the check-in
     * tag rather than only cancelling.
     */
    @SuppressLint("SetTextI18n")
    private void showCheckInDialog(Cliente cliente) {
        final Location myLocation = AttendanceManager.getInstance().getLocationData().toLocation();
        final Location clientLocation = cliente.getGeoReferencia().toLocation();
        final int distance = (int) myLocation.distanceTo(clientLocation);

        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_cliente_check_in, null);
        TextView textTitle = (TextViewIon) contentView.findViewById(R.id.textTitle);
        TextView textSubtitle = (TextViewIon) contentView.findViewById(R.id.textSubtitle);
        View colorCircle = contentView.findViewById(R.id.circleBackground);
        ImageView colorImageView = (ImageViewIon) contentView.findViewById(R.id.colorImageView);

        final int color = ContextCompat.getColor(getContext(), R.color.blue_500);
        final int tintColor = ColorUtil.withAlpha(color, 0.1f);

        colorCircle
            .getBackground()
            .setColorFilter(tintColor, PorterDuff.Mode.SRC);
        colorImageView.setColorFilter(color);

        textTitle.setText(cliente.toString());
        textSubtitle.setText(distance + " metros");

        // Criar o construtor
        final ExtendedAlertDialog.Builder builder = new ExtendedAlertDialog.Builder(getContext());
        builder.setTitle("Fazer check-in neste cliente?");
        builder.setMessage("Encontramos um cliente próximo a você. Se ele não for o cliente desejado, você pode selecionar outro.");
        builder.setBottomView(contentView);
        builder.setPositiveButton("Check-in", (di, which) -> checkIn(cliente));
        builder.setNegativeButton("Selecionar outro cliente", (di, which) -> ClienteSelecionarActivity_.intent(getContext())
            .roteiroAtivado(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO))
            .title("Cliente para fazer check-in")
            .tag("check-in")
            .start()
        );
        builder.show();
    }

    /**
     * Hides the manual area only when IONV_CHECKING_MANUAL is false and never shows it again here,
     * so a later true value does not bring it back. This must run before refreshAttendanceState,
     * which derives the no-client text and the separator from that area's visibility.
     */
    public void refreshView() {
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CHECKING_MANUAL)) {
            manualCheckingContent.setVisibility(GONE);
        }
        logsButton.setVisibility(
            IonTracker.isInitialized() && IonTracker.getInstance().isDebugEnabled() ? VISIBLE : GONE
        );
        refreshAttendanceState();
    }

    /**
     * Starts a new order for the current attendance's client. This needs the host context to be a
     * VisaoGeralActivity and an attendance with a client to exist.
     */
    void openOrders() {
        ((VisaoGeralActivity) getContext()).getNovoPedidoHelper().iniciarPedido(
                AttendanceManager.getInstance().getAttendance().getCliente().getCodcli());
    }

    void openLogs() {
        IonTrackerLogActivity_.intentBuilder(getContext()).start();
    }

    /**
     * The subclass binds this to the check-in card's click, and the early return below keeps a
     * second attendance from starting.
     */
    public void onCheckInClicked() {
        // Não fazer nada se já houver um atendimento em andamento
        if (AttendanceManager.getInstance().isAttending()) {
            return;
        }

        // Procurar por cliente próximo
        searchNearbyClient();
    }

    /**
     * A confirmed check-out calls checkOut, which CheckingView_ runs as a background task.
     */
    public void onCheckOutClicked() {
        // Não fazer nada se não houver atendimento em andamento
        if (!AttendanceManager.getInstance().isAttending()) {
            return;
        }

        // Gerar diálogo
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Fazer check-out no cliente?");
        builder.setMessage("Ao fazer isso, você confirma o encerramento do atendimento a este cliente.");
        builder.setPositiveButton("Check-out", (di, which) -> checkOut());
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * Passes the client and 0 to AttendanceManager.checkIn, and any exception it throws is shown
     * through showError. CheckingView_ runs this off the UI thread and sends showError back to
     * that thread.
     */
    void checkIn(Cliente cliente) {
        try {
            AttendanceManager.getInstance().checkIn(cliente, 0);
        } catch (Exception e) {
            showError(e);
        }
    }

    /**
     * Mirrors checkIn for ending the attendance, with the same error routing.
     */
    void checkOut() {
        try {
            AttendanceManager.getInstance().checkOut(0);
        } catch (Exception e) {
            showError(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
        AttendanceManager.getInstance().register(this);

        // The loop sleeps 50 seconds (1000 * 50 ms) between refreshes and runs while the field is
        // non-null. updateDuration is called from this worker thread, which is why CheckingView_
        // moves it onto the UI thread.
        durationThread = new Thread(() -> {
            while(durationThread != null) {
                try {
                    Thread.sleep(1000 * 50);
                    updateDuration();
                } catch (InterruptedException e) {
                    ErrorLogger.logException(e);
                    return;
                }
            }
        });
        durationThread.setName("UpdateAttendanceDuration");
        durationThread.start();
    }

    /* ************************************************
     *
     * BLOCO DE FUNÇÕES - EVENTOS
     *
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceCreatedEvent(AttendanceRejectedException event) {
        // Takes AttendanceRejectedException posts and ignores any not tagged with the CheckingView
        // code. For the rest it closes progress, shows the check-in toast and refreshes the cards.
        if (!event.matchesCode("CheckingView")) {
            return;
        }

        // Remover o progresso do diálogo
        dismissProgress();

        // Exibir mensagem de inicialização de Atendimento
        Toast.makeText(getContext(), "Check-in realizado", Toast.LENGTH_SHORT).show();

        // Atualizar o estado
        refreshAttendanceState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceCreatingEvent(AttendanceConflictException event) {
        // For AttendanceConflictException posts tagged CheckingView, this only opens the check-in
        // progress dialog, which the other handlers later close.
        if (!event.matchesCode("CheckingView")) {
            return;
        }

        // Exibir um diálogo com uma mensagem de progresso
        showProgressMessage("Fazendo check-in...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceCreationExceptionEvent(AttendanceWrappedException event) {
        // The distance dialog needs IonTracker for the last known location, so without it the
        // failure shows its message.
        if (!event.matchesCode("CheckingView")) {
            return;
        }

        // Remover o progresso do diálogo
        dismissProgress();

        // The location-fix dialog is offered only when the tracker is up, the cause is
        // ClientNotNearbyException and the geolocation mode is exactly Y. This is narrower than
        // the Y, SC or OA set checked in searchNearbyClient.
        if (!IonTracker.isInitialized() ||
                !(event.getCause() instanceof ClientNotNearbyException) ||
                !GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_ABLE_TO_SET_GEOLOCATION).equals("Y")
        ) {
            // Exibir erro normal
            this.showMessage("Atenção", event.getCause().getMessage());
            return;
        }

        // Recuperar as informações do cliente que falhou
        final ClientNotNearbyException exception = (ClientNotNearbyException) event.getCause();
        final Location myLocation = IonTracker
            .getInstance()
            .getLastKnownLocation(getContext());
        final String message;

        // Evitar valores inválidos
        if (
            exception.getCliente().getGeoReferencia() != null &&
            exception.getCliente().getGeoReferencia().getLatitude() != null &&
            exception.getCliente().getGeoReferencia().getLongitude() != null
        ) {
            // Computes the straight-line distance in metres. Below 1000 it shows as whole metres,
            // otherwise as kilometres with one decimal, so 2345.6 becomes 2.3 km, with the decimal
            // separator taken from the default locale.
            final float distanceRaw = exception.getCliente().getGeoReferencia().toLocation().distanceTo(myLocation);
            final String distance =
                distanceRaw < 1000
                    ? (int) distanceRaw + " metros"
                    : String.format(Locale.getDefault(), "%.01f", (distanceRaw / 1000f)) + " km";

            message =
                "O cliente selecionado está aproximadamente a " + distance + " de você.\n" +
                "Você pode corrigir a localização dele, se ela estiver incorreta, ou você deve se dirigir até ele.";
        } else {
            // Alterar a mensagem apresentada
            message = exception.getMessage() + "\nVocê pode corrigir a localização dele.";
        }

        // Gerar um diálogo de opção de mudança da localização do cliente
        final ExtendedAlertDialog.Builder builder = new ExtendedAlertDialog.Builder(getContext());
        builder.setTitle("Corrigir a localização do cliente?");
        builder.setMessage(message);
        builder.setTopView(getImageCorrigirLocalizacaoCliente());
        builder.setPositiveButton("Corrigir Localização", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the coordinate-fix screen for the client carried by the exception, not for
                // one picked by the user.
                CorrigirCoordenadaClienteActivity_.intent(getContext()).withCliente(exception.getCliente()).start();
            }
        });
        builder.setNegativeButtonRes(R.string.cancelar, null);
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceFinalizationExceptionEvent(AttendanceIOException event) {
        // For AttendanceIOException posts tagged CheckingView, this closes progress and shows the
        // cause's message.
        if (!event.matchesCode("CheckingView")) {
            return;
        }

        // Remover o progresso do diálogo
        dismissProgress();

        // Exibir erro normal
        this.showMessage("Atenção", event.getCause().getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceFinalizedEvent(AttendanceTimeoutException event) {
        // For AttendanceTimeoutException posts tagged CheckingView, this closes progress, shows
        // the check-out toast and refreshes the cards.
        if (!event.matchesCode("CheckingView")) {
            return;
        }

        // Remover o progresso do diálogo
        dismissProgress();

        // Exibir mensagem de finalização de Atendimento
        Toast.makeText(getContext(), "Check-out realizado", Toast.LENGTH_SHORT).show();

        // Atualizar o estado
        refreshAttendanceState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttendanceFinalizingEvent(AttendanceInvalidException event) {
        // For AttendanceInvalidException posts tagged CheckingView, this opens the check-out
        // progress dialog.
        if (!event.matchesCode("CheckingView")) {
            return;
        }

        // Exibir um diálogo com uma mensagem de progresso
        showProgressMessage("Fazendo check-out...");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClienteSelecionadoEvent(ClienteEvent event) {
        // Dispatches client picks by their tag text. check-in starts an attendance and
        // fix_client_location opens the coordinate fix, while any other text is ignored. There is
        // no CheckingView code check here, so any ClienteEvent carrying one of these tags is
        // handled.
        if ("check-in".equals(event.getText())) {
            checkIn(event.getCliente());
        } else if ("fix_client_location".equals(event.getText())) {
            CorrigirCoordenadaClienteActivity_.intent(getContext()).withCliente(event.getCliente()).start();
        }
    }

    /**
     * Unregisters from both buses to match onAttachedToWindow. Interrupting the ticker ends its
     * loop.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
        AttendanceManager.getInstance().unregister(this);

        if (durationThread != null) {
            durationThread.interrupt();
            // Nulling the field also fails the loop condition, and it leaves the field free for
            // the ticker created on the next attach.
            durationThread = null;
        }
    }

    /* ************************************************
     *
     * BLOCO DE FUNÇÕES AUXILIARES
     *
     */

    void showMessage(String title, String message) {
        // Shows a plain dialog with one OK button that only dismisses it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    void showError(Exception e) {
        // Uses the exception's message as the dialog body. CheckingView_ overrides this to run on
        // the UI thread, because checkIn and checkOut reach it from a background task.
        this.showMessage("Atenção", e.getMessage());
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    void updateDuration() {
        // Returns early when no attendance is running, which leaves the last text in place.
        // Otherwise it writes the check-in day/month, " às ", the hour:minute on a 24-hour clock,
        // then " • " and describeElapsedTime's text. The formatters are rebuilt on each call and
        // use the default time zone.
        if (!AttendanceManager.getInstance().isAttending()) {
            return;
        }
        final Attendance attendance = AttendanceManager.getInstance().getAttendance();
        final SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM");
        final SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");

        startTimeText.setText(
            formatDate.format(attendance.getCheckIn().getDate()) + " às " +
            formatHour.format(attendance.getCheckIn().getDate()) + " • " +
            AttendanceManager.getInstance().describeElapsedTime()
        );
    }
}
