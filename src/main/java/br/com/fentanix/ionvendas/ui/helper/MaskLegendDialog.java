/*
 * Shows a legend of one mask type in an alert dialog. A new thread loads the masks with the
 * FILTROS option and builds one row view per mask. It then posts to the application's main
 * handler, which attaches the rows, or an empty view, to a scroll view and shows the dialog. A
 * failure shows the exception message in a short toast, and the mask service is disposed in every
 * case.
 */
package br.com.fentanix.ionvendas.ui.helper;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.EmptyView_;
import br.com.fentanix.ionvendas.view.row.MaskItemRowView;
import br.com.fentanix.ionvendas.view.row.MaskItemRowView_;

import java.util.List;

public class MaskLegendDialog {

    public static void showLegend(final Context context, final Mask.MaskType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MaskService service = new MaskService();
                try {
                    final List<Mask> legendas = service.listMasksByType(type, Mask.MaskOption.FILTROS);
                    final ScrollView scrollView = new ScrollView(context);
                    final LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // The large-plus dimension pads the left and right sides, and the medium-plus
                    // dimension pads the top and bottom.
                    int margin = (int)context.getResources().getDimension(R.dimen.android_space_large_plus);
                    int padding = (int)context.getResources().getDimension(R.dimen.android_space_medium_plus);
                    layout.setPadding(margin, padding, margin, padding);
                    for (Mask legenda : legendas) {
                        final MaskItemRowView row = MaskItemRowView_.build(context);
                        // Each row is bound with 0 as its second argument and set non-checkable.
                        row.bind(legenda, 0);
                        row.setCheckable(false);
                        layout.addView(row);
                    }
                    // Attaching views and showing the dialog happen in this posted runnable on the
                    // main handler. It uses the list, layout and scroll view built on the worker
                    // thread above.
                    IonApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty list gets the not-found image and the no-legend text
                            // instead of the layout, so the dialog still opens.
                            if (!legendas.isEmpty()) {
                                scrollView.addView(layout);
                            } else {
                                EmptyView empty = EmptyView_.build(context);
                                empty.setText(R.string.nenhuma_legenda_disponivel);
                                empty.setImage(R.drawable.ic_not_found);
                                scrollView.addView(empty);
                            }
                            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.legenda);
                            builder.setView(scrollView);
                            builder.setPositiveButton(R.string.ok, null);
                            builder.show();
                        }
                    });
                } catch (Exception e) {
                    IonApplication.getInstance().getMainHandler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(IonApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                } finally {
                    // Runs once the success or error runnable has been queued, so the service can
                    // be disposed before that runnable executes. The runnables use only the views,
                    // the list and the exception, never the service.
                    service.dispose();
                }
            }
        }).start();
    }
}
