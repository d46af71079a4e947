/*
 * Callback that receives the new FilterType when a list's filter mode changes.
 */
package br.com.fentanix.ionvendas.customer.list;

public abstract interface FilterModeListener
{
  public abstract void onFilterModeChanged(ClienteListBaseFragment.FilterType filterType);
}
