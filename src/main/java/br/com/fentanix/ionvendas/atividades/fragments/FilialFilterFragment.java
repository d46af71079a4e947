package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.fragment2.IonFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FilialFilterFragment extends IonFragment {

    // Listens for filial filter events for the whole lifetime of the fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in the counterpart of onCreate so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on whichever thread posts the event; only acts while the fragment is alive, so
     * events arriving after teardown are dropped.
     */
    @Subscribe
    public final void onFiltroFiliaisEvent(FilialFilterEvent event) {
        if(isFragmentAlive()) {
            applyFilter(event.selectAll, event.filiais, event.filial);
        }
    }

    /**
     * No-op by default; subclasses override to react to a filial selection.
     */
    public void applyFilter(boolean selectAll, List<Filial> filiais, Filial filial) {
    }

    /**
     * Immutable carrier for a filial selection; the list and single filial are stored as passed,
     * without copying.
     */
    public static class FilialFilterEvent {
        public final List<Filial> filiais;
        public final Filial filial;
        public final boolean selectAll;

        public FilialFilterEvent(boolean selectAll, List<Filial> filiais, Filial filial) {
            this.filiais = filiais;
            this.filial = filial;
            this.selectAll = selectAll;
        }
    }
}
