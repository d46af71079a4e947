/*
 * Shows the images of a product, an offer or a gift in a swipeable pager with a page indicator and
 * an optional share button. onPostCreate shows the share button only when permission ORDER_208 is
 * allowed, turns loading on and calls loadPhotos. loadPhotos fetches the images and hands them to
 * showPhotos, which builds the adapter and turns loading off. Sharing takes the pager's current
 * page, builds a description from photoArgs and asks the adapter to share that image.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.facade.ImageService;
import br.com.fentanix.ionvendas.entity.system.images.ImageData;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.adapter5.ImagePagerAdapter;
import br.com.fentanix.ionvendas.util.ProdutoDadosTecnicosUtil;
import br.com.fentanix.ionvendas.util.ProductCandidate;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class DetailPhotoActivity extends BaseActivity {

    /**
     * Identifies what to show; loadPhotos and shareAt read it, so it must be set before
     * onPostCreate.
     */
    ProductCandidate photoArgs;

    ViewPager viewPager;

    RoundCornerIndicaor pageIndicator;

    View backgroundView;

    private ImagePagerAdapter photoAdapter;

    /**
     * Page selected when showPhotos sets the adapter; starts at the first image.
     */
    int currentPosition = 0;

    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Pedido;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Pedido;
    }

    @Override
    public String getScreenName() {
        return "DetailPhotoActivity";
    }

    void loadPhotos() {
        // Skips the lookup if the screen is already closing.
        if (isFinishing()) return;
        List<ImageData> photos;
        // Images come from the product, else the offer, else the gift
        try (ImageService imageService = new ImageService()) {
            // A non-zero product code wins over an offer id, which wins over a gift code; with
            // none of them the pager gets an empty list. try-with-resources closes the service
            // once the list has been taken.
            if (photoArgs.getCodProd() != 0)
                photos = new ArrayList<>(imageService.listProductImages(photoArgs.getCodProd(), "DW"));
            else if (photoArgs.getOfertaId() != null)
                photos = new ArrayList<>(imageService.listOfferImages(photoArgs.getOfertaId(), "DW"));
            else if (photoArgs.getCodBrinde() != null)
                photos = new ArrayList<>(imageService.listBrindeImages(photoArgs.getCodBrinde(), "DW"));
            else photos = new ArrayList<>();
        }
        showPhotos(photos);
    }

    void showPhotos(List<ImageData> photos) {
        // Also returns early when the screen is closing, so a late result does not touch the views
        // of a finishing screen.
        if (isFinishing()) return;
        photoAdapter = new ImagePagerAdapter(this, photos);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(currentPosition);
        pageIndicator.setViewPager(viewPager);
        setLoading(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.buttonShare).setVisibility(PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_208) ? View.VISIBLE : View.GONE);
        setLoading(true);
        loadPhotos();
    }

    void buttonShare() {
        // Before any images are shown there is nothing to share.
        if (photoAdapter == null) return;
        // Stays disabled until finishShare re-enables it, so repeated taps can't start overlapping
        // shares.
        findViewById(R.id.buttonShare).setEnabled(false);
        shareAt(viewPager.getCurrentItem());
    }

    void buttonBack() {
        onBackPressed();
    }

    void shareAt(int position) {
        if (isFinishing()) return;
        String description = ProdutoDadosTecnicosUtil.getSharableDescription(photoArgs);
        finishShare(position, description);
    }

    void finishShare(int position, String description) {
        // Re-enabled before the early return, so the button comes back even when the share is
        // skipped.
        findViewById(R.id.buttonShare).setEnabled(true);
        if (isFinishing() || photoAdapter == null) return;
        photoAdapter.shareImage(position, description);
    }

}
