/*
 * Lists the photos of one product and opens the photo detail screen when a row is tapped. loadData
 * asks ImageService for the product's images with a fixed type argument, and each ImageData is
 * bound into a PhotoFrameView. A tap opens the detail screen only when the image file exists on
 * disk, and it passes the product and the tapped position.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.facade.ImageService;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.view.row.PhotoFrameView;
import br.com.fentanix.ionvendas.view.row.PhotoFrameView_;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProdutoFotoAdapter extends LoaderListAdapter<ImageData> {

    /**
     * Read both at load time and at tap time; setProduto replaces it without starting a new load.
     */
    private Produto produto;

    public ProdutoFotoAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderID, Produto produto) {
        super(context, loaderManager, loaderID, new ArrayList<ImageData>());

        this.produto = produto;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, ImageData item) {
        PhotoFrameView rowView;

        if (convertView == null) {
            rowView = PhotoFrameView_.create(getContext());
        } else {
            rowView = (PhotoFrameView)convertView;
        }

        rowView.bindImage(item, position);

        return rowView;
    }

    @Override
    public void onRowSelected(View view, ImageData item, int position) {
        String path = item.getPath();
        // Taps on images whose file is absent are ignored.
        File file = new File(path);
        if (file.exists()) {
            DetailPhotoActivity_.intentBuilder(getContext())
                    .withProductInfo(new ProductCandidate(produto))
                    .withPositionCurrentItem(position)
                    .start();
        }
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Override
    protected List<ImageData> loadData() {
        ImageService service = new ImageService();
        try {
            // Exceptions are not caught here and pass to the caller; produto must be non-null, or
            // getCodprod throws a NullPointerException.
            return service.listProductImages(produto.getCodprod(), "DW");
        } finally {
            // Dispose is in a finally block, so it also runs if the lookup throws.
            service.dispose();
        }
    }
}
