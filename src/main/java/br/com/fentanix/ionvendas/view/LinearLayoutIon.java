/*
 * Layout whose visibility follows UI configuration keys named in XML, and which field validation
 * rules can also show, hide, enable or disable. The attribute-set constructors read
 * lli_configurationName and lli_defaultValue. onFinishInflate then looks up each key through
 * getConfigValue and hides the layout when none of them is on. onSetupFieldValidation overrides
 * visibility and enabled state for the layout and for each direct child.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;

public class LinearLayoutIon extends LinearConfigurationView implements FieldValidation.OnFieldValidationSetup
{
    /**
     * Created from code, this constructor reads no attributes, so configurationName stays null and
     * onFinishInflate leaves visibility unchanged.
     */
    public LinearLayoutIon(Context context)
    {
        super(context);
    }



    private String configurationName;
    private boolean defaultValue;


    /**
     * Metodo de leitura dos atributos do view no XML
     *
     * @param attrs atributos XML
     */
    private void readAttributes(AttributeSet attrs)
    {
        // Without attributes, both fields keep their Java defaults.
        if (attrs == null) return;

        TypedArray arr =
                getContext().obtainStyledAttributes(attrs,
                        R.styleable.LinearLayoutIon, 0, 0);
        if (arr != null)
        {
            try
            {

                setConfigurationName(arr.getNonResourceString(R.styleable.LinearLayoutIon_lli_configurationName));
                // The default value is true when unset.
                setDefaultValue(arr.getBoolean(R.styleable.LinearLayoutIon_lli_defaultValue, true));
            }

            finally
            {
                // Recycles the TypedArray even if reading an attribute throws.
                arr.recycle();
            }
        }


    }

    @Override
    public boolean isFieldValid()
    {
        // Always reports valid, since this layout holds no input of its own.
        return true;
    }

    public boolean isDefaultValue()
    {
        return defaultValue;
    }

    public String getConfigurationName()
    {
        return configurationName;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor and when no name is set, so the view keeps its XML
        // visibility.
        if (!isInEditMode() && !TextUtils.isEmpty(getConfigurationName()))
        {
            if(getConfigurationName().contains("|"))
            {
                // Several keys joined by "|" act as OR: with "a|b", a off and b on, the layout is
                // shown, and the loop stops at the first key that is on. If all are off, the
                // result is GONE. The same default applies to every key.
                String[] separate = getConfigurationName().split("\\|");
                boolean visible = false;
                for(String field : separate)
                {
                    if(getConfigValue(field, isDefaultValue())) {
                        visible = true;
                        break;
                    }
                }
                setVisibility(visible ? VISIBLE : GONE);
            }
            else
            {
                setVisibility(getConfigValue(getConfigurationName(), isDefaultValue()) ? VISIBLE : GONE);
            }

        }
    }

    @Override
       public void onSetupFieldValidation(FieldValidation fieldValidation, boolean countValidation)
    {
        // Also applied to each direct child, so the children are hidden or disabled together with
        // the layout; deeper descendants are not visited.
        setVisibility(fieldValidation.isVisible() ? VISIBLE : GONE);
        setEnabled(fieldValidation.isEnabled());


        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setVisibility(fieldValidation.isVisible() ? VISIBLE : GONE);
            getChildAt(i).setEnabled(fieldValidation.isEnabled());
        }
    }

    public void setConfigurationName(String configurationName)
    {
        this.configurationName = configurationName;
    }

    public void setDefaultValue(boolean defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public LinearLayoutIon(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LinearLayoutIon(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }


}
