/*
 * Keeps the current Message state and the selected tab index across configuration changes;
 * tabIndex starts at 0 and state at null.
 */
package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.ViewModel;

import br.com.fentanix.ionvendas.alerta.Message;

public class StateViewModel extends ViewModel {
    private Message state;
    private int tabIndex = 0;

    public Message getState() {
        return state;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setState(Message pState) {
        this.state = pState;
    }

    public void setTabIndex(int pTabIndex) {
        this.tabIndex = pTabIndex;
    }
}
