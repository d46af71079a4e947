/*
 * Grade row that inflates row_produto_grade into itself and assigns the parent's view fields.
 * Instances come from build, which calls onFinishInflate by hand because a row created in code
 * does not get that callback from inflation. The inflated flag stops a second call from inflating
 * the layout again. The views exist only after this step, so bindItem must come after build.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoGradeRowView_ extends ProdutoGradeRowView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier =
            new OnViewChangedNotifier();

    private boolean inflated = false;

    public ProdutoGradeRowView_(Context context) {
        super(context);
        init();
    }

    public static ProdutoGradeRowView build(Context context) {
        ProdutoGradeRowView_ instance =
                new ProdutoGradeRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Makes viewNotifier the current notifier only long enough to register this row on it, then
     * restores the previous notifier so other views are not affected.
     */
    private void init() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_produto_grade, this);
            // Notifying after inflation runs onViewChanged, which fills the fields from the newly
            // inflated children.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Ids must match row_produto_grade. An id missing from the layout leaves its field null,
        // and bindItem would then fail on it.
        this.descricao = finder.internalFindViewById(R.id.textViewProduto);
        this.codigoProduto = finder.internalFindViewById(R.id.textViewCodigoProduto);
        this.embalagem = finder.internalFindViewById(R.id.textViewEmbalagem);
        this.estoque = finder.internalFindViewById(R.id.textViewEstoque);
        this.quantidade = finder.internalFindViewById(R.id.editTextProdutoQtde);
        this.preco = finder.internalFindViewById(R.id.editTextProdutoValor);
        this.desconto = finder.internalFindViewById(R.id.editTextProdutoDesc);
        this.removerButton = finder.internalFindViewById(R.id.buttonRemover);
        this.adicionarButton = finder.internalFindViewById(R.id.buttonAdicionar);
        this.frameLoading = finder.internalFindViewById(R.id.frameLoading);
        this.frameDisabled = finder.internalFindViewById(R.id.frameDisasbled);
        this.txtAtivo = finder.internalFindViewById(R.id.txtAtivo);
        this.imagem = finder.internalFindViewById(R.id.imagemProduto);
        this.checkBonificar = finder.internalFindViewById(R.id.checkBonificar);
        this.moreOptions = finder.internalFindViewById(R.id.buttonNavMore);
    }
}
