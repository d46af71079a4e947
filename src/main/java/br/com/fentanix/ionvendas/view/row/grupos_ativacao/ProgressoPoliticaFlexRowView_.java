/*
 * Builds the progress row for a flexible policy by inflating row_progresso_politica_flex into the
 * view itself and binding the inflated children to fields inherited from
 * ProgressoPoliticaFlexRowView. The constructor registers the view on a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged, and onViewChanged resolves each id through internalFindViewById.
 * build() runs construction and then onFinishInflate, so callers get a row whose fields are
 * already set.
 */
package br.com.fentanix.ionvendas.view.row.grupos_ativacao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressoPoliticaFlexRowView_
        extends ProgressoPoliticaFlexRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so any repeat call to onFinishInflate skips inflation, which would
     * otherwise attach a second copy of the layout's children.
     */
    private boolean inflated = false;

    /**
     * Per-instance notifier whose only registered listener is this view, so notifyViewChanged
     * reaches this row alone.
     */
    private final OnViewChangedNotifier holder;

    public ProgressoPoliticaFlexRowView_(Context context) {
        super(context);
        holder = new OnViewChangedNotifier();
        initBindings();
    }

    /**
     * Runs from the constructor, before onFinishInflate; without it notifyViewChanged would find
     * no listener and every field would stay null.
     */
    private void initBindings() {
        // Register this view with its own notifier, then restore the previously active one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(holder);
        // registerOnViewChangedListener adds the listener to whichever notifier is current, and
        // replaceNotifier has just made that holder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Putting the earlier notifier back keeps registrations made later by other views out of
        // this row's holder.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Uses this as the root, so the layout's children hang directly under this view where
            // the lookups in onViewChanged can reach them.
            inflate(getContext(), R.layout.row_progresso_politica_flex, this);
            // Calls onViewChanged(this) synchronously, so fields are bound as soon as the children
            // exist.
            holder.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeats that skipped
        // inflation.
        super.onFinishInflate();
    }

    /**
     * Declared to return the parent type, although the instance is this subclass.
     */
    public static ProgressoPoliticaFlexRowView build(Context context) {
        ProgressoPoliticaFlexRowView_ instance =
                new ProgressoPoliticaFlexRowView_(context);
        // A view created in code does not receive onFinishInflate from the framework, so it is
        // called here to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches this view and its descendants; an id the inflated layout lacks
        // yields null.
        View headerView = hasViews.internalFindViewById(R.id.linhaCabecalho);
        containerVlMinMax = hasViews.internalFindViewById(R.id.linhaValores);
        containerDesc = hasViews.internalFindViewById(R.id.celulaDesconto);
        containerProduto = hasViews.internalFindViewById(R.id.linhaProduto);
        View deptoContainer = hasViews.internalFindViewById(R.id.celulaDepto);
        View secaoContainer = hasViews.internalFindViewById(R.id.celulaSecao);
        containerPromocao = hasViews.internalFindViewById(R.id.celulaCodigoPromocao);
        View linhaFiltros1 = hasViews.internalFindViewById(R.id.linhaFiltros1);
        View linhaFiltros2 = hasViews.internalFindViewById(R.id.linhaFiltros2);
        View categoriaContainer = hasViews.internalFindViewById(R.id.celulaCategoria);
        View subcategoriaContainer = hasViews.internalFindViewById(R.id.celulaSubcategoria);
        View fornecedorContainer = hasViews.internalFindViewById(R.id.celulaFornecedor);
        View marcaContainer = hasViews.internalFindViewById(R.id.celulaMarca);
        View linhaProdutoContainer = hasViews.internalFindViewById(R.id.celulaLinhaProduto);
        View grupoRestContainer = hasViews.internalFindViewById(R.id.celulaGrupoRest);

        textViewCodPolitica = hasViews.internalFindViewById(R.id.textViewNumeroPolitica);
        textViewDescricao = hasViews.internalFindViewById(R.id.textViewDescricao);
        textViewPercDesc = hasViews.internalFindViewById(R.id.textViewDesconto);
        textViewVlMinimo = hasViews.internalFindViewById(R.id.textViewVlrMinimo);
        textViewVlMaximo = hasViews.internalFindViewById(R.id.textViewVlrMaximo);
        textViewPromocao = hasViews.internalFindViewById(R.id.textViewCodPromocao);
        textViewDepartamento = hasViews.internalFindViewById(R.id.textViewCodDepto);
        textViewSecao = hasViews.internalFindViewById(R.id.textViewCodSecao);
        textViewCategoria = hasViews.internalFindViewById(R.id.textViewCodCategoria);
        textViewSubCategoria = hasViews.internalFindViewById(R.id.textViewCodSubcategoria);
        textViewFornecedor = hasViews.internalFindViewById(R.id.textViewCodFornecedor);
        textViewMarca = hasViews.internalFindViewById(R.id.textViewCodMarca);
        textViewLinhaProduto = hasViews.internalFindViewById(R.id.textViewCodLinhaProduto);
        textViewGrupoRest = hasViews.internalFindViewById(R.id.textViewCodGrupoRest);
        textViewProduto = hasViews.internalFindViewById(R.id.textViewProduto);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to View.findViewById, which is the lookup the HasViews contract asks for.
        return findViewById(id);
    }
}
