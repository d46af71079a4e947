package br.com.fentanix.ionvendas;

/**
 * Attribute arrays of the app's own views, as declared in res/values/attrs.xml. The views read
 * the values by position, so the attributes of each array keep the order of its declaration.
 */
public final class StyleableAttrs {

    public static final int[] CircleColorView = R.styleable.CircleColorView;
    public static final int[] CircleOptionView = R.styleable.CircleOptionView;
    public static final int[] EmptyView = R.styleable.EmptyView;
    public static final int[] IconBeautyView = R.styleable.IconBeautyView;
    public static final int[] ImageButtonIon = R.styleable.ImageButtonIon;
    public static final int[] ImageViewIon = R.styleable.ImageViewIon;
    public static final int[] ImageViewStatus = R.styleable.ImageViewStatus;
    public static final int[] ImageViewStatusPedido = R.styleable.ImageViewStatusPedido;
    public static final int[] ImageViewTipoPedidoIA = R.styleable.ImageViewTipoPedidoIA;
    public static final int[] LinearLayoutIon = R.styleable.LinearLayoutIon;
    public static final int[] MaskGroupView = R.styleable.MaskGroupView;
    public static final int[] NavDrawerItem = R.styleable.NavDrawerItem;
    public static final int[] NavDrawerLayout = R.styleable.NavDrawerLayout;
    public static final int[] NotificationView = R.styleable.NotificationView;
    public static final int[] TextViewIonMark = R.styleable.TextViewIonMark;
    public static final int[] ViewLabelValue = R.styleable.ViewLabelValue;
    public static final int[] CustomerResourceCardView = R.styleable.CustomerResourceCardView;

    private StyleableAttrs() {
    }
}
