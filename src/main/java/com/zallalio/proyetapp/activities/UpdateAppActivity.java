/*
 * Shows a fixed explanation and the installed version name, which BaseApp reads from the package
 * manager. The version text is left empty when the package is not found. The screen sets no
 * listeners.
 */
package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;

/**
 * Opened by MainActivity's version check when this version is older than the server's minimum.
 */
public class UpdateAppActivity extends AppCompatActivity {

    /**
     * Built with the activity before onCreate. It only keeps the context, which the version lookup
     * uses later.
     */
    BaseApp baseApp = new BaseApp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        setTitle("Actualizar aplicación");

        ((TextView) findViewById(R.id.txtViewMessage)).setText("Esta versión es anterior a la mínima requerida. Actualiza la aplicación para continuar.");
        ((TextView) findViewById(R.id.txtViewVersion)).setText("Versión instalada: " + baseApp.getVersionName());
    }
}
