/*
 * Shows the values that login stored in SPClass under "name", "user" and "sucursal".
 */
package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.SPClass;

/**
 * The session's profile: name, user number and branch.
 */
public class AccountActivity extends AppCompatActivity {

    /**
     * Building SPClass points its shared context at this screen before the static getters in
     * onCreate read from it.
     */
    SPClass spClass = new SPClass(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Mi perfil");

        ((TextView) findViewById(R.id.txtViewName)).setText(SPClass.strGetSP("name"));
        ((TextView) findViewById(R.id.txtViewUser)).setText("Usuario: " + SPClass.intGetSP("user"));
        ((TextView) findViewById(R.id.txtViewBranch)).setText("Sucursal: " + SPClass.intGetSP("sucursal"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen opened this; the call still falls through to
            // super, so the item is not reported as handled here.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
