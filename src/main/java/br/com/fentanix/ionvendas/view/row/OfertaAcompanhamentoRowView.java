/*
 * Binds an Oferta to a list row. bind builds one status message from the offer's availability,
 * tier progress, grant and order limits and alert type, joining the fragments with "<br>", and
 * picks a NotificationType whose later assignments overwrite earlier ones. It then fills the mask
 * chips, the alternating background, the tier text and progress bar, the optional close button and
 * the optional thumbnail, which opens a photo screen with a shared-element transition. Clicks go
 * to the OfertaActionListener set through setOnFilterOferta, except the header, which posts an
 * ObjectDataNotice on the default EventBus. findViews must have filled the view fields before bind
 * runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.events.ObjectDataNotice;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.ionvendas.view.NotificationView.NotificationType;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OfertaAcompanhamentoRowView extends RowView<Oferta> {
    /**
     * Read only inside bind, so setShowCloseButton must be called before bind for the change to
     * show.
     */
    protected boolean showCloseButton = false;
    ImageButton imgMetodologia;
    ImageView imagemOferta;
    View contentImagemOferta;
    TextViewIon textViewDescricao;
    TextViewIon textViewFaixa;
    LinearLayout layout;
    LinearLayout layoutCabecalho;
    MaskGroupView maskGroupView;
    NotificationView_ notificationView;
    ImageButton buttonCloseOferta;
    com.daimajia.numberprogressbar.NumberProgressBar progressBarQtde;

    public OfertaAcompanhamentoRowView(final Context context) {
        super(context);
    }

    public OfertaAcompanhamentoRowView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaAcompanhamentoRowView(final Context context, final AttributeSet attrs,
                                       final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(final Oferta oferta, final int position, final boolean isAlternate) {
        if (oferta == null)
            return;
        // Singular or plural word for the PONTO message: a remainder of 1 gives "Falta", and 2 or
        // 1.5 give "Faltam".
        String strFalta;
        if (oferta.getFaltaProximaFaixa() > 1) {
            strFalta = "Faltam";
        } else {
            strFalta = "Falta";
        }
        // The masks are copied into a new list that is handed to maskGroupView; a null getMasks
        // would throw at addAll.
        final List<Mask> mask = new ArrayList<>();
        mask.addAll(oferta.getMasks());

        String strInfo = "";
        // Starts as INFO. The branches below may raise it to SUCESS, WARN or CAUTION, and a later
        // assignment always replaces an earlier one.
        NotificationType notificationType = NotificationType.INFO;

        // Three states: available (full message), already granted (count of orders and
        // strike-through), or neither (no message).
        if (oferta.isOfertaDisponivel()) {
            if (!oferta.isUltimaFaixaAtendida()) {
                switch (oferta.getTipoOferta()) {
                    case GRUPO:
                    case SALDO:
                        // With several groups the remaining amount to the next tier is used, and
                        // with exactly one group the missing quantity is used. If the chosen
                        // amount is not positive, no line is added. The int cast only picks the
                        // plural form, so 2.7 selects the form for 2 while the formatted text
                        // still shows the full value.
                        if (oferta.getQtdeGrupos() > 1 && oferta.getFaltaProximaFaixa() > 0) {
                            // Discounts are stored as fractions and multiplied by 100 for Percent
                            // formatting, so 0.05 is shown as 5.
                            strInfo += getContext().getResources().getQuantityString(R.plurals.oferta_grupo_falta_pouco_multi_faixa,
                                    (int) oferta.getFaltaProximaFaixa(),
                                    TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, oferta.getFaltaProximaFaixa()),
                                    TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDescontoProximaFaixa() * 100));
                            strInfo += "<br>";
                        } else if (oferta.getQtdeGrupos() == 1 && oferta.getQtdeFalta() > 0) {
                            strInfo += getContext().getResources().getQuantityString(R.plurals.oferta_grupo_falta_pouco_um_faixa, (int) oferta.getQtdeFalta(),
                                    TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, oferta.getQtdeFalta()),
                                    TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDescontoProximaFaixa() * 100));
                            strInfo += "<br>";

                        }
                        break;
                    case PONTO:
                        // The remainder is rounded half up to one decimal before Integer
                        // formatting, so 3.25 becomes 3.3 before formatting.
                        strInfo += getContext().getString(R.string.oferta_ponto_falta_pouco, strFalta,
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Integer,
                                        RoundUtils.round(oferta.getFaltaProximaFaixa(), 1, RoundUtils.RoundMode.ROUND_HALF_UP)),
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDescontoProximaFaixa() * 100));
                        strInfo += "<br>";
                        break;
                    case VALOR:
                        strInfo += getContext().getString(R.string.oferta_valor_falta_pouco,
                                TextFormatter.format(getContext(), TextFormatter.FormatType.CurrencyCustom, oferta.getFaltaProximaFaixa()),
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDescontoProximaFaixa() * 100));
                        strInfo += "<br>";
                        break;
                    case SKU:
                        strInfo += getContext().getString(R.string.oferta_sku_falta_pouco,
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, oferta.getFaltaProximaFaixa()),
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDescontoProximaFaixa() * 100));
                        strInfo += "<br>";
                        break;
                    case QUANTIDADE:
                        strInfo += getContext().getString(R.string.oferta_qtd_falta_pouco,
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal, oferta.getFaltaProximaFaixa()),
                                TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDescontoProximaFaixa() * 100));
                        strInfo += "<br>";
                        break;
                }
                // An offer still short of its last tier never shows the tier text struck through.
                setStrikeThrough(false);
            } else {
                // Last tier reached and inside both limits: the type becomes SUCESS, but only
                // GRUPO and SALDO add a line.
                if (!oferta.isForaDosLimitesConcessao() && !oferta.isForaDosLimitesPedido()) {
                    notificationType = NotificationType.SUCESS;
                    switch (oferta.getTipoOferta()) {
                        case GRUPO:
                        case SALDO:
                            strInfo += getContext().getString(R.string.oferta_grupo_antigido,
                                    TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, oferta.getDesconto() * 100));
                            strInfo += "<br>";
                            break;
                        default:
                            break;
                    }
                    setStrikeThrough(false);
                } else {
                    // Both branches clear the strike-through; only the granted state sets it.
                    setStrikeThrough(false);
                }
            }
            // Concession out of limits. Both limits non-zero gives the range text and WARN. Only a
            // minimum that the value is below gives CAUTION, and likewise for a maximum the value
            // is above. For value 50, min 100 and max 0, the line reads "Concessão 50 o valor
            // mínimo de 100." with currency formatting. If no sub-branch matches, only "Concessão"
            // and the value are added and the type is left as it was.
            if (oferta.isForaDosLimitesConcessao()) {
                strInfo += "Concessão " + TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, oferta.getVlConcessao());
                if ((oferta.getVlMinConcessao() != 0) && (oferta.getVlMaxConcessao() != 0)) {
                    strInfo += " deve estar entre ";
                    strInfo += TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, oferta.getVlMinConcessao());
                    strInfo += " à ";
                    strInfo += TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, oferta.getVlMaxConcessao());
                    notificationType = NotificationType.WARN;
                } else if ((oferta.getVlMinConcessao() != 0) && (oferta.getVlConcessao() < oferta.getVlMinConcessao())) {
                    strInfo += " o valor mínimo de ";
                    strInfo += TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, oferta.getVlMinConcessao());
                    notificationType = NotificationType.CAUTION;
                } else if ((oferta.getVlMaxConcessao() != 0) && (oferta.getVlConcessao() > oferta.getVlMaxConcessao())) {
                    strInfo += " o valor máximo de ";
                    strInfo += TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, oferta.getVlMaxConcessao());
                    notificationType = NotificationType.CAUTION;
                }
                strInfo += ".<br>";
            }
            // Order value out of limits. Both bounds non-zero gives the range text, a minimum
            // alone gives the min text, and anything else gives the max text, including when both
            // are zero. The type is then forced to CAUTION, overriding every earlier choice.
            if (oferta.isForaDosLimitesPedido()) {
                final double minVlPedido = oferta.getMinVlPedido();
                final double maxVlPedido = oferta.getMaxVlPedido();
                if ((minVlPedido != 0) && (maxVlPedido != 0)) {
                    strInfo = strInfo + getContext().getString(R.string.oferta_skqt_resumo_limite_pedido_range,
                            TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, minVlPedido),
                            TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, maxVlPedido));
                } else if (minVlPedido != 0) {
                    strInfo = strInfo + getContext().getString(R.string.oferta_skqt_resumo_limite_pedido_min,
                            TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, minVlPedido));
                } else {
                    strInfo = strInfo + getContext().getString(R.string.oferta_skqt_resumo_limite_pedido_max,
                            TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, maxVlPedido));
                }
                strInfo += "<br>";
                notificationType = NotificationType.CAUTION;
            }
            // The alert line is added only while something is still pending or out of limits. Type
            // 2 raises the type to WARN unless it is already CAUTION, type 3 forces CAUTION, and
            // any other value adds nothing.
            if (!oferta.isUltimaFaixaAtendida() || oferta.isForaDosLimitesConcessao() || oferta.isForaDosLimitesPedido()) {
                switch (oferta.getTipoAlerta()) {
                    case 2:
                        strInfo = strInfo + "Oferta recomendada<br>";
                        if (notificationType != NotificationType.CAUTION)
                            notificationType = NotificationType.WARN;
                        break;
                    case 3:
                        strInfo = strInfo + "Oferta obrigatória<br>";
                        notificationType = NotificationType.CAUTION;
                        break;
                }
            }
        } else if (oferta.isOfertaConcedida()) {
            // Replaces, not appends: a granted offer shows only its order count, and its tier text
            // is struck through.
            strInfo = "Já aplicada em " + oferta.getQtdConcessao() + " pedidos.<br>";
            setStrikeThrough(true);
        } else {
            setStrikeThrough(false);
        }
        // drop the trailing "<br>"
        if (strInfo.length() >= 4)
            strInfo = strInfo.substring(0, strInfo.length() - 4);
        // An empty message hides the notification, so a recycled row does not keep the previous
        // offer's text.
        if (strInfo.isEmpty()) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setTextNotification(strInfo);
            notificationView.setNotificationType(notificationType);
            notificationView.setVisibility(View.VISIBLE);
        }
        maskGroupView.setMasks(mask);
        if (isAlternate) {
            layout.setBackgroundColor(ThemeHelper.getThemeColor(getContext(), R.attr.alternationViewBackground3));
        } else {
            layout.setBackgroundColor(ThemeHelper.getThemeColor(getContext(), R.attr.alternationViewBackground));
        }
        if (imgMetodologia != null && oferta != null) {
            // Click handlers call listener without a null check, so setOnFilterOferta must be
            // called before the user can tap.
            imgMetodologia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    listener.onMetodologiaClick(oferta);
                }
            });
        }
        textViewDescricao.setValue(oferta.getDescricao());
        // A new listener is installed on every bind, replacing the one from the offer this
        // recycled row showed before.
        textViewFaixa.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onFaixaClick(oferta);
            }
        });
        textViewFaixa.setValue("Faixa " + oferta.getFaixa() + " de " + oferta.getQtdFaixa());
        double faixas;
        // Tier position as a percentage: tier 2 of 5 gives 40.0, and tier 1 of 3 gives 33.33,
        // which the int cast below truncates to 33. With a tier count of 0 the double division
        // gives Infinity or NaN, which cast to int become Integer.MAX_VALUE or 0.
        faixas = (((double) oferta.getFaixa()) / oferta.getQtdFaixa()) * 100;

        // The progress bar, the close button and imgMetodologia are null-checked, so layouts may
        // omit them; the other views are required.
        if (progressBarQtde != null) {
            progressBarQtde.setProgress((int) faixas);
            // The maximum stays 100, so the percentage maps straight onto the bar.
            progressBarQtde.setMax(100);
        }
        if (showCloseButton && buttonCloseOferta != null) {
            buttonCloseOferta.setVisibility(View.VISIBLE);
            buttonCloseOferta.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onCloseClick(oferta);
                }
            });
        } else if (buttonCloseOferta != null) {
            buttonCloseOferta.setVisibility(View.GONE);
        }

        // A global setting turns the whole image section on or off for every row.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBE_IMAGEM_OFERTA).booleanValue()) {
            contentImagemOferta.setVisibility(View.VISIBLE);
            imagemOferta.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            final String thumbUrl = oferta.getImagemPrincipalThumb();
            if (!TextUtils.isEmpty(thumbUrl)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This name must match the one in the Pair passed to
                    // makeSceneTransitionAnimation for the shared-element animation; transition
                    // names exist from API 21.
                    imagemOferta.setTransitionName("photo");
                }
                imagemOferta.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The view is disabled while the launch runs and re-enabled in
                            // finally, whether the animated start succeeded or not.
                            v.setEnabled(false);
                            Intent intent = DetailPhotoActivity_
                                    .intentBuilder(getContext())
                                    .withProductInfo(new ProductCandidate(oferta))
                                    .get();
                            // The cast fails when the row's context is not an Activity. The catch
                            // then logs the error and starts the same screen without the
                            // animation.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), Pair.create(imagemOferta, "photo"));
                            ContextCompat.startActivity(getContext(), intent, options.toBundle());
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                            DetailPhotoActivity_
                                    .intentBuilder(getContext())
                                    .withProductInfo(new ProductCandidate(oferta))
                                    .start();
                        } finally {
                            v.setEnabled(true);
                        }
                    }
                });
            } else {//sem imagem
                // Clearing the listener stops a recycled row from opening the previous offer's
                // photo.
                imagemOferta.setOnClickListener(null);
            }

            // The request runs even for an empty URL; the placeholder fills the view until a
            // bitmap arrives.
            BitmapTypeRequest<String> strs = Glide.with(getContext()).load(thumbUrl).asBitmap();
            strs.priority(Priority.LOW);
            strs.format(DecodeFormat.PREFER_ARGB_8888);
            strs.placeholder(R.drawable.produto_place_holder);
            strs.into(new BitmapImageViewTarget(imagemOferta) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    // The background is cleared only once a bitmap is actually set.
                    imagemOferta.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        } else {
            contentImagemOferta.setVisibility(View.GONE);
        }
        layoutCabecalho.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new ObjectDataNotice(oferta));
            }
        });
        // The base bind runs last, after every child view has been filled for this offer.
        super.bind(oferta, position);
    }

    protected void findViews() {
        // findViewById returns null for ids missing from the layout, and bind tolerates that only
        // for the optional views.
        imgMetodologia = (ImageButton) findViewById(R.id.imgMetodologia);
        imagemOferta = (ImageView) findViewById(R.id.imagemOferta);
        contentImagemOferta = findViewById(R.id.contentImagemOferta);
        textViewDescricao = (TextViewIon) findViewById(R.id.textViewDescricao);
        textViewFaixa = (TextViewIon) findViewById(R.id.textViewFaixa);
        layout = (LinearLayout) findViewById(R.id.linha);
        layoutCabecalho = (LinearLayout) findViewById(R.id.linhaCabecalho);
        maskGroupView = (MaskGroupView) findViewById(R.id.maskgroupViewPedidoOferta);
        notificationView = (NotificationView_) findViewById(R.id.tipInformacoes);
        buttonCloseOferta = (ImageButton) findViewById(R.id.buttonCloseOferta);
        progressBarQtde = (com.daimajia.numberprogressbar.NumberProgressBar) findViewById(R.id.progressBarQtde);
    }

    public void setOnFilterOferta(OfertaActionListener listener) {
        this.listener = listener;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }


    public interface OfertaActionListener {
        public void onMetodologiaClick(Oferta oferta);

        public void onItemClick(Oferta oferta);

        public void onFaixaClick(Oferta oferta);

        public void onSelect(Oferta oferta);

        public void onRestricaoClick(Oferta oferta);

        void onCloseClick(Oferta oferta);
    }

    protected OfertaActionListener listener;

    /**
     * Every offer is selectable in this row type.
     */
    public boolean isSelectable(final Oferta model) {
        return true;
    }

    protected void setStrikeThrough(boolean strikethrough) {
        // Only the strike-through bit is changed; OR sets it and AND with the complement clears
        // it, so every other paint flag is kept.
        int paint = strikethrough ? textViewFaixa.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG :
                textViewFaixa.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG);
        textViewFaixa.setPaintFlags(paint);
    }

}
