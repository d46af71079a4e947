/*
 * Presents association-rule product recommendations in a bottom sheet and records what the user
 * did with them when the sheet closes. The list travels in the fragment arguments under "rec".
 * RecommendationAdapter binds each item: a tap shows that recommendation through
 * RecommendationManager and closes the sheet, and a horizontal swipe flips the item's enabled flag
 * in place. The click listener leaves itemClicked and selectedRecommendation for onDismiss.
 * onDismiss splits the items by their enabled flag, saves or deletes them on a background thread
 * and posts a Sentinel event, registers the list as shown when nothing was tapped, and finally
 * runs the optional dismiss callback.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.recomendacao_venda.PedidoRecomendacaoVendaInfoActivity_;
import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.bll.recommendation.RecommendationTracker;
import br.com.fentanix.ionvendas.dialog.bottomsheet.BaseBottomSheetDialog;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.recommendation.Sentinel;
import br.com.fentanix.ionvendas.manager.recommendation.RecommendationManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.Util;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import org.greenrobot.eventbus.EventBus;

public class RecommendationDialog extends BaseBottomSheetDialog {
    /**
     * Stays null until onCustomViewCreated gets a non-empty list, so onDismiss skips saving when
     * the sheet closed before the list was set up.
     */
    private RecommendationAdapter adapter;
    /**
     * Both this and selectedRecommendation are set by the item click listener before dismiss and
     * read in onDismiss. itemClicked stops registerShown, and selectedRecommendation keeps the
     * tapped item out of the enabled list by rule id.
     */
    private boolean itemClicked = false;
    private AssociationRuleRecommendation selectedRecommendation = null;
    /**
     * Runs at the very end of onDismiss; only one callback is kept.
     */
    private Runnable dismissCallback;

    /**
     * The list is stored under "rec", the same key onDismiss reads back from the arguments when no
     * item was tapped.
     */
    public static RecommendationDialog newInstance(ArrayList<AssociationRuleRecommendation> recomendacoes) {
        Bundle args = createArguments(-1, -1, R.layout.view_recomendacao_venda_dialog, -1, -1, null);
        args.putSerializable("rec", recomendacoes);

        RecommendationDialog fragment = new RecommendationDialog();
        fragment.setArguments(args);
        LogManager.warn("DSUP-3727", "DSUP-3727 - NEW Instance Dialog: ");
        return fragment;
    }

    @Override
    protected void onCustomViewCreated(View v, Bundle savedInstanceState) {
        super.onCustomViewCreated(v, savedInstanceState);

        LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - Iniciando a configuração da RecyclerView.");

        ArrayList<AssociationRuleRecommendation> recomendacoes = (ArrayList<AssociationRuleRecommendation>) savedInstanceState.get("rec");
        // An empty or null list dismisses at once. Because adapter is still null at this point,
        // onDismiss saves nothing and only its no-click branch can run.
        if (recomendacoes == null || recomendacoes.isEmpty()) {
            LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - Recomendações nulas ou vazias. Dispensando diálogo.");
            dismiss();
            return;
        }

        getCustomPanel().setPadding(0, Util.dpToPx(getContext(), 12), 0, Util.dpToPx(getContext(), 18));

        TextView textTitle = (TextView) findView(R.id.textTitle);
        TextView textSubtitle = (TextView) findView(R.id.textSubtitle);
        CheckBox checkDesativarDialog = (CheckBox) findView(R.id.checkDesativarDialog);
        // The opt-out box is shown only when the setting equals "O".
        checkDesativarDialog.setVisibility(GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_RECOMENDACAO_DIALOG).equals("O") ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.listViewSugestoes);

        textTitle.setText(recomendacoes.size() > 1 ? "Recomendações de Venda" : "Recomendação de Venda");

        textSubtitle.setText(Html.fromHtml(getString(R.string.info_recommendation_fundamental)));
        textSubtitle.setMovementMethod(LinkMovementMethod.getInstance());

        checkDesativarDialog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - Checkbox 'Não usar' foi " + (isChecked ? "marcado" : "desmarcado") + ".");
            // Only checking the box acts, by calling disableDialog(true); unchecking it afterwards
            // calls nothing to turn the dialog back on.
            if (isChecked) {
                RecommendationManager rec = RecommendationManager.getInstance();
                rec.disableDialog(true);
                LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - recomendação desabilitada");
            }
        });

        adapter = new RecommendationAdapter(recomendacoes);
        adapter.setOnItemClickListener((itemView, recommendation, position) -> {
            LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - Item clicado: " + recommendation.getCodProd() + " - " + recommendation.getDescricao());
            itemClicked = true;
            selectedRecommendation = recommendation;

            // A tapped item that is disabled is turned back on first. onDismiss then does not
            // blacklist it, and because it is the selected item it does not go into the delete
            // list either.
            if (!recommendation.isEnabled()) {
                recommendation.setEnabled(true);
                adapter.notifyItemChanged(position);
            }
            recommendation.setByDialog(true);
            RecommendationManager rec = RecommendationManager.getInstance();
            rec.showRecommendation(recommendation);
            // dismiss comes last so that onDismiss already sees itemClicked and
            // selectedRecommendation set.
            dismiss();
        });

        recyclerView.setAdapter(adapter);

        // Adiciona suporte a swipe
        RecommendationAdapter.SwipeCallback swipeCallback = adapter.new SwipeCallback();
        // SwipeCallback is an inner class of the adapter, created through adapter.new, so its
        // onSwiped works on this adapter's list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView); // Aplica o callback à RecyclerView

        textSubtitle.setOnClickListener(t -> {
            LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - Subtítulo clicado, iniciando PedidoRecomendacaoVendaInfoActivity.");
            PedidoRecomendacaoVendaInfoActivity_.createIntent(getContext()).start();
        });

        LogManager.warn(tag, "DSUP-3727 - onCustomViewInflated (RecyclerView) - Configuração da RecyclerView concluída.");
    }

    /**
     * Keeps the list reference it is given and changes the items inside it, so the enabled flags
     * changed by swipes and clicks are the same ones onDismiss reads through getRecommendations.
     */
    static class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.RecommendationViewHolder> {
        private List<AssociationRuleRecommendation> recommendations;
        private ItemClickListener itemClickListener;

        // Interface para callback de clique
        public interface ItemClickListener {
            void onItemClick(View itemView, AssociationRuleRecommendation recommendation, int pos);
        }

        RecommendationAdapter(List<AssociationRuleRecommendation> recommendations) {
            this.recommendations = recommendations;
        }

        // Método para definir o listener
        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecommendationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendationViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(
                                    R.layout.row_association_rule_recommendation, parent, false));
        }

        @Override
        public void onBindViewHolder(RecommendationViewHolder holder, int position) {
            AssociationRuleRecommendation recommendation = recommendations.get(position);
            holder.bind(recommendation);
            // The listener sits on the foreground view, the part that slides during a swipe. The
            // position comes from getAdapterPosition at click time rather than from bind time, and
            // with no listener set a click does nothing.
            holder.foreground.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, recommendation, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommendations.size();
        }

        public List<AssociationRuleRecommendation> getRecommendations() {
            return recommendations;
        }

        class RecommendationViewHolder extends RecyclerView.ViewHolder {
            /**
             * foreground is the row content that moves during a swipe; background stays in place
             * beneath it and gets the state drawable from updateState.
             */
            View foreground, background;
            View disableOverlay;
            ImageView productImage;
            TextViewIon productText;
            MaterialIconView bellRight;
            MaterialIconView bellLeft;

            RecommendationViewHolder(View itemView) {
                super(itemView);
                foreground = itemView.findViewById(R.id.viewForeground);
                background = itemView.findViewById(R.id.viewBackground);
                this.disableOverlay = itemView.findViewById(R.id.viewDisable);
                productImage = itemView.findViewById(R.id.imagemProduto);
                productText = itemView.findViewById(R.id.txtProduto);
                bellRight = itemView.findViewById(R.id.iconBellRight);
                bellLeft = itemView.findViewById(R.id.iconBellLeft);
            }

            /**
             * An enabled item shows bell-off icons over the negative background, and a disabled
             * one shows bell-ring icons over the positive background.
             */
            private void updateState(boolean isEnabled) {
                if (isEnabled) {
                    this.bellRight.setIcon(MaterialDrawableBuilder.IconValue.BELL_OFF);
                    this.bellLeft.setIcon(MaterialDrawableBuilder.IconValue.BELL_OFF);
                    Drawable drawableFundo = ThemeHelper.getThemeDrawable(bellLeft.getContext(), R.attr.childRecommendationNegativeBackground);
                    ClipboardHelper.setBackground(background, drawableFundo);
                } else {
                    this.bellRight.setIcon(MaterialDrawableBuilder.IconValue.BELL_RING);
                    this.bellLeft.setIcon(MaterialDrawableBuilder.IconValue.BELL_RING);
                    Drawable drawableFundo = ThemeHelper.getThemeDrawable(bellLeft.getContext(), R.attr.childRecommendationPositiveBackground);
                    ClipboardHelper.setBackground(background, drawableFundo);
                }
            }

            @SuppressLint("SetTextI18n")
            public void bind(final AssociationRuleRecommendation recommendation) {
                this.productText.setText(TextFormatter.format(itemView.getContext(), TextFormatter.FormatType.Integer, recommendation.getCodProd()) + " - " + recommendation.getDescricao());

                // A missing or unknown layout id falls back to PEDIDO_TABELA, which hides the
                // image.
                Layout.TipoLayout tipo = (Layout.TipoLayout) ObjectFallbacks.defaultIfNull(Layout.TipoLayout.getTipoLayout(GlobalConfig.getInstance().getValue(GlobalConfig.ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID)), Layout.TipoLayout.PEDIDO_TABELA);
                if (tipo == Layout.TipoLayout.PEDIDO_TABELA_IMG) {
                    productImage.setVisibility(View.VISIBLE);

                    com.bumptech.glide.BitmapTypeRequest<String> request = com.bumptech.glide.Glide
                            .with(productImage.getContext())
                            .load(recommendation.getImagemPrincipalThumb())
                            .asBitmap();
                    // The image is decoded as RGB_565, with the placeholder shown on error. The
                    // custom target then paints the view background with the image's top-left
                    // pixel through ColorUtil.opaqueOrWhite, so the space CENTER_INSIDE leaves
                    // around the picture takes that color.
                    request.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
                    request.error(R.drawable.produto_place_holder);
                    request.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(this.productImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            if (RecommendationViewHolder.this.productImage != null) {
                                productImage.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                            }
                        }
                    });
                    productImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    productImage.setOnClickListener(v -> DetailPhotoActivity_.intentBuilder(v.getContext()).withProductInfo(new ProductCandidate(recommendation)).start());
                } else {
                    // Holders are reused, so the image must be hidden explicitly whenever the
                    // layout has no image.
                    productImage.setVisibility(View.GONE);
                }

                // A new rounded rectangle with an 8 dp radius in the theme's disabled color is
                // built on every bind and used as the overlay.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(Util.dpToPx(itemView.getContext(), 8));
                gradientDrawable.setColor(ThemeHelper.getThemeColor(itemView.getContext(), R.attr.colorGradeDisabled));
                ClipboardHelper.setBackground(this.disableOverlay, gradientDrawable);
                // Both branches set the overlay and the strike flag, because a reused holder may
                // still carry the other state. The mask here clears only the strike-through bit.
                if (recommendation.isEnabled()) {
                    this.disableOverlay.setVisibility(View.GONE);
                    productText.setPaintFlags(productText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                } else {
                    this.disableOverlay.setVisibility(View.VISIBLE);
                    // This adds the strike-through flag and keeps the other paint flags.
                    productText.setPaintFlags(productText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                updateState(recommendation.isEnabled());
            }
        }

        // Implementação do ItemTouchHelper.Callback
        class SwipeCallback extends ItemTouchHelper.Callback {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false; // Não precisamos mover itens
            }

            /**
             * A swipe flips the enabled flag, and notifyItemChanged rebinds the row so it returns
             * in place with the other state instead of being removed. For example, a swiped
             * enabled item becomes disabled and gets the overlay, strike-through and bell-ring
             * icons.
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (viewHolder instanceof RecommendationViewHolder) {
                    AssociationRuleRecommendation swipedItem = recommendations.get(viewHolder.getAdapterPosition());
                    swipedItem.setEnabled(!swipedItem.isEnabled());
                    RecommendationAdapter.this.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }

            /**
             * No drag directions are given and only left or right swipes are allowed, which is why
             * onMove can simply return false.
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            /**
             * Only the foreground moves, and by a third of the finger distance: a 300 px drag
             * shifts it 100 px while the background stays put. The cast holds because
             * onCreateViewHolder creates only RecommendationViewHolder.
             */
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View foregroundView = ((RecommendationViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX / 3, dY, actionState, isCurrentlyActive);
            }

            /**
             * The draw-over pass gets the unscaled dX.
             */
            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View foregroundView = ((RecommendationViewHolder) viewHolder).foreground;
                getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // ItemTouchHelper passes a null holder when the swipe returns to idle, hence the
                // check.
                if (viewHolder != null) {
                    final View foregroundView = ((RecommendationViewHolder) viewHolder).foreground;
                    getDefaultUIUtil().onSelected(foregroundView);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Resets the foreground's drawing state once the interaction ends, so recycled
                // rows start in place.
                final View foregroundView = ((RecommendationViewHolder) viewHolder).foreground;
                getDefaultUIUtil().clearView(foregroundView);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        LogManager.warn(tag, "DSUP-3727 - onDismiss - Iniciando o processamento do diálogo descartado: ");
        // Items are split on the main thread before the worker starts, so the thread only reads
        // two finished lists. For example, with A enabled and tapped, B enabled and C disabled: C
        // is logged and goes to saveRecommendations, B goes to deleteRecommendations, and A goes
        // to neither.
        if (adapter != null && adapter.getRecommendations() != null) {
            List<AssociationRuleRecommendation> disabledItemsToSave = new ArrayList<>();
            List<AssociationRuleRecommendation> enabledItemsToSave = new ArrayList<>();

            for (AssociationRuleRecommendation recommendation : adapter.getRecommendations()) {
                if (recommendation.isEnabled()) {
                    if (selectedRecommendation == null || !selectedRecommendation.getRuleId().equals(recommendation.getRuleId())) {
                        enabledItemsToSave.add(recommendation);
                    }
                } else {
                    LogManager.warn(tag, "DSUP-3727 - onDismiss - Item desativado encontrado: " + recommendation.getCodProd() + " - " + recommendation.getDescricao());
                    RecommendationTracker.logDisabled(recommendation);
                    disabledItemsToSave.add(recommendation);
                }
            }

            new Thread(() -> {
                LogManager.warn(tag, "DSUP-3727 - onDismiss - Thread de processamento de itens iniciada.");
                // try-with-resources closes the service even on error. The Sentinel event is
                // posted after both calls, even when both lists are empty, but not when either
                // call throws.
                try (AssociationRuleService bll = new AssociationRuleService()) {
                    if (!disabledItemsToSave.isEmpty()) {
                        LogManager.warn(tag, "DSUP-3727 - onDismiss - Inserindo itens na blacklist: " + disabledItemsToSave.size());
                        bll.saveRecommendations(disabledItemsToSave);
                    }

                    if (!enabledItemsToSave.isEmpty()) {
                        LogManager.warn(tag, "DSUP-3727 - onDismiss - Inserindo itens restantes: " + enabledItemsToSave.size());
                        bll.deleteRecommendations(enabledItemsToSave);
                    }

                    EventBus.getDefault().post(new Sentinel());
                    LogManager.warn(tag, "DSUP-3727 - onDismiss - Evento de atualização de recomendações enviado.");
                } catch (Exception e) {
                    LogManager.warn(tag, "DSUP-3727 - onDismiss - Erro ao processar itens de Recomendação: " + e.getMessage());
                    ErrorLogger.logException(e);
                }
            }).start();
        }

        // registerShown runs only when no item was tapped, the arguments still hold "rec", and
        // PrintServiceProvider has a current pedido. It uses the list from the arguments, not the
        // adapter's.
        if (!itemClicked && getArguments() != null && getArguments().containsKey("rec")) {
            LogManager.warn(tag, "DSUP-3727 - onDismiss - Nenhuma sugestão foi clicada.");
            ArrayList<AssociationRuleRecommendation> recomendacoes = (ArrayList<AssociationRuleRecommendation>) getArguments().get("rec");
            if (recomendacoes != null && PrintServiceProvider.getInstance().getPedido() != null) {
                LogManager.warn(tag, "DSUP-3727 - onDismiss - Enviando evento de recomendação descartada. Total de itens: " + recomendacoes.size());
                RecommendationManager rec = RecommendationManager.getInstance();
                rec.registerShown(recomendacoes);
            }
        }
        LogManager.warn(tag, "DSUP-3727 - onDismiss - Fim do processamento do diálogo descartado.");
        // The callback runs right after the worker thread starts, without waiting for the save and
        // delete to finish.
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    /**
     * A later call replaces the earlier callback, and passing null removes it.
     */
    public void setOnDismissCallback(Runnable callback) {
        this.dismissCallback = callback;
    }
}
