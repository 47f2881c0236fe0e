/*
 * Lists workshop orders stored in Realm and refreshes them from the server for the mechanic chosen
 * in a spinner. onCreate builds the spinner from the Mechanical rows, preselecting the logged-in
 * user, and wires the search button to backgroundProcess, which runs downloadOrders on a new
 * thread. downloadOrders calls the Consulta_Ordenes_Android procedure and replaces every local
 * Order and DetailOrder. The first result set becomes the orders and the second becomes the order
 * lines, and showOrders then redraws the list on the UI thread. If an order number is still stored
 * in preferences, OrderActivity is opened straight away.
 */
package com.zallalio.proyetapp.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterOrders;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.ConnectionClass;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.classes.MyDividerItemDecoration;
import com.zallalio.proyetapp.models.DetailOrder;
import com.zallalio.proyetapp.models.Mechanical;
import com.zallalio.proyetapp.models.Order;

import io.realm.Realm;
import io.realm.RealmResults;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrdersActivity extends AppCompatActivity {

    ProgressDialog barLoading;
    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    SPClass spClass = new SPClass(this);
    Realm realm;
    Handler handler;
    Spinner spinnerMechanicals;
    Button btnSearch;
    RecyclerView recyclerViewOrders;
    /**
     * Filled in the same order as listMechanicalsArray, so spinner position i is Mechanical row i.
     */
    RealmResults<Mechanical> listMechanicals;
    ArrayList<String> listMechanicalsArray;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Órdenes de Taller");

        Realm.init(this);
        realm = Realm.getDefaultInstance();

        barLoading = new ProgressDialog(this);
        spinnerMechanicals = findViewById(R.id.spinnerMechanicals);
        btnSearch = findViewById(R.id.btnSearch);
        recyclerViewOrders = findViewById(R.id.recyclerViewOrders);

        RecyclerView.LayoutManager mGridLayoutManagerDetails;
        mGridLayoutManagerDetails = new GridLayoutManager(this, 1);
        recyclerViewOrders.setLayoutManager(mGridLayoutManagerDetails);
        recyclerViewOrders.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrders.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 0));

        populateSpinnerMechanicals();
        // Each tap starts a new download on its own thread; the progress dialog cannot be
        // cancelled and covers the screen until it ends.
        btnSearch.setOnClickListener(view -> backgroundProcess("downloadOrders", "bar"));

        // OrderActivity clears "nOrder" in onBackPressed, so a value other than 0 means that
        // screen was not left through back, and it is opened again.
        if (SPClass.intGetSP("nOrder") != 0) {
            functionsApp.goOrderActivity();
        }

        // Runs even when OrderActivity is opened, so this list is ready underneath.
        showOrders();
    }

    /**
     * Fills the spinner with every mechanic's name and selects the one whose persona equals the
     * "user" preference. The last match wins, and with no match position 0 is kept. For example,
     * with user 7 and personas 3, 7 and 9, position 1 is selected.
     */
    public void populateSpinnerMechanicals () {
        int myPosition = 0;

        try {
            listMechanicals = realm.where(Mechanical.class).findAll();
            listMechanicalsArray = new ArrayList<>();

            for (int i = 0; i < listMechanicals.size(); i++) {

                if (listMechanicals.get(i).getPersona() == SPClass.intGetSP("user")) {
                    myPosition = i;
                }

                listMechanicalsArray.add(listMechanicals.get(i).getNombre());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listMechanicalsArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerMechanicals.setAdapter(adapter);
            spinnerMechanicals.setEnabled(true);

            spinnerMechanicals.setSelection(myPosition);
        }
        catch (Exception ex) {
            baseApp.showAlert("Error", "No se pudieron cargar las opciones de los orígenes: " + ex);
        }
    }

    /**
     * Calls the procedure with the branch, a literal "%", the selected mechanic's persona and the
     * date 30 days back. It then rebuilds the local order data from its results. It runs on the
     * download thread and opens a Realm instance of its own.
     */
    public void downloadOrders () {
        int countResults = 0;
        // This runs on the download thread, which takes a Realm instance of its own and gives it
        // back at the end.
        Realm realm = Realm.getDefaultInstance();

        try {
            baseApp.closeKeyboard();

            try {
                ConnectionClass connectionClass = new ConnectionClass(getApplicationContext());
                Connection connection = connectionClass.ConnectionMDS();

                if (connection != null) {
                    // That connection only shows that the server answers; the call opens its own.
                    connection.close();
                    PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.Consulta_Ordenes_Android ?, ?, ?, ?");

                    if (loComando == null) {
                        baseApp.showSnackBar("Error al Crear SP Consulta_Ordenes_Android");
                    } else {

                        try {
                            // Calendar.add moves back 30 whole days and crosses month and year
                            // ends as needed.
                            Calendar c = Calendar.getInstance();
                            c.add(Calendar.DATE, -30);
                            Date nowMinus30days = c.getTime();

                            loComando.setInt(1, SPClass.intGetSP("sucursal"));
                            loComando.setString(2, "%");
                            // Repeats the query of populateSpinnerMechanicals, so the spinner
                            // position picks the same Mechanical row as long as the stored
                            // mechanics have not changed.
                            loComando.setInt(3, realm.where(Mechanical.class).findAll().get(spinnerMechanicals.getSelectedItemPosition()).getPersona());
                            loComando.setDate(4, BaseApp.convertDateToSQLDate(nowMinus30days));

                            baseApp.showLog("PARAMETER 1: " + SPClass.intGetSP("sucursal"));
                            baseApp.showLog("PARAMETER 2: " + "%");
                            baseApp.showLog("PARAMETER 3: " + realm.where(Mechanical.class).findAll().get(spinnerMechanicals.getSelectedItemPosition()).getPersona());
                            baseApp.showLog("PARAMETER 4: " + BaseApp.convertDateToSQLDate(nowMinus30days));

                            // Runs before the local delete, so if execute throws, the stored
                            // orders are kept.
                            boolean isResultSet = loComando.execute();
                            boolean shouldContinue = true;

                            // From here on all old orders and lines are gone, and the local store
                            // holds only what the loop below reads.
                            realm.beginTransaction();
                            realm.delete(Order.class);
                            realm.delete(DetailOrder.class);
                            realm.commitTransaction();

                            while (shouldContinue) {
                                if (isResultSet) {
                                    // Get ResultSet
                                    if (countResults == 0) {
                                        ResultSet Datos = loComando.getResultSet();

                                        while (Datos.next())
                                        {
                                            // Each row gets its own transaction, so rows written
                                            // before a failing row stay stored.
                                            realm.beginTransaction();
                                            Order order = new Order(
                                                    Datos.getInt("orden"),
                                                    Datos.getString("nombre_cliente"),
                                                    Datos.getString("nombre_vehiculo"),
                                                    Datos.getString("nombre_mecanico"),
                                                    Datos.getString("estado_actual"),
                                                    Datos.getBoolean("es_urgente")
                                                );
                                            realm.copyToRealm(order);
                                            realm.commitTransaction();
                                        }
                                        Datos.close();
                                    }

                                    // Update counts also raise countResults. A count before either
                                    // set shifts them, and the lines set then arrives as result 2
                                    // and is skipped.
                                    if (countResults == 1) {
                                        ResultSet Datos = loComando.getResultSet();

                                        while (Datos.next())
                                        {
                                            realm.beginTransaction();
                                            DetailOrder detailOrder = new DetailOrder(
                                                    Datos.getInt("orden"),
                                                    Datos.getInt("clave_articulo"),
                                                    Datos.getString("articulo"),
                                                    Datos.getString("nombre_servicio"),
                                                    Datos.getString("estado_actual")
                                                );
                                            realm.copyToRealm(detailOrder);
                                            realm.commitTransaction();
                                        }
                                        Datos.close();
                                    }

                                } else {
                                    // We have an update count
                                    int updateCount = loComando.getUpdateCount();

                                    //we got another update count
                                    if (updateCount != -1) {
                                        //our update has affected updateCount rows
                                        baseApp.showLog("Result {} is just a count: {}" + countResults + ", " + updateCount);
                                    } else {
                                        // Shown only after every result is consumed, so the list
                                        // reflects both orders and lines, on the UI thread.
                                        runOnUiThread(this::showOrders);
                                        shouldContinue = false;
                                    }
                                }

                                // The counter rises once per result of any kind, which decides
                                // which branch above reads the next set.
                                countResults++;
                                isResultSet = loComando.getMoreResults();
                            }
                        } catch (Exception ex) {
                            // A row that fails to read leaves its transaction open; it is cancelled,
                            // or every later write would fail.
                            if (realm.isInTransaction()) {
                                realm.cancelTransaction();
                            }
                            baseApp.showToast("Error al descargar los datos de los combos");
                            ex.printStackTrace();
                        } finally {
                            // Closing the call's connection also closes the call and its results.
                            loComando.getConnection().close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                baseApp.showToast("Ocurrió el error" + e);
            }
        }
        catch (Exception ex) {
            baseApp.showToast("Ocurrió el error: " + ex);
        }
        finally {
            // Closes this thread's Realm instance on every path.
            realm.close();
        }
    }

    /**
     * Binds all stored orders to a new adapter. With none it sets a null adapter, which clears
     * rows left from an earlier search. It runs on the UI thread with the instance from onCreate.
     */
    public void showOrders () {
        try {
            RealmResults<Order> listOrders = realm.where(Order.class).findAll();

            if (listOrders.size() == 0)
            {
                baseApp.showToast("No hay órdenes de taller para mostrar");
                recyclerViewOrders.setAdapter(null);
            }
            else {
                AdapterOrders adapterOrders = new AdapterOrders(this, listOrders);
                recyclerViewOrders.setAdapter(adapterOrders);
            }
        }
        catch (Exception e) {
            baseApp.showToast("Ocurrió un error interno.");
        }
    }

    /**
     * The progress dialog is shown, and the process runs on a thread of its own, so the UI thread
     * stays free while the server answers; the dialog is dismissed on the UI thread.
     */
    public void backgroundProcess (String process, String typeLoad) {
        // Any typeLoad other than "bar" returns here, and the process does not run.
        switch (typeLoad) {
            case "bar":
                barLoading.setMessage("Espera unos momentos...");
                barLoading.setCancelable(false);
                barLoading.show();
                break;
            default:
                return;
        }

        handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (baseApp.verifyServerConnection()) {
                    if (BaseApp.isOnline(this)) {
                        // Only "downloadOrders" is known; any other name runs nothing.
                        switch (process) {
                            case "downloadOrders":
                                downloadOrders();
                                break;
                            default:
                                return;
                        }
                    } else {
                        baseApp.showAlertDialog("error","Error", "Prende tu señal de datos o conéctate a una red WIFI para poder descargar los datos", true);
                    }
                } else {
                    baseApp.showAlertDialog("error","Error", "No hay conexión al Servidor, reconfigura los datos de conexión e inténtalo de nuevo.", true);
                }
            } catch (Exception ex) {
                baseApp.showAlert("Error","Ocurrió un error, reporta el siguiente error al Dpto de Sistemas: " + ex);
            }
            // Runs after the work and after any alert, so the dialog closes whatever the outcome.
            handler.post(() -> {
                if (barLoading.isShowing()) {
                    barLoading.dismiss();
                }
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the UI thread's Realm instance opened in onCreate.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the bar shows the up arrow only.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // finish closes the screen without going through onBackPressed.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
