/*
 * Table-product row that inflates row_pedido_produto_tabela into itself when it finishes
 * inflating. Each of the three constructors registers the row on its own notifier, so it works
 * whether created in code or from XML, where the framework calls onFinishInflate. This row has no
 * build method, so a row created in code needs an explicit onFinishInflate call before its
 * children exist.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoTabelaRowView_ extends ProdutoTabelaRowView
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewNotifier =
      new OnViewChangedNotifier();

  private boolean inflated = false;

  public ProdutoTabelaRowView_(Context context) {
    super(context);
    init();
  }

  public ProdutoTabelaRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ProdutoTabelaRowView_(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Swaps in viewNotifier only for the registration, then restores the previous notifier.
   */
  private void init() {
    OnViewChangedNotifier previousNotifier =
        OnViewChangedNotifier.replaceNotifier(viewNotifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps the layout from being inflated twice if onFinishInflate runs more than once.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.row_pedido_produto_tabela, this);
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
    // The views are looked up, but this row keeps no references to them
    ImageView image = finder.internalFindViewById(R.id.image);
    TextViewIon textViewCodigoProduto = finder.internalFindViewById(R.id.textViewCodigoProduto);
    TextViewIon textViewDescricao = finder.internalFindViewById(R.id.textViewDescricao);
    TextViewIon textViewCodigoBarras = finder.internalFindViewById(R.id.textViewCodigoBarras);
    TextViewIon textViewUnidade = finder.internalFindViewById(R.id.textViewUnidade);
    TextViewIon textViewMarca = finder.internalFindViewById(R.id.textViewMarca);
    TextViewIon textViewEstoque = finder.internalFindViewById(R.id.textViewEstoque);
    TextViewIon textViewPrecoTabela = finder.internalFindViewById(R.id.textViewPrecoTabela);
    TextViewIon textViewEmbalagem = finder.internalFindViewById(R.id.textViewEmbalagem);
    MaskGroupView maskGroupView = finder.internalFindViewById(R.id.maskGroupView);
    finder.internalFindViewById(R.id.check);
    ButtonNavigationMore imageButtonMoreOptions = finder.internalFindViewById(R.id.imageButtonMoreOptions);
  }
}
