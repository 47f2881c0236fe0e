/*
 * Each subclass passes its title, its RealmObject class and its empty-list toast through the
 * constructor, and builds its adapter in adapter(). onCreate queries every row of that class from
 * the default Realm once and hands the rows and the adapter to BaseApp.showList.
 */
package com.zallalio.proyetapp.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

/**
 * A picker like SelectMechanicalActivity: lists the Realm rows of one class (the chosen client's,
 * downloaded by AddOrderActivity), and a row's button, in its adapter, stores the choice and closes.
 */
public abstract class SelectRealmRowActivity<T extends RealmObject> extends AppCompatActivity {

    /**
     * These are set only by the subclasses' no-argument constructors, through the constructor
     * below.
     */
    private final String title;
    private final Class<T> rowClass;
    private final String emptyMessage;

    Realm realm;

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);

    RecyclerView recyclerViewItems;

    SelectRealmRowActivity(String title, Class<T> rowClass, String emptyMessage) {
        this.title = title;
        this.rowClass = rowClass;
        this.emptyMessage = emptyMessage;
    }

    /**
     * Called once from onCreate with the query result, which is the same list that showList checks
     * for emptiness.
     */
    abstract RecyclerView.Adapter<?> adapter(List<T> rows);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);

        // Realm.init has to run before getDefaultInstance.
        baseApp.setUpRealmConfig();
        realm = Realm.getDefaultInstance();

        recyclerViewItems = findViewById(R.id.recyclerViewItems);

        // There is no filter, so the rows are whatever the earlier download left for this class.
        RealmResults<T> listItems = realm.where(rowClass).findAll();
        baseApp.showList(recyclerViewItems, listItems, adapter(listItems), emptyMessage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the picker without storing a choice.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
