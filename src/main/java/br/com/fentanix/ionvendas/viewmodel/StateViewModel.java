package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.ViewModel;

import br.com.fentanix.ionvendas.alerta.Message2;

public class StateViewModel extends ViewModel {
    private Message2 state;
    private int tabIndex = 0;

    public Message2 getState() {
        return state;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setState(Message2 pState) {
        this.state = pState;
    }

    public void setTabIndex(int pTabIndex) {
        this.tabIndex = pTabIndex;
    }
}
