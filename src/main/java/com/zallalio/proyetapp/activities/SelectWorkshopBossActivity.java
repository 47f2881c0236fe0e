/*
 * Lists every stored WorkshopBoss record from the local Realm database in a single-column list so
 * the user can pick one. onCreate sets the layout, the up button and the title, then prepares
 * Realm and keeps the default instance in a field before it calls showPersonal. showPersonal
 * queries the records and wires an AdapterWorkshopBosses into the RecyclerView. The instance is
 * closed in onDestroy, so the list can only be read between those two callbacks.
 */
package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterWorkshopBosses;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.classes.MyDividerItemDecoration;
import com.zallalio.proyetapp.models.WorkshopBoss;

import io.realm.Realm;
import io.realm.RealmResults;

public class SelectWorkshopBossActivity extends AppCompatActivity {

    /**
     * The RealmResults given to the adapter are read through this instance, so it must stay open
     * while the list is on screen.
     */
    Realm realm;

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);

    RecyclerView recyclerViewPersonal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_workshop_boss);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Seleccionar jefe del taller");

        // The default instance is fetched only after both setup calls, so it reflects whatever
        // they configured.
        baseApp.setUpRealmConfig();
        Realm.init(this);
        realm = Realm.getDefaultInstance();

        recyclerViewPersonal = findViewById(R.id.recyclerViewPersonal);

        showPersonal();
    }

    public void showPersonal() {
        try {
            RealmResults<WorkshopBoss> listPersonal = realm.where(WorkshopBoss.class).findAll();
            // With no records the RecyclerView gets no adapter or layout manager and stays blank;
            // only the toast tells the user why.
            if (listPersonal.size() == 0) {
                baseApp.showToast("No hay personal para mostrar");
            } else {
                AdapterWorkshopBosses adapterWorkshopBosses = new AdapterWorkshopBosses(SelectWorkshopBossActivity.this, listPersonal);
                // A span count of 1 makes the grid a single vertical column.
                GridLayoutManager mGridLayoutManagerDetails = new GridLayoutManager(SelectWorkshopBossActivity.this, 1);
                recyclerViewPersonal.setLayoutManager(mGridLayoutManagerDetails);
                recyclerViewPersonal.setItemAnimator(new DefaultItemAnimator());
                recyclerViewPersonal.addItemDecoration(new MyDividerItemDecoration(SelectWorkshopBossActivity.this, DividerItemDecoration.VERTICAL, 0));
                recyclerViewPersonal.setAdapter(adapterWorkshopBosses);
            }
        } catch (Exception e) {
            baseApp.showToast("Ocurrió un error interno.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled, and it closes this screen; every item, home
        // included, still goes on to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
