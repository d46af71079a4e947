/*
 * A developer screen that sends the text in queryInput to a QueryExecutor and shows the returned
 * text in resultOutput. It also clears both fields, pastes clipboard text into the input, or
 * closes the screen. The two EditText fields are assigned by the subclass once the layout is set,
 * so these methods need that to have happened first.
 */
package br.com.fentanix.ionvendas.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.EditText;
import android.widget.Toast;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.bll.database.QueryExecutor;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

public class DesenvolvedorExecuteQueryActivity extends BaseActivity {

    EditText queryInput;
    EditText resultOutput;

    public void clearFields() {
        queryInput.setText("");
        resultOutput.setText("");
    }

    public void pasteQuery() {
        queryInput.setText(ResourcesUtil.getClipboardText());
    }

    public void executeQuery() {
        // A new executor is opened for each run and closed by try-with-resources. If execute
        // throws, resultOutput keeps its previous text and the exception's toString appears in a
        // short toast instead of the success message.
        try (QueryExecutor executor = new QueryExecutor()) {
            resultOutput.setText(executor.execute(queryInput.getText().toString()));
            Toast.makeText(this, "Comando executado com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public String getScreenName() {
        return "";
    }

}
