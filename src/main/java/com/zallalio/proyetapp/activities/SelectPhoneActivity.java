package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterPhones;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.models.Phone;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists the chosen client's phones that AddOrderActivity downloaded into Realm.
 */
public class SelectPhoneActivity extends AppCompatActivity {

    Realm realm;

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);

    RecyclerView recyclerViewItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Seleccionar teléfono");

        baseApp.setUpRealmConfig();
        realm = Realm.getDefaultInstance();

        recyclerViewItems = findViewById(R.id.recyclerViewItems);

        RealmResults<Phone> listItems = realm.where(Phone.class).findAll();
        baseApp.showList(recyclerViewItems, listItems, new AdapterPhones(this, listItems), "No hay teléfonos para mostrar");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
