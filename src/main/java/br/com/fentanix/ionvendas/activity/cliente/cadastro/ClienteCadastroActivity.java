package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.base.BaseClienteCadastroActivity;
import br.com.fentanix.ionvendas.adapter3.ClienteDetailsPagerAdapter;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteBaseFragment;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveFailedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSaveRequestedEvent;
import br.com.fentanix.ionvendas.cliente.event.ClienteSavedEvent;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.container.ClienteSaveOptions;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.UndoOperationUtil;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientCheck;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Cadastro (novo ou edição) do cliente que o {@link ClienteManager} tem carregado: as páginas do
 * cadastro em abas ({@link ClienteDetailsPagerAdapter}, identificadas pelas flags de página), os botões de
 * novo endereço, contato e referência comercial, e o salvamento, que antes procura o CNPJ/CPF já
 * cadastrado.
 */
@SuppressLint("Registered")
public class ClienteCadastroActivity extends BaseClienteCadastroActivity {

    public static final String RECEIVER_TAG = "receiver_cliente_cadastro";

    static final int PAGE_DADOS = 1;
    static final int PAGE_ENDERECOS = 2;
    static final int PAGE_CONTATOS = 4;
    static final int PAGE_REFERENCIAS = 8;

    /**
     * Edição de um cliente existente (extra "mEditMode"); falso para um novo cadastro.
     */
    boolean edit;

    /**
     * Modo de atualização do cadastro (extra "mModoAtt": "CL" pela tela de clientes, "PE" pelo pedido),
     * levado nas opções de salvamento.
     */
    String attMode;

    ClienteSaveOptions saveOptions;

    /**
     * Flag da página atual do adapter (não a posição no pager).
     */
    int currentPage = PAGE_DADOS;

    PagerSlidingTabStrip tabStrip;
    ViewPagerIon viewPager;
    View sideContainer;
    FloatingActionMenu fabMenu;
    FloatingActionButton fabReferenciaComercial;
    FloatingActionButton fabContato;
    FloatingActionButton fabEndereco;
    CoordinatorLayout coordinatorLayout;

    private ClienteDetailsPagerAdapter pagerAdapter;

    private UndoOperationUtil<String> undoBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransition(R.drawable.bkg_color_clientes, R.color.color_theme_clientes_select);
        ClienteManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        ClienteManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Chamado pelo {@code ClienteCadastroActivity_} depois que as views foram ligadas.
     */
    void setupView() {
        // Sem cliente carregado no gerenciador não há o que cadastrar.
        if (getCliente() == null) {
            finish();
            return;
        }

        setTitle(edit ? R.string.cliente : R.string.novo_cliente);

        if (saveOptions == null) {
            saveOptions = new ClienteSaveOptions();
            saveOptions.setModoAtt(attMode);
        }

        // As páginas ficam só no pager.
        if (sideContainer != null) {
            sideContainer.setVisibility(View.GONE);
        }

        pagerAdapter = new ClienteDetailsPagerAdapter(this, getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Mantém todas as páginas, para que o salvamento valide também as que não estão na tela.
        viewPager.setKeepAllPages(true);
        tabStrip.setTypeface(TypefaceHelper.getSecondaryTypeface(this), android.graphics.Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = pagerAdapter.getPageId(position);
                collapseFabMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        int index = pagerAdapter.indexOfPage(currentPage);
        viewPager.setCurrentItem(index == -1 ? 0 : index);
    }

    @Override
    protected HashMap<String, FieldValidation> getFieldsToValidate() {
        // Os campos ficam nas páginas, que os validam.
        return null;
    }

    /**
     * Fragment da página de flag {@code pageId}, ou null se ela não está no pager.
     */
    public Fragment getFragment(int pageId) {
        if (pagerAdapter == null) {
            return null;
        }
        return pagerAdapter.findFragment(viewPager, pageId);
    }

    private void openNewItem(int pageId) {
        int index = pagerAdapter.indexOfPage(pageId);
        if (index == -1) {
            return;
        }
        viewPager.setCurrentItem(index);
        Fragment fragment = getFragment(pageId);
        if (fragment instanceof ClienteBaseFragment) {
            ((ClienteBaseFragment) fragment).onAddContactClicked();
        }
        collapseFabMenu();
    }

    void refreshRefComPage() {
        openNewItem(PAGE_REFERENCIAS);
    }

    void refreshContatoPage() {
        openNewItem(PAGE_CONTATOS);
    }

    void refreshEnderecoPage() {
        openNewItem(PAGE_ENDERECOS);
    }

    void collapseFabMenu() {
        if (fabMenu != null) {
            fabMenu.close(true);
        }
    }

    /**
     * Mostra a mensagem de exclusão com a opção de desfazer, que devolve a lista à página.
     */
    public void showUndoMessage(ClienteBaseFragment fragment, int messageRes) {
        if (undoBar != null) {
            undoBar.dismiss();
        }
        undoBar = new UndoOperationUtil<>(this, coordinatorLayout, messageRes, fragment);
        undoBar.showWithData(RECEIVER_TAG);
    }

    public void showProgress(ClienteBaseFragment fragment, int messageRes) {
        showUndoMessage(fragment, messageRes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (pagesValidated()) {
                checkDuplicateAndSave();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Valida as páginas; a primeira incompleta é mostrada e o cadastro não é salvo.
     */
    private boolean pagesValidated() {
        if (pagerAdapter == null) {
            return false;
        }
        Integer incompleta = pagerAdapter.getFirstIncompleteTab();
        if (incompleta != null) {
            viewPager.setCurrentItem(incompleta);
            return false;
        }
        return true;
    }

    /**
     * Um novo cadastro procura antes no servidor o CNPJ/CPF informado; encontrado, o cadastro não é
     * salvo.
     */
    void checkDuplicateAndSave() {
        try {
            if (!edit && !TextUtils.isEmpty(getCliente().getCnpj())) {
                ArrayList<ClientCheck> checks = ClienteUtil.searchClientChecks(getCliente().getCnpj());
                if (checks != null && !checks.isEmpty()) {
                    showDuplicateDialog(checks, getCliente().getCnpj());
                    return;
                }
            }
            ClienteManager.getInstance().save(RECEIVER_TAG, saveOptions);
        } catch (Exception e) {
            runOnUiThread(() -> showError(e));
        }
    }

    void showDuplicateDialog(ArrayList<ClientCheck> checks, String cnpj) {
        dismissProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle("Cliente já cadastrado")
                .setMessage(Html.fromHtml("O cliente para o CNPJ/CPF " + cnpj
                        + " já encontra-se cadastrado. Não será possível realizar seu cadastro novamente."
                        + ClienteUtil.buildCheckHtml(checks).toString()))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Guarda o cadastro em andamento no aparelho, para recuperá-lo num próximo cadastro.
     */
    void saveDraft() {
        try (ClienteBLL bll = new ClienteBLL()) {
            bll.salvarLocal(getCliente());
            runOnUiThread(this::finish);
        } catch (Exception e) {
            runOnUiThread(() -> showError(e));
        }
    }

    /**
     * Descarta o cadastro em andamento.
     */
    void clearDraft() {
        try (ClienteBLL bll = new ClienteBLL()) {
            bll.removerCliente(getCliente());
            runOnUiThread(this::finish);
        } catch (Exception e) {
            runOnUiThread(() -> showError(e));
        }
    }

    @Override
    public void onBackPressed() {
        // Um cliente existente só fecha; um novo cadastro pergunta se o mantém.
        if (edit || getCliente() == null) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.cadastro_em_andamento)
                .setMessage(R.string.manter_informacoes_ultimo_cliente)
                .setPositiveButton(R.string.sim, (dialog, which) -> saveDraft())
                .setNegativeButton(R.string.descartar, (dialog, which) -> clearDraft())
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSaveRequestedEvent event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            showLoadingRes(R.string.salvar_cliente);
        }
    }

    /**
     * Fim do salvamento pelo gerenciador.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSavedEvent event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            dismissProgressDialog();
            Toast.makeText(this, R.string.cliente_salvo_com_sucesso, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClienteSaveFailedEvent event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            showError(event.getCause());
        }
    }

    void showError(Exception e) {
        dismissProgressDialog();
        logError(e, "Erro no cadastro do cliente");
        ErrorDialog.showException(this, e);
    }

    /**
     * O tema claro dos clientes, cuja cor (a do DESFAZER) se lê na barra escura de desfazer; o escuro
     * fica o padrão, cujo azul se lê na barra clara do tema escuro.
     */
    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Clientes;
    }

    @Override
    public String getScreenName() {
        return "ClienteCadastroActivity";
    }
}
