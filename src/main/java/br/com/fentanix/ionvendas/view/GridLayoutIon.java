/*
 * Renders one entity as a grid of views described by a list of LayoutField entries, placing each
 * view by its line, column and spans. createProtocolViews builds and adds a view for each field it
 * recognises and stores it in one of five maps keyed by the field's index in the list.
 * bindProtocol later refreshes those same views with another entity's values, menu state and click
 * handlers without rebuilding them. Both paths end with hideEmptyLines, which collapses grid lines
 * whose single-line views are all not visible. setLayoutFieldList must be called before either
 * path, and the list must keep the same order between creation and binding because indices are the
 * map keys.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.gridlayout.widget.GridLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.produto.DetailPhotoActivity_;
import br.com.fentanix.ionvendas.callback.MenuItemListener;
import br.com.fentanix.ionvendas.entity.LayoutContainer;
import br.com.fentanix.ionvendas.entity.LayoutField;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.base.MaskProtocol;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.ProductCandidate;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint warning is suppressed because the grid cannot be inflated from XML: its only
 * constructor needs a LayoutContainer.
 */
@SuppressLint("ViewConstructor")
public class GridLayoutIon extends GridLayout
{
    /**
     * The index of each field in this list is the key used by every view map below. It stays null
     * until setLayoutFieldList is called.
     */
    protected List<LayoutField> layoutFields;

    /**
     * Holds data fields and labels alike, keyed by field index and filled by createTextView.
     */
    protected HashMap<Integer, TextViewIon> textViews;
    /**
     * Holds the inflated LinearLayout wrapper, not the button itself. The wrapper's tag holds the
     * inner button's view id.
     */
    protected HashMap<Integer, View> buttonViews;
    /**
     * Empty Views that only occupy grid cells. They are created once and never rebound.
     */
    protected HashMap<Integer, View> spaceViews;
    /**
     * Holds one MaskGroupView per POLITICAS or MARK field.
     */
    protected HashMap<Integer, View> layoutGroupViews;
    /**
     * Holds the inner ImageView, not the wrapper layout that is actually added to the grid.
     */
    protected HashMap<Integer, ImageView> imageViews;

    /**
     * Width of one column, multiplied by a field's column span in createLayoutParams.
     */
    protected double columnSize;
    private int menuResId = -1;
    /**
     * Read by the menu listeners at click time, so it can be changed after the listeners are
     * attached.
     */
    private int position = -1;
    /**
     * Maps a menu item id to its visibility; null leaves the items as inflated. Each create or
     * bind call replaces it.
     */
    private HashMap<Integer, Boolean> menuItemVisibility;

    /**
     * Built once from the constructor's context and reused for every inflation in this class.
     */
    private LayoutInflater inflater;

    /**
     * menuResId is the menu resource for the OPTIONS button. -1 means no menu, and the options
     * button is then hidden. position is passed back to the menu listener so the caller knows
     * which item was tapped.
     */
    public GridLayoutIon(Context context, LayoutContainer layoutContainer, int position, int menuResId)
    {
        super(context);

        this.columnSize = layoutContainer.getColumnSize();
        this.menuResId = menuResId;
        this.position = position;

        // Every field's line plus row span and column plus column span must fit this size,
        // otherwise addView fails and the create methods rethrow with the field's position.
        this.setColumnCount(layoutContainer.getColumnsQty());
        this.setRowCount(layoutContainer.getRowsQty());

        // The maps start empty and are filled only by createProtocolViews.
        this.textViews = new HashMap<>();
        this.buttonViews = new HashMap<>();
        this.spaceViews = new HashMap<>();
        this.layoutGroupViews = new HashMap<>();
        this.imageViews = new HashMap<>();

        inflater = LayoutInflater.from(context);
    }

    /**
     * Refreshes a button made by createButtonView for a new entity. The position parameter here is
     * the field index, not the instance position. It finds the wrapper by index, then the inner
     * button through the wrapper's tag, and applies rules by field name. A missing wrapper or
     * button is reported through ErrorLogger and skipped.
     */
    private void bindButtonView(LayoutField layoutField, EntityProtocol protocol, View.OnClickListener onClick, MenuItemListener<Integer> listener, int position)
    {
        LinearLayout viewLayout = (LinearLayout) buttonViews.get(position);
        if (viewLayout == null) ErrorLogger.logException(new Exception("Não foi possível encontrar a view para o id " + position));
        else
        {
            // The wrapper may have been hidden with an empty row on an earlier bind.
            viewLayout.setVisibility(View.VISIBLE);
            // The wrapper's tag was set in createButtonView to the inner button's resource id.
            View view = viewLayout.findViewById((Integer) viewLayout.getTag());
            if (view == null) ErrorLogger.logException(new Exception("Não foi possível encontrar a view para a tag " + viewLayout.getTag()));
            else
            {
                // Any name other than CHECK or OPTIONS gets the click listener here, whereas
                // createButtonView only builds a wrapper for NEWORDER among those names.
                switch (layoutField.getFieldName())
                {
                    case "CHECK":
                        // Recomputed from the entity's CHECK property on every bind.
                        view.setVisibility(protocol.getProperty("CHECK").isCheckVisible() ? View.VISIBLE : View.GONE);
                        break;
                    case "OPTIONS":
                        if (menuResId != -1)
                        {
                            view.setVisibility(View.VISIBLE);
                            final ButtonNavigationMore navigationMore = (ButtonNavigationMore) view;
                            // Applied again on each bind because bindProtocol may pass a different
                            // visibility map each time.
                            if (menuItemVisibility != null)
                                for (Map.Entry<Integer, Boolean> menuItem : menuItemVisibility.entrySet())
                                {
                                    MenuItem item = navigationMore.findMenuItem(menuItem.getKey());
                                    if (item != null) item.setVisible(menuItem.getValue());
                                }
                            navigationMore.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener()
                            {
                                @Override
                                public boolean onMenuItemClick(MenuItem item)
                                {
                                    // Reads the instance field rather than a captured value, so
                                    // setPosition after reuse changes the index the listener
                                    // receives.
                                    listener.onMenuItemSelected(item, GridLayoutIon.this.position);
                                    return false;
                                }
                            });
                        }
                        else view.setVisibility(View.GONE);
                        break;
                    default:
                        view.setOnClickListener(onClick);
                        break;
                }
                // The button's tag is replaced with this entity's protocol code, so the shared
                // onClick can read which entity was tapped from the view's tag.
                view.setTag(protocol.getProtocolCode());
            }
        }
    }

    /**
     * Inflates a wrapper only for NEWORDER, OPTIONS or CHECK. Any other name leaves layoutRID
     * null, so nothing is added and buttonViews gets no entry for that index. The three flags
     * decide the inner button's visibility, whether it gets the shared click listener, and whether
     * the menu is set up.
     */
    private void createButtonView(LayoutField layoutField, int index, EntityProtocol protocol, View.OnClickListener onClick, final MenuItemListener<Integer> listener)
    {
        boolean makeVisible = true;
        boolean setOnClickListener = true;
        boolean isOptions = false;

        LayoutParams lp = createLayoutParams(layoutField);

        Integer layoutRID = null;
        Integer buttonRID = null;

        switch (layoutField.getFieldName())
        {
            case "NEWORDER":
                layoutRID = R.layout.view_neworder;
                buttonRID = R.id.imageButtonNewOrder;
                break;
            case "OPTIONS":
                layoutRID = R.layout.view_options;
                buttonRID = R.id.imageButtonMoreOptions;
                setOnClickListener = false;
                isOptions = true;
                // With no menu resource, the wrapper still takes its cell while the button inside
                // is GONE.
                if (menuResId == -1) makeVisible = false;
                break;
            case "CHECK":
                layoutRID = R.layout.view_check;
                buttonRID = R.id.check;
                setOnClickListener = false;
                // CHECK is shown only when the entity's CHECK property says so; bindButtonView
                // recomputes this.
                makeVisible = protocol.getProperty("CHECK").isCheckVisible();
                break;
        }

        if (layoutRID != null)
        {
            // The layout is inflated without a parent, so the XML root's layout params are
            // dropped. That is why grid params are set explicitly below.
            LinearLayout viewLayout = (LinearLayout) inflater.inflate(layoutRID, null);
            View button = viewLayout.findViewById(buttonRID);
            // The protocol code lets the shared onClick identify the entity from the tapped view.
            button.setTag(protocol.getProtocolCode());

            if (isOptions)
            {
                if (menuResId != -1)
                {
                    final ButtonNavigationMore navigationMore = (ButtonNavigationMore) button;
                    // This is assigned before the visibility loop below, which looks menu items up
                    // by id.
                    navigationMore.setMenuResId(menuResId);

                    if (menuItemVisibility != null)
                        for (Map.Entry<Integer, Boolean> menuItem : menuItemVisibility.entrySet())
                        {
                            MenuItem item = navigationMore.findMenuItem(menuItem.getKey());
                            if (item != null) item.setVisible(menuItem.getValue());
                        }
                    navigationMore.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener()
                    {
                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            listener.onMenuItemSelected(item, GridLayoutIon.this.position);
                            return false;
                        }
                    });
                }
                else makeVisible = false;
            }
            else if (setOnClickListener)
            {
                button.setOnClickListener(onClick);
            }

            // CHECK and OPTIONS only change the inner button's visibility. For that reason
            // hideEmptyLines inspects the inner view, not the wrapper.
            button.setVisibility(makeVisible ? View.VISIBLE : View.GONE);
            viewLayout.setLayoutParams(lp);
            // bindButtonView and hideEmptyLines read this tag to find the inner button again.
            viewLayout.setTag(buttonRID);

            buttonViews.put(index, viewLayout);

            try
            {
                this.addView(viewLayout);
            }
            catch (Exception e)
            {
                // The rethrown message carries the field name, line, column, spans and grid size,
                // so a layout definition that overflows the grid can be traced to its field.
                throw new IonRuntimeException("Erro ao tentar adicionar o elemento \"" +
                        layoutField.getFieldName() +
                        "\". Column: " +
                        layoutField.getFieldColumn() +
                        ". Row: " +
                        layoutField.getFieldLine() +
                        ". Column Span: " +
                        layoutField.getColumnSpan() +
                        ". Row Span: " +
                        layoutField.getRowSpan() +
                        ". Row count: " +
                        getRowCount() +
                        ". Column count: " +
                        getColumnCount() +
                        ". Erro: " +
                        e.getMessage(), e);
            }
        }
    }

    /**
     * Acts only on IMAGEM fields; other names get no view. A non-empty URL makes the image
     * tappable, opening DetailPhotoActivity_ with a shared-element transition. An empty URL clears
     * the click listener and shows the placeholder drawable.
     */
    private void createImageView(final EntityProtocol protocol, LayoutField layoutField, int index)
    {
        if (layoutField.getFieldName().equals("IMAGEM"))
        {
            LinearLayout viewLayout = (LinearLayout) inflater.inflate(R.layout.view_productimage, null);
            final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.imageButtonProductImage);
            // CENTER_INSIDE replaces this scale type at the end of the method.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // This cast is unchecked, so a non-String value fails with ClassCastException only
            // when assigned to imageUrl.
            String imageUrl = ((EntityProperty<String>) protocol.getProperty(layoutField.getFieldName())).getValue();
            if (!TextUtils.isEmpty(imageUrl))
            {
                // Necessário para a animação.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    imageView.setTransitionName("photo");

                imageView.setOnClickListener(view ->
                {
                    try
                    {
                        ProductCandidate candidate = new ProductCandidate(protocol);
                        Intent detail = DetailPhotoActivity_.intentBuilder(getContext())
                                .withProductInfo(candidate)
                                .get();
                        // Casting the context to Activity, or building the transition, may throw.
                        // The catch then starts the same activity without the animation.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), Pair.create(imageView, "photo"));
                        ContextCompat.startActivity(getContext(), detail, options.toBundle());
                    }
                    catch (Exception e)
                    {
                        DetailPhotoActivity_.intentBuilder(getContext())
                                .withProductInfo(new ProductCandidate(protocol))
                                .start();
                    }
                });
            }
            else
            {
                imageView.setOnClickListener(null);
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setImageResource(R.drawable.produto_place_holder);
            }

            LayoutParams lp = createLayoutParams(layoutField);
            lp.setGravity(Gravity.CENTER_VERTICAL);
            viewLayout.setLayoutParams(lp);

            // The load runs for empty URLs too, and the error drawable is shown if loading fails.
            // PREFER_RGB_565 asks for 2 bytes per pixel instead of the 4 of ARGB_8888.
            Glide.with(getContext())
                    .load(imageUrl)
                    .asBitmap()
                    .error(R.drawable.produto_place_holder)
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView)
                    {
                        @Override
                        protected void setResource(Bitmap resource)
                        {
                            super.setResource(resource);
                            // The top-left pixel, passed through ColorUtil.opaqueOrWhite, becomes
                            // the background behind the space CENTER_INSIDE leaves around the
                            // bitmap.
                            imageView.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                        }
                    });
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The wrapper goes into the grid but the inner ImageView goes into the map, so
            // getViewForField and hideEmptyLines act on the inner view.
            addView(viewLayout);
            imageViews.put(index, imageView);
        }
    }

    /**
     * Rebinds an existing IMAGEM view to a new entity using the same rules as createImageView,
     * except that an empty URL shows foto_indisponivel. A missing view is reported through
     * ErrorLogger and skipped.
     */
    private void bindImageView(final EntityProtocol protocol, LayoutField layoutField, int index)
    {
        if (layoutField.getFieldName().equals("IMAGEM"))
        {
            String imageUrl = ((EntityProperty<String>) protocol.getProperty(layoutField.getFieldName())).getValue();
            ImageView imageView = imageViews.get(index);
            if (imageView == null) ErrorLogger.logException(new Exception("Não foi possível encontrar a view para o id " + index));
            else
            {
                if (!TextUtils.isEmpty(imageUrl))
                {
                    // Necessário para a animação.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                        imageView.setTransitionName("photo");

                    imageView.setOnClickListener(view ->
                    {
                        try
                        {
                            ProductCandidate candidate = new ProductCandidate(protocol);
                            Intent detail = DetailPhotoActivity_.intentBuilder(getContext())
                                    .withProductInfo(candidate)
                                    .get();
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) getContext(), Pair.create(imageView, "photo"));
                            ContextCompat.startActivity(getContext(), detail, options.toBundle());
                        }
                        catch (Exception e)
                        {
                            DetailPhotoActivity_.intentBuilder(getContext())
                                    .withProductInfo(new ProductCandidate(protocol))
                                    .start();
                        }
                    });
                }
                else
                {
                    // The listener is cleared because the reused view may still hold one from a
                    // previous entity that had a URL.
                    imageView.setOnClickListener(null);
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setImageResource(R.drawable.foto_indisponivel);
                }

                Glide.with(getContext())
                        .load(imageUrl)
                        .asBitmap()
                        .error(R.drawable.produto_place_holder)
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView)
                        {
                            @Override
                            protected void setResource(Bitmap resource)
                            {
                                super.setResource(resource);
                                imageView.setBackgroundColor(ColorUtil.opaqueOrWhite(resource.getPixel(0, 0)));
                            }
                        });
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    }

    /**
     * Handles POLITICAS and MARK fields. The entity must implement MaskProtocol, otherwise an
     * IonRuntimeException is thrown, so such a layout cannot render other entity types.
     */
    private void createLayoutGroupView(EntityProtocol protocol, LayoutField layoutField, int index)
    {
        if (layoutField.getFieldName().equals("POLITICAS") ||
            layoutField.getFieldName().equals("MARK"))
        {

            if (!(protocol instanceof MaskProtocol))
                throw new IonRuntimeException("O layout requer a view de máscaras, mas a entidade não implementa a interface MaskProtocol");

            MaskProtocol maskProtocol = (MaskProtocol) protocol;

            MaskGroupView maskGroup = new MaskGroupView(getContext());
            maskGroup.setLayoutParams(createLayoutParams(layoutField));

            maskGroup.setMasks(maskProtocol.getMasks());

            addView(maskGroup);
            layoutGroupViews.put(index, maskGroup);
        }
    }

    private void bindLayoutGroupView(EntityProtocol protocol, LayoutField layoutField, int index)
    {
        if (layoutField.getFieldName().equals("POLITICAS") ||
                layoutField.getFieldName().equals("MARK"))
        {
            MaskGroupView maskGroupView = (MaskGroupView) layoutGroupViews.get(index);
            // A missing view is skipped without logging.
            if (maskGroupView != null) maskGroupView.setMasks(((MaskProtocol) protocol).getMasks());
        }
    }

    /**
     * The plain View stays VISIBLE, so a grid line holding a single-line space field is never
     * collapsed by hideEmptyLines.
     */
    private void createSpaceView(LayoutField layoutField, int index)
    {
        View view = new View(getContext());
        LayoutParams lp = createLayoutParams(layoutField);
        view.setLayoutParams(lp);

        spaceViews.put(index, view);

        try
        {
            this.addView(view);
        }
        catch (Exception e)
        {
            throw new IonRuntimeException("Erro ao tentar adicionar o elemento \"" +
                    layoutField.getFieldName() +
                    "\". Column: " +
                    layoutField.getFieldColumn() +
                    ". Row: " +
                    layoutField.getFieldLine() +
                    ". Column Span: " +
                    layoutField.getColumnSpan() +
                    ". Row Span: " +
                    layoutField.getRowSpan() +
                    ". Row count: " +
                    getRowCount() +
                    ". Column count: " +
                    getColumnCount() +
                    ". Erro: " +
                    e.getMessage(), e);
        }
    }

    /**
     * Oculta as linhas que não possuem views visíveis
     */
    private void hideEmptyLines()
    {
        int lastLine = 0;

        // Obtém qual o nivel maximo de linha utilizado no layout
        for (LayoutField field : layoutFields)
        {
            if (field.getFieldLine() > lastLine) lastLine = field.getFieldLine();
        }

        // Passa por todas as linhas e oculta as que não possuem views visíveis
        for (int i = 0; i <= lastLine; i++)
        {
            // Worked example: a line holds a text field made INVISIBLE by hideLabelWhenNull, plus
            // its INVISIBLE label. Neither is VISIBLE, so both become GONE and the line takes no
            // height. INVISIBLE alone would keep that height.
            boolean lineHasVisibleViews = false;
            List<View> hideList = new ArrayList<>();

            for (int j = 0; j < layoutFields.size(); j++)
            {
                LayoutField field = layoutFields.get(j);

                // Ignoramos os campos que não são da linha sendo verificada
                // e os que possuem RowSpan.
                if (field.getFieldLine() == i && field.getRowSpan() <= 1)
                {
                    // Fields spanning several lines neither keep a line shown nor get hidden with
                    // it.
                    View view = getViewForField(field, j);
                    if (view != null)
                    {
                        hideList.add(view);

                        // A button wrapper itself is always VISIBLE after create or bind, so
                        // visibility is judged on the inner button found through the wrapper's
                        // tag.
                        View shown = view == buttonViews.get(j) ? view.findViewById((Integer) view.getTag()) : view;
                        if (shown != null && shown.getVisibility() == View.VISIBLE)
                        {
                            lineHasVisibleViews = true;
                            // Scanning stops at the first visible view, and this line's hideList
                            // is then unused.
                            break;
                        }
                    }
                }
            }

            // Se não houver nenhuma view visível na linha, oculta todas as views da linha.
            if (!lineHasVisibleViews) for (View view : hideList)
            {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pairs a data field with its label by name. The label field must be named "LABEL_" plus the
     * data field's name, compared ignoring case; for example, field QTD matches a label field
     * named label_qtd. It returns the first matching index, or -1 for a null caption or no match.
     */
    private int findLabelIndex(String caption)
    {
        if (caption == null) return -1;
        for (int i = 0; i < layoutFields.size(); i++)
        {
            LayoutField layoutField = layoutFields.get(i);

            if (layoutField.isLabel())
            {
                if (layoutField.getFieldName() != null)
                {
                    if (layoutField.getFieldName().equalsIgnoreCase("LABEL_" + caption))
                        return i;
                }
            }
        }

        return -1;
    }

    /**
     * Cria um LayoutParams com os dados da coluna, linha, spans e width.
     *
     * @param field o campo a ser utilizado para definir as propriedades
     */
    private GridLayout.LayoutParams createLayoutParams(LayoutField field)
    {
        GridLayout.Spec rowParam = GridLayout.spec(field.getFieldLine(), field.getRowSpan());
        GridLayout.Spec colParam = GridLayout.spec(field.getFieldColumn(), field.getColumnSpan());
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowParam, colParam);
        // The product is truncated to an int. For example, a columnSize of 80.5 with span 3 gives
        // 241.5, which becomes a width of 241.
        lp.width = (int) (columnSize * field.getColumnSpan());
        // FILL is the default; the text and image callers replace it with CENTER_VERTICAL.
        lp.setGravity(Gravity.FILL);

        return lp;
    }

    /**
     * Retorna a view para o campo
     *
     * @param field    o campo
     * @param position a posição do campo na lista
     * @return a view para o campo
     */
    private View getViewForField(LayoutField field, int position)
    {
        // Labels are checked first, so a label always maps to textViews whatever its view type.
        // The default branch likewise matches how createTextView stores views.
        if (field.isLabel()) return textViews.get(position);
        else switch (field.getViewTypeEnum())
        {
            case Button:
                return buttonViews.get(position);
            case Space:
                return spaceViews.get(position);
            case Layout:
                return layoutGroupViews.get(position);
            case Image:
                return imageViews.get(position);
            default:
                return textViews.get(position);
        }
    }

    @SuppressLint("InflateParams")
    private TextViewIon inflateTextView(LayoutField field)
    {
        if (field.isLabel()) return (TextViewIon) inflater.inflate(R.layout.row_custom_label, null);
        else
            switch (field.getFieldLine())
            {
                case 0:
                    return (TextViewIon) inflater.inflate(R.layout.row_custom_line1, null);
                case 1:
                    return (TextViewIon) inflater.inflate(R.layout.row_custom_line2, null);
                default:
                    return (TextViewIon) inflater.inflate(R.layout.row_custom_line3, null);
            }
    }

    /**
     * Resets the caption and the grey colour on every bind; the label's visibility is left to
     * bindPropertyText of its paired field.
     */
    protected void bindLabelText(String caption, int index)
    {
        TextViewIon textView = textViews.get(index);
        if (textView == null) ErrorLogger.logException(new Exception("Não foi possível encontrar a view para o id " + index));
        else
        {
            textView.setValue(caption);
            textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium));
        }
    }

    /**
     * Recebe e exibe a propriedade.
     *
     * @param layoutField o campo do qual a propriedade faz parte
     * @param property    a propriedade
     * @param position    posição do campo dentro da lista
     */
    protected void bindPropertyText(LayoutField layoutField, EntityProperty property, int position)
    {
        TextViewIon textView = textViews.get(position);
        if (textView == null) ErrorLogger.logException(new Exception("Não foi possível encontrar a view para o id " + position));
        else
        {
            // A custom format on the property takes precedence over the field's viewFormat.
            TextFormatter.FormatType format = property.getCustomFormat() != null ?
                    property.getCustomFormat() : TextFormatter.FormatType.getFormat(layoutField.getViewFormat());
            if (textView.getFormat() != format)
            {
                // The old value is cleared before the format changes, so it is not left in place
                // under the new format. When the format is unchanged, this step is skipped.
                textView.setValue(null);
                textView.setFormat(format);
            }
            textView.setValue(property.getValue());

            // Red takes precedence over green, and green over orange; a property marked both red
            // and green shows red.
            if (property.isMarkRed()) textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            else if (property.isMarkGreen()) textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
            else if (property.isMarkOrange()) textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange));
            else textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));

            // Esconde a View caso HideLabelWhenNull esteja marcada e a propriedade seja nula
            if (property.isHideLabelWhenNull() && property.getValue() == null)
            {
                textView.setVisibility(View.INVISIBLE);

                // The paired label mirrors the data view. INVISIBLE keeps its space, so the line
                // is collapsed only when hideEmptyLines finds nothing else visible.
                int labelIndex = findLabelIndex(layoutField.getFieldName());
                if (labelIndex != -1)
                {
                    TextViewIon label = textViews.get(labelIndex);
                    if (label != null) label.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                // Visibility is restored explicitly because a previous entity may have hidden this
                // view and its label.
                textView.setVisibility(View.VISIBLE);

                int labelIndex = findLabelIndex(layoutField.getFieldName());
                if (labelIndex != -1)
                {
                    TextViewIon label = textViews.get(labelIndex);
                    if (label != null) label.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Requires a prior createProtocolViews call over the same field list, since each field index
     * is bound to the view stored under it. The visibility map is stored first because
     * bindButtonView reads the field. The listener is a raw type here.
     */
    public void bindProtocol(EntityProtocol protocol, View.OnClickListener onClick, final MenuItemListener listener, HashMap<Integer, Boolean> menuVisibility)
    {
        this.menuItemVisibility = menuVisibility;

        for (int i = 0; i < layoutFields.size(); i++)
        {
            switch (layoutFields.get(i).getViewTypeEnum())
            {
                case Button:
                    bindButtonView(layoutFields.get(i), protocol, onClick, listener, i);
                    break;
                case Space:
                    // Space views carry no entity data, so there is nothing to refresh.
                    break;
                case Layout:
                    bindLayoutGroupView(protocol, layoutFields.get(i), i);
                    break;
                case Image:
                    bindImageView(protocol, layoutFields.get(i), i);
                    break;
                default:
                    if (layoutFields.get(i).isLabel())
                        bindLabelText(layoutFields.get(i).getLabelCaption(), i);
                    else
                        bindPropertyText(layoutFields.get(i), protocol.getProperty(layoutFields.get(i).getFieldName()), i);
                    break;
            }
        }
        hideEmptyLines();
    }

    /**
     * Builds one text view for a data field or label, setting its format, line limit, colour,
     * value and initial visibility. It is tagged and keyed with the field index.
     */
    protected void createTextView(EntityProperty property, LayoutField layoutField, int position)
    {
        TextViewIon textView = inflateTextView(layoutField);

        TextFormatter.FormatType format = property.getCustomFormat() != null ?
                property.getCustomFormat() : TextFormatter.FormatType.getFormat(layoutField.getViewFormat());
        textView.setFormat(format);
        textView.setSingleLine(layoutField.isSingleLine());
        // Multi-line fields are capped at their row span; for example, rowSpan 2 allows two lines,
        // with an ellipsis at the end.
        if (!layoutField.isSingleLine()) textView.setMaxLines(layoutField.getRowSpan());
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Labels keep their layout's own colour here; bindLabelText recolours them on bind.
        if (!layoutField.isLabel())
        {
            if (property.isMarkRed())
                textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
            else if (property.isMarkGreen())
                textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorGreen));
            else if (property.isMarkOrange())
                textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorOrange));
            else
                textView.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark));
        }

        textView.setValue(property.getValue());

        // Esconde a View caso HideLabelWhenNull esteja marcada e a propriedade seja nula
        if (property.isHideLabelWhenNull() && property.getValue() == null)
        {
            textView.setVisibility(View.INVISIBLE);

            // This only finds labels already created. A label listed after its field is not yet in
            // textViews, so it stays visible at creation.
            int labelIndex = findLabelIndex(layoutField.getFieldName());
            if (labelIndex != -1)
            {
                TextViewIon label = textViews.get(labelIndex);
                if (label != null) label.setVisibility(View.INVISIBLE);
            }
        }

        LayoutParams lp = createLayoutParams(layoutField);
        lp.setGravity(Gravity.CENTER_VERTICAL);

        textView.setGravity(layoutField.getViewAlign());
        textView.setLayoutParams(lp);
        textView.setTag(position);

        textViews.put(position, textView);

        try
        {
            this.addView(textView);
        }
        catch (Exception e)
        {
            throw new IonRuntimeException("Erro ao tentar adicionar o elemento \"" +
                    layoutField.getFieldName() +
                    "\". Column: " +
                    layoutField.getFieldColumn() +
                    ". Row: " +
                    layoutField.getFieldLine() +
                    ". Column Span: " +
                    layoutField.getColumnSpan() +
                    ". Row Span: " +
                    layoutField.getRowSpan() +
                    ". Row count: " +
                    getRowCount() +
                    ". Column count: " +
                    getColumnCount() +
                    ". Erro: " +
                    e.getMessage(), e);
        }
    }

    /**
     * Wraps the caption in an EntityProperty so labels reuse createTextView, which skips the
     * colour logic for labels.
     */
    protected void createLabelView(Object caption, LayoutField layoutField, int position)
    {
        EntityProperty property = new EntityProperty<>("", caption);
        createTextView(property, layoutField, position);
    }

    /**
     * Meant to run once after setLayoutFieldList. Calling it again adds a second set of views to
     * the grid, while the maps keep only the newest ones.
     */
    public void createProtocolViews(final EntityProtocol protocol, View.OnClickListener onClick, final MenuItemListener<Integer> listener, final HashMap<Integer, Boolean> menuVisibility)
    {
        this.menuItemVisibility = menuVisibility;

        for (int i = 0; i < layoutFields.size(); i++)
        {
            switch (layoutFields.get(i).getViewTypeEnum())
            {
                case Button:
                    createButtonView(layoutFields.get(i), i, protocol, onClick, listener);
                    break;
                case Space:
                    createSpaceView(layoutFields.get(i), i);
                    break;
                case Layout:
                    createLayoutGroupView(protocol, layoutFields.get(i), i);
                    break;
                case Image:
                    createImageView(protocol, layoutFields.get(i), i);
                    break;
                default:
                    if (layoutFields.get(i).isLabel())
                        createLabelView(layoutFields.get(i).getLabelCaption(), layoutFields.get(i), i);
                    else
                        createTextView(protocol.getProperty(layoutFields.get(i).getFieldName()), layoutFields.get(i), i);
                    break;
            }
        }
        // Collapses lines left empty after all views exist, since visibility depends on every
        // field of a line.
        hideEmptyLines();
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * The list itself is stored, not copied, so later changes to it shift the index keys used by
     * the maps.
     */
    public void setLayoutFieldList(List<LayoutField> layoutFieldList)
    {
        this.layoutFields = layoutFieldList;
    }

    /**
     * Changes the index delivered by menu listeners already attached, because they read this field
     * when clicked.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }
}
