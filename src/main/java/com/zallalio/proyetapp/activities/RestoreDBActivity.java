/*
 * After a confirmation, wipes every Realm object in one transaction, then clears "dataDownloaded"
 * in SPClass and opens the login screen. Back also goes to login, not to the caller.
 */
package com.zallalio.proyetapp.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;

import io.realm.Realm;

/**
 * Empties the local Realm after a confirmation and clears dataDownloaded, so MainActivity downloads
 * the catalogs again.
 */
public class RestoreDBActivity extends AppCompatActivity {

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    SPClass spClass = new SPClass(this);
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_db);
        setTitle("Restaurar base de datos");

        // The configuration must be set before getDefaultInstance so the same Realm the other
        // screens use is the one emptied.
        baseApp.setUpRealmConfig();
        realm = Realm.getDefaultInstance();

        Button btnRestore = findViewById(R.id.btnRestore);
        btnRestore.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("Restaurar base de datos")
                .setMessage("¿Borrar los datos guardados en el teléfono?")
                .setPositiveButton("Sí", (dialog, which) -> restore())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show());
    }

    public void restore() {
        realm.beginTransaction();
        // Every class goes, including draft order lines and photo rows. Photo files on disk are
        // not touched by this call.
        realm.deleteAll();
        realm.commitTransaction();
        // Cleared after the wipe, so the catalogs are downloaded again.
        SPClass.boolSetSP("dataDownloaded", false);
        baseApp.showToast("Base de datos local restaurada");
        functionsApp.goLoginActivity();
    }

    @Override
    public void onBackPressed() {
        functionsApp.goLoginActivity();
    }
}
