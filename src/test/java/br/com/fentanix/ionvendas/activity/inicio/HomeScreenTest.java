package br.com.fentanix.ionvendas.activity.inicio;

import static br.com.fentanix.ionvendas.SignedIn.find;
import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.status_sistema.StatusSistemaActivity_;
import br.com.fentanix.ionvendas.dao.DaoRoundTripTest;
import br.com.fentanix.ionvendas.view.charts.PedidoStatusPieChartView;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The home screen's dashboard, check-in card and time clock, as a signed-in user sees them; PNGs in target/home/.
 */
@RunWith(StartPathTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class HomeScreenTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void dashboardShowsSalesOfTheWeekOrdersByStatusCountersAndLastSync() throws Exception {
        VisaoGeralActivity_ home = opened(user.home());
        // An order saved today is sent (EN); the home, opened again from the drawer, sums it in the status chart.
        DaoRoundTripTest.saveOrder("ped-home");
        user.drawer(home, R.string.status_sistema);
        StatusSistemaActivity_ status = opened(user.next(StatusSistemaActivity_.class));
        user.drawer(status, R.string.menu_inicio);
        VisaoGeralActivity_ again = opened(user.next(VisaoGeralActivity_.class));
        PedidoStatusPieChartView pie = again.findViewById(R.id.pedidosStatusChart);
        user.waitFor(() -> pie.getTotal() > 0 ? Boolean.TRUE : null, 30);
        assertEquals(284.2, pie.getTotal(), 0.001);

        // The seed's daily sales (IONV_VENDEDOR_PERFORMANCE) of the last seven days, summed day by day: 950, 400, 1200, 850.
        LineChartView line = find(again.findViewById(R.id.historicoVendas), LineChartView.class);
        List<PointValue> points = user.waitFor(() -> line.getLineChartData().getLines().isEmpty() ? null : line.getLineChartData().getLines().get(0).getValues(), 30);
        assertEquals(7, points.size());
        assertEquals(3400, points.get(6).getY(), 0.001);
        assertEquals(View.VISIBLE, again.findViewById(R.id.viewLastSync).getVisibility());
        assertTrue(((TextView) again.findViewById(R.id.textLastSync)).getText().toString().startsWith("Última sincronização: "));
        assertEquals("0", ((TextView) again.findViewById(R.id.textNumberUnreadMensagens)).getText().toString());
        shot(again, "dashboard");
    }

    static void shot(android.app.Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/home");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
