/*
 * Base for screens with a side navigation drawer. It fills the drawer from a list of item ids that
 * index the title and icon arrays, checks permissions before routing a click to a screen, and runs
 * a company switcher in the drawer header. The static currentDrawerId is shared by every instance;
 * it marks the selected item and chooses the theme. onCreate registers broadcast receivers, and
 * initDrawerActivity, which looks views up and so needs the layout set, builds the drawer and the
 * dialog receivers. onResume checks for an order to recover or a spreadsheet to import, and
 * EventBus events tagged "receiver_recuperar_pedido" are handled here while others go to
 * overridable hooks.
 */
package br.com.fentanix.ionvendas.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CompanyAdmissionActivity_;
import br.com.fentanix.ionvendas.activity.FerramentasActivity;
import br.com.fentanix.ionvendas.activity.StartupActivity_;
import br.com.fentanix.ionvendas.activity.atividade.AtividadesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.ConsultasActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity_;
import br.com.fentanix.ionvendas.activity.preference.PreferencesAppActivity;
import br.com.fentanix.ionvendas.activity.sincronizacao.BloqueioSincronizacaoActivity_;
import br.com.fentanix.ionvendas.activity.sobre.SobreActivity;
import br.com.fentanix.ionvendas.activity.status_sistema.StatusSistemaActivity_;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialog.PasswordDialogFragment;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.developer.DesenvolvedorPreferencesActivity;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.exception.ExceptionUtil;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.DownloadFailure;
import br.com.fentanix.ionvendas.events.EmptyMessage;
import br.com.fentanix.ionvendas.events.ErrorNotice;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.alert.pedidoitem.IniciarPedidoUtil;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.UnreadMessagesCheck;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.spreadsheet.ImportFiles;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.TextViewIonMark;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.sync.SyncThrottle;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ThrottledToast;
import br.com.fentanix.libraries.ionutilities.ViewDecorator;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import com.google.android.material.internal.ScrimInsetsFrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply three colour resource ids. The status bar and account header colours are
 * resolved with ContextCompat.getColor, so these must be color resources and not colour values.
 */
@SuppressLint("Registered")
public abstract class BaseDrawerActivity extends BaseActivity {

    /**
     * Also used as an event code. The spreadsheet receiver builds IniciarPedidoUtil with TAG, and
     * onPedidoLoaded imports the file's items only when the event code equals TAG.
     */
    private static final String TAG = "BaseDrawerActivity";
    /**
     * Id of the first recoverable order offered in the recovery dialog. It is saved and restored
     * under "recoveryID", so a recreated activity still knows which order the dialog's answer
     * applies to. It is cleared only when the load or cancel call returns without throwing.
     */
    protected String recoveryPedidoId = null;
    /**
     * Static, so every drawer screen reads and writes the same value. -1 means the screen has no
     * drawer: setupDrawer removes the panel and toggleAccountList does nothing. selectItem sets it
     * for items that are not fragment items, and onCreate restores it from saved state.
     */
    protected static int currentDrawerId;
    private DrawerLayout drawerLayout;
    private LinearLayout accountListLayout;
    private ViewGroup navItemsContainer;
    private View profileImageView;
    private View appNameView;
    private TextView profileEmailText;
    private ImageView accountIndicatorImage;
    private Toolbar toolbar;
    /**
     * Back on the home item finishes the activity only when show() returns true, if exit
     * confirmation is enabled.
     */
    private ThrottledToast exitConfirmation;
    /**
     * Static handler created in initDrawerActivity on the thread that runs it. selectItem posts
     * delayed navigation on it, so selectItem with shouldCloseDrawer set needs initDrawerActivity
     * to have run first.
     */
    private static Handler delayHandler;

    /**
     * Runs once when a drawer finishes closing, and is then set back to null so it does not run on
     * the next close.
     */
    private Runnable pendingDrawerAction;

    /**
     * Set by the drawer listener according to which drawer view opened. Back presses and the
     * messages action read it through isAccountDrawerOpen.
     */
    protected boolean accountDrawerOpen = false;
    protected boolean navDrawerOpen = false;
    /**
     * True while the company list replaces the item list in the start drawer. Every change must be
     * followed by toggleAccountList, which animates to match it.
     */
    private boolean accountListExpanded = false;

    /**
     * Drawer rows in display order. Values 0 to 12 index drawerTitleResIds and drawerIconResIds,
     * and -3 is a separator. It is rebuilt by refreshDrawerItemIds.
     */
    private final ArrayList<Integer> drawerItemIds = new ArrayList<>();
    /**
     * Parallel to drawerItemIds: the view at each index belongs to the id at the same index, which
     * highlightSelectedItem relies on to restyle rows.
     */
    private View[] drawerItemViews = null;

    /**
     * When not -1, initDrawerActivity treats it as a string resource and shows it in a success
     * snackbar.
     */
    protected int pendingDrawerId = -1;

    /**
     * Finishes this screen when a new company is added elsewhere. It is registered on the
     * application in onCreate and unregistered in onDestroy.
     */
    private app.events.broadcast.EventReceiver newCompanyBroadcast;
    private app.events.broadcast.EventReceiver consistencyBroadcast;

    private app.events.broadcast.EventReceiver authBroadcast;
    /**
     * Developer password dialog. After recreation, onCreate finds it by the tag "auth_dev" and
     * gives it the new receiver.
     */
    private PasswordDialogFragment devAuthDialog;
    private ResultReceiverIon devAuthResultReceiver;

    /**
     * Registered in onCreate and handed to pedidoLoaderHelper, which receives the launched
     * activity's result.
     */
    private ActivityResultLauncher<Intent> researchLauncher;
    private PedidoAlertManager pedidoLoaderHelper;


    /**
     * Order recovery dialog, shown with the tag "dialog_fragment_retomar". While it is non-null,
     * onResume reattaches the receiver instead of checking for recoverable orders again.
     */
    private ErrorDialog recoverDialog;

    private ResultReceiver recoverResultReceiver;

    /**
     * Spreadsheet order question, shown with the tag "dialog_fragment_planilha". onResume
     * reattaches spreadsheetResultReceiver to it.
     */
    private ErrorDialog spreadsheetDialog;

    private ResultReceiver spreadsheetResultReceiver;


    /**
     * Static caches shared by all drawer screens. loadCompanies fills them on first use; finish
     * and company removal set them to null so the next load reads a fresh token.
     */
    private static IonToken cachedToken;
    static List<IonCompanyEntry> companyEntries;

    /**
     * Indexed by drawer item id, so position 0 is home and 12 is developer. Both arrays have 13
     * entries in the same order. A new item needs an entry in both arrays, a case in
     * navigateToDrawerItem and in isItemAvailable, and an id in refreshDrawerItemIds.
     */
    private static final int[] drawerTitleResIds = new int[]{
            R.string.menu_inicio,
            R.string.clientes,
            R.string.pedidos,
            R.string.consultas,
            R.string.mensagens,
            R.string.atividades,
            R.string.status_sistema,
            R.string.configuracoes,
            R.string.ferramentas,
            R.string.instagram_ion,
            R.string.como_fazer,
            R.string.sobre,
            R.string.desenvolvedor
    };

    private static final int[] drawerIconResIds = new int[]{
            R.drawable.ic_home_black_24dp,
            R.drawable.ic_person_black_24dp,
            R.drawable.ic_drawer_pedidos,
            R.drawable.ic_drawer_consultas,
            R.drawable.ic_drawer_mensagens,
            R.drawable.ic_chart_line_black_24dp,
            R.drawable.ic_cloud_black_24dp,
            R.drawable.ic_drawer_configuracoes,
            R.drawable.ic_drawer_ferramentas,
            R.drawable.ic_instagram,
            R.drawable.ic_youtube,
            R.drawable.ic_drawer_sobre,
            R.drawable.round_code_white_24
    };

    /**
     * Records an analytics event for the item, then starts its screen. Ids 0 to 6 go through
     * withClearTopFlags, so an existing instance of that screen comes to the front. 0 and any id
     * without a case land in the default branch and open the overview. extras reach only the
     * orders screen.
     */
    private void navigateToDrawerItem(final int itemId, final Bundle extras) {
        switch (itemId) {
            case 1:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_CLIENTES, AnswerEvent.Action.CLICK_MENU));
                // The title comes from drawerTitleResIds at the same id, so the opened screen
                // shows the same label as its drawer row.
                startActivityWithAnswerEvents(withClearTopFlags(
                        ClientesActivity_.intentBuilder(BaseDrawerActivity.this).setTitleRes(drawerTitleResIds[itemId]).get()));
                break;
            case 2:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_PEDIDOS, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(withClearTopFlags(
                        PedidosActivity_.activityBuilder(BaseDrawerActivity.this).withTitle(drawerTitleResIds[itemId]).withArguments(extras).get()));
                break;
            case 3:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_CONSULTAS, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(withClearTopFlags(
                        ConsultasActivity_.intentBuilder(BaseDrawerActivity.this).withTitleRes(drawerTitleResIds[itemId]).get()));
                break;
            case 4:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_MENSAGENS, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(withClearTopFlags(
                        MensagensActivity_.intentBuilder(BaseDrawerActivity.this).setTitleRes(drawerTitleResIds[itemId]).get()));

                break;
            case 5:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_ATIVIDADES, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(withClearTopFlags(
                        AtividadesActivity_.intentBuilder(BaseDrawerActivity.this).setTitleRes(drawerTitleResIds[itemId]).get()));
                break;
            case 6:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_STATUS_DO_SISTEMA, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(withClearTopFlags(
                        StatusSistemaActivity_.intentBuilder(BaseDrawerActivity.this).setTitleRes(drawerTitleResIds[itemId]).get()));
                break;
            case 7:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_CONFIGURACOES, AnswerEvent.Action.CLICK_MENU));
                // Settings and tools start as new entries on the back stack with no clear-top
                // flags.
                startActivity(new Intent(BaseDrawerActivity.this, PreferencesAppActivity.class));
                break;
            case 8:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_FERRAMENTAS, AnswerEvent.Action.CLICK_MENU));
                startActivity(new Intent(BaseDrawerActivity.this, FerramentasActivity.class));
                break;
            case 9:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_INSTAGRAM, AnswerEvent.Action.CLICK_MENU));
                // Opens a web address with ACTION_VIEW, so a browser or an installed app that
                // handles the link shows it.
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_account")));
                break;
            case 10:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_COMO_FAZER, AnswerEvent.Action.CLICK_MENU));
                startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/@examplechannel/playlists")));
                break;
            case 11:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_SOBRE, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(new Intent(BaseDrawerActivity.this, SobreActivity.class));
                break;
            case 12:
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_DESENVOLVEDOR, AnswerEvent.Action.CLICK_MENU));
                // The dialog answers through devAuthResultReceiver, which onCreate builds. The tag
                // "auth_dev" matches the lookup in onCreate that reattaches the receiver after
                // recreation.
                devAuthDialog = PasswordDialogFragment.newInstance("Digite a senha de desenvolvedor", false, devAuthResultReceiver);
                devAuthDialog.show(getSupportFragmentManager(), "auth_dev");
                break;
            default:
                // Also reached for id 0, which has no case of its own.
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL_INICIO, AnswerEvent.Action.CLICK_MENU));
                startActivityWithAnswerEvents(withClearTopFlags(
                        VisaoGeralActivity_.intentBuilder(BaseDrawerActivity.this).setTitleRes(drawerTitleResIds[itemId]).get()));
                break;
        }
        // Static timestamp. The next initDrawerActivity logs the milliseconds elapsed since it,
        // which measures how long the switch to the new screen took.
        lastDrawerSwitchTime = System.currentTimeMillis();
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the task, so the sync block screen becomes the only screen.
     * finish then ends this instance at once.
     */
    private void openBlockedSyncScreen() {
        startActivity(BloqueioSincronizacaoActivity_
                .builder(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .get());
        finish();
    }

    /**
     * Builds the row order, reads how long developer options remain, then renders the rows.
     */
    private void refreshDrawerItemIds() {
        drawerItemIds.clear();

        drawerItemIds.add(0);
        // The clients row (1) appears only when HomeCenterUtils reports that the home center is
        // off.
        if (!HomeCenterUtils.isHomeCenterEnabled()){
            drawerItemIds.add(1);
        }

        drawerItemIds.add(2);
        drawerItemIds.add(3);
        drawerItemIds.add(4);
        drawerItemIds.add(5);
        drawerItemIds.add(6);
        // -3 inserts a separator row between groups; createDrawerItemView inflates the separator
        // layout for it.
        drawerItemIds.add(-3);
        drawerItemIds.add(7);
        drawerItemIds.add(8);

        drawerItemIds.add(-3);
        drawerItemIds.add(9);
        drawerItemIds.add(10);
        drawerItemIds.add(11);

        //Recuperando status do desenvolvedor
        final org.joda.time.DateTime dateTime = DeveloperPrefs.getDeveloperEnabledTime(this);
        if (dateTime != null) {
            // Counts whole minutes since developer mode was enabled. Enabled 3 min 50 s ago gives
            // 3, so 5 - 3 = 2 > 0: it stays on and the toast says 2 minutes. At 5 min 10 s the
            // count is 5, so 0 turns it off. With no stored time the state keeps its previous
            // value.
            final org.joda.time.Period elapsedDevToStop = new org.joda.time.Period(dateTime, org.joda.time.DateTime.now(), org.joda.time.PeriodType.minutes());
            DeveloperState.getInstance().setEnabled(5 - elapsedDevToStop.getMinutes() > 0);
            if (DeveloperState.getInstance().isEnabled()) {
                Toast.makeText(this, "Você tem " + (5 - elapsedDevToStop.getMinutes()) + " minutos para continuar usando as opções de desenvolvedor", Toast.LENGTH_SHORT).show();
            } else {
                // Turning developer mode off also turns off the Chrome analysis preference.
                DeveloperPrefs.setChromeAnalysisEnabled(this, false);
            }
        }

        //Opção de desenvolvedor
        if (DeveloperState.getInstance().isEnabled()) {
            drawerItemIds.add(12);
        }

        populateDrawerItems();
    }

    /**
     * Does nothing when the layout has no item list, which leaves drawerItemViews as it was.
     * Otherwise it replaces all row views.
     */
    private void populateDrawerItems() {
        navItemsContainer = findViewById(R.id.navdrawer_items_list);

        if (navItemsContainer == null) return;

        // Sized to drawerItemIds, so the two stay parallel for highlightSelectedItem.
        drawerItemViews = new View[drawerItemIds.size()];
        navItemsContainer.removeAllViews();

        int index = 0;
        for (int itemId : drawerItemIds) {
            drawerItemViews[index] = createDrawerItemView(itemId, navItemsContainer);
            navItemsContainer.addView(drawerItemViews[index]);
            ++index;
        }
    }

    /**
     * -2 counts as a separator here even though refreshDrawerItemIds only adds -3.
     */
    private boolean isSeparatorItem(int itemId) {
        return itemId == -2 || itemId == -3;
    }

    /**
     * Colours a row by selection: selected rows use the theme's accent for text, icon and a tinted
     * background. Separators have none of these views and are skipped.
     */
    private void styleDrawerItem(View itemView, int itemId, boolean isSelected) {

        if (isSeparatorItem(itemId)) return;

        final ImageView iconView = itemView.findViewById(R.id.imageViewIcon);
        final TextView titleView = itemView.findViewById(R.id.textViewTitle);

        final int selectedColor = ThemeHelper.getThemeColor(this, R.attr.colorAccent);

        titleView.setTextColor(isSelected ? selectedColor : ContextCompat.getColor(this, ThemeHelper.getTextPrimaryColorRes()));
        iconView.setColorFilter(isSelected ? selectedColor : ContextCompat.getColor(this, ThemeHelper.getTextSecondaryColorRes()));

        // Inflates a fresh background each call, picking the dark or light variant from the
        // current theme.
        Drawable container = ContextCompat.getDrawable(this, ThemeHelper.isDarkTheme() ? R.drawable.bkg_nav_drawer_item_dark : R.drawable.bkg_nav_drawer_item);

        if (container != null) {
            if (isSelected) {
                // The accent with alpha 0x1A, that is 26 of 255, or about 10%, is multiplied over
                // the background, which gives the selected row a faint accent tint. Unselected
                // rows keep the plain background.
                container.setColorFilter(new PorterDuffColorFilter(androidx.core.graphics.ColorUtils.setAlphaComponent(selectedColor, 0x1A), PorterDuff.Mode.MULTIPLY));
            }
            ClipboardHelper.setBackground(itemView.findViewById(R.id.navDrawerItemContainer), container);
        }
    }

    /**
     * Inflates a separator or an item row. An item row gets its icon, title, selection style and a
     * click listener that calls selectDrawerItem.
     */
    private View createDrawerItemView(int itemId, ViewGroup parentView) {

        // Compares the row's id with the shared currentDrawerId, so the row for the current screen
        // starts highlighted.
        final boolean isSelected = currentDrawerId == itemId;
        final int layoutResId = (itemId == -2 || itemId == -3) ?
                R.layout.navdrawer_separator :
                R.layout.navdrawer_item;

        final View drawerItemView = getLayoutInflater().inflate(layoutResId, parentView, false);

        if (isSeparatorItem(itemId)) {
            ViewDecorator.decorate(drawerItemView);
            return drawerItemView;
        }

        final ImageView imageView = drawerItemView.findViewById(R.id.imageViewIcon);
        final TextView titleView = drawerItemView.findViewById(R.id.textViewTitle);

        // Ids outside 0 to 12 get 0 for icon and title. An icon of 0 hides the image view, since
        // no drawable is set for it.
        int iconId = itemId >= 0 && itemId < drawerIconResIds.length ? drawerIconResIds[itemId] : 0;
        int titleId = itemId >= 0 && itemId < drawerTitleResIds.length ? drawerTitleResIds[itemId] : 0;

        imageView.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
        if (iconId > 0) {
            imageView.setImageResource(iconId);
        }

        titleView.setText(getString(titleId));

        styleDrawerItem(drawerItemView, itemId, isSelected);

        // Each click is recorded with the row's id before selection, and selectDrawerItem then
        // closes the drawer as part of the selection.
        drawerItemView.setOnClickListener(v -> {
            recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.OTHERS, AnswerEvent.Action.CLICK_MENU, "Click pelo menu Drawer => " + itemId));
            selectDrawerItem(itemId);
        });
        return drawerItemView;
    }

    /**
     * Adds the flags to the given intent and returns that same intent, so the call can wrap an
     * intent builder inline.
     */
    private Intent withClearTopFlags(final Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Restyles every row so only rows whose id equals selectedItemId are highlighted. It does
     * nothing before populateDrawerItems has built the views.
     */
    private void highlightSelectedItem(int selectedItemId) {
        if (drawerItemViews == null) return;

        for (int index = 0; index < drawerItemViews.length; index++) {
            // Guards against the views array and the id list differing in length.
            if (index < drawerItemIds.size()) {
                int itemId = drawerItemIds.get(index);
                styleDrawerItem(drawerItemViews[index], itemId, selectedItemId == itemId);
            }
        }
    }

    /**
     * Sets up the drawer header. The user name loads off the main thread, the header toggles the
     * company list, the list starts collapsed and then the companies load. Nothing happens when
     * the layout has no account list.
     */
    private void setupAccountSwitcher() {
        accountListLayout = findViewById(R.id.account_list);
        if (accountListLayout == null) return;

        View accountBox = findViewById(R.id.chosen_account_view);
        accountBox.setVisibility(View.VISIBLE);
        accountListLayout.setVisibility(View.INVISIBLE);
        profileImageView = accountBox.findViewById(R.id.profile_image);
        appNameView = accountBox.findViewById(R.id.imgNomeApp);
        TextView profileNameText = accountBox.findViewById(R.id.profile_name_text);
        profileEmailText = accountBox.findViewById(R.id.profile_email_text);
        accountIndicatorImage = findViewById(R.id.expand_account_box_indicator);

        // Any exception from the session lookup, including a missing current user, shows
        // "Indisponível" instead of stopping the drawer; the view update is posted back to the UI
        // thread.
        new Thread(() -> {
            String userName;
            try {
                userName = SessionManager.getInstance().getCurrentUser().getUserName();
            } catch (Exception e) {
                logError(e, "Problema ao exibir nome do usuário no drawer");
                ErrorLogger.logException(e);
                userName = "Indisponível";
            }
            final String userNameFinal = userName;
            runOnUiThread(() -> {
                profileNameText.setVisibility(View.VISIBLE);
                profileNameText.setText(userNameFinal);
            });
        }).start();

        accountBox.setEnabled(true);
        accountIndicatorImage.setVisibility(View.VISIBLE);
        // Flips the expanded flag first, because toggleAccountList animates toward whatever the
        // flag currently says.
        accountBox.setOnClickListener(v -> {
            accountListExpanded = !accountListExpanded;
            toggleAccountList();
        });

        // accountListExpanded is still false here, so this plays the collapse animation, which
        // settles the visibility of the item list and the account list.
        toggleAccountList();
        // Fills the account list from the cached or freshly read token.
        loadCompanies();
    }

    /**
     * Animates between the drawer items and the company list according to accountListExpanded.
     * Each step lasts 200 ms, and the two phases run in sequence, so a toggle takes about 400 ms.
     */
    private void toggleAccountList() {

        final int self = currentDrawerId;
        // Screens without a drawer (id -1, or drawerLayout set to null in setupDrawer) skip the
        // animation.
        if (drawerLayout == null || self == -1) return;

        accountIndicatorImage.setImageResource(accountListExpanded ? R.drawable.ic_drawer_accounts_collapse : R.drawable.ic_drawer_accounts_expand);

        // Hidden offset above the list's resting place. A list 400 px tall gives -100 px.
        final int defaultTranslation = -accountListLayout.getHeight() / 4;
        // On the first expansion the list still sits at translation 0. Setting alpha 0 and the
        // hidden offset first makes it fade and slide down into place instead of jumping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                accountListExpanded &&
                accountListLayout.getTranslationY() == 0f) {
            accountListLayout.setAlpha(0);
            accountListLayout.setTranslationY(defaultTranslation);
        }

        com.nineoldandroids.animation.AnimatorSet hideNavItemsSet = new com.nineoldandroids.animation.AnimatorSet();
        // Visibility is set only when the whole sequence ends, so both views stay visible while
        // they cross-fade.
        hideNavItemsSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                navItemsContainer.setVisibility(accountListExpanded ? View.INVISIBLE : View.VISIBLE);
                accountListLayout.setVisibility(accountListExpanded ? View.VISIBLE : View.INVISIBLE);
            }

            // A cancelled animation still applies the final visibility, so a toggle interrupted by
            // another one does not leave both lists hidden.
            @Override
            public void onAnimationCancel(Animator animator) {
                onAnimationEnd(animator);
            }
        });

        if (accountListExpanded) {
            accountListLayout.setVisibility(View.VISIBLE);
            com.nineoldandroids.animation.AnimatorSet slideInSet = new com.nineoldandroids.animation.AnimatorSet();
            ObjectAnimator fadeInAccounts = ObjectAnimator.ofFloat(accountListLayout, "alpha", 1.0F);
            fadeInAccounts.setDuration(200L);
            ObjectAnimator slideInAccounts = ObjectAnimator.ofFloat(accountListLayout, "translationY", 0.0F);
            slideInAccounts.setDuration(200L);
            slideInSet.playTogether(new Animator[]{fadeInAccounts, slideInAccounts});
            ObjectAnimator fadeOutItems = ObjectAnimator.ofFloat(navItemsContainer, "alpha", 0.0F);
            fadeOutItems.setDuration(200L);
            // Expanding fades the item list out first, then fades and slides the company list in.
            hideNavItemsSet.playSequentially(new Animator[]{fadeOutItems, slideInSet});
            hideNavItemsSet.start();
        } else {
            navItemsContainer.setVisibility(View.VISIBLE);
            com.nineoldandroids.animation.AnimatorSet slideOutSet = new com.nineoldandroids.animation.AnimatorSet();
            ObjectAnimator fadeOutAccounts = ObjectAnimator.ofFloat(accountListLayout, "alpha", 0.0F);
            fadeOutAccounts.setDuration(200L);
            ObjectAnimator slideOutAccounts = ObjectAnimator.ofFloat(accountListLayout, "translationY", defaultTranslation);
            slideOutAccounts.setDuration(200L);
            slideOutSet.playTogether(new Animator[]{fadeOutAccounts, slideOutAccounts});
            ObjectAnimator fadeInItems = ObjectAnimator.ofFloat(navItemsContainer, "alpha", 1.0F);
            fadeInItems.setDuration(200L);
            // Collapsing runs the reverse: the company list fades and slides up, then the items
            // fade back in.
            hideNavItemsSet.playSequentially(new Animator[]{slideOutSet, fadeInItems});
            hideNavItemsSet.start();
        }
    }

    /**
     * Finds the drawer, applies colours, installs the listener, builds the rows and decides
     * whether to open the start drawer. For screens with currentDrawerId -1 it removes the panel
     * instead.
     */
    private void setupDrawer() {

        final int self = currentDrawerId;
        drawerLayout = findViewById(R.id.drawer_layout);

        // Layouts without a drawer leave drawerLayout null, and every later drawer call checks for
        // that.
        if (drawerLayout == null) return;

        int accountBackgroundColor = ContextCompat.getColor(this, getAccountBackgroundColor());
        final int statusBarColor = ContextCompat.getColor(this, getStatusBarColor());
        drawerLayout.setStatusBarBackgroundColor(statusBarColor);

        final ScrimInsetsFrameLayout navdrawer = drawerLayout.findViewById(R.id.navdrawer);

        // With no selected id the navigation panel is detached from its parent, and drawerLayout
        // is set to null, so the null checks elsewhere turn all drawer actions off.
        if (self == -1) {
            if (navdrawer != null) {
                ViewGroup parent = (ViewGroup) navdrawer.getParent();
                parent.removeView(navdrawer);
            }

            drawerLayout = null;
            return;
        }

        if (navdrawer != null) {
            findViewById(R.id.chosen_account_view).setBackgroundColor(accountBackgroundColor);
        }
        // initDrawerActivity calls initToolbar before this method, so the toolbar already exists
        // when the navigation icon is set to open the start drawer.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
            toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        }

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                BaseDrawerActivity.this.onDrawerStateChanged(true, false);

                // Opening the drawer starts a fresh analytics trail: earlier answer events are
                // cleared before the menu click is recorded.
                BaseDrawerActivity.this.getAnswerEvents().clear();
                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.MENU_LATERAL, AnswerEvent.Action.CLICK_MENU, "Clicou no menu lateral"));

                // The start panel has the id navdrawer; any other drawer view is treated as the
                // account drawer.
                if (drawerView.getId() == R.id.navdrawer) {
                    navDrawerOpen = true;
                } else {
                    accountDrawerOpen = true;
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                // A queued action runs only after the drawer has fully closed.
                if (pendingDrawerAction != null) {
                    pendingDrawerAction.run();
                    pendingDrawerAction = null;
                }

                // A drawer that closes with the company list shown is collapsed back, so the next
                // opening shows the items.
                if (accountListExpanded) {
                    accountListExpanded = false;
                    toggleAccountList();
                }

                BaseDrawerActivity.this.onDrawerStateChanged(false, false);

                if (isNavDrawerOpen()) {
                    navDrawerOpen = false;
                }

                accountDrawerOpen = false;
            }


            @Override
            public void onDrawerStateChanged(int i) {
                // isChanging is true while the drawer is dragging or settling and false once it is
                // idle.
                BaseDrawerActivity.this.onDrawerStateChanged(isNavDrawerOpen(), i != DrawerLayout.STATE_IDLE);
            }

            @Override
            public void onDrawerSlide(View drawerView, float offset) {
                BaseDrawerActivity.this.onDrawerSlide(offset);
            }

        });

        // Separate shadows for the start and end edges.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, GravityCompat.END);

        refreshDrawerItemIds();

        // The first time this runs for the app, the start drawer opens by itself and the learned
        // flag is stored, so later screens open with it closed.
        if (!AppPreferences.isNavDrawerLearned(this)) {
            AppPreferences.setNavDrawerLearned(this);
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // The end drawer cannot be opened by a swipe. openDrawer from code can still open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
    }

    /**
     * Makes the company current in TokenManager before the subclass hook runs, stores its id, then
     * recreates the activity so the screen rebuilds for the new company.
     */
    private void switchCompany(final IonCompanyEntry companyEntry) {
        TokenManager.getInstance().setCurrentCompany(companyEntry);
        // Subclasses override this to act before the switch is finalised; the new company is
        // already current when it runs.
        onBeforeCompanySwitch();
        AppPreferences.setCurrentCompanyId(this, companyEntry.getCompanyID());
        ThemeHelper.recreateActivity(this);
    }

    /**
     * Static, so the time of the last drawer navigation carries over into the next drawer screen's
     * init.
     */
    private static long lastDrawerSwitchTime = 0L;

    /**
     * Calls the helper's onDestroy and drops the reference. Later calls do nothing until onCreate
     * builds a new helper.
     */
    private void releasePedidoLoader() {
        if (pedidoLoaderHelper != null) {
            pedidoLoaderHelper.onDestroy();
            pedidoLoaderHelper = null;
        }

    }

    /**
     * Hook reached from onEvent(SaveFailure) when the event code is not the recovery tag. By
     * default it only logs.
     */
    public void onPedidoLoadingException(final SaveFailure event) {
        Logger.debug(TAG, "onPedidoLoadingException");
    }

    /**
     * Hook reached from onEvent(LabeledRange) for codes other than the recovery tag.
     */
    public void onPedidoManipulationProgress(LabeledRange event) {
        Logger.debug(TAG, "onPedidoManipulationProgress");
    }

    /**
     * Hook reached from onEvent(ObjectMessage) for codes other than the recovery tag.
     */
    public void onPedidoSaved(ObjectMessage event) {
        Logger.debug(TAG, "onPedidoSaved");
    }

    /**
     * Empty by default. switchCompany calls it after setting the new current company and before
     * storing its id.
     */
    protected void onBeforeCompanySwitch() {
    }

    /**
     * Null when the layout has no drawer or the screen's currentDrawerId is -1.
     */
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Hook reached from onEvent(EmptyMessage) for codes other than the recovery tag.
     */
    public void onPedidoSaving(EmptyMessage event) {
        Logger.debug(TAG, "onPedidoSaving");
    }

    /**
     * Passed to ThemeHelper.setToolbarStyle together with the status bar colour when the toolbar
     * is set up.
     */
    public abstract int getToolbarColor();

    public abstract int getStatusBarColor();

    public abstract int getAccountBackgroundColor();

    /**
     * Hook reached from onEvent(DownloadFailure) for codes other than the recovery tag.
     */
    public void onPedidoSavingAborted(DownloadFailure event) {
        Logger.debug(TAG, "onPedidoSavingAborted");
    }

    /**
     * Menu inflated by onCreateOptionsMenu; subclasses return their own resource to change the
     * action bar items.
     */
    protected int getMenuResource() {
        return R.menu.menu_default;
    }

    protected final boolean isNavDrawerOpen() {
        return navDrawerOpen;
    }

    /**
     * Hook reached from onEvent(ConnectionFailure) for codes other than the recovery tag.
     */
    public void onPedidoSavingException(ConnectionFailure event) {
        Logger.debug(TAG, "onPedidoSavingException");
    }

    protected final boolean isAccountDrawerOpen() {
        return accountDrawerOpen;
    }

    /**
     * Rebuilds the company rows: the current company's name goes in the header, every entry gets a
     * row with an initial mark, and the current entry is drawn in the accent colour. Click
     * switches company or starts the add flow; long click offers removal.
     */
    @SuppressLint("SetTextI18n")
    protected void populateCompanyList(List<IonCompanyEntry> accounts) {
        profileEmailText.setText(TokenManager.getInstance().getCurrentCompany().getCompanyName());
        // Removes the old rows first, so repeated calls, such as after a removal, do not duplicate
        // entries.
        accountListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        int accentColor = ContextCompat.getColor(this, R.color.accentColor);
        try {
            for (IonCompanyEntry companyEntry : accounts) {
                View companyView = inflater.inflate(R.layout.row_drawer_empresa, accountListLayout, false);
                TextView companyNameText = companyView.findViewById(R.id.profile_email_text);
                companyNameText.setText(companyEntry.getCompanyName());
                TextViewIonMark initialCompanyText = companyView.findViewById(R.id.initialCompany);

                // Id -1 is the "add company" entry that loadCompanies appends, shown with a "+"
                // instead of an initial.
                if (companyEntry.getCompanyID() == -1) {
                    initialCompanyText.setText("+");
                } else {
                    // An empty company name makes charAt(0) throw; the outer catch logs it, and
                    // rows after that entry are not added.
                    initialCompanyText.setText("" + companyEntry.getCompanyName().charAt(0));
                }

                if (companyEntry.getCompanyID() == TokenManager.getInstance().getCurrentCompany().getCompanyID()) {
                    companyNameText.setTextColor(accentColor);
                    initialCompanyText.setColorMark(accentColor);
                } else {
                    //Nova cor para o texto do nome da empresa
                    companyNameText.setTextColor(ContextCompat.getColor(this, ThemeHelper.getTextPrimaryColorRes()));
                    initialCompanyText.setColorMark(ContextCompat.getColor(this, ThemeHelper.getTextSecondaryColorRes()));
                }

                companyView.setOnClickListener(v -> {
                    // Picking the company already in use only shows a toast, and the drawer stays
                    // open.
                    if (companyEntry.getCompanyID() == TokenManager.getInstance().getCurrentCompany().getCompanyID()) {

                        Toast.makeText(BaseDrawerActivity.this, R.string.empresa_atual, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (companyEntry.getCompanyID() == -1) {
                        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.LOGIN, AnswerEvent.Action.CLICK_BUTTON, "Usário vai adicionar nova empresa já dentro do sistema."));
                        Logger.debug(TAG, "Adicionar nova empresa");

                        // Collapses the list before the add screen opens, so returning to the
                        // drawer shows the items.
                        accountListExpanded = false;
                        toggleAccountList();

                        // Header logo and app name are passed as shared elements, matched in the
                        // add screen by the transition names "logo" and "nome_app".
                        try {
                            ContextCompat.startActivity(this,
                                    CompanyAdmissionActivity_
                                            .createIntentBuilder(BaseDrawerActivity.this)
                                            .setFirstExecution(false)
                                            .get(),
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(BaseDrawerActivity.this,
                                            Pair.create(profileImageView, "logo"),
                                            Pair.create(appNameView, "nome_app")
                                    ).toBundle());
                        } catch (Exception ex) {
                            // Without the transition, for example when a shared view is null, the
                            // same screen opens plainly.
                            startActivityWithAnswerEvents(CompanyAdmissionActivity_
                                    .createIntentBuilder(BaseDrawerActivity.this)
                                    .setFirstExecution(false).get());
                        }

                    } else {

                        drawerLayout.closeDrawer(GravityCompat.START);
                        Logger.debug(TAG, "User requested switch to account: Nome da empresa");

                        // The switch is refused when the company's database file is missing on
                        // disk.
                        File databaseFile = new File(companyEntry.getDatabaseEntry().getDatabaseName());

                        if (!databaseFile.exists()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BaseDrawerActivity.this);
                            builder.setTitle("Empresa em um estado inválido");
                            builder.setMessage("Não é possível selecionar essa empresa, pois sua base de dados não está disponível.");

                            builder.setPositiveButton("OK", null);

                            builder.show();
                            return;
                        }


                        // With confirmation enabled, the switch waits for the "Alterar" button;
                        // otherwise it happens at once.
                        if (AppPreferences.isConfirmCompanyChange(BaseDrawerActivity.this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BaseDrawerActivity.this);
                            builder.setTitle("Alterar a empresa atual?");
                            builder.setMessage("Você está prestes a alterar para a empresa " + companyEntry.getCompanyName());

                            builder.setPositiveButton("Alterar", (dialog, which) -> {
                                recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.OTHERS, AnswerEvent.Action.ALERT_DIALOG_CLICK, "Usuário trocou de empresa: " + companyEntry.getCompanyName()));
                                switchCompany(companyEntry);
                            });
                            builder.setNegativeButton(R.string.cancelar, null);

                            builder.show();
                        } else {

                            switchCompany(companyEntry);
                        }
                    }
                });
                // Long click on the add entry returns false, so it is not consumed. Any other
                // entry returns true after showing a dialog.
                companyView.setOnLongClickListener(v -> {

                    LogManager.info(TAG, "Excluindo Empresa ");
                    if (companyEntry.getCompanyID() == -1) {
                        return false;
                    }


                    // The company in use cannot be removed; only an explanation is shown.
                    if (companyEntry.getCompanyID() == TokenManager.getInstance().getCurrentCompany().getCompanyID()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseDrawerActivity.this);
                        builder.setTitle("Atenção");
                        builder.setMessage(R.string.info_excluir_empresa_atual);

                        builder.setPositiveButton("OK", null);

                        builder.show();
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(BaseDrawerActivity.this);
                        builder.setTitle("Remover essa empresa?");
                        builder.setMessage(getString(R.string.alert_limpar_dados_empresa) + companyEntry.getCompanyName());

                        builder.setPositiveButton("Remover", (dialog, which) -> {

                            recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.OTHERS, AnswerEvent.Action.ALERT_DIALOG_CLICK, "Usuário deletou a empresa: " + companyEntry.getCompanyName()));

                            // Removes the company from the token store and deletes its database.
                            // The static caches are set to null, so loadCompanies rebuilds the
                            // rows from a fresh token.
                            TokenManager.getInstance().removeCompany(companyEntry);
                            deleteDatabase(companyEntry.getDatabaseEntry().getDatabaseName());

                            companyEntries = null;
                            cachedToken = null;
                            loadCompanies();

                            Toast.makeText(BaseDrawerActivity.this,
                                    companyEntry.getCompanyName() + " " +
                                            getString(R.string.removida_com_sucesso),
                                    Toast.LENGTH_SHORT).show();

                            // Collapses the list after removal, so the drawer goes back to the
                            // item list.
                            accountListExpanded = false;
                            toggleAccountList();
                        });
                        builder.setNegativeButton(R.string.cancelar, null);

                        builder.show();
                    }

                    // Returns true, so the long click is reported as consumed.
                    return true;
                });
                accountListLayout.addView(companyView);
            }
        } catch (Exception e) {
            // Any failure while building rows is logged, and the rows already added stay.
            ErrorLogger.logException(e);
        }
    }

    /**
     * Uses its own fragment tag, apart from the recovery dialog. Cancelling from outside is turned off, so
     * the answer always comes through spreadsheetResultReceiver.
     */
    protected void askCreatePedidoFromSpreadsheet() {

        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.OTHERS, AnswerEvent.Action.SITUATION, "Questionando usuário se deseja criar pedido através de planilha."));

        spreadsheetDialog = ErrorDialog.newInstance(
                this.getString(R.string.pedido_criar_pedido_modal_titulo),
                this.getString(R.string.pedido_criar_pedido_modal_texto),
                this.getString(R.string.iniciar_pedido),
                this.getString(R.string.cancelar),
                R.drawable.ic_question_boy,
                spreadsheetResultReceiver
        );

        spreadsheetDialog.setCancelable(false);
        // showNow adds the fragment synchronously, so a lookup by "dialog_fragment_planilha" finds
        // it right away, for example after recreation in initDrawerActivity.
        spreadsheetDialog.showNow(this.getSupportFragmentManager(), "dialog_fragment_planilha");

    }

    /**
     * Offers to resume an interrupted order. Only the first recoverable entry is offered, and its
     * id is kept in recoveryPedidoId for the receiver.
     */
    protected void askRecoverPedido(List<RecoverablePedido> recoverablePedidos) {
        // Nothing is shown while the activity is paused or when the list is null or empty, so
        // checkRecoverablePedido can pass an empty list safely.
        if (this.isPaused() || recoverablePedidos == null || recoverablePedidos.isEmpty()) {
            return;
        }

        logInfo("[RECOVERY_CHECK] exibindo dialog. Status manager: " + PrintServiceProvider.getInstance().getStatus().toString());
        logInfo("Recuperando pedido. Duplicando pedido: " + PrintServiceProvider.getInstance().isDuplicatingPedido());
        logInfo("isPaused(): " + this.isPaused() + " - recoverablePedidos:" + recoverablePedidos.size());
        logInfo("Iniciando Recuperar Pedido:" + recoverablePedidos.get(0).getId());

        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.OTHERS, AnswerEvent.Action.SITUATION, "Questionando usuário se deseja"));

        recoveryPedidoId = recoverablePedidos.get(0).getId();
        recoverDialog = ErrorDialog.newInstance(
                this.getString(R.string.retomar_pedido),
                this.getString(R.string.mensagem_retomar_pedido),
                this.getString(R.string.retomar),
                this.getString(R.string.descartar),
                R.drawable.ic_question_boy,
                recoverResultReceiver
        );

        // The dialog cannot be dismissed from outside, so the only ways out are "retomar" or
        // "descartar", both handled by recoverResultReceiver.
        recoverDialog.setCancelable(false);
        // The tag matches both the lookup in initDrawerActivity and dismissDialogFragment in the
        // receiver.
        recoverDialog.showNow(this.getSupportFragmentManager(), "dialog_fragment_retomar");
        logDebug("Questionando usuário sobre recuperação de pedido");

    }

    /**
     * Starts the startup screen after 500 ms on a new Handler of the calling thread's looper.
     * onResume calls it right after finish.
     */
    void restartStartupActivity() {
        new Handler().postDelayed(
                () -> StartupActivity_.intentBuilder(this)
                        .start(),
                500L);
    }

    /**
     * The block applies only when the global setting equals "G" and there is an unread-messages
     * reason. The dialog cannot be dismissed: "Ok" opens the messages screen (item 4) without the
     * drawer-close delay, and cancel finishes this screen.
     */
    protected void checkUnreadMessagesBlock() {
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS).equals("G")
                && StringUtils.isNotEmpty(UnreadMessagesCheck.getUnreadMessagesBlockReason())) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(BaseDrawerActivity.this);
            builder.setTitle(R.string.atencao);
            builder.setCancelable(false);
            builder.setMessage(UnreadMessagesCheck.getUnreadMessagesBlockReason());
            builder.setPositiveButton("Ok",
                    (dialog, which) -> selectItem(4, false, null));
            builder.setNegativeButton(R.string.cancelar, (dialog, which) -> finish());

            builder.show();
        }
    }

    /**
     * Dark theme by selected item: ids 0 to 6 have their own drawer style, and any other id,
     * including -1 and 7 to 12, gets the generic one. It must stay aligned with getThemeRes.
     */
    @Override
    protected int getDarkThemeRes() {
        switch (currentDrawerId) {
            case 0:
                return R.style.AppTheme_Dark_Drawer_VisaoGeral;
            case 1:
                return R.style.AppTheme_Dark_Drawer_Clientes;
            case 2:
                return R.style.AppTheme_Dark_Drawer_Pedido;
            case 3:
                return R.style.AppTheme_Dark_Drawer_Consultas;
            case 4:
                return R.style.AppTheme_Dark_Drawer_Mensagens;
            case 5:
                return R.style.AppTheme_Dark_Drawer_Atividades;
            case 6:
                return R.style.AppTheme_Dark_Drawer_Sincronizacao;
            default:
                return R.style.AppTheme_Dark_Drawer;
        }
    }

    /**
     * Light counterpart of getDarkThemeRes, with the same id-to-style mapping.
     */
    @Override
    protected int getThemeRes() {
        switch (currentDrawerId) {
            case 0:
                return R.style.AppTheme_Drawer_VisaoGeral;
            case 1:
                return R.style.AppTheme_Drawer_Clientes;
            case 2:
                return R.style.AppTheme_Drawer_Pedido;
            case 3:
                return R.style.AppTheme_Drawer_Consultas;
            case 4:
                return R.style.AppTheme_Drawer_Mensagens;
            case 5:
                return R.style.AppTheme_Drawer_Atividades;
            case 6:
                return R.style.AppTheme_Drawer_Sincronizacao;
            default:
                return R.style.AppTheme_Drawer;
        }
    }

    /**
     * Drops the static token and company list before finishing, so the next drawer screen reads
     * them again. clear() also empties the shared list object for anyone still holding it.
     */
    @Override
    public void finish() {
        cachedToken = null;
        if (companyEntries != null) {
            companyEntries.clear();
            companyEntries = null;
        }

        super.finish();
    }

    /**
     * When no order is loaded in the print service, or its state is not the loaded one, the stored
     * order is reset through PedidoBLL and a toast confirms. Otherwise the cancel goes through the
     * service with the recovery tag, and its progress and result come back as tagged events.
     */
    protected void cancelRecoverablePedido() {
        try (PedidoBLL pedidoBLL = new PedidoBLL()) {
            // Either condition is enough to take the direct reset branch, so a null order never
            // reaches the service cancel.
            if (PrintServiceProvider.getInstance().getPedido() == null || !PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
                pedidoBLL.reset();
                Toast.makeText(this, R.string.pedido_cancelado, Toast.LENGTH_SHORT).show();
            } else {
                showLoading();
                cancelPedidoRecovery();
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            Logger.error(TAG, ex.getMessage());
        } finally {
            // Runs in every case, including after the asynchronous cancel has been requested, so
            // the loader helper is released either way.
            releasePedidoLoader();
        }
    }

    /**
     * Runs only with a current database, no pending restart, no order being duplicated and the
     * service not in its loading state. It then cancels or offers recovery.
     */
    protected void checkRecoverablePedido() {
        logInfo("[RECOVERY_CHECK] listPedidoRecoverableBackground iniciado. Status manager: " + PrintServiceProvider.getInstance().getStatus().toString());
        if (TokenManager.getInstance().hasCurrentDatabase() &&
                !AppPreferences.isRestartRequired(this) &&
                !PrintServiceProvider.getInstance().isDuplicatingPedido() &&
                !PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadingState)) {
            Logger.warn("BaseDrawerActivity", "Verificando se há pedido a ser restaurado...");
            try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                List<RecoverablePedido> pedidos = pedidoBLL.findPedidosRecuperaveis();

                // An empty list with pending updates goes straight to cancellation. An empty list
                // without them falls through to askRecoverPedido, which returns at once on empty.
                if (pedidos.isEmpty() && pedidoBLL.checkPendingUpdates()) {
                    cancelRecoverablePedido();
                } else {
                    logInfo("Pedido encontrado para restauração:" + pedidos.size());
                    boolean cancelarPedidosComErro = false;
                    // One order still in the consistency-test status is enough to cancel instead
                    // of asking the user.
                    for (RecoverablePedido pedido : pedidos) {
                        if (pedido.getStatus().equals(Pedido.StatusPedido.TESTES_CONSISTENCIA)) {
                            cancelarPedidosComErro = true;
                            break;
                        }
                    }
                    if(cancelarPedidosComErro){
                        cancelRecoverablePedido();
                    }else {
                        askRecoverPedido(pedidos);
                    }
                }
            } catch (Exception e) {
                // Failures while listing are only logged, so resume continues without a dialog.
                Logger.error(TAG, "Erro ao listar pedidos recuperáveis", e);
            }
        } else {
            Logger.warn("BaseDrawerActivity", "O status do loader não está para que haja uma recuperação de pedido");
        }
    }

    /**
     * Builds the company list from the valid token the first time and reuses the static cache
     * afterwards, then renders it. When the global setting allows adding companies, a synthetic
     * entry with id -1 is appended last.
     */
    protected void loadCompanies() {
        if (cachedToken == null) {
            cachedToken = TokenManager.getInstance().getValidToken(true);
        }
        if (companyEntries == null) {
            companyEntries = new ArrayList<IonCompanyEntry>();
            // Entries come from the token's company table in its enumeration order, so the row
            // order follows that table and not the names.
            Enumeration<String> companyKeys = cachedToken.getCompanies().keys();
            while (companyKeys.hasMoreElements()) {
                String company = companyKeys.nextElement();
                companyEntries.add(cachedToken.getCompanies().get(company));
            }
            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_ADICIONAR_EMPRESA)) {
                IonCompanyEntry addAccountEntry = new IonCompanyEntry();
                addAccountEntry.setCompanyID(-1);
                addAccountEntry.setCompanyName(getString(R.string.adicionar_empresa));

                // The rows are not built for an activity that is finishing or destroyed. In this
                // branch the list stays cached without the add entry.
                if (isFinishing() || isActivityDestroyed()) {
                    return;
                }
                if (companyEntries == null) {
                    return;
                }

                companyEntries.add(addAccountEntry);
            }
        }

        if (isFinishing() || isActivityDestroyed()) {
            return;
        }
        populateCompanyList(companyEntries);
    }

    /**
     * Sets up the drawer screen once its layout is in place. A pending restart finishes at once.
     * Otherwise it registers with the print service, sets the toolbar before the drawer because
     * setupDrawer uses it, then creates the handler, the drawer, the account header and both
     * dialog receivers.
     */
    protected void initDrawerActivity() {

        if (isFinishing() || AppPreferences.isRestartRequired(this)) {
            finish();
            return;
        }

        // Registration with the print service; onDestroy unregisters only if it is still
        // registered.
        PrintServiceProvider.getInstance().register(this);

        initToolbar();

        if (pendingDrawerId != -1) {
            showSuccessSnackbarRes(pendingDrawerId);
        }

        // Replaces the static handler with one on the current thread, which selectItem uses for
        // delayed navigation.
        delayHandler = new Handler();
        exitConfirmation = new ThrottledToast(this, R.string.pressione_novamente_para_sair);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupDrawer();
        setupAccountSwitcher();

        // Zero means no drawer navigation has happened yet in this process.
        if (lastDrawerSwitchTime != 0L) {
            Logger.error("BASE_DRAWER", "onCreate:  " + (System.currentTimeMillis() - lastDrawerSwitchTime));
        }

        // After recreation, a dialog left showing is found by its tag so onResume can reattach the
        // new receiver. Each lookup uses its own dialog's tag.
        recoverDialog = (ErrorDialog) getSupportFragmentManager().findFragmentByTag("dialog_fragment_retomar");

        // The receiver first dismisses the dialog by tag. Yes loads the recovered order, or opens
        // the order screen when an order is already loaded; no discards the order.
        recoverResultReceiver = new ResultReceiverIon((resultReceiver, resultCode, bundle, positive) -> {

            dismissDialogFragment("dialog_fragment_retomar");

            if (positive) {
                logDebug("Recuperação do pedido " + recoveryPedidoId);
                // Same test as in cancelRecoverablePedido: a loaded order in the loaded state
                // opens directly, and anything else is loaded by id with the recovery tag.
                if (PrintServiceProvider.getInstance().getPedido() == null || !PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().loadedState)) {
                    loadRecoveredPedido(recoveryPedidoId);
                } else {
                    startActivityWithAnswerEvents(PedidoActivity_.intent(BaseDrawerActivity.this).get());
                }
            } else {
                logDebug("Pedido será descartado: " + recoveryPedidoId);
                cancelRecoverablePedido();
            }
        });

        spreadsheetDialog = (ErrorDialog) getSupportFragmentManager().findFragmentByTag("dialog_fragment_planilha");

        // Yes reads the stored file name, reads a CNPJ from that file and starts an order for that
        // client with TAG as its code. No clears the stored file and the spreadsheets.
        spreadsheetResultReceiver = new ResultReceiverIon((resultReceiver, resultCode, bundle, positive) -> {
            dismissDialogFragment("dialog_fragment_planilha");
            if (positive) {
                String spreadsheetFileName = AppPreferences.getOrderSpreadsheetFile(this.getApplicationContext());
                // An empty stored name means there is nothing to import; the settings are cleared
                // and an error message is shown.
                if (TextUtils.isEmpty(spreadsheetFileName)) {
                    clearSpreadsheetConfig();
                    ErrorDialog.showMessage(this, this.getString(R.string.pedido_criar_pedido_planilha_erro_config_vazia));
                    return;
                }
                logDebug("Criando pedido através da importação via XLS" + spreadsheetFileName);
                IniciarPedidoUtil iniciarPedidoUtil = new IniciarPedidoUtil(this, TAG);
                try {
                    iniciarPedidoUtil.iniciarPedidoPorCnpj(ImportFiles.readCnpjFromFile(spreadsheetFileName));
                } catch (Exception e) {
                    String errorMessage = this.getString(R.string.pedido_criar_pedido_planilha_erro_config_vazia);
                    // Only runtime exceptions add their own message after the generic error text;
                    // checked exceptions show the generic text alone. Either way the file setting
                    // is cleared.
                    if (e instanceof RuntimeException) {
                        errorMessage = errorMessage + " " + ExceptionUtil.getMessage(e);
                    }
                    Logger.error(TAG, ExceptionUtil.getMessage(e), e);
                    clearSpreadsheetConfig();
                    ErrorDialog.showMessage(this, errorMessage);
                }
            } else {
                clearSpreadsheetConfig();
            }
        });

    }

    /**
     * Clears the stored spreadsheet name and deletes the imported .xls and .xlsx files. A failed
     * deletion is only logged.
     */
    private void clearSpreadsheetConfig() {
        AppPreferences.setOrderSpreadsheetFile(getApplicationContext(), null);
        if (!ResourcesUtil.clearImportSpreadsheetFiles(Arrays.asList("xls", "xlsx"))) {
            Logger.warn(TAG, "Arquivos de planilha para iniciar pedido não foram excluídos");
        }
    }

    /**
     * Cancels the order the service tracks under the recovery tag. The result arrives as tagged
     * events.
     */
    protected void cancelPedidoRecovery() {
        try {
            PrintServiceProvider.getInstance().cancelarPedidoComTag("receiver_recuperar_pedido");
            recoveryPedidoId = null;
        } catch (Exception e) {
            logError(e, "Erro ao cancelar pedido");
        }
    }

    /**
     * Opens the order by id through the service with the recovery tag. Progress and the loaded
     * order arrive as tagged events, the last one opening the order screen.
     */
    protected void loadRecoveredPedido(String pedidoId) {
        try {
            PrintServiceProvider.getInstance().editOrder(pedidoId, true, "receiver_recuperar_pedido");
            recoveryPedidoId = null;
        } catch (Exception e) {
            logError(e, "Erro ao carregar pedido");
        }
    }

    /**
     * With a stored spreadsheet name, the user is asked to start an order from it, but only when
     * the print service is idle and no order is waiting for recovery; otherwise the file is
     * discarded with a toast.
     */
    protected void checkSpreadsheetImport() {
        Logger.info("BaseDrawerActivity", "Verificando se há pedido a ser criado a partir de XLS/XLSX...");
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            String spreadsheetFilename = AppPreferences.getOrderSpreadsheetFile(this.getApplicationContext());
            if (TextUtils.isEmpty(spreadsheetFilename)) {
                return;
            }
            try (PedidoBLL pedidoBLL = new PedidoBLL()) {
                List<RecoverablePedido> pedidos = pedidoBLL.findPedidosRecuperaveis();
                // A null list counts as "no recoverable orders", so only a busy service or a
                // non-empty list blocks the import.
                if (!PrintServiceProvider.getInstance().isIdle() || (pedidos != null && !pedidos.isEmpty())) {
                    Logger.error(TAG, getString(R.string.pedido_criar_pedido_planilha_pedido_andamento));
                    clearSpreadsheetConfig();
                    runOnUiThread(() ->
                            Toast.makeText(IonApplication.getInstance().getApplicationContext(),
                                            getString(R.string.pedido_criar_pedido_planilha_pedido_andamento),
                                            Toast.LENGTH_LONG)
                                    .show()
                    );
                    return;
                }
                askCreatePedidoFromSpreadsheet();

            }
        } catch (Exception e) {
            // Logs the exception's cause rather than the exception itself, and shows the generic
            // spreadsheet error.
            Logger.error(TAG, "Erro ao tentar verificar arquivo XLS/XLSX de importação", e.getCause());
            runOnUiThread(() ->
                    Toast.makeText(IonApplication.getInstance().getApplicationContext(),
                                    getString(R.string.pedido_criar_pedido_planilha_erro_config_vazia), Toast.LENGTH_LONG)
                            .show());
        }
    }

    /**
     * Selects an item with the drawer-close delay and no extras.
     */
    public final void selectDrawerItem(int itemId) {
        selectItem(itemId, true, null);
    }

    /**
     * Back closes an open drawer first. On the home item it exits, with the double-press toast
     * when confirmation is enabled. On any other item it returns home instead of leaving the app.
     */
    @Override
    public void onBackPressed() {

        if (isFinishing()) return;

        Logger.debug("BaseDrawerActivity", "onBackPressed");
        Logger.debug("BaseDrawerActivity", "SELF_ID_DRAWER:  " + currentDrawerId);

        // The start drawer is checked first, so with both flags set only the start drawer closes.
        if (isNavDrawerOpen()) {
            closeStartDrawer();
        } else if (isAccountDrawerOpen()) {
            closeEndDrawer();
        } else {
            if (currentDrawerId == 0) {
                Logger.debug("BaseDrawerActivity", "Fechar o sistema");
                if (AppPreferences.isConfirmExit(this)) {
                    if (exitConfirmation.show()) {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                // Goes back to the overview by selecting item 0, which runs the usual permission
                // check and delayed navigation.
                Logger.debug("BaseDrawerActivity", "Voltando para Visao Geral");
                selectDrawerItem(0);
            }
        }
    }

    /**
     * Without a current database path the method returns before receivers, the loader helper and
     * the result launcher are created; onDestroy null-checks each of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        if (TextUtils.isEmpty(TokenManager.getInstance().getCurrentDbPath())) return;
        // Restores the recovery id and the shared drawer id under the same keys used in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            recoveryPedidoId = savedInstanceState.getString("recoveryID");
            currentDrawerId = savedInstanceState.getInt("currentDrawer");
        }

        // Receivers are registered on the application instance and unregistered in onDestroy.
        newCompanyBroadcast = app.events.broadcast.BroadcastManager.newReceiver();
        newCompanyBroadcast.addAction("BROADCAST_NEW_COMPANY_ADDED");
        newCompanyBroadcast.setCallback((context, event) -> {
            if (isFinishing()) return;
            Logger.debug(TAG, "Nova empresa adicionada. Tela de login será fechada.");
            finish();
        });
        newCompanyBroadcast.register(IonApplication.getInstance());


        consistencyBroadcast = app.events.broadcast.BroadcastManager.newReceiver();
        consistencyBroadcast.addActions("BROADCAST_ANALYZE_CONSISTENCY_IN_NEW_EXECUTE",
                "BROADCAST_ANALYZE_CONSISTENCY_IN_FINISH_EXECUTE");
        consistencyBroadcast.setCallback((context, event) -> {
            switch (event.getAction()) {
                case "BROADCAST_ANALYZE_CONSISTENCY_IN_NEW_EXECUTE":
                    // A progress dialog that already shows a message is left in place; otherwise
                    // the consistency-analysis message is shown until the finish broadcast
                    // dismisses it.
                    if (!progressDialogWithMessage) {
                        showProgressDialog(getString(R.string.analyze_consistence_execute));
                    }
                    break;
                case "BROADCAST_ANALYZE_CONSISTENCY_IN_FINISH_EXECUTE":
                    dismissProgressDialog();
                    break;
            }
        });
        consistencyBroadcast.register(IonApplication.getInstance());


        authBroadcast = app.events.broadcast.BroadcastManager.newReceiver();
        authBroadcast.addAction("BROADCAST_AUTH_AVAILABLE");
        authBroadcast.setCallback((context, event) -> {
            if (event.getAction().equals("BROADCAST_AUTH_AVAILABLE")) {

                // Opens the login flow with the broadcast's tag and its "data" extra.
                LoginUtil.openLogin(this, event.getTag(), (String) event.getExtra("data"), true);

            }
        });
        authBroadcast.register(IonApplication.getInstance());


        // A successful developer password opens the developer settings with "OPEN_ORGIN_ORDER" set
        // to false.
        devAuthResultReceiver = new ResultReceiverIon((resultReceiver, resultCode, bundle, success) -> {
            if (success) {
                //abrir tela de preferência de desenvolvedor
                final Intent devPreferences = new Intent(this, DesenvolvedorPreferencesActivity.class);

                devPreferences.putExtra("OPEN_ORGIN_ORDER", false);

                startActivityWithAnswerEvents(devPreferences);
            }
        });

        pedidoLoaderHelper = new PedidoAlertManager(this, getSupportFragmentManager(), "receiver_recuperar_pedido");

        // The Activity Result API requires registration before the activity is started, which is
        // why this happens in onCreate and not in onResume.
        researchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> pedidoLoaderHelper.onResearchResult(result));

        pedidoLoaderHelper.setResearchLauncher(researchLauncher);

        // A password dialog left showing from before recreation gets the new receiver, since the
        // old one belonged to the destroyed instance.
        devAuthDialog = (PasswordDialogFragment) getSupportFragmentManager().findFragmentByTag("auth_dev");

        if (devAuthDialog != null) {
            devAuthDialog.setResultReceiver(devAuthResultReceiver);
        }
    }

    /**
     * Inflates the screen's menu. The messages action is always hidden here, and subclasses can
     * change the menu in onPrepareDrawerMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResource(), menu);
        MenuItem actionMessages = menu.findItem(R.id.action_messages);
        if (actionMessages != null) {
            actionMessages.setVisible(false);
        }
        onPrepareDrawerMenu(menu);
        return true;
    }

    /**
     * Clears every receiver's callback, so dialogs that outlive this instance cannot call into it.
     * It then unregisters the broadcasts and the print service registration before the superclass
     * runs.
     */
    @Override
    protected void onDestroy() {
        if (recoverResultReceiver != null) {
            ((ResultReceiverIon) recoverResultReceiver).setCallback(null);
            recoverResultReceiver = null;
        }
        if (spreadsheetResultReceiver != null) {
            ((ResultReceiverIon) spreadsheetResultReceiver).setCallback(null);
            spreadsheetResultReceiver = null;
        }

        if (devAuthResultReceiver != null) {
            devAuthResultReceiver.setCallback(null);
            devAuthResultReceiver = null;
        }
        if (pedidoLoaderHelper != null) {
            pedidoLoaderHelper.onDestroy();
        }

        if (newCompanyBroadcast != null && newCompanyBroadcast.isRegistered()) {
            newCompanyBroadcast.unregister(IonApplication.getInstance());
        }

        if (consistencyBroadcast != null && consistencyBroadcast.isRegistered()) {
            consistencyBroadcast.unregister(IonApplication.getInstance());
        }

        if (authBroadcast != null && authBroadcast.isRegistered()) {
            authBroadcast.unregister(IonApplication.getInstance());
        }

        if (PrintServiceProvider.getInstance().isRegistered(this)) {
            PrintServiceProvider.getInstance().unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Events tagged with the recovery code show the "recovering" progress dialog; all other codes
     * go to onPedidoLoading.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(SimpleNotice event) {
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            showProgressDialog(getString(R.string.recuperando_pedido));
        } else {
            onPedidoLoading(event);
        }
    }

    /**
     * Hook for SimpleNotice events that are not about recovery; the default only logs.
     */
    public void onPedidoLoading(SimpleNotice event) {
        Logger.debug(TAG, "onPedidoLoading");
    }

    /**
     * The messages action toggles the end drawer. The method always returns false, so the item
     * still goes on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerLayout != null) {
            if (item.getItemId() == R.id.action_messages) {
                if (isAccountDrawerOpen()) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The loader helper follows the activity's pause, so it stops receiving while the screen
        // is not in front.
        if (pedidoLoaderHelper != null) {
            pedidoLoaderHelper.onPause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (pedidoLoaderHelper != null) {
            // The helper restores its own state from the same bundle onSaveInstanceState filled.
            pedidoLoaderHelper.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Checked in order, and only the first match runs: a pending restart, a theme change,
     * holidays, a required sync, then the normal path. Only the normal path registers the loader
     * and looks for recovery or spreadsheet work.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before finishing so the restarted app does not loop, and the startup
        // screen opens 500 ms later.
        if (AppPreferences.isRestartRequired(this)) {
            AppPreferences.setRestartRequired(this, false);
            finish();
            restartStartupActivity();
        } else if (AppPreferences.isChangeTheme(this)) {
            AppPreferences.setChangeTheme(this, false);
            ThemeHelper.recreateActivity(this);
        } else if (FeriasManagerSingleton.getInstance().hasFerias()) {
            runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseDrawerActivity.this);
                builder.setTitle(R.string.ferias);
                builder.setMessage(R.string.msg_err_em_ferias);
                builder.setPositiveButton(R.string.entendi, (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                });
                builder.show();
            });

        } else if (SyncThrottle.getInstance().isSyncRequired()) {
            openBlockedSyncScreen();
        } else {
            if (pedidoLoaderHelper != null) {
                pedidoLoaderHelper.register();
            }
            // With no recovery dialog on hand the database is checked for recoverable orders; with
            // one, only its receiver is replaced by this instance's.
            if (recoverDialog == null) {
                checkRecoverablePedido();
            } else {
                recoverDialog.setResultReceiver((ResultReceiverIon) recoverResultReceiver);
            }
            if (spreadsheetDialog != null) {
                spreadsheetDialog.setResultReceiver((ResultReceiverIon) spreadsheetResultReceiver);
            }

            // Runs on every normal resume, but it returns at once when no spreadsheet name is
            // stored.
            checkSpreadsheetImport();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match the reads in onCreate.
        outState.putString("recoveryID", recoveryPedidoId);
        outState.putInt("currentDrawer", currentDrawerId);

        if (pedidoLoaderHelper != null) {
            pedidoLoaderHelper.onSaveInstanceState(outState);
        }
    }

    /**
     * Refuses items the user may not open. Reselecting the current item with shouldCloseDrawer set
     * only closes the drawer. Settings, tools, about and developer (7, 8, 11, 12) open at once
     * without becoming the selected item. Any other item becomes the selection and is highlighted,
     * and it opens either after 250 ms or, when shouldCloseDrawer is false, immediately.
     */
    public final void selectItem(int itemId, boolean shouldCloseDrawer, Bundle p) {

        if (!isItemAvailable(itemId)){
            DialogUtils.showOk(this,
                    ThemeHelper.isDarkTheme(),
                    getString(R.string.permissao_acesso),
                    getString(R.string.voce_nao_possui_permissao));

            return;
        }

        // Without shouldCloseDrawer the current item opens again, as checkUnreadMessagesBlock does
        // with the messages item.
        if (itemId == currentDrawerId && shouldCloseDrawer) {
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
            return;
        }

        if (isFragmentItem(itemId)) {
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
            navigateToDrawerItem(itemId, p);
        } else {
            // Set before navigating so the new screen reads the new id for its theme and
            // highlight.
            currentDrawerId = itemId;
            highlightSelectedItem(itemId);
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
            // With shouldCloseDrawer set, navigation waits 250 ms, so it starts after the drawer
            // has begun closing. Example: tapping "clientes" closes the drawer and
            // ClientesActivity_ starts 250 ms later.
            if (shouldCloseDrawer) {
                delayHandler.postDelayed(() -> BaseDrawerActivity.this.navigateToDrawerItem(itemId, p), 250L);
            } else {
                navigateToDrawerItem(itemId, p);
            }
        }
    }

    /**
     * Home, settings, tools, the two web links, about and developer are always allowed. Items 1 to
     * 6 each need their own permission. Any other id, including separators, is refused.
     */
    private boolean isItemAvailable(int id){

        switch (id){
            case 0:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return true;

            case 1:
                return PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_100);
            case 2:
                return PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_200);
            case 3:
                return PermissionsManager.getInstance().isAllowed(PermissionsManager.QUERY_300);
            case 4:
                return PermissionsManager.getInstance().isAllowed(PermissionsManager.MESSAGE_400);
            case 5:
                return PermissionsManager.getInstance().isAllowed(PermissionsManager.ACTIVITY_500);
            case 6:
                return PermissionsManager.getInstance().isAllowed(PermissionsManager.STATUS_600);
            default:
                return false;
        }
    }

    /**
     * Items that open without changing currentDrawerId or the highlight.
     */
    private boolean isFragmentItem(int itemId) {
        return itemId == 7
                || itemId == 11
                || itemId == 12
                || itemId == 8;
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void onStatusChanged(boolean active) {
    }

    /**
     * Empty by default. onCreateOptionsMenu calls it after inflating and hiding the messages
     * action.
     */
    protected void onPrepareDrawerMenu(Menu menu) {
    }

    /**
     * Closes the start drawer when the screen has one.
     */
    protected final void closeStartDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    protected final void closeEndDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * Receives the slide offset from the drawer listener; empty by default.
     */
    protected void onDrawerSlide(float slideOffset) {
    }

    /**
     * Hook reached from onEvent(ObjectNotice) for codes other than the recovery tag.
     */
    public void onPedidoCancelled(ObjectNotice event) {
        Logger.debug(TAG, "onPedidoCancelled");
    }

    /**
     * Called on open, on close and on every drag-state change. isChanging is false once the drawer
     * is idle.
     */
    protected void onDrawerStateChanged(boolean isDrawerOpen, boolean isChanging) {
    }

    /**
     * Hook reached from onEvent(SimpleAlert) for codes other than the recovery tag.
     */
    public void onPedidoCancelling(SimpleAlert event) {
        Logger.debug(TAG, "onPedidoCancelling");
    }

    /**
     * Hook reached from onEvent(ImportFailure) for codes other than the recovery tag.
     */
    public void onPedidoCancellingException(ImportFailure event) {
        Logger.debug(TAG, "onPedidoCancellingException");
    }

    /**
     * Sets the toolbar's elevation through setViewElevation.
     */
    public void setToolbarElevation2(float elevation) {
        setViewElevation(toolbar, elevation);
    }

    /**
     * Hook reached from onEvent(ErrorNotice) for codes other than the recovery and orders-screen
     * tags.
     */
    public void onPedidoExcluir(ErrorNotice event) {
        Logger.debug(TAG, "onPedidoExcluir");
    }

    /**
     * Hook reached from onEvent(ProgressNotice) for codes other than the recovery tag.
     */
    public void onPedidoInitializationProgress(ProgressNotice event) {
        Logger.debug(TAG, "onPedidoInitializationProgress");
    }

    /**
     * Looks the toolbar up once, installs it as the action bar and styles it with the subclass
     * colours and a white title. Later calls return the same toolbar, or null when the layout has
     * none.
     */
    public Toolbar initToolbar() {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                ThemeHelper.setToolbarStyle(this, toolbar, getToolbarColor(), getStatusBarColor());
                toolbar.setTitleTextColor(Color.WHITE);
            }
        }
        return toolbar;
    }

    public void onPedidoLoaded(ObjectEvent event) {
        Logger.debug(TAG, "onPedidoLoaded");
        // The order started for the spreadsheet's client (its question, answered here) takes the file's items;
        // the stored name is dropped, so the question is not asked again.
        String spreadsheetFileName = AppPreferences.getOrderSpreadsheetFile(getApplicationContext());
        if (TAG.equals(event.getCode()) && !TextUtils.isEmpty(spreadsheetFileName)) {
            AppPreferences.setOrderSpreadsheetFile(getApplicationContext(), null);
            // The order manager's tasks are not started on the main thread.
            new Thread(() -> {
                try {
                    // The import uses TAG as its code, so its events reach the non-recovery
                    // branches of the handlers below.
                    PrintServiceProvider.getInstance().importarItens(spreadsheetFileName, TAG);
                } catch (Exception e) {
                    logError(e, "Erro ao importar os itens da planilha");
                    runOnUiThread(() -> ErrorDialog.showMessage(this, ExceptionUtil.getMessage(e)));
                }
            }).start();
        }
    }

    /**
     * Hook reached from onEvent(PrintFailure) for codes other than the recovery tag. It clears the
     * spreadsheet setting, so an order that failed to start is not asked about again.
     */
    public void onPedidoLoadingAborted(PrintFailure event) {
        Logger.debug(TAG, "onPedidoLoadingAborted");
        clearSpreadsheetConfig();
    }

    // abaixo estão as funções que recebem pelo EventBus os eventos de carregamento do pedido
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(SaveFailure event) {
        // A recovery failure closes the progress, releases the loader and shows the cause's
        // message; other codes go to onPedidoLoadingException.
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
            DialogUtils.showOk(this, ThemeHelper.isDarkTheme(), getString(R.string.erro), event.getCause().getMessage());
        } else {
            onPedidoLoadingException(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(PrintFailure event) {
        // For the recovery tag this event is followed by cancelling the recoverable order rather
        // than showing an error.
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            cancelRecoverablePedido();
        } else {
            onPedidoLoadingAborted(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ObjectEvent event) {
        // A recovered order that finished loading opens the order screen after the progress closes
        // and the loader is released.
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
            startActivity(PedidoActivity_.intent(this).get());
        } else {
            onPedidoLoaded(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ImportFailure event) {
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
            DialogUtils.showOk(this, ThemeHelper.isDarkTheme(), getString(R.string.erro), event.getCause().getMessage());
        } else {
            onPedidoCancellingException(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(DownloadFailure event) {
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
        } else {
            onPedidoSavingAborted(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ErrorNotice event) {
        // Besides the recovery tag, the orders screen's receiver tag also only closes the progress
        // and releases the loader here.
        if ("receiver_recuperar_pedido".equals(event.getCode()) || PedidosActivity.RECEIVER_TAG.equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
        } else {
            onPedidoExcluir(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ObjectMessage event) {
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
        } else {
            onPedidoSaved(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ConnectionFailure event) {
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
            DialogUtils.showOk(this, ThemeHelper.isDarkTheme(), getString(R.string.erro), event.getCause().getMessage());
        } else {
            onPedidoSavingException(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(SimpleAlert event) {
        // Cancelling a recovered order shows the "cancelling" progress until the ObjectNotice
        // event closes it.
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            showProgressDialog(getString(R.string.cancelando));
        } else {
            onPedidoCancelling(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ObjectNotice event) {
        // The end of a recovery cancel closes the progress, releases the loader and confirms with
        // a toast.
        if ("receiver_recuperar_pedido".equals(event.getCode())) {
            dismissProgressDialog();
            releasePedidoLoader();
            Toast.makeText(this, R.string.pedido_cancelado, Toast.LENGTH_SHORT).show();
        } else {
            onPedidoCancelled(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(EmptyMessage event) {
        // These three progress events are ignored for the recovery tag and forwarded to their
        // hooks for every other code.
        if (!event.matchesCode("receiver_recuperar_pedido")) {
            onPedidoSaving(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(LabeledRange event) {
        if (!event.matchesCode("receiver_recuperar_pedido")) {
            onPedidoManipulationProgress(event);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public final void onEvent(ProgressNotice event) {
        if (!event.matchesCode("receiver_recuperar_pedido")) {
            onPedidoInitializationProgress(event);
        }
    }
}
