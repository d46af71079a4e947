/*
 * A row with a label, a value, an optional action button and top and bottom separators, inflated
 * from view_label_value and set up from the vlv_ XML attributes. The constructors that take
 * attributes run inflateViews, readAttributes and refreshViews in that order, and refreshViews
 * applies the stored fields to the button, separators and label. Pressing the button sends the
 * shown value, or the ValueListener's text when one is set, to a dialer, an email chooser, a maps
 * link or a WHATSAPP link. setTextValue and setValue update the value and enable or grey out the
 * button, and field validation shows, hides and enables the whole row.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.net.URLEncoder;

import org.joda.time.base.AbstractDateTime;

public class ViewLabelValue extends LinearLayout implements View.OnClickListener, FieldValidation.OnFieldValidationSetup {

    /**
     * The label string resource from vlv_label, or -1 when the attribute is absent, which hides
     * the label view.
     */
    private int labelResId;

    /**
     * Ids 0 to 3 match the integer values read from vlv_separator, and getSeparatorForId maps any
     * other id, say 7, to NONE.
     */
    public enum Separator{
        TOP(0), BOTTOM(1), ALL(2), NONE(3);

        public Separator separator;

        Separator(int id) {
            // Each constant refers to itself through this field.
            this.separator = this;
        }

        public static Separator getSeparatorForId(int separatorId) {
            switch (separatorId) {
                case 0:
                    return TOP;
                case 1:
                    return BOTTOM;
                case 2:
                    return ALL;
                default:
                    return NONE;
            }
        }

        /**
         * The inverse of getSeparatorForId, so ids 0 to 3 round-trip. A null separator would throw
         * in the switch.
         */
        public static int getIdForSeparator(Separator separator) {
            switch (separator) {
                case ALL:
                    return 2;
                case BOTTOM:
                    return 1;
                case TOP:
                    return 0;
                case NONE:
                default:
                    return 3;
            }
        }

        public Separator getSeparator() {
            return separator;
        }

        public int getSeparatorId () {
            return getIdForSeparator(this.separator);
        }
    }
    private Separator separator;
    private View separatorTop;
    private View separatorBottom;

    /**
     * Ids 0 to 4 match the vlv_action values. getActionForId turns any other id into NONE, and
     * getIdForAction reverses the mapping.
     */
    public enum Action{
        PHONE(0), EMAIL(1), MAPS(2), WHATSAPP(3), NONE(4);

        public Action action;

        Action(int id) {
            // Each constant refers to itself through this field, as in Separator.
            this.action = this;
        }

        public static Action getActionForId(int actionId) {
            switch (actionId) {
                case 0:
                    return PHONE;
                case 1:
                    return EMAIL;
                case 2:
                    return MAPS;
                case 3:
                    return WHATSAPP;
                default:
                    return NONE;
            }
        }

        public static int getIdForAction(Action action) {
            switch (action) {
                case PHONE:
                    return 0;
                case EMAIL:
                    return 1;
                case MAPS:
                    return 2;
                case WHATSAPP:
                    return 3;
                case NONE:
                default:
                    return 4;
            }
        }

        public Action getAction() {
            return action;
        }

        public int getActionId () {
            return getIdForAction(this.action);
        }
    }
    private Action action;

    private boolean showAction = false;
    /**
     * The icon from vlv_icon, or -1. refreshViews replaces -1 with the action's own icon, so a
     * custom icon always wins.
     */
    private int iconResId;

    private TextViewIon labelView;
    private TextViewIon valueView;
    private ImageButtonIon actionButton;

    /**
     * When set, onClick uses its text instead of the text shown in the value view.
     */
    private ValueListener valueActionListener;

    public ViewLabelValue(Context context) {
        super(context);
    }

    public ViewLabelValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(attrs);
    }

    @TargetApi(11)
    public ViewLabelValue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(attrs);
    }

    /**
     * Needs the views from inflateViews and the action and separator from readAttributes, so it
     * must run after both. A null action or separator would throw in its switch.
     */
    private void refreshViews(){

        int actionIconId = -1;
        // Every action except NONE routes clicks to onClick. NONE clears the listener and makes
        // the button's background transparent.
        if (showAction) {
            switch (action) {
                case PHONE:
                    actionButton.setOnClickListener(this);
                    actionIconId = R.drawable.ic_communication_call;
                    break;
                case EMAIL:
                    actionButton.setOnClickListener(this);
                    actionIconId = R.drawable.ic_communication_email;
                    break;
                case MAPS:
                    actionButton.setOnClickListener(this);
                    actionIconId = R.drawable.ic_maps_map;
                    break;
                case WHATSAPP:
                    actionButton.setOnClickListener(this);
                    actionIconId = R.drawable.ic_communication_whatsapp;
                    break;
                case NONE:
                    actionButton.setOnClickListener(null);
                    actionIconId = -1;
                    actionButton.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                    break;
            }
            // Example: with no vlv_icon and action PHONE the button gets the call icon, but when
            // vlv_icon is set that resource stays.
            if (iconResId == -1 && actionIconId != -1) {
                iconResId = actionIconId;
            }
            actionButton.setVisibility(VISIBLE);
            actionButton.setImageResource(iconResId);
        } else {
            actionButton.setVisibility(GONE);
        }

        switch (separator) {
            case ALL:
                separatorBottom.setVisibility(VISIBLE);
                separatorTop.setVisibility(VISIBLE);
                break;
            case BOTTOM:
                separatorBottom.setVisibility(VISIBLE);
                separatorTop.setVisibility(GONE);
                break;
            case NONE:
                separatorBottom.setVisibility(GONE);
                separatorTop.setVisibility(GONE);
                break;
            case TOP:
                separatorBottom.setVisibility(GONE);
                separatorTop.setVisibility(VISIBLE);
                break;
        }

        if ( labelResId != -1 ) {
            labelView.setVisibility(VISIBLE);
            this.labelView.setText(labelResId);
        } else {
            labelView.setVisibility(GONE);
        }
    }

    /**
     * The order matters: refreshViews reads fields and views that the two earlier steps fill in.
     */
    private void initialize(AttributeSet attrs) {

        inflateViews();
        readAttributes(attrs);
        refreshViews();
    }

    private void readAttributes(AttributeSet attrs) {

        // The TypedArray is recycled in finally, so it is released even if a read throws.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ViewLabelValue, 0, 0);
        if (a != null) {
            try {
                // Defaults when an attribute is missing: no icon, action shown, action MAPS, no
                // separator and no label.
                this.iconResId = a.getResourceId(R.styleable.ViewLabelValue_vlv_icon, -1);
                this.showAction = a.getBoolean(R.styleable.ViewLabelValue_vlv_showAction, true);
                this.action = Action.getActionForId(a.getInt(R.styleable.ViewLabelValue_vlv_action, 2));
                this.separator = Separator.getSeparatorForId(a.getInt(R.styleable.ViewLabelValue_vlv_separator, 3));
                this.labelResId = a.getResourceId(R.styleable.ViewLabelValue_vlv_label, -1);
            } finally {
                a.recycle();
            }
        }
    }

    private void inflateViews() {

        // Inflates with this layout as the parent, so the ids below are looked up among its
        // children.
        inflate(getContext(), R.layout.view_label_value, this);

        labelView = (TextViewIon)findViewById(R.id.textViewLabel);
        valueView = (TextViewIon)findViewById(R.id.textViewValue);
        actionButton = (ImageButtonIon)findViewById(R.id.imageButtonAction);
        separatorTop = findViewById(R.id.separatorTop);
        separatorBottom = findViewById(R.id.separatorBottom);
    }

    private TextViewIon getTextViewIonValue () {
        return valueView;
    }

    public ValueListener getOnPerformActionToValueListener() {
        return valueActionListener;
    }

    public TextViewIon getTextViewIonLabel () {
        return labelView;
    }

    @Override
    public void onClick(View v) {

        // The displayed text is the default value, and a ValueListener, when set, overrides it.
        String value = getTextViewIonValue().getText().toString();
        if (getOnPerformActionToValueListener() != null) {
            value = getOnPerformActionToValueListener().getValueText();
        }
        // Any exception that escapes an action, such as no activity for the dial or maps intent,
        // shows the unsupported-action toast.
        try {
            switch (this.action) {
                case PHONE:

                    // ACTION_DIAL opens the dialer with the number filled in, but it does not
                    // place the call.
                    Intent intentTelefone = new Intent(Intent.ACTION_DIAL);
                    intentTelefone.setData(Uri.parse("tel:" + value));

                    getContext().startActivity(intentTelefone);
                    break;
                case EMAIL:

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    // The recipient array holds the value.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {value});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.contato));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.email_body));
                    // A missing email client is caught here, so its own toast shows instead of the
                    // generic one.
                    try {
                        getContext().startActivity(Intent.createChooser(emailIntent,
                                getContext().getString(R.string.enviar_email)));
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "There are no email clients installed.",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MAPS:

                    // Uri.encode escapes the value, so "Rua A, 10" becomes Rua%20A%2C%2010 in the
                    // query.
                    Intent intentMapa = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.co.in/maps?q=" +
                                    Uri.encode(value)));

                    getContext().startActivity(intentMapa);
                    break;
                case WHATSAPP:

                    PackageManager pkgManager = getContext().getPackageManager();
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);

                    try {
                        // Picks the greeting from the hour field getHourOfDay(): 1 to 11 is morning, 12 to 17
                        // afternoon, and anything else, including 0, night.
                        AbstractDateTime dataAtual = BusinessHours.getCurrentDateTime();
                        String cumprimento = "Aqui é o ";
                        if ( dataAtual.getHourOfDay() > 0 && dataAtual.getHourOfDay() < 12 ) {
                            cumprimento = "Bom dia!\n" + cumprimento;
                        } else if ( dataAtual.getHourOfDay() >= 12 && dataAtual.getHourOfDay() < 18 ) {
                            cumprimento = "Boa tarde!\n" + cumprimento;
                        } else {
                            cumprimento = "Boa noite!\n" + cumprimento;
                        }
                        // The greeting ends with the current user's first name, for example "Bom
                        // dia!" and a newline, then "Aqui é o " followed by that name.
                        cumprimento += SessionManager.getInstance().getCurrentUser().getUserFirstName();

                        // This check comes before stripping because the replaceAll below removes
                        // the plus sign. Example: "(11) 2345-6789" becomes 1123456789 and, lacking
                        // +55, gets "+55 " in front, while "+55 11 2345-6789" becomes 551123456789
                        // with nothing added.
                        boolean is55 = value.startsWith("+55");
                        String numero = value.replaceAll("[^0-9]", "");

                        if ( !is55 ) {
                            numero = "+55 " + numero;
                        }
                        // URLEncoder uses form encoding, so spaces in the greeting become + and
                        // the newline becomes %0A.
                        String json = "https://api.whatsapp.com/send?phone=" + numero + "&text=" + URLEncoder.encode(cumprimento, "UTF-8");

                        // setPackage limits the intent to the com.whatsapp package. When that
                        // package is not installed, resolveActivity returns null and the
                        // not-installed toast shows.
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse(json));
                        if (whatsappIntent.resolveActivity(pkgManager) != null) {
                            getContext().startActivity(whatsappIntent);
                        } else {
                            Toast.makeText(
                                    getContext(), "O aplicativo WhatsApp não está instalado",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                        
                    } catch (Exception e) {
                        // Failures here, including an encoding exception, are only logged, so the
                        // outer catch and its toast never see them.
                        ErrorLogger.logException(e);
                    }
                    
                    break;
                case NONE:
                    break;
            }
        }catch (Exception e){
            Toast.makeText(getContext(), R.string.acao_nao_suportada_aparelho, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onSetupFieldValidation(FieldValidation fieldValidation, boolean forceDefault) {

        this.setVisibility(fieldValidation.isVisible()?VISIBLE:GONE);
        this.setEnabled(fieldValidation.isEnabled());
        for(int i = 0; i < this.getChildCount(); i++){
            this.getChildAt(i).setVisibility(fieldValidation.isVisible()?VISIBLE:GONE);
            this.getChildAt(i).setEnabled(fieldValidation.isEnabled());
        }
    }

    @Override
    public boolean isFieldValid() {
        return true;
    }

    /**
     * When disabled, the button gets a grey tint, lighter on a light theme, and stops taking
     * clicks. When enabled, it takes the theme's accent color.
     */
    public void setEnableAction (boolean enable) {
        if ( !enable ) {
            int color = getResources().getColor(ThemeHelper.isLightTheme() ?
                    R.color.grey_300 : R.color.grey_700);
            actionButton.setColorFilter(color);
            actionButton.setEnabled(false);
        } else {
            int color = ThemeHelper.getThemeColor(getContext(), R.attr.colorAccent);
            actionButton.setColorFilter(color);
            actionButton.setEnabled(true);
        }
    }

    public void setOnPerformActionToValueListener(ValueListener listener) {
       this.valueActionListener = listener;
    }

    /**
     * Null or empty text disables the action, so a row without a value cannot dial or open a link.
     */
    public void setTextValue (String value) {
        getTextViewIonValue().setText(value);
        setEnableAction(!TextUtils.isEmpty(value));
    }

    public void setValue (Object value) {
        getTextViewIonValue().setValue(value);
        setEnableAction(value != null && !(value instanceof String) && !TextUtils.isEmpty(value.toString()));
    }

    /**
     * Resolves the string resource and goes through setTextValue(String), so the action follows
     * the same enabling rule.
     */
    public void setTextValue (int resId) {
        this.setTextValue(getResources().getString(resId));
    }

    /**
     * Lets callers supply the text an action uses, for example a raw number when the shown value
     * is formatted.
     */
    public interface ValueListener{
        String getValueText ();
    }
}
