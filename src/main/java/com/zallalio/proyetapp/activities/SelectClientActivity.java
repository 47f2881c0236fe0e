/*
 * A tap on search runs downloadClients through BaseApp's "bar" flow, which shows the loading
 * dialog and then calls it on the main thread once the server and network checks pass. The
 * procedure's first result set replaces every Client row in the default Realm. showClients then
 * lists what Realm holds, so the list shows the latest successful search.
 */
package com.zallalio.proyetapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterClients;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Client;

import io.realm.Realm;
import io.realm.RealmResults;

import java.sql.PreparedStatement;

/**
 * Searches the clients by name with Consulta_Clientes_Android; the rows replace the Realm clients
 * and AdapterClients stores the chosen one.
 */
public class SelectClientActivity extends AppCompatActivity {

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    /**
     * Building this instance points SPClass's shared static context at this screen.
     */
    SPClass spClass = new SPClass(this);
    Realm realm;
    ProgressDialog barLoading;

    EditText editTxtSearch;
    Button btnSearch;
    RecyclerView recyclerViewClients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_client);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Seleccionar cliente");

        // Realm.init has to run before getDefaultInstance, or there is no default configuration to
        // open.
        baseApp.setUpRealmConfig();
        realm = Realm.getDefaultInstance();
        barLoading = new ProgressDialog(this);

        editTxtSearch = findViewById(R.id.editTxtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        recyclerViewClients = findViewById(R.id.recyclerViewClients);

        // The process name must match the one that backgroundProcess checks, or the tap does
        // nothing.
        btnSearch.setOnClickListener(v -> backgroundProcess("downloadClients", "bar"));
    }

    public void downloadClients() {
        try {
            baseApp.closeKeyboard();
            // Each call opens a new connection, and readResults closes it when reading ends.
            PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.Consulta_Clientes_Android ?");
            // Null means the connection or the prepare failed, so no clients are deleted and the
            // list stays as it was.
            if (loComando == null) {
                baseApp.showSnackBar("Error al Crear SP Consulta_Clientes_Android");
                return;
            }
            // The trimmed search text fills the only parameter, so an empty box sends an empty
            // string.
            loComando.setString(1, editTxtSearch.getText().toString().trim());
            // The old clients go in a transaction of their own before the call runs. If the call
            // then throws, Realm is left with no clients, but the list is not redrawn because
            // showClients is skipped.
            realm.beginTransaction();
            realm.delete(Client.class);
            realm.commitTransaction();
            baseApp.readResults(loComando, (countResults, Datos) -> {
                // Only result 0 is read. Later result sets are still passed in, but the
                // countResults check skips them.
                while (countResults == 0 && Datos.next()) {
                    // Each downloaded row is stored in a transaction of its own.
                    realm.beginTransaction();
                    realm.copyToRealm(new Client(Datos.getInt("cliente"), Datos.getString("nombre_cliente"),
                            Datos.getString("direccion"), Datos.getString("telefono")));
                    realm.commitTransaction();
                }
            });
            showClients();
        } catch (Exception ex) {
            baseApp.showToast("Error al buscar los clientes: " + ex);
        }
    }

    public void showClients() {
        // findAll has no filter, so the list shows every Client that the download just stored.
        RealmResults<Client> listClients = realm.where(Client.class).findAll();
        baseApp.showList(recyclerViewClients, listClients, new AdapterClients(this, listClients), "No se encontraron clientes");
    }

    public void backgroundProcess(String process, String typeLoad) {
        // Only the "bar" type and the "downloadClients" process do anything; any other value is
        // ignored.
        if (typeLoad.equals("bar")) {
            baseApp.backgroundProcess(barLoading, () -> {
                if (process.equals("downloadClients")) {
                    downloadClients();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen and returns to the one that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
