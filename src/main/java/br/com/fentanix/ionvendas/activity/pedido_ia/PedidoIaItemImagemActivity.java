/*
 * Full-screen viewer for an order item's image. start puts the URL and title into the intent, and
 * onCreate passes them to ImageZoomFragment.
 */
package br.com.fentanix.ionvendas.activity.pedido_ia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido_ia.base.PedidoIAActivityBase;
import br.com.fentanix.ionvendas.pedidoia.ui.ImageZoomFragment;

public class PedidoIaItemImagemActivity extends PedidoIAActivityBase {

    private void addImageFragment() {
        ImageZoomFragment fragment = ImageZoomFragment.newInstance(
                getIntent().getStringExtra("extra_image_url"),
                getIntent().getStringExtra("extra_image_title")
        );
        // replace without a back-stack entry, so back leaves the activity rather than removing the
        // fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.viewContent, fragment)
                .commit();
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PedidoIaItemImagemActivity.class);
        intent.putExtra("extra_image_url", url);
        intent.putExtra("extra_image_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido_ia_item_imagem);
        setupToolbar();
        // Only on first creation; after recreation the FragmentManager restores the existing
        // fragment instead of a new one being built.
        if(savedInstanceState == null) {
            addImageFragment();
        }
    }
}
