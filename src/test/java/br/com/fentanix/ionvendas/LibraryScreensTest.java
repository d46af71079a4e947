package br.com.fentanix.ionvendas;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.database.DatabaseHelper;

import br.com.fentanix.ionvendas.activity.atividade.AtividadesActivity_;
import br.com.fentanix.ionvendas.activity.atividade.CurvaAbcDesafiosActivity_;
import br.com.fentanix.ionvendas.activity.atividade.CustomerResourceWebViewActivity_;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.atividades.fragments.AtividadesMetasFragment;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.VendedorMetaQuesito;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.view.LineChartView;
import br.com.fentanix.ionvendas.view.charts.BaseHistoryChart;
import br.com.fentanix.ionvendas.view.charts.HistoricoProdVendaChart_;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.joda.time.LocalDate;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screens that use the stand-ins of the libraries no registry serves, signed in against the
 * server stand-in: a file linked from a customer resource page is downloaded (Fetch2) into the app's folder under the
 * name the link gives, with the company headers; the activities' sales summary charts the seller's days (MPAndroidChart) and
 * its goals page lists the challenges (a client's research, answered through material-stepper: ResearchFlowTest).
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class LibraryScreensTest
{
    private final SignedIn signedIn = new SignedIn();

    @Test
    public void resourcePageDownloadsTheLinkedFileWithFetch() throws Exception {
        signedIn.home();
        byte[] content = "Relatório de vendas do mês\n".repeat(4000).getBytes(StandardCharsets.UTF_8);
        List<String> customers = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            customers.add(exchange.getRequestHeaders().getFirst("x-ION-CustomerID"));
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // As AtividadesAcoesListFragment opens a resource of the company.
            CustomerResource resource = new CustomerResource();
            resource.setResourceID("1");
            resource.setResourceName("Relatórios");
            resource.setResourceType("U");
            resource.setResourceURI(base + "/recursos");
            Intent intent = CustomerResourceWebViewActivity_.intentBuilder(signedIn.app).setResource(resource).get();
            CustomerResourceWebViewActivity_ screen = SignedIn.opened(Robolectric.buildActivity(CustomerResourceWebViewActivity_.class, intent).setup().get());
            WebView web = signedIn.waitFor(() -> find(screen.getWindow().getDecorView(), WebView.class), 30);
            signedIn.waitFor(() -> shadowOf(web).getLastLoadedUrl(), 30);
            assertEquals(base + "/recursos", shadowOf(web).getLastLoadedUrl());

            // The page links a file: the web view hands the download to the screen, which fetches it under the
            // name that the link gives.
            File file = new File(ResourcesUtil.getAppRootDirectory(), "relatorio.pdf");
            shadowOf(web).getDownloadListener().onDownloadStart(base + "/arquivos/relatorio.pdf", "Mozilla/5.0",
                    "attachment; filename=\"relatorio.pdf\"", "application/pdf", content.length);
            signedIn.waitFor(() -> file.length() == content.length ? Boolean.TRUE : null, 30);
            assertArrayEquals(content, Files.readAllBytes(file.toPath()));
            // The request carried the company headers that the screen gives the page.
            assertEquals(List.of("100"), customers);
        } finally {
            server.stop(0);
        }
    }

    /** The downloaded file's "Compartilhar" (FileUtils2.share) hands the file to the chooser as the send's stream. */
    @Test
    public void sharedFileGoesToTheChooserAsItsStream() throws Exception {
        File file = new File(ResourcesUtil.getAppRootDirectory(), "relatorio.pdf");
        Files.write(file.toPath(), "%PDF-".getBytes(StandardCharsets.US_ASCII));
        FileUtils2.share(signedIn.home(), file);
        Intent send = shadowOf(signedIn.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(send.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activitiesChartTheSellersDaysAndListTheirGoals() throws Exception {
        VisaoGeralActivity_ home = signedIn.home();
        // The seller's performance on the first and the last day of this month (the summary's default period), at
        // midday: DataChart.getIndex puts a point at the very start of the period on its second day.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        LocalDate last = first.dayOfMonth().withMaximumValue();
        SQLiteDatabase db = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath()).getConnection();
        // These figures take the place of the company data's own for the period.
        db.delete("IONV_VENDEDOR_PERFORMANCE", null, null);
        db.delete("IONV_VENDEDOR_META", null, null);
        for (LocalDate day : new LocalDate[]{first, last}) {
            ContentValues row = new ContentValues();
            row.put("DATA", day.toString("yyyy-MM-dd") + " 12:00:00");
            row.put("CODFILIAL", 1);
            row.put("codvendedor", 102);
            row.put("vl_venda_transmitida", day == first ? 1500.0 : 800.0);
            row.put("vl_venda_faturada", day == first ? 1200.0 : 700.0);
            row.put("vl_devolucao", day == first ? 50.0 : 0.0);
            row.put("TIPOCALCLUCR", "FAT");
            db.insertOrThrow("IONV_VENDEDOR_PERFORMANCE", null, row);
        }
        // A monthly challenge of all branches ('99'), its goal row and its result row, in the current month: the goals
        // page's period. The company counts monthly challenges.
        // The same for the company's one branch, whose figures the goal's screens read once the page has the branches.
        for (String[] goal : new String[][]{{"DM", "10000"}, {"A", "6500"}, {"DM", "10000", "1"}, {"A", "6500", "1"}}) {
            ContentValues row = new ContentValues();
            row.put("TIPOMETA", "M");
            row.put("CODIGO01", 7);
            row.put("CODFILIAL", goal.length > 2 ? 1 : 99);
            row.put("DATA", first.toString("yyyy-MM-dd") + " 12:00:00");
            row.put("TIPODADOS", goal[0]);
            row.put("VL_VENDA", Double.parseDouble(goal[1]));
            db.insertOrThrow("IONV_VENDEDOR_META", null, row);
        }
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_TIPOS_METAS_APURACAO, "[\"M\"]");
        // No campaigns: the goals page is the only one of its kind.
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_TIPOS_CAMPANHA_APURACAO, "[]");
        signedIn.drawer(home, R.string.atividades);
        AtividadesActivity_ atividades = SignedIn.opened(signedIn.next(AtividadesActivity_.class));

        // The first page, the sales summary, draws the transmitted, invoiced and returned sales a day.
        LineChartView chartView = signedIn.waitFor(() -> atividades.findViewById(R.id.lineChartViewEvolucaoVendas), 30);
        LineChart chart = chartView.findViewById(R.id.lineChart);
        signedIn.waitFor(() -> chart.getData(), 30);
        // Its open button shows its image, at its own size.
        android.widget.ImageButton open = chartView.findViewById(R.id.imgageButtonOpen);
        assertTrue(open.getDrawable() != null && open.getWidth() < chartView.getWidth() / 2);
        List<Float> transmitted = new ArrayList<>(), invoiced = new ArrayList<>(), returned = new ArrayList<>();
        for (int day = 0; day < last.getDayOfMonth(); day++) {
            transmitted.add(day == 0 ? 1500f : day == last.getDayOfMonth() - 1 ? 800f : 0f);
            invoiced.add(day == 0 ? 1200f : day == last.getDayOfMonth() - 1 ? 700f : 0f);
            returned.add(day == 0 ? 50f : 0f);
        }
        assertEquals(transmitted, ys(chart.getData().getDataSetByIndex(0)));
        assertEquals(invoiced, ys(chart.getData().getDataSetByIndex(1)));
        assertEquals(returned, ys(chart.getData().getDataSetByIndex(2)));

        // A tap on the goals tab: its page lists the challenges with goal and result.
        ViewPager pager = atividades.findViewById(R.id.view_pager_atividades);
        int metas = 0;
        while (!atividades.getString(R.string.metas).contentEquals(pager.getAdapter().getPageTitle(metas))) {
            metas++;
        }
        ((PagerSlidingTabStrip) atividades.findViewById(R.id.pager_title_strip_atividades)).getTabView(metas).performClick();
        signedIn.idle();
        View goals = signedIn.waitFor(() -> {
            Fragment page = nested(atividades.getSupportFragmentManager(), AtividadesMetasFragment.class);
            return page == null || page.getView() == null ? null : page.getView();
        }, 30);
        // Its list, or its grid where the layout has no list (as the page picks them).
        AbsListView list = goals.findViewById(R.id.listViewMetas) != null ? goals.findViewById(R.id.listViewMetas) : goals.findViewById(R.id.gridViewMetas);
        // The page has the company's branches (the pager hands them on once its pages exist). Its list may have been read
        // before them (the consolidated '99') or after (branch 1): the same goal either way.
        Fragment metasPage = nested(atividades.getSupportFragmentManager(), AtividadesMetasFragment.class);
        java.lang.reflect.Field filiais = AtividadesMetasFragment.class.getDeclaredField("filiais");
        filiais.setAccessible(true);
        signedIn.waitFor(() -> filiais.get(metasPage) != null && !((List<?>) filiais.get(metasPage)).isEmpty() ? Boolean.TRUE : null, 30);
        signedIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 ? Boolean.TRUE : null, 30);
        assertEquals(1, list.getAdapter().getCount());
        VendedorMeta challenge = (VendedorMeta) list.getAdapter().getItem(0);
        assertEquals("M", challenge.getTipoMetaValue());
        assertEquals(10000.0, challenge.getMetaVenda(), 0.001);
        assertEquals(6500.0, challenge.getVenda(), 0.001);

        // A tap on its sales row opens the ABC curve of that target, which lists the challenge with goal and result: of the
        // branches the list was read for, or, read before them, of every branch (the consolidated '99' not added to them).
        signedIn.row(list, item -> item == challenge).findViewById(R.id.tableRowVendas).performClick();
        CurvaAbcDesafiosActivity_ curva = SignedIn.opened(signedIn.next(CurvaAbcDesafiosActivity_.class));
        AbsListView targets = curva.findViewById(R.id.listView);
        View quesito = signedIn.row(targets, item -> true);
        assertEquals(1, targets.getAdapter().getCount());
        assertEquals("7 Desafio Mensal Código 7", ((TextView) quesito.findViewById(R.id.textViewDescricao)).getText().toString());
        assertEquals(10000.0, ((VendedorMetaQuesito) targets.getAdapter().getItem(0)).getPrevisto(), 0.001);
        assertEquals(6500.0, ((VendedorMetaQuesito) targets.getAdapter().getItem(0)).getAlcancado(), 0.001);
        View alcancado = quesito.findViewById(R.id.textViewAlcancado);
        assertEquals("Alcançado: ", ((TextView) ((android.view.ViewGroup) alcancado.getParent()).getChildAt(0)).getText().toString());
        signedIn.shot(curva, "atividades-curva-abc");
    }

    /**
     * The product sales history chart (MPAndroidChart's combined chart) puts its percent line over the stacked bars: 50% of
     * 6 + 4 and 25% of 3 + 1. The same data set again, as on a refresh, draws the same points.
     */
    @Test
    public void historyChartDrawsTheSameLineWhenTheSameDataIsSetAgain() throws Exception {
        HistoricoProdVendaChart_ history = new HistoricoProdVendaChart_(signedIn.home());
        history.onFinishInflate();
        BaseHistoryChart.BarChartData bars = new BaseHistoryChart.BarChartData().setLabels("Preço médio de venda", "Desconto médio").setColors(0xff81c784, 0xffe57373);
        bars.setEntries(new ArrayList<>(java.util.Arrays.asList(new BarEntry(0f, new float[]{6f, 4f}), new BarEntry(1f, new float[]{3f, 1f}))));
        BaseHistoryChart.LineChartData line = new BaseHistoryChart.LineChartData().setLabel("Quantidade").setColor(0xff2196f3);
        line.setEntries(new ArrayList<>(java.util.Arrays.asList(new Entry(0f, 50f), new Entry(1f, 25f))));
        CombinedChart chart = history.findViewById(R.id.combinedChart);

        history.setData(bars, line);
        assertEquals(java.util.Arrays.asList(5f, 1f), ys(chart.getData().getLineData().getDataSetByIndex(0)));
        history.setData(bars, line);
        assertEquals(java.util.Arrays.asList(5f, 1f), ys(chart.getData().getLineData().getDataSetByIndex(0)));
    }

    /** The fragment of that class among the fragments of the manager and of their children. */
    private static Fragment nested(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment found = nested(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<Float> ys(ILineDataSet set) {
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            ys.add(set.getEntryForIndex(i).getY());
        }
        return ys;
    }
}
