/*
 * Home-screen widget provider with no overrides, so AppWidgetProvider's default handling applies.
 */
package br.com.fentanix.ionvendas.widget;

import android.appwidget.AppWidgetProvider;

public class ClientePedidoWidget extends AppWidgetProvider
{
}
