/*
 * Builds a read-only text list of pending alert rows from a local database, choosing the query by
 * mode. Mode 0 reads the RealtimeData.s3db file, mode 1 reads the database at TokenManager's
 * current path, and any other value shows a single not-implemented line. In modes 0 and 1 the
 * first entry is the selected column list, serving as a header. listView and mode are set by the
 * ConsultaDadosFragment subclass before loadItems runs.
 */
package br.com.fentanix.ionvendas.developer.consulta_dados;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.libraries.ionutilities.database.DatabaseFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConsultaDadosListFragment extends IonFragment {

    ListView listView;

    int mode = 0;

    /**
     * The same list instance is reused across loads, and each new adapter wraps it.
     */
    private List<String> items = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;

    void loadItems() {
        // Cleared first because onViewChanged calls this on every view creation and the list would otherwise
        // keep old rows.
        items.clear();
        if ( mode == 0 ) {
            Objects.requireNonNull(getActivity()).setTitle("Alerta Realtime Pendentes");
            File dataFile = DatabaseFiles.getDatabaseFile(IonApplication.getInstance(), "RealtimeData.s3db");
            String sql = "SELECT ";
            StringBuilder sb = new StringBuilder();
            // The column list is added to items before FROM is appended, so it becomes the first
            // line of the list and acts as a header.
            sb.append("ALERT_ID, ALERT_STATUS, ALERT_DATA ");
            items.add(sb.toString());
            sb.append(" FROM ION_USERS_REALTIME_ALERTS WHERE ALERT_STATUS NOT IN ('FN', 'ER') ");
            sql += sb.toString();
            List<String> list = DatabaseMaintenance.queryRows(sql, getContext(), dataFile.getPath());
            items.addAll(list);
            // A size of 1 means only the header is present, meaning the query returned no rows. A
            // query with 3 rows gives a size of 4, and no message is added.
            if ( items.size() <= 1 ) {
                items.add("Nenhum alerta realtime encontrado!");
            }
        } else if ( mode == 1 ) {
            Objects.requireNonNull(getActivity()).setTitle("Alerta Locais Pendentes");
            StringBuilder sb = new StringBuilder();
            String sql = "SELECT ";

            sb.append("CREATION_DATE, PROCESSED_DATE, ALERT_STATUS, ALERT_DATA ");
            items.add(sb.toString());
            sb.append(" FROM ION$ALERTS WHERE ALERT_STATUS NOT IN ('FN', 'ER') ");
            sql += sb.toString();
            // Follows the mode 0 pattern, but queries ION$ALERTS in the database that TokenManager
            // reports as current.
            List<String> list = DatabaseMaintenance.queryRows(
                    sql,
                    getContext(),
                    TokenManager.getInstance().getCurrentDbPath());

            items.addAll(list);

            if ( items.size() <= 1 ) {
                items.add("Nenhum alerta locais encontrado!");
            }
        } else {
            items.add("Não implementado ainda!");
        }
        // A new adapter is built on each load and getActivity must not be null, so this may run only while
        // the fragment is attached.
        listAdapter = new ArrayAdapter<>(
                Objects.requireNonNull(getActivity()),
                android.R.layout.simple_list_item_1,
                items);
        listView.setAdapter(listAdapter);
    }
}
