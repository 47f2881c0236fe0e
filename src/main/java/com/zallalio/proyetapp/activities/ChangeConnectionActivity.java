/*
 * Edits the connection values kept in SPClass under "server", "database", "userDB" and
 * "passwordDB", starting from the stored ones. The download button asks the web API through
 * MDSClient and only fills the fields; nothing is stored until save. Saving needs a server, stores
 * all four and opens the login screen, where back also leads. The restore button opens the screen
 * that empties the local Realm.
 */
package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.api.MDSClient;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.WResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The database connection settings: server (host:port), database, user and password. They can be
 * filled from the web API; saving returns to the login screen.
 */
public class ChangeConnectionActivity extends AppCompatActivity {

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    SPClass spClass = new SPClass(this);

    EditText editTxtServer, editTxtDatabase, editTxtUserDB, editTxtPasswordDB;
    Button btnDownload, btnSave, btnRestoreDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_connection);
        setTitle("Configurar conexión");

        editTxtServer = findViewById(R.id.editTxtServer);
        editTxtDatabase = findViewById(R.id.editTxtDatabase);
        editTxtUserDB = findViewById(R.id.editTxtUserDB);
        editTxtPasswordDB = findViewById(R.id.editTxtPasswordDB);
        btnDownload = findViewById(R.id.btnDownload);
        btnSave = findViewById(R.id.btnSave);
        btnRestoreDB = findViewById(R.id.btnRestoreDB);

        editTxtServer.setText(SPClass.strGetSP("server"));
        editTxtDatabase.setText(SPClass.strGetSP("database"));
        editTxtUserDB.setText(SPClass.strGetSP("userDB"));
        editTxtPasswordDB.setText(SPClass.strGetSP("passwordDB"));

        // Downloading replaces the text in all four fields but does not store it.
        btnDownload.setOnClickListener(v -> getConnectionData());
        btnSave.setOnClickListener(v -> save());
        btnRestoreDB.setOnClickListener(v -> functionsApp.goRestoreDBActivity());
    }

    public void getConnectionData() {
        // Retrofit runs the call in the background and delivers its callbacks on the main thread,
        // so they can set the fields directly.
        MDSClient.getInstance().getApi().getConnectionData().enqueue(new Callback<WResponse>() {
            @Override
            public void onResponse(Call<WResponse> call, Response<WResponse> response) {
                WResponse wResponse = response.body();
                // Retrofit gives a null body for an error status or an empty reply; the status
                // code is shown to help tell these apart.
                if (wResponse == null) {
                    baseApp.showAlert("Error", "El servidor no envió los datos de conexión (" + response.code() + ").");
                    return;
                }
                editTxtServer.setText(wResponse.getServer());
                editTxtDatabase.setText(wResponse.getDatabase());
                editTxtUserDB.setText(wResponse.getUserDB());
                editTxtPasswordDB.setText(wResponse.getPasswordDB());
            }

            @Override
            public void onFailure(Call<WResponse> call, Throwable t) {
                // Reached when the request itself fails, for example when there is no network or
                // the reply cannot be converted.
                baseApp.showAlert("Error", "Ocurrió el error al descargar los datos de conexión: " + t.getMessage());
            }
        });
    }

    public void save() {
        // Only the server is required; database, user and password may be left empty.
        if (editTxtServer.getText().toString().trim().isEmpty()) {
            baseApp.showToast("Escribe el servidor");
            return;
        }
        SPClass.strSetSP("server", editTxtServer.getText().toString().trim());
        SPClass.strSetSP("database", editTxtDatabase.getText().toString().trim());
        SPClass.strSetSP("userDB", editTxtUserDB.getText().toString().trim());
        // The password is stored as typed, untrimmed, so leading and trailing spaces are kept.
        SPClass.strSetSP("passwordDB", editTxtPasswordDB.getText().toString());
        baseApp.showToast("Datos de conexión guardados");
        // Once the values are stored, control goes back to the login screen.
        functionsApp.goLoginActivity();
    }

    @Override
    public void onBackPressed() {
        // The caller was finished when this screen opened, so back goes through the login screen.
        functionsApp.goLoginActivity();
    }
}
