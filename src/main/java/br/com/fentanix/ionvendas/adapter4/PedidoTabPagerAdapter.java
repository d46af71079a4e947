/*
 * Defines the tabs of the order screen. initPages registers each page under a power-of-two flag
 * with its title string, in tab order, and createPage maps a flag back to the fragment that fills
 * that tab. tabMask is handed to PagerTabAdapter. getExtraFlags reports flags for pages that
 * depend on the AI order licence and the gift module. For the promotion, items and mix pages, the
 * endless-list setting read at construction picks between two fragment variants.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaPagerFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoAlertasFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoBrindesFragmentGenerated;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoCabecalhoFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoCombosPagerFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoIaFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoObservacoesFragmentUi;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoRecomendacoesProdutoFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoTotaisFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoItemListPageFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoItensPageFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.HistoricoVendaFragment_;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoMixListPageFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoPromocaoFragment;
import br.com.fentanix.ionvendas.fragment.pedido.itens.PedidoTabelaPromocaoFragment;
import br.com.fentanix.ionvendas.ui.pedido.oferta.PedidoOfertasAcompanhamentoFragment;
import br.com.fentanix.ionvendas.ofertadinamica.regraspendentes.PedidoOfertaDinamicaViewPagerFragment;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;

public class PedidoTabPagerAdapter extends PagerTabAdapter {
    /**
     * Read once per adapter instance from GlobalConfig. A later change to the setting only affects
     * adapters built afterwards.
     */
    private final boolean endlessScroll = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_LIST_PRODUTOS_ENDLESS).booleanValue();

    public PedidoTabPagerAdapter(Context context, FragmentManager fragmentManager, ViewPager pager, int tabMask) {
        super(context, fragmentManager, pager, tabMask);
    }

    @Override
    protected Fragment createPage(int position) {
        // The case values are the flags given to addPage in initPages, not tab indexes. Any value
        // without its own case, including flag 1, yields the header fragment.
        switch (position) {
            case 2:
                return CampanhaPagerFragment.builder().build();
            case 8:
                if (this.endlessScroll) {
                    return PedidoPromocaoFragment.newBuilder().build();
                }
                return PedidoTabelaPromocaoFragment.newBuilder().build();
            case 16:
                return PedidoRecomendacoesProdutoFragment.newBuilder().build();
            case 4:
                return PedidoCombosPagerFragment.newBuilder().build();
            case 32:
                if (this.endlessScroll) {
                    return PedidoItensPageFragment.builder().build();
                }
                return PedidoItemListPageFragment.newBuilder().build();
            case 64:
                if (this.endlessScroll) {
                    return PedidoMixListPageFragment.newBuilder().build();
                }
                return HistoricoVendaFragment_.newBuilder().build();
            case 128:
                return PedidoTotaisFragment.builder().build();
            case 256:
                return PedidoObservacoesFragmentUi.newBuilder().build();
            case 512:
                return PedidoAlertasFragment.builder().build();
            case 1024:
                return PedidoBrindesFragmentGenerated.builder().build();
            case 2048:
                return PedidoOfertaDinamicaViewPagerFragment.newBuilder().build();
            case 4096:
                return PedidoOfertasAcompanhamentoFragment.newInstance().build();
            case 8192:
                return PedidoIaFragment.newBuilder().build();
            default:
                return PedidoCabecalhoFragment.newInstance().build();
        }
    }

    /**
     * The AI order page (8192) is left out without access to the AI order module (its switch and licence), the gifts page
     * (1024) without the gift module.
     */
    @Override
    public int getExtraFlags() {
        // The two flags are distinct bits, so adding them is the same as OR-ing them. With no AI
        // access and gifts disabled the result is 8192 + 1024 = 9216; with both available it is 0.
        return (LicenseChecks.hasIaPedidoAccess() ? 0 : 8192) + (GiftModuleUtil.isGiftModuleEnabled() ? 0 : 1024);
    }

    @Override
    protected void initPages() {
        // Tabs follow this call order, not flag order, so the AI page 8192 comes right after the
        // header. Each flag needs a matching case in createPage, or the header fragment is built
        // for it.
        addPage(1, R.string.cabecalho);
        addPage(8192, R.string.pedido_ia2);
        addPage(4096, R.string.ofertas);
        addPage(2, R.string.campanhas);
        addPage(4, R.string.combos);
        addPage(8, R.string.tabela);
        addPage(16, R.string.recomendacoes);
        addPage(32, R.string.pedido_itens);
        addPage(1024, R.string.pedido_brindes);
        addPage(64, R.string.mix);
        // Pages 4096 and 2048 use the same ofertas title string, so when both are shown two tabs
        // carry the same label.
        addPage(2048, R.string.ofertas);
        addPage(128, R.string.totais);
        addPage(256, R.string.observacoes);
        addPage(512, R.string.alertas);
    }
}
