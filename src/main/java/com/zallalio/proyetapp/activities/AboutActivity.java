/*
 * Shows the app name from resources and the version that BaseApp reports, under a title bar with
 * an up arrow. Back and the up arrow both open MainActivity through FunctionsApp instead of
 * finishing.
 */
package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;

/**
 * The app's name and version. MainActivity was finished when this opened, so back returns to a new
 * MainActivity.
 */
public class AboutActivity extends AppCompatActivity {

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Acerca de");

        ((TextView) findViewById(R.id.txtViewAppName)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.txtViewVersion)).setText("Versión " + baseApp.getVersionName());
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back, which would only finish this screen; per the class comment no
        // MainActivity is left beneath it.
        functionsApp.goMainActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
