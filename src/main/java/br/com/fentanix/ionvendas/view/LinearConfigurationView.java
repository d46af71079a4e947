/*
 * Base LinearLayout that reads boolean UI settings through getConfigValue, which asks the UiConfig
 * singleton and passes along a fallback default.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.settings.UiConfig;

public class LinearConfigurationView extends LinearLayout
{


    public LinearConfigurationView(Context context)
    {
        super(context);
    }

    public boolean getConfigValue(String key, boolean defaultValue)
    {
        return UiConfig.getInstance().getValue(key, defaultValue);
    }


    public LinearConfigurationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public LinearConfigurationView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }




}
