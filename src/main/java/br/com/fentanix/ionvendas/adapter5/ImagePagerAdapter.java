/*
 * Backs a ViewPager of zoomable full-screen images, one page per ImageData path, and lets the user
 * share a page's image. instantiateItem inflates an ImageViewTouch, loads the path through Glide
 * as a bitmap and adds the view to the container. destroyItem removes that view, and
 * isViewFromObject compares by identity because the page key is the view itself. When the context
 * is DetailPhotoActivity, each loaded bitmap also sets the activity's background colour.
 * shareImage checks storage permission, copies the file into a shared folder and sends it through
 * a chooser.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionutilities.storage.FileUtils2;
import permission.callbacks.PermissionManager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private List<ImageData> images;
    private Context context;

    public ImagePagerAdapter(Context context, List<ImageData> images) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.images = images;
    }

    /**
     * Only the top-left pixel of the bitmap is sampled and passed through ColorUtil.opaqueOrWhite,
     * so that single pixel decides the colour.
     */
    private int getDominantColor(final Bitmap bitmap) {
        return ColorUtil.opaqueOrWhite(bitmap.getPixel(0, 0));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A position outside 0..size-1 gives an empty string instead of throwing, so instantiateItem
     * and shareImage can pass any index.
     */
    public String getImagePath(final int position) {
        if (position >= 0 && position < images.size()) {
            return images.get(position).getPath();
        }
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        final ImageViewTouch imageView =
                (ImageViewTouch) inflater.inflate(R.layout.page_image, view, false);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        com.bumptech.glide.BitmapTypeRequest<String> request = com.bumptech.glide.Glide.with(this.context).load(getImagePath(position)).asBitmap();
        // The bitmap is kept out of Glide's memory cache, so each time a page is instantiated its
        // image is decoded again.
        request.skipMemoryCache(true);
        request.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {

            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);

                // Only DetailPhotoActivity exposes the background view. With any other context the
                // image is shown and no colour changes.
                if (resource != null && context instanceof DetailPhotoActivity) {
                    final DetailPhotoActivity activity = (DetailPhotoActivity)context;
                    activity.getBackgroundView().setBackgroundColor(
                            getDominantColor(resource));
                }
            }
        });
        // The page must be added to the container before it is returned, because destroyItem later
        // removes this same object.
        view.addView(imageView);

        return imageView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void shareImage(final int position, final String shareMessage) {

        // Without WRITE_EXTERNAL_STORAGE nothing is copied. The else branch asks
        // PermissionManager's callbacks to request the permission, and the share has to be
        // triggered again afterwards.
        if (PermissionManager.getInstance(context).hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            final File sharedFolder = ResourcesUtil.getExternalDirectory("/ION Sistemas/ION Vendas/Shared");
            final File original = new File(getImagePath(position));
            // The copy is named after the original file with .jpg appended: for example, photo123
            // becomes Shared/photo123.jpg. A copy that already exists is reused without copying
            // again.
            final File copied = new File(sharedFolder + "/" + original.getName() + ".jpg");

            if (!copied.exists()) {
                try {
                    FileUtils2.copyFile(original, copied);
                } catch (Exception e) {
                    // A failed copy shows a toast and returns, so no share intent is sent.
                    Toast.makeText(context, R.string.problema_copia_imagem_para_compartilhar, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (copied.exists()) {
                ((BaseActivity)context).showLoading();
                // The file is exposed as a FileProvider content URI, and
                // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
                final Uri copiedUri = FileProvider.getUriForFile(context, "br.com.fentanix.ionvendas.provider", copied);
                ((BaseActivity)context).dismissProgressDialog();

                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, copiedUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.setType("image/jpeg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.ion_vendas_compartilhar_imagem)));
            }
        } else {
            PermissionManager.getInstance(context).getCallbacks().onSinglePermissionRequest(null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }
}
