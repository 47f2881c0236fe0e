/*
 * Lists every Mechanical record in the local Realm store as a single-column grid through
 * AdapterMechanicals, or shows a toast when there are none. The Realm instance is opened in
 * onCreate, before the list is built, and closed in onDestroy. The up arrow in the action bar
 * closes the screen.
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
import com.zallalio.proyetapp.adapters.AdapterMechanicals;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.classes.MyDividerItemDecoration;
import com.zallalio.proyetapp.models.Mechanical;

import io.realm.Realm;
import io.realm.RealmResults;

public class SelectMechanicalActivity extends AppCompatActivity {
    RecyclerView recyclerViewPersonal;

    /**
     * Opened in onCreate and closed in onDestroy; the adapter reads its live results, so it must
     * outlive the list.
     */
    Realm realm;

    FunctionsApp functionsApp = new FunctionsApp(SelectMechanicalActivity.this);
    BaseApp baseApp = new BaseApp(SelectMechanicalActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mechanical_activty);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Seleccionar mecánico");

        baseApp.setUpRealmConfig();
        Realm.init(this);
        realm = Realm.getDefaultInstance();

        recyclerViewPersonal = findViewById(R.id.recyclerViewPersonal);

        showPersonal();
    }

    /**
     * Called once from onCreate; an empty store gives a toast and leaves the list without an
     * adapter, and any exception ends in a generic toast.
     */
    public void showPersonal(){
        try{

            final RealmResults<Mechanical> listPersonal = realm.where(Mechanical.class).findAll();

            if (listPersonal.size() == 0){
                baseApp.showToast("No hay personal para mostrar");
            }else{
                final AdapterMechanicals adapterMechanicals = new AdapterMechanicals(SelectMechanicalActivity.this, listPersonal);
                final GridLayoutManager mGridLayoutManagerDetails = new GridLayoutManager(SelectMechanicalActivity.this, 1);
                recyclerViewPersonal.setLayoutManager(mGridLayoutManagerDetails);
                recyclerViewPersonal.setItemAnimator(new DefaultItemAnimator());
                recyclerViewPersonal.addItemDecoration(new MyDividerItemDecoration(SelectMechanicalActivity.this, DividerItemDecoration.VERTICAL, 0));
                recyclerViewPersonal.setAdapter(adapterMechanicals);
            }

        }catch (Exception e){
            baseApp.showToast("Ocurrió un error interno.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the RealmResults held by the adapter are not
        // usable afterwards.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen; the call still falls through to the default handling.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
