/*
 * Runs the app's home screen: it greets the user by a stored name and sends four tiles to the
 * add-order, orders, account and logout actions. On the first launch, and whenever the menu's
 * download option is picked, backgroundProcess shows a blocking progress dialog and starts a
 * thread that checks the server and the network, then calls downloadDataSpinners. That method runs
 * one stored procedure and rebuilds eleven local Realm tables from its result sets. Each time the
 * screen resumes, getLastMinVersion asks the REST API for the lowest allowed app version and opens
 * the update screen when the installed one is lower. The UI thread keeps one Realm instance from
 * onCreate to onDestroy, while the download thread opens and closes its own.
 */
package com.zallalio.proyetapp.activities;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.api.MDSClient;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.ConnectionClass;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.CarBrand;
import com.zallalio.proyetapp.models.CarColor;
import com.zallalio.proyetapp.models.CarModel;
import com.zallalio.proyetapp.models.City;
import com.zallalio.proyetapp.models.FormaSAT;
import com.zallalio.proyetapp.models.Mechanical;
import com.zallalio.proyetapp.models.MetodoSAT;
import com.zallalio.proyetapp.models.SalesAgent;
import com.zallalio.proyetapp.models.Segments;
import com.zallalio.proyetapp.models.UsoSAT;
import com.zallalio.proyetapp.models.WResponse;
import com.zallalio.proyetapp.models.WorkshopBoss;

import io.realm.Realm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    //Objects
    FunctionsApp functionsApp = new FunctionsApp(this);
    /**
     * Helper bound to this activity that supplies the toasts, dialogs, logs, stored-procedure call
     * and logout used throughout.
     */
    BaseApp baseApp = new BaseApp( this);
    SPClass spClass = new SPClass( this);
    /**
     * Realm for the UI thread, opened in onCreate and closed in onDestroy; the download thread
     * never touches it.
     */
    Realm realm;
    ProgressDialog barLoading;
    /**
     * Posts work back to the main looper; it is reassigned on each backgroundProcess call that
     * uses the bar loader.
     */
    Handler handler;
    long timeDownloadData;
    public final Calendar myCalendar = Calendar.getInstance();



    //Elements of GUI
    LinearLayout layoutAddOrder, layoutOrders, layoutProfile, layoutLogout;
    TextView txtViewName;


    /**
     * Realm, the dialog and the views are set up before anything reads them; the first-launch
     * download needs barLoading to exist already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
       // Realm.init must run before getDefaultInstance so that the default configuration exists.
       Realm.init(this);
       realm = Realm.getDefaultInstance();
        barLoading = new ProgressDialog(this);

        layoutAddOrder = findViewById(R.id.layoutAddOrder);
        layoutOrders = findViewById(R.id.layoutOrders);
        layoutProfile = findViewById(R.id.layoutProfile);
        layoutLogout = findViewById(R.id.layoutLogout);


        txtViewName = findViewById(R.id.txtViewName);

        // The flag is set right after the thread is started, so it does not depend on how the
        // download ends; the menu's download option runs the same process again.
        if(!SPClass.boolGetSP("dataDownloaded")){
            backgroundProcess("downloadDataSpinners", "bar");
            SPClass.boolSetSP("dataDownloaded", true);
        }


        // The name is read only here, so a change made elsewhere shows only when the activity is
        // created again.
        txtViewName.setText("Hola, "+ SPClass.strGetSP("name"));

        layoutAddOrder.setOnClickListener(v -> {
           functionsApp.goAddOrderActivity();
        });

        layoutOrders.setOnClickListener(v -> {
            functionsApp.goOrdersActivity();
        });

        layoutProfile.setOnClickListener(v -> {
            functionsApp.goAccountActivity();
        });

        layoutLogout.setOnClickListener(v -> {
           baseApp.logout();
        });



    }

    /**
     * Replaces the local catalog tables with the server's. It checks that a connection can be
     * opened, prepares the stored procedure Trae_Combos_Android, wipes all eleven catalog types,
     * then walks the procedure's results in order, copying each row of a result set into the Realm
     * type mapped to its position. backgroundProcess calls it off the UI thread, and errors are
     * reported as toasts or a snackbar.
     */
    public void downloadDataSpinners(){
        // This runs on the download thread, which takes a Realm instance of its own and gives it
        // back at the end.
        Realm realm = Realm.getDefaultInstance();
        try {
            baseApp.closeKeyboard();
            try {

                ConnectionClass connectionClass = new ConnectionClass(getApplicationContext());
                Connection connection = connectionClass.ConnectionMDS();
                // With no connection the method returns early; the outer finally still closes this
                // thread's Realm.
                if (connection == null)
                    return;
                // That connection only shows that the server answers; the call opens its own.
                connection.close();
                    // A null statement means the call could not be prepared; the else branch
                    // reports it with a snackbar and nothing is deleted.
                    PreparedStatement cSQLCOM = baseApp.execute_SP("EXECUTE Proyet.dbo.Trae_Combos_Android");
                    if(cSQLCOM!=null){
                        ResultSet Datos;
                        try{
                            // execute returns true when the first result is a result set and false
                            // when it is an update count; the loop starts from that answer.
                            boolean isResultSet = cSQLCOM.execute();
                            // countResults is the position of the current result, update counts
                            // included, and it picks the model: 0 Mechanical, 1 WorkshopBoss, 2
                            // SalesAgent, 3 FormaSAT, 4 UsoSAT, 5 MetodoSAT, 6 Segments, 7 City, 8
                            // CarBrand, 9 CarModel, 10 CarColor. A result set at position 11 or
                            // later is passed over without being stored.
                            int countResults = 0;
                            // All eleven types are wiped in one transaction before any row is
                            // read, so the download replaces the cache instead of merging into it.
                            // If reading fails later, types that were not reached yet stay empty.
                            realm.beginTransaction();
                            realm.delete(WorkshopBoss.class);
                            realm.delete(Mechanical.class);
                            realm.delete(SalesAgent.class);
                            realm.delete(FormaSAT.class);
                            realm.delete(UsoSAT.class);
                            realm.delete(MetodoSAT.class);
                            realm.delete(Segments.class);
                            realm.delete(City.class);
                            realm.delete(CarBrand.class);
                            realm.delete(CarModel.class);
                            realm.delete(CarColor.class);
                            realm.commitTransaction();

                                while (true) {
                                    // Under JDBC, a false result from execute or getMoreResults
                                    // together with an update count of -1 means there are no more
                                    // results, and that ends the loop.
                                    if (!isResultSet) {
                                        if (cSQLCOM.getUpdateCount() == -1) {
                                            break;
                                        }
                                        baseApp.showLog( "Result {} is just a count: {}" + countResults + ", " + cSQLCOM.getUpdateCount());
                                    } else {
                                        if(countResults == 0){
                                            Datos = cSQLCOM.getResultSet();
                                            // Each row is written in its own transaction, so rows
                                            // already copied stay committed even if a later row
                                            // throws.
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                // The person id and name come from the columns
                                                // persona and nombre; the same pair feeds
                                                // WorkshopBoss at position 1 and SalesAgent at
                                                // position 2.
                                                Mechanical mechanical = new Mechanical(Datos.getInt("persona"), Datos.getString("nombre"));
                                                realm.copyToRealm(mechanical);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==1){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                WorkshopBoss workShopBoss = new WorkshopBoss(Datos.getInt("persona"), Datos.getString("nombre"));
                                                realm.copyToRealm(workShopBoss);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==2){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                SalesAgent salesAgent = new SalesAgent(Datos.getInt("persona"), Datos.getString("nombre"));
                                                realm.copyToRealm(salesAgent);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==3){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                FormaSAT formatSAT = new FormaSAT(Datos.getInt("forma_SAT"), Datos.getString("descripcion"));
                                                realm.copyToRealm(formatSAT);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==4){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                // UsoSAT and MetodoSAT read their keys as strings,
                                                // unlike the integer keys of the person, city and
                                                // brand types.
                                                UsoSAT usoSAT = new UsoSAT(Datos.getString("uso_SAT"), Datos.getString("descripcion_texto"));
                                                realm.copyToRealm(usoSAT);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==5){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                MetodoSAT metodoSAT = new MetodoSAT(Datos.getString("metodo_SAT"), Datos.getString("descripcion_texto"));
                                                realm.copyToRealm(metodoSAT);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==6){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                Segments segment = new Segments(Datos.getString("segmento"), Datos.getString("nombre_segmento"));
                                                realm.copyToRealm(segment);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==7){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                City city = new City(Datos.getInt("ciudad"), Datos.getString("nombre"));
                                                realm.copyToRealm(city);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==8){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                CarBrand carBrand = new CarBrand(Datos.getInt("marca"), Datos.getString("nombre_marca"));
                                                realm.copyToRealm(carBrand);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==9){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                // CarModel stores the brand id marca, the same
                                                // column CarBrand reads at position 8, next to its
                                                // own id modelo.
                                                CarModel carModel = new CarModel(Datos.getInt("marca"), Datos.getInt("modelo"), Datos.getString("nombre_modelo"));
                                                realm.copyToRealm(carModel);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }
                                        if(countResults ==10){
                                            Datos = cSQLCOM.getResultSet();
                                            while (Datos.next()) {
                                                realm.beginTransaction();
                                                // CarColor takes only a name, from the column
                                                // nombre_catalogo.
                                                CarColor carColor = new CarColor(Datos.getString("nombre_catalogo"));
                                                realm.copyToRealm(carColor);
                                                realm.commitTransaction();
                                            }
                                            //Cerramos las tablas temporales
                                            Datos.close();
                                        }

                                    }
                                    // The counter also advances for update counts, so an extra
                                    // count from the procedure would move every later result one
                                    // step along the mapping.
                                    countResults++;
                                    isResultSet = cSQLCOM.getMoreResults();
                                }

                        }catch(Exception ex){
                            // A row that fails to read leaves its transaction open; it is cancelled,
                            // or every later write would fail.
                            if (realm.isInTransaction())
                                realm.cancelTransaction();
                            baseApp.showToast( "Error al descargar los datos de los combos");
                            ex.printStackTrace();
                        } finally {
                            // Closing the call's connection also closes the call and its results.
                            cSQLCOM.getConnection().close();
                        }

                    }else
                        baseApp.showSnackBar( "Error al Crear SP Trae_Combos_Android");

            } catch (Exception e) {
                e.printStackTrace();
                baseApp.showToast( "Ocurrió el error" + e);
            }

        }catch(Exception ex) {
            baseApp.showToast("Ocurrió el error: " + ex);
        } finally {
            // Closes the instance this thread opened at the start, on every path, including the
            // early return when no connection is available.
            realm.close();
        }

    }





    /**
     * Asks the REST API for the lowest app version still allowed. In the asynchronous callback it
     * opens the update screen when the installed version is lower. Both versions are compared by
     * removing their dots and reading the remaining digits as one integer.
     */
    public void getLastMinVersion(){
       Call<WResponse> call = MDSClient
                .getInstance().getApi().getLastVersion();

       call.enqueue(new Callback<WResponse>() {
           @Override
           public void onResponse(Call<WResponse> call, Response<WResponse> response) {
               // A response without a body, such as an HTTP error status under Retrofit, is
               // ignored, so no version check happens.
               if(response.body()!=null){
                   int current_version = 0;
                   WResponse wResponse = response.body();
                   try {
                       PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                       // For example, versionName 1.2.3 becomes 123 and a server minimum of 1.3.0
                       // becomes 130; since 123 < 130, the update screen opens. If the package
                       // lookup fails, current_version stays 0, so any positive minimum opens the
                       // update screen.
                       current_version = Integer.parseInt(pInfo.versionName.replace(".", ""));
                   } catch (PackageManager.NameNotFoundException e) {
                       e.printStackTrace();
                   }

                   // A minimum that is not all digits once its dots are removed makes parseInt
                   // throw NumberFormatException inside this callback.
                   int last_min_version = Integer.parseInt(wResponse.getLast_min_version().replace(".", ""));

                   if(current_version < last_min_version)
                       functionsApp.goUpdateAppActivity();

               }
           }

           @Override
           public void onFailure(Call<WResponse> call, Throwable t) {
               // Network failures are shown only to super users; other users see no message and
               // keep using the app.
               if(baseApp.isSuperUser())
                   baseApp.showAlert("Error SUPERUSER", "Ocurrió el error al cargar la última versión del Servidor: " + t.getMessage());
           }
       });
   }


    /**
     * Runs a named job behind the loader chosen by typeLoad. Only the loader bar and the job
     * downloadDataSpinners are handled. Any other loader does nothing at all. Any other job with
     * bar still shows the dialog, runs the checks and dismisses the dialog when the thread ends.
     */
    public void backgroundProcess(String process, String typeLoad) {
        switch(typeLoad) {
            case "bar":
                barLoading.setMessage("Espera unos momentos...");
                barLoading.setCancelable(false);
                // setCancelable(false) stops a back press from hiding the dialog while the thread
                // runs.
                barLoading.show();

                // The work runs on a thread of its own, so the UI thread stays free while the
                // server answers; what it shows, and the dialog's dismissal, go to the UI thread.
                handler = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    try {
                        // The configured server is checked before the device's network state; each
                        // failing check shows its own alert and skips the job.
                        if(baseApp.verifyServerConnection() ) {
                            if (BaseApp.isOnline(MainActivity.this)) {
                                switch (process) {
                                    case "downloadDataSpinners":
                                        downloadDataSpinners();
                                        break;
                                }
                            } else {
                                baseApp.showAlertDialog("error", "Error", "Prende tu señal de datos o conéctate a una red WIFI para poder descargar los datos", true);
                            }
                        }else{
                            baseApp.showAlertDialog("error", "Error", "No hay conexión al Servidor, reconfigura los datos de conexión e inténtalo de nuevo.", true);
                        }
                    } catch (Exception ex) {
                        baseApp.showAlert("Error", "Ocurrió un error, reporta el siguiente error al Dpto de Sistemas: " + ex);
                    }
                    // The dismissal is posted after the try/catch, so it happens whether the job
                    // succeeded, failed a check or threw. isShowing guards against a dialog that
                    // is already gone.
                    handler.post(() -> {
                        if (barLoading.isShowing())
                            barLoading.dismiss();
                    });
                }).start();
                break;
        }
    }


    //Menu create
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    //Select Items from Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Settings opens the connection setup, download reruns the catalog download even when the
        // first-launch flag is already set, and about opens the about screen; other ids go to the
        // superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_option_settings:
                functionsApp.goChangeConnection();
                return true;
            case R.id.menu_option_download:
                backgroundProcess("downloadDataSpinners", "bar");
                return true;
            case R.id.menu_option_about:
                functionsApp.goAboutActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // The version check runs on every resume, including the first one after onCreate and each
        // return from another screen.
        super.onResume();
        //Verify Min Version
        getLastMinVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the UI-thread Realm opened in onCreate; nothing may use it after this point.
        realm.close();
    }

}
