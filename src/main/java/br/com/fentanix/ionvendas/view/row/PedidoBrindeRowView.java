/*
 * Shows one gift campaign of an order as a list row: an optional image, the name, the start and
 * end dates, a status icon and a menu with a remove action. bindItem loads the thumbnail through
 * Glide only when the global flag IONV_EXIBE_IMAGEM_BRINDE is on. Tapping an image that has a URL
 * opens DetailPhotoActivity_ with a shared-element transition. Removal is passed to the
 * BrindeRemoveCallbacks set through setOnBrindeCallbacks, and nothing happens on remove when none
 * is set.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class PedidoBrindeRowView extends RowView<Brinde> {

    TextView nome;

    TextView dataInicio;

    TextView dataTermino;

    View containerDataInicio;

    View containerDataTermino;

    ImageView imagem;

    ImageViewIon statusIconM;

    ImageViewIon statusIconD;

    ImageViewIon statusIconE;

    ButtonNavigationMore menuNavegacao;

    private BrindeRemoveCallbacks callbacks;

    public interface BrindeRemoveCallbacks {
        public void onRemove(Brinde brinde);
    }

    public PedidoBrindeRowView(Context context) {
        super(context);
    }

    public PedidoBrindeRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoBrindeRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final Brinde brinde, int position) {
        super.bind(brinde, position);

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBE_IMAGEM_BRINDE)) {

            imagem.setVisibility(View.VISIBLE);
            imagem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            String url = brinde.getImagemPrincipalThumb();
            // Only a non-empty thumbnail URL makes the image clickable; otherwise the listener is
            // cleared, so a tap does nothing.
            if (!TextUtils.isEmpty(url)) {
                // Transition names exist only from API 21 on; the name matches the "photo" key
                // used in the scene transition below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    imagem.setTransitionName("photo");
                imagem.setOnClickListener(image -> {
                    try {
                        // The image is disabled while the launch runs, so a second tap cannot
                        // start another activity, and the finally block enables it again on every
                        // path.
                        image.setEnabled(false);
                        Intent intent = DetailPhotoActivity_.intentBuilder(getContext())
                                .withProductInfo(new ProductCandidate(brinde)).get();
                        // The cast needs the row to sit inside an Activity. If the cast or the
                        // transition fails, the exception is logged and the activity is started
                        // without animation.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                (Activity) getContext(),
                                Pair.create(imagem, "photo"));
                        ContextCompat.startActivity(getContext(), intent, options.toBundle());
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                        DetailPhotoActivity_.intentBuilder(getContext())
                                .withProductInfo(new ProductCandidate(brinde)).start();
                    } finally {
                        image.setEnabled(true);
                    }
                });
            } else {
                imagem.setOnClickListener(null);
            }

            // The bitmap is requested at low priority, decoded as ARGB_8888 and preceded by the
            // product placeholder.
            BitmapTypeRequest<String> requestBuilder = Glide.with(getContext())
                    .load(url).asBitmap();
            requestBuilder.priority(Priority.LOW);
            requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);
            requestBuilder.placeholder(R.drawable.produto_place_holder);

            requestBuilder.into(new BitmapImageViewTarget(imagem) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    if (imagem != null) 
                        imagem.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                }
            });
        }

        nome.setText(brinde.getNome().toUpperCase());

        // Each date container is hidden when its date is null, and the text is set only for a date
        // that is present, formatted as a short date.
        containerDataInicio.setVisibility(brinde.getDtInicio() == null ? View.GONE : View.VISIBLE);
        containerDataTermino.setVisibility(brinde.getDtTermino() == null ? View.GONE : View.VISIBLE);

        if (brinde.getDtInicio() != null)
            dataInicio.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.DateShort, brinde.getDtInicio()));

        if (brinde.getDtTermino() != null)
            dataTermino.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.DateShort, brinde.getDtTermino()));

        String status = brinde.getStatus();
        // All three icons are hidden first so that an icon from an earlier bind does not remain.
        // At most one is then shown: "M" and "D" each get their own, "E" and "L" share one, and a
        // null or any other status shows none.
        statusIconM.setVisibility(View.GONE);
        statusIconD.setVisibility(View.GONE);
        statusIconE.setVisibility(View.GONE);

        if (status != null) {
            switch (status) {
                case "M":
                    statusIconM.setVisibility(View.VISIBLE);
                    break;
                case "D":
                    statusIconD.setVisibility(View.VISIBLE);
                    break;
                case "E":
                case "L":
                    statusIconE.setVisibility(View.VISIBLE);
                    break;
            }
        }

        menuNavegacao.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Remove is forwarded only for the action_remover item and only when a callback is
                // set; the listener returns false for every item, removal included.
                if (getOnBrindeCallbacks() != null)
                    if (menuItem.getItemId() == R.id.action_remover)
                        getOnBrindeCallbacks().onRemove(brinde);
                return false;
            }
        });
    }

    public BrindeRemoveCallbacks getOnBrindeCallbacks() {
        return callbacks;
    }

    public void setOnBrindeCallbacks(BrindeRemoveCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
