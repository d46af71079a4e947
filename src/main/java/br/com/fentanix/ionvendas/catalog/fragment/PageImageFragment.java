/*
 * Shows one catalog page as a zoomable image. Glide decodes the page's resource path as a bitmap
 * into an ImageViewTouch and skips the memory cache. configureView runs once imageView is bound
 * and loads any page already set. setPage reloads only when the incoming page is not equal to the
 * current one.
 */
package br.com.fentanix.ionvendas.catalog.fragment;

import android.graphics.Bitmap;

import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

import com.bumptech.glide.Glide;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class PageImageFragment extends IonFragment {
  ImageViewTouch imageView;
  CatalogPage page;

  private void loadImage(CatalogPage paginaCatalogo) {
    if (paginaCatalogo == null) return;
    com.bumptech.glide.BitmapTypeRequest<String> request = Glide.with(this).load(paginaCatalogo.getResource().getPath()).asBitmap();
    // With the memory cache skipped, a page is not served from Glide's in-memory cache.
    request.skipMemoryCache(true);
    request.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
      @Override
      protected void setResource(Bitmap resource) {
        super.setResource(resource);
      }
    });
  }

  void configureView() {
    imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    if (page != null) {
      loadImage(page);
    }
  }

  public void setPage(CatalogPage page) {
    // While the fragment is not alive the page is not stored either, so a later configureView will
    // not show it.
    if (!isFragmentAlive()) return;
    if (page == null) return;
    // Re-setting an equal page skips the reload but still replaces the stored reference.
    boolean newPage = this.page == null || !this.page.equals(page);
    if (newPage) {
      loadImage(page);
    }
    this.page = page;
  }
}
