package br.com.fentanix.ionvendas.activity.atividade;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.view.row.MergeItemRowView;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.ionvendas.view.SearchViewIon;

import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Atividades (from home's drawer): each tab shows the figures the company data holds for the current period. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AtividadesScreensTest
{
    private final SignedIn user = new SignedIn();

    /**
     * The sales summary, campaign, goal and action tabs show their figures; a goal opens its levels (searched by name) and its
     * chart. In the dark theme the goal's criteria, planned and reached values read on their rows' fills.
     */
    @Test
    public void tabsShowThePeriodsFiguresAndAGoalOpensItsLevelsAndChart() throws Exception {
        user.drawer(user.darkTheme(user.home()), R.string.atividades);
        AtividadesActivity_ atividades = opened(user.next(AtividadesActivity_.class));
        ViewPager pager = user.waitFor(() -> {
            ViewPager found = atividades.findViewById(R.id.view_pager_atividades);
            return found != null && found.getAdapter() != null && found.getAdapter().getCount() == 6 ? found : null;
        }, 30);
        // The pager has its share of the screen.
        assertTrue(pager.getHeight() > 0);

        shows(pager, "Resumo de vendas", "1.250,50");
        // Only the rows of the configured profitability calculation (FAT): today's LIQ row (100,00 transmitted) is not added.
        assertNull(find(pager, TextView.class, view -> view.isShown() && view.getText().toString().endsWith("1.350,50")));
        user.shot(atividades, "atividades-resumo");
        find(pager, android.widget.ScrollView.class, v -> v.getId() == R.id.scrollViewResumoVendas && v.isShown()).fullScroll(View.FOCUS_DOWN);
        user.frames(atividades);
        user.shot(atividades, "atividades-resumo-fim");
        shows(pager, "Campanhas de pontos", "Campanha Arroz em Dobro");
        user.shot(atividades, "atividades-campanha");
        shows(pager, "Ações", "Ação de Natal");
        user.shot(atividades, "atividades-acoes");

        page(pager, "Metas");
        // The campaign tab has a list of the same kind: the goals' list is the one holding the department goal.
        ListView metas = user.waitFor(() -> find(pager, ListView.class, list -> list.getId() == R.id.listViewMetas && list.getAdapter() != null
                && java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> ((VendedorMeta) list.getAdapter().getItem(i)).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO)), 30);
        View department = user.row(metas, item -> ((VendedorMeta) item).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO);
        // Goal 3.000,00, reached 980,00: 2.020,00 to go.
        assertNotNull(find(department, TextView.class, text -> text.getText().toString().equals("2.020,00")));
        assertNull(find(department, TextView.class, text -> text.isShown() && java.util.Arrays.asList(R.id.textViewIonLabel, R.id.textViewPrevisto, R.id.textViewAlcancado).contains(text.getId())
                && androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), SignedIn.background(atividades.getWindow().getDecorView(), text)) < 4.5));
        // Its levels and chart buttons show their images.
        assertNotNull(((android.widget.ImageButton) department.findViewById(R.id.imageButtonOpen)).getDrawable());
        assertNotNull(((android.widget.ImageButton) department.findViewById(R.id.imageButtonOpenChart)).getDrawable());
        department.findViewById(R.id.imageButtonOpen).performClick();
        AtividadeNiveisMetaActivity_ niveis = opened(user.next(AtividadeNiveisMetaActivity_.class));
        // Its departments searched by name: none for "Frios", MERCEARIA for "Merc".
        ListView departamentos = user.waitFor(() -> find(niveis.getWindow().getDecorView(), ListView.class,
                list -> list.getId() == R.id.listViewMetasDetalhes && list.getAdapter() != null && list.getAdapter().getCount() > 0), 30);
        MenuItem searchItem = find(niveis.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        searchItem.expandActionView();
        EditText field = SearchViewIon.fromMenuItem(searchItem).findViewById(androidx.appcompat.R.id.search_src_text);
        field.setText("Frios");
        user.waitFor(() -> departamentos.getAdapter().getCount() == 0 ? Boolean.TRUE : null, 30);
        field.setText("Merc");
        user.row(departamentos, item -> "MERCEARIA".equals(((VendedorMeta) item).getDescricao()));
        user.shot(niveis, "atividades-metas-busca");
        department.findViewById(R.id.imageButtonOpenChart).performClick();
        opened(user.next(AtividadeLineChartDetailsMetaActivity_.class));
    }

    /**
     * Positivação loads the period's rows (this month: 2 clients and all 3 products positivated; last month it loads
     * again with none), Representante splits the titles by MASK (open 168,60, overdue 800,00, defaulting 0,00) and the
     * goal groups are named by their type, their profitability read as the fraction the company data holds.
     */
    @Test
    public void positivacaoRepresentanteAndGoalsShowTheCompanyDataOfThePeriod() throws Exception {
        user.drawer(user.home(), R.string.atividades);
        AtividadesActivity_ atividades = opened(user.next(AtividadesActivity_.class));
        ViewPager pager = user.waitFor(() -> {
            ViewPager found = atividades.findViewById(R.id.view_pager_atividades);
            return found != null && found.getAdapter() != null && found.getAdapter().getCount() == 6 ? found : null;
        }, 30);

        shows(pager, "Positivação", "100,00%");
        // The portfolio's 3 clients, 2 positivated (66,67%); active are the 2 that bought within the 150 days of
        // ION_NUM_DIAS_CLIENTE_ATIVO (1003 has no purchase), both positivated (100,00%).
        assertEquals("3", summary(pager, R.string.clientes_carteira));
        assertEquals("66,67% 2", summary(pager, R.string.clientes_cobertura));
        assertEquals("2", summary(pager, R.string.clientes_ativos));
        assertEquals("100,00% 2", summary(pager, R.string.clientes_positivados));
        user.shot(atividades, "atividades-positivacao");
        // The chart's menu and open buttons share one row under it, so the chart keeps over 100 of its 200 dp, room for its
        // six y-axis labels apart (74 dp under two rows, the labels on one another).
        LineChartView clientes = find(pager, LineChartView.class, view -> view.getId() == R.id.lineChartViewEvolucaoPosClientes);
        int[] menu = new int[2], open = new int[2];
        clientes.findViewById(R.id.buttonNavigationMore).getLocationInWindow(menu);
        clientes.findViewById(R.id.imgageButtonOpen).getLocationInWindow(open);
        assertEquals(menu[1], open[1]);
        assertTrue(clientes.findViewById(R.id.lineChart).getHeight() > 100 * clientes.getResources().getDisplayMetrics().density);
        shows(pager, "Representante", "800,00");
        assertNotNull(find(pager, TextView.class, view -> view.isShown() && view.getText().toString().equals("168,60")));
        assertNotNull(find(pager, TextView.class, view -> view.isShown() && view.getText().toString().equals("82,59%")));
        user.shot(atividades, "atividades-representante");

        page(pager, "Metas");
        shows(pager, "Metas", "Departamento");
        assertNotNull(find(pager, TextView.class, view -> view.isShown() && view.getText().toString().equals("Mensal")));
        ListView metas = user.waitFor(() -> find(pager, ListView.class, list -> list.getId() == R.id.listViewMetas && list.getAdapter() != null
                && java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> ((VendedorMeta) list.getAdapter().getItem(i)).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO)), 30);
        View department = user.row(metas, item -> ((VendedorMeta) item).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO);
        // The department's profitability goal 0.20, reached 0.19.
        View lucratividade = department.findViewById(R.id.tableRowLucratividade);
        assertNotNull(find(lucratividade, TextView.class, text -> text.getText().toString().equals("20,00")));
        assertNotNull(find(lucratividade, TextView.class, text -> text.getText().toString().equals("19,00")));
        user.shot(atividades, "atividades-metas");
        department.findViewById(R.id.imageButtonOpenChart).performClick();
        AtividadeLineChartDetailsMetaActivity_ chart = opened(user.next(AtividadeLineChartDetailsMetaActivity_.class));
        user.frames(chart);
        user.shot(chart, "atividades-meta-grafico");
        // Its details list a row a day under Previsto/Alcançado/Diferença/% meta: the day the department sold shows 980,00 reached.
        View day = user.row(chart.findViewById(R.id.absListView), item -> ((VendedorMeta) item).getVenda() > 0);
        assertNotNull(find(day, TextView.class, text -> text.isShown() && text.getText().toString().equals("980,00")));
        user.shot(chart, "atividades-meta-grafico-dias");
        chart.finish();
        user.idle();

        page(pager, "Positivação");
        View positivacao = user.waitFor(() -> find(pager, View.class, view -> view.getId() == R.id.viewContainerPositivacao && view.isShown()), 10);
        // Last month: its two rows (days -31 and -33) positivated nothing, and the chart loads for that month too.
        View page = positivacao;
        while (page.getParent() != pager) {
            page = (View) page.getParent();
        }
        ButtonNavigationMore more = find(page, br.com.fentanix.libraries.ionviews.DateRangeView.class).findViewById(R.id.buttonNavigationMore);
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_mes_anterior_1)).invoke();
        String lastMonth = new java.text.SimpleDateFormat("dd/MM/yyyy").format(LocalDate.now().minusMonths(1).withDayOfMonth(1).toDate());
        user.waitFor(() -> find(pager, TextView.class, view -> view.isShown() && view.getId() == R.id.textViewDescriptionPositiovacao
                && view.getText().toString().contains(lastMonth)), 30);
        // Its products positivated: none of the 3 (this month's 100,00% is gone).
        View positivacaoPage = page;
        user.waitFor(() -> find(positivacaoPage, TextView.class, view -> view.getText().toString().equals("100,00%")) == null ? Boolean.TRUE : null, 30);
        user.shot(atividades, "atividades-positivacao-mes-anterior");
    }

    /**
     * The goals page lists the goals of the branches the pager hands it: branch 1's department goal (4.000,00 here, reached
     * 980,00: 3.020,00 to go), not the consolidated one it read before them.
     */
    @Test
    public void goalsPageListsTheBranchesGoals() throws Exception {
        br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_ home = user.home();
        SignedIn.companyDatabase().execSQL("UPDATE IONV_VENDEDOR_META SET VL_VENDA = ? WHERE CODFILIAL = ? AND TIPOMETA = 'D' AND TIPODADOS = 'DM'", new Object[] {4000, 1});
        user.drawer(home, R.string.atividades);
        AtividadesActivity_ atividades = opened(user.next(AtividadesActivity_.class));
        ViewPager pager = user.waitFor(() -> {
            ViewPager found = atividades.findViewById(R.id.view_pager_atividades);
            return found != null && found.getAdapter() != null && found.getAdapter().getCount() == 6 ? found : null;
        }, 30);
        page(pager, "Metas");
        ListView metas = user.waitFor(() -> find(pager, ListView.class, list -> list.getId() == R.id.listViewMetas && list.getAdapter() != null
                && java.util.stream.IntStream.range(0, list.getAdapter().getCount()).mapToObj(i -> (VendedorMeta) list.getAdapter().getItem(i))
                .anyMatch(meta -> meta.getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO && meta.getMetaVenda() == 4000)), 30);
        View department = user.row(metas, item -> ((VendedorMeta) item).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO);
        assertNotNull(find(department, TextView.class, text -> text.getText().toString().equals("3.020,00")));
    }

    /**
     * Under the company's setting YS (IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC: the average discount over the
     * transmitted sale without taxes) the summary measures today's transmitted 1.250,50 (no taxes) against its table value
     * 1.300,00: 3,81%, not the invoiced 980,00 (24,62%).
     */
    @Test
    public void taxFreeAverageDiscountIsOverTheTransmittedSale() throws Exception {
        br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_ home = user.home();
        SignedIn.companySetting(9902, "IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC", "YS", "S");
        br.com.fentanix.ionvendas.settings.UiConfig.getInstance().refresh();
        try {
            user.drawer(home, R.string.atividades);
            AtividadesActivity_ atividades = opened(user.next(AtividadesActivity_.class));
            ViewPager pager = user.waitFor(() -> {
                ViewPager found = atividades.findViewById(R.id.view_pager_atividades);
                return found != null && found.getAdapter() != null && found.getAdapter().getCount() == 6 ? found : null;
            }, 30);
            shows(pager, "Resumo de vendas", "1.250,50");
            assertEquals("3,81%", summary(pager, R.string.percentual_medio_desconto));
        } finally {
            SignedIn.companyDatabase().execSQL("DELETE FROM IONV_CONFIGURACOES WHERE CONFIG_ID = 9902");
            br.com.fentanix.ionvendas.settings.UiConfig.getInstance().refresh();
        }
    }


    /**
     * A chart's option picked before its source has data (or when it has none) is kept, not a crash: the next refresh with
     * data draws its lines smooth.
     */
    @Test
    public void chartOptionPickedBeforeDataIsDrawnWithTheData() throws Exception {
        LineChartView view = new LineChartView(user.home());
        view.setButtonNavigationMorePrefixSharedPreference("grafico_teste");
        LineData[] data = {null};
        view.setUp(new LineChartView.ChartDataSource() {
            @Override public LineData createChartData(View chartView) { return data[0]; }
            @Override public String getDescription(View chartView) { return "Vendas"; }
        });
        view.refreshChart();
        // The menu's "Suave" item, as a tap on it in the menu's popup.
        ((MenuItemImpl) ((ButtonNavigationMore) view.findViewById(R.id.buttonNavigationMore)).findMenuItem(R.id.action_suave)).invoke();

        data[0] = new LineData(new LineDataSet(new java.util.ArrayList<>(java.util.Arrays.asList(new Entry(0, 1), new Entry(1, 2))), "Vendas"));
        view.refreshChart();
        LineChart chart = view.findViewById(R.id.lineChart);
        assertEquals(LineDataSet.Mode.HORIZONTAL_BEZIER, ((LineDataSet) chart.getData().getDataSetByIndex(0)).getMode());
    }

    private void page(ViewPager pager, String title) throws Exception {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i, false);
                user.idle();
                return;
            }
        }
        throw new AssertionError("sem aba " + title);
    }

    /** The values the shown Positivação summary row of that caption holds. */
    private String summary(ViewPager pager, int caption) {
        MergeItemRowView row = find(pager, MergeItemRowView.class, view -> view.isShown()
                && pager.getContext().getString(caption).contentEquals(((TextView) view.findViewById(R.id.textViewDescricao)).getText()));
        TextView second = row.findViewById(R.id.textViewValor2);
        return ((TextView) row.findViewById(R.id.textViewValor1)).getText() + (second.isShown() ? " " + second.getText() : "");
    }

    /** The tab, once loaded, shows that text. */
    private void shows(ViewPager pager, String title, String text) throws Exception {
        page(pager, title);
        user.waitFor(() -> find(pager, TextView.class, view -> view.isShown() && view.getText().toString().endsWith(text)), 30);
    }
}
