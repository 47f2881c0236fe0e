/*
 * Shows one workshop order, read from the local Realm store by the order number kept in shared
 * preferences, and lets the user swipe a service line left to change its status on the server.
 * onCreate reads the number and sets up the list. showInfo fills the header from the Order row and
 * calls showDetails, which binds the DetailOrder rows and attaches the swipe handler. A left swipe
 * opens a dialog of the next allowed statuses, and a choice is stored in nPosition and newStatus
 * before backgroundProcess runs changeStatusDetail on a new thread. On success that method writes
 * the new status into Realm and plays a sound, then redraws the list on the UI thread once every
 * result has been read.
 */
package com.zallalio.proyetapp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterDetailsOrder;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.ConnectionClass;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.classes.MyDividerItemDecoration;
import com.zallalio.proyetapp.models.DetailOrder;
import com.zallalio.proyetapp.models.Order;

import io.realm.Realm;
import io.realm.RealmResults;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OrderActivity extends AppCompatActivity {

    ProgressDialog barLoading;
    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    SPClass spClass = new SPClass(this);
    Realm realm;
    Handler handler;
    MediaPlayer sound;
    /**
     * Order number read from the "nOrder" preference in onCreate; 0 is treated as no order and the
     * screen is left.
     */
    int nOrder;
    TextView txtViewOrder, txtViewClient, txtViewVehicle;
    RecyclerView recyclerViewServices;
    /**
     * The same results object is handed to the adapter, so an adapter position indexes this list
     * directly.
     */
    RealmResults<DetailOrder> listDetailsOrder;
    ItemTouchHelper itemTouchHelper;
    /**
     * Returned by isItemViewSwipeEnabled, so setting it to false turns off swiping on every row.
     */
    boolean mSwipable = true;
    /**
     * Options of the dialog built in showAlertChangeStatus; the click listener reads it by index,
     * so it has to match the dialog on screen.
     */
    String[] statuses = new String[]{};
    /**
     * nPosition and newStatus carry the chosen row and status from the dialog to
     * changeStatusDetail, which runs later on the server call's thread.
     */
    int nPosition = 0;
    String newStatus = "";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Realm.init has to run before getDefaultInstance; this instance belongs to the UI thread
        // and is closed in onDestroy.
        Realm.init(this);
        realm = Realm.getDefaultInstance();

        barLoading = new ProgressDialog(this);
        nOrder = SPClass.intGetSP("nOrder");

        txtViewOrder = findViewById(R.id.txtViewOrder);
        txtViewClient = findViewById(R.id.txtViewClient);
        txtViewVehicle = findViewById(R.id.txtViewVehicle);
        recyclerViewServices = findViewById(R.id.recyclerViewServices);

        sound = MediaPlayer.create(this, R.raw.correct);

        // onBackPressed also removes the stored number, so OrdersActivity will not reopen this
        // screen for it.
        if (nOrder == 0) {
            baseApp.showToast("Ocurrió un error al obtener la Orden de Taller");
            onBackPressed();
        }
        else {
            setTitle("Orden de Taller #" + nOrder);
        }

        RecyclerView.LayoutManager mGridLayoutManagerDetails;
        // A grid with a span count of 1 lays the rows out as a single column.
        mGridLayoutManagerDetails = new GridLayoutManager(this, 1);
        recyclerViewServices.setLayoutManager(mGridLayoutManagerDetails);
        recyclerViewServices.setItemAnimator(new DefaultItemAnimator());
        recyclerViewServices.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 0));

        showInfo();

    }

    /**
     * Finds the first Order whose "orden" field equals nOrder; with none found the screen is left,
     * otherwise the header is filled and the service lines are loaded. Any exception, for example
     * a null client or vehicle name reaching trim, ends in a toast instead.
     */
    public void showInfo () {
        try {
            Order info = realm.where(Order.class).equalTo("orden", nOrder).findFirst();

            if (info == null) {
                baseApp.showToast("Ocurrió un error al encontrar la orden de taller.");
                onBackPressed();
            }
            else {
                txtViewOrder.setText("#" + nOrder);
                txtViewClient.setText(info.getNombre_cliente().trim());
                txtViewVehicle.setText(info.getNombre_vehiculo().trim());
                showDetails();
            }
        }
        catch (Exception ex) {
            baseApp.showToast("Ocurrió un error interno: " + ex);
        }
    }

    /**
     * Queries every DetailOrder of the order and binds them to a new adapter. It is called again
     * after a swipe and after a status change, so each call replaces the adapter and attaches a
     * new touch helper. An empty result leaves the screen, as an order with no services has
     * nothing to change.
     */
    public void showDetails () {
        try {
            listDetailsOrder = realm.where(DetailOrder.class).equalTo("orden", nOrder).findAll();

            if (listDetailsOrder.size() == 0)
            {
                baseApp.showToast("No hay servicios en la orden para mostrar");
                onBackPressed();
            }
            else {
                AdapterDetailsOrder adapterDetailsOrder = new AdapterDetailsOrder(this, listDetailsOrder);
                recyclerViewServices.setAdapter(adapterDetailsOrder);

                // The helper is created here, so swiping is only possible once there are rows to
                // show.
                itemTouchHelper = new ItemTouchHelper(simpleCallback);
                itemTouchHelper.attachToRecyclerView(recyclerViewServices);
            }
        }
        catch (Exception e) {
            baseApp.showToast("Ocurrió un error interno.");
        }
    }

    /**
     * No drag directions and only LEFT for swipes, so a right swipe is ignored.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false keeps rows in their places; with no drag directions this is never
            // reached by dragging.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (simpleCallback.isItemViewSwipeEnabled()) {
                // The adapter position is also the row's index in listDetailsOrder, which
                // showAlertChangeStatus relies on.
                int position = viewHolder.getAdapterPosition();

                if (direction == ItemTouchHelper.LEFT) {
                    // The row is not removed: showAlertChangeStatus ends with showDetails, whose
                    // fresh adapter redraws the swiped row in place.
                    showAlertChangeStatus(position);
                }
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Paints the accent background and a white check icon in the space the row uncovers as
            // it moves left. The super call then moves the row itself by dX.
            new RecyclerViewSwipeDecorator.Builder(OrderActivity.this, c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addSwipeLeftBackgroundColor(ContextCompat.getColor(OrderActivity.this, R.color.colorAccent))
                    .addSwipeLeftActionIcon(R.drawable.ico_check)
                    .setActionIconTint(ContextCompat.getColor(recyclerView.getContext(), android.R.color.white))
                    .create()
                    .decorate();

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return mSwipable;
        }
    };

    /**
     * Offers the statuses that may follow the row's current one, always with "Cerrar Alerta" last.
     * For example, "Registrado" gives "Aceptado", "Cancelado" and "Cerrar Alerta", and "Iniciado"
     * gives "Terminado" and "Cerrar Alerta". Any status outside the three cases, such as
     * "Terminado", only gets "Cerrar Alerta". The dialog cannot be cancelled, so the user has to
     * pick an item.
     */
    public void showAlertChangeStatus (int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cambio de Estado Actual");
        builder.setCancelable(false);
        // trim makes the switch match even when the stored status has surrounding spaces.
        String currentStatus = listDetailsOrder.get(position).getEstado_actual().trim();
        baseApp.showLog("POS" + position);

        switch (currentStatus)
        {
            case "Registrado":
                statuses = new String[]{"Aceptado", "Cancelado", "Cerrar Alerta"};
                break;
            case "Aceptado":
                statuses = new String[]{"Iniciado", "Cerrar Alerta"};
                break;
            case "Iniciado":
                statuses = new String[]{"Terminado", "Cerrar Alerta"};
                break;
            default:
                statuses = new String[]{"Cerrar Alerta"};
                break;
        }

        // The choice is kept in fields because backgroundProcess runs the server call later, on a
        // thread of its own.
        builder.setItems(statuses, (dialog, i) -> {
           // "Cerrar Alerta" closes the dialog without any server call.
           if (statuses[i].equals("Cerrar Alerta")) {
               dialog.dismiss();
           }
           else {
               nPosition = position;
               newStatus = statuses[i];
               // A list item click closes the dialog on its own; the progress bar then stays up
               // during the server call.
               backgroundProcess("changeStatusDetail", "bar");
           }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog is only shown, not waited on, so this redraw restores the swiped row while
        // the dialog is still open.
        showDetails();
    }

    /**
     * Sends the change to the server through the CE_Detalle_Orden procedure with the user, the
     * order, the chosen row's article key and the new status. It then walks through every result
     * the call returns. Rows of the first result set with exito 1 update the local status and play
     * the "yes" sound; any other value shows an error and plays "no".
     */
    public void changeStatusDetail () {
        int countResults = 0;
        // This runs on the server call's thread, which takes a Realm instance of its own and gives
        // it back at the end.
        Realm realm = Realm.getDefaultInstance();

        try {
            ConnectionClass connectionClass = new ConnectionClass(getApplicationContext());
            // The connection is only tested for null here; the statement itself comes from
            // execute_SP.
            Connection connection = connectionClass.ConnectionMDS();

            if (connection != null) {
                PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.CE_Detalle_Orden ?, ?, ?, ?");

                if (loComando == null) {
                    baseApp.showSnackBar("Error al Crear SP CE_Detalle_Orden");
                } else {

                    try {
                        loComando.setInt(1, SPClass.intGetSP("user"));
                        loComando.setInt(2, nOrder);
                        // The same query as showDetails, run on this thread's own Realm because
                        // Realm objects can't cross threads, so nPosition picks the same row as
                        // long as the lines have not changed.
                        loComando.setInt(3, realm.where(DetailOrder.class).equalTo("orden", nOrder).findAll().get(nPosition).getClave_articulo());
                        loComando.setString(4, newStatus);

                        baseApp.showLog("PARAMETER 1: " + SPClass.intGetSP("user"));
                        baseApp.showLog("PARAMETER 2: " + nOrder);
                        baseApp.showLog("PARAMETER 3: " + realm.where(DetailOrder.class).equalTo("orden", nOrder).findAll().get(nPosition).getClave_articulo());
                        baseApp.showLog("PARAMETER 4: " + newStatus);

                        // true means the first result is a result set; false means an update count
                        // or no result at all.
                        boolean isResultSet = loComando.execute();
                        boolean shouldContinue = true;

                        // JDBC results end only when getMoreResults is false and getUpdateCount is
                        // -1 together, so the loop keeps going until the else branch sees -1.
                        while (shouldContinue) {
                            if (isResultSet) {
                                // Get ResultSet
                                if (countResults == 0) {
                                    ResultSet Datos = loComando.getResultSet();

                                    while (Datos.next())
                                    {
                                        if (Datos.getInt("exito") == 1)
                                        {
                                            DetailOrder detailOrder = realm.where(DetailOrder.class).equalTo("orden", nOrder).findAll().get(nPosition);
                                            // Realm writes have to sit inside a transaction on the
                                            // thread that owns this instance.
                                            realm.beginTransaction();
                                            detailOrder.setEstado_actual(newStatus);
                                            realm.insertOrUpdate(detailOrder);
                                            realm.commitTransaction();
                                            // playSound replaces the player field that onDestroy
                                            // also uses, so it runs on the UI thread.
                                            runOnUiThread(() -> playSound("yes"));
                                            baseApp.showAlertDialog("success", "Éxito", "Estado del servicio modificado con éxito.", true);
                                        }
                                        else {
                                            baseApp.showAlertDialog("error", "Error", "Ocurrió un error al modificar el estado del servicio, inténtalo de nuevo.", true);
                                            runOnUiThread(() -> playSound("no"));
                                        }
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
                                    // All results have been consumed, so the list is redrawn with
                                    // the new status, on the UI thread.
                                    runOnUiThread(this::showDetails);
                                    shouldContinue = false;
                                }
                            }

                            // Update counts are counted too. If the procedure first gives an
                            // update count, countResults is 1 when the result set arrives, and
                            // that set is not read.
                            countResults++;
                            isResultSet = loComando.getMoreResults();
                        }
                    } catch (Exception ex) {
                        // An error here stops the loop before showDetails is posted, so the list
                        // keeps the status it had.
                        baseApp.showToast("Error en CE_Detalle_Orden");
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                baseApp.showToast("Ocurrió el error" + e);
            }
            catch (Exception ex) {
                baseApp.showToast("Ocurrió el error: " + ex);
            }
        }
        finally {
            // Closes this thread's Realm instance on every path, including errors.
            realm.close();
        }
    }

    /**
     * Stops and releases the current player and creates a new one for "yes" or "no"; any other
     * type plays nothing.
     */
    public void playSound (String type) {
        try {
            if (type.equals("yes")) {
                // The old player is stopped and released before a new one replaces it, so only one
                // player is held at a time.
                sound.stop();
                sound.release();
                sound = MediaPlayer.create(this, R.raw.correct);
                sound.start();
            } else if (type.equals("no")) {
                sound.stop();
                sound.release();
                sound = MediaPlayer.create(this, R.raw.incorrect);
                sound.start();
            }
        } catch (Exception ex) {
            baseApp.showToast("Ocurió el error: " + ex);
        }
    }

    /**
     * With typeLoad "bar" a progress dialog that cannot be cancelled is shown, then the named
     * process runs on a new thread. Any other typeLoad returns before any work starts. Only
     * "changeStatusDetail" is known as a process.
     */
    public void backgroundProcess (String process, String typeLoad) {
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
        // The work runs on a thread of its own, so the UI thread stays free while the server
        // answers; the dialog is dismissed on the UI thread.
        new Thread(() -> {
            try {
                // The server is checked before the device's network, and each failure gets its own
                // alert.
                if (baseApp.verifyServerConnection()) {
                    if (BaseApp.isOnline(this)) {
                        switch (process) {
                            case "changeStatusDetail":
                                changeStatusDetail();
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
            // Posted to the main looper, so the dialog is touched only on the UI thread.
            handler.post(() -> {
                if (barLoading.isShowing()) {
                    barLoading.dismiss();
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Runs after super, so the stored order number is cleared whenever this screen is left
        // through back.
        SPClass.deleteSP("nOrder");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the UI thread's Realm instance that was opened in onCreate.
        realm.close();
        // create gives null when the sound cannot be played.
        if (sound != null) {
            sound.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it also clears the stored order number.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
