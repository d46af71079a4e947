package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_pedido_item_consulta into this view and binds its fields; build it
 * through create.
 */
@SuppressLint("NonConstantResourceId")
public final class PedidoItemRowView_ extends PedidoItemRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoItemRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoItemRowView create(Context context) {
        PedidoItemRowView_ instance_ = new PedidoItemRowView_(context);
        // Inflates and binds fields before returning, so bindItem can run directly on the result.
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Registration happens under this view's own notifier, and the previous notifier is
        // restored afterwards.
        c_2 previousNotifier = c_2.c(viewNotifier);
        c_2.b(this);
        c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            // The flag is set before inflating, so a repeated onFinishInflate never adds the
            // layout a second time.
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_item_consulta, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // Each id must exist in row_pedido_item_consulta with the cast type, or binding leaves
        // null or throws ClassCastException.
        codigoProduto = (TextViewIon) view_finder.v(R.id.textViewCodigoProduto);
        descricao = (TextViewIon) view_finder.v(R.id.textViewDescricao);
        codigoBarras = (TextViewIon) view_finder.v(R.id.textViewCodigoBarras);
        unidade = (TextViewIon) view_finder.v(R.id.textViewUnidade);
        quantidade = (TextViewIon) view_finder.v(R.id.textViewQtde);
        precoTabela = (TextViewIon) view_finder.v(R.id.textViewPrecoTabela);
        precoVenda = (TextViewIon) view_finder.v(R.id.textViewPrecoVenda);
        percDesconto = (TextViewIon) view_finder.v(R.id.textViewPercDesconto);
        precoTotal = (TextViewIon) view_finder.v(R.id.textViewPrecoTotal);
        maskGroup = (MaskGroupView) view_finder.v(R.id.maskGroupView);
        valorImposto = (TextViewIon) view_finder.v(R.id.textViewValorImposto);
        // The cell is looked up but not kept in a field.
        LinearLayoutIon celulaValorImposto = (LinearLayoutIon) view_finder.v(R.id.celulaValorImposto);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
