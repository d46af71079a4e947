/*
 * Message banner whose type picks an icon and a color, and that color is used for the icon, the
 * text and a faint background. Attributes set flags, text, title, type and an optional color at
 * construction. Once NotificationView_ binds the icon and text views, refreshViews applies the
 * type, then the text, then icon visibility; the type comes first because the text prefix depends
 * on it. Text is treated as HTML and may be prefixed with a bold title or a label chosen by type.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

public class NotificationView extends FrameLayout {

    public static enum NotificationType {
        INFO,
        WARN,
        CAUTION,
        SUCESS
    }

    private boolean appendType = true;
    MaterialIconView icon;
    /**
     * -1 marks no override; because a color of -1 is opaque white, that exact color cannot serve
     * as an override.
     */
    private int colorOverride = -1;
    /**
     * Text from the attribute; the String setter below does not update this field.
     */
    private String text;

    private String title;
    TextView textView;
    private NotificationType type = NotificationType.INFO;
    private boolean showIcon = true;

    public NotificationView(Context context) {
        super(context);
        this.readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NotificationView, 0, 0);
            if (a != null) {
                try {
                    this.appendType = a.getBoolean(R.styleable.NotificationView_nv_appendType, true);
                    this.showIcon = a.getBoolean(R.styleable.NotificationView_nv_showIcon, true);
                    this.colorOverride = a.getColor(R.styleable.NotificationView_nv_colorOverride, -1);
                    this.text = a.getString(R.styleable.NotificationView_nv_text);
                    this.title = a.getString(R.styleable.NotificationView_nv_title);
                    // Maps the attribute's integer to a type: 1 gives WARN, 2 CAUTION, 3 SUCESS,
                    // and 0 or any other value INFO.
                    switch (a.getInt(R.styleable.NotificationView_nv_type, 0)) {
                        case 1:
                            this.type = NotificationType.WARN;
                            break;
                        case 2:
                            this.type = NotificationType.CAUTION;
                            break;
                        case 3:
                            this.type = NotificationType.SUCESS;
                            break;
                        default:
                            this.type = NotificationType.INFO;
                            break;
                    }
                } catch (Exception e) {
                    // A failure while reading is logged, attributes not yet read keep their
                    // defaults, and recycle still runs.
                    ErrorLogger.logException(e);
                } finally {
                    a.recycle();
                }
            }
        }
    }

    /**
     * Needs icon and textView bound, and the type must be applied before the text so the prefix
     * label matches it.
     */
    void refreshViews() {
        setNotificationType(this.type);
        setTextNotification(this.text);
        setShowIcon(this.showIcon);
    }

    public String getNotificationTitle() {
        return this.title;
    }

    public NotificationType getNotificationType() {
        return this.type;
    }

    /**
     * Takes effect at the next setTextNotification call.
     */
    public void setAppendNotificationType(boolean appendNotificationType) {
        this.appendType = appendNotificationType;
    }

    /**
     * Stores the title only; it appears after the next setTextNotification call.
     */
    public void setNotificationTitle(String notificationTitle) {
        this.title = notificationTitle;
    }

    /**
     * Recolors at once but leaves the existing text alone, so a type label already prefixed stays
     * until the text is set again.
     */
    public void setNotificationType(NotificationType type) {
        int color;
        this.type = type;
        switch (type) {
            case WARN:
                this.icon.setIcon(MaterialDrawableBuilder.IconValue.ALERT);
                color = ContextCompat.getColor(getContext(), R.color.orange_500);
                break;
            case CAUTION:
                this.icon.setIcon(MaterialDrawableBuilder.IconValue.ALERT_CIRCLE);
                color = ContextCompat.getColor(getContext(), R.color.red_500);
                break;
            case SUCESS:
                this.icon.setIcon(MaterialDrawableBuilder.IconValue.STAR);
                color = ContextCompat.getColor(getContext(), R.color.green_500);
                break;
            default:
                this.icon.setIcon(MaterialDrawableBuilder.IconValue.STAR);
                color = ContextCompat.getColor(getContext(), R.color.blue_500);
                // The custom color attribute only applies to INFO notifications
                if (this.colorOverride != -1) {
                    color = this.colorOverride;
                    break;
                }
                break;
        }
        // The same color drives the background (through ColorUtil.withAlpha with 0.1f), the text
        // and the icon.
        setBackgroundColor(ColorUtil.withAlpha(color, 0.1f));
        this.textView.setTextColor(color);
        this.icon.setColor(color);
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden icon takes up no space.
        this.icon.setVisibility(showIcon ? 0 : 8);
    }

    public void setTextNotification(int resource) {
        setTextNotification(getContext().getString(resource));
    }

    public void setNotificationTitle(int resource) {
        setNotificationTitle(getContext().getString(resource));
    }

    /**
     * The result goes through Html.fromHtml, so markup in the text or the title is interpreted
     * rather than shown.
     */
    public void setTextNotification(String textNotification) {
        if (this.appendType && textNotification != null) {
            if (TextUtils.isEmpty(this.title)) {
                // Without a title, the label follows the type: INFO gets observacao, WARN gets
                // atencao, and both CAUTION and SUCESS get cuidado. For example, WARN with text
                // "X" becomes "<b>" plus the atencao string plus ":</b> X".
                textNotification = "<b>" + (this.type == NotificationType.INFO ? getContext().getString(R.string.observacao) + ":" : this.type == NotificationType.WARN ? getContext().getString(R.string.atencao) + ":" : getContext().getString(R.string.cuidado) + ":") + "</b> " + textNotification;
            } else {
                textNotification = "<b>" + this.title + ":</b> " + textNotification;
            }
        }
        // Because of the prefix, the text is only empty when appendType is false or no text is set.
        if (TextUtils.isEmpty(textNotification)) {
            this.textView.setText("");
        } else {
            this.textView.setText(Html.fromHtml(textNotification));
        }
    }

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(attrs);
    }
}
