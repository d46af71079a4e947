package br.com.fentanix.ionvendas.activity.atividade;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.entity.VendedorMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Atividades (from home's drawer): each tab shows the figures the company data holds for the current period. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class AtividadesScreensTest
{
    private final SignedIn user = new SignedIn();

    /** The sales summary, campaign, goal and action tabs show their figures; a goal opens its levels and its chart. */
    @Test
    public void tabsShowThePeriodsFiguresAndAGoalOpensItsLevelsAndChart() throws Exception {
        user.drawer(user.home(), R.string.atividades);
        AtividadesActivity_ atividades = opened(user.next(AtividadesActivity_.class));
        ViewPager pager = user.waitFor(() -> {
            ViewPager found = atividades.findViewById(R.id.view_pager_atividades);
            return found != null && found.getAdapter() != null && found.getAdapter().getCount() == 6 ? found : null;
        }, 30);
        // The pager has its share of the screen.
        assertTrue(pager.getHeight() > 0);

        shows(pager, "Resumo vendas", "1.250,50");
        shows(pager, "Campanha pontos", "Campanha Arroz em Dobro");
        shows(pager, "Ações", "Ação de Natal");

        page(pager, "Metas");
        // The campaign tab has a list of the same kind: the goals' list is the one holding the department goal.
        ListView metas = user.waitFor(() -> find(pager, ListView.class, list -> list.getId() == R.id.listViewMetas && list.getAdapter() != null
                && java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> ((VendedorMeta) list.getAdapter().getItem(i)).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO)), 30);
        View department = user.row(metas, item -> ((VendedorMeta) item).getTipoMeta() == VendedorMeta.TipoDesafio.DEPARTAMENTO);
        // Goal 3.000,00, reached 980,00: 2.020,00 to go.
        assertNotNull(find(department, TextView.class, text -> text.getText().toString().equals("2.020,00")));
        department.findViewById(R.id.imageButtonOpen).performClick();
        opened(user.next(AtividadeNiveisMetaActivity_.class));
        department.findViewById(R.id.imageButtonOpenChart).performClick();
        opened(user.next(AtividadeLineChartDetailsMetaActivity_.class));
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

    /** The tab, once loaded, shows that text. */
    private void shows(ViewPager pager, String title, String text) throws Exception {
        page(pager, title);
        user.waitFor(() -> find(pager, TextView.class, view -> view.isShown() && view.getText().toString().endsWith(text)), 30);
    }
}
