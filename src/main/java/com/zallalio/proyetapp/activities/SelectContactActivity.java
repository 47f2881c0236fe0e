/*
 * Lists the contacts kept in the local Realm store and lets the user add a new contact to the
 * server through a dialog form. The list loads only when the stored "nClient" value is not zero.
 * The dialog fills its city spinner from the Realm City records and keeps the birthday field in
 * step with the shared myCalendar. Pressing save shows a blocking progress bar and starts a worker
 * thread, which checks the server and the network before calling save(). On success, save() stores
 * the new contact's number and name in shared preferences and closes the screen.
 */
package com.zallalio.proyetapp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterContacts;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.ConnectionClass;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.classes.MyDividerItemDecoration;
import com.zallalio.proyetapp.models.City;
import com.zallalio.proyetapp.models.Contact;

import io.realm.Realm;
import io.realm.RealmResults;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SelectContactActivity extends AppCompatActivity {

    /**
     * Reassigned each time the add dialog opens, so save() always reads the fields of the most
     * recently built dialog view.
     */
    EditText editTxtNames, editTxtSurnames, editTxtBirthday, editTxtEmail, editTxtAddress, editTxtExteriorNumber, editTxtInteriorNumber,
            editTxtBetweenStreets, editTxtColony, editTxtPostalCode, editTxtDescription, editTxtLocation, editTxtMunicipality,
            editTxtPhone, editTxtExtension;

    /**
     * The add dialog currently shown; the cancel button cancels it and a successful save dismisses
     * it.
     */
    AlertDialog alert;

    Button btnAdd;

    RecyclerView recyclerViewContacts;

    /**
     * UI-thread Realm instance opened in onCreate and closed in onDestroy; save() does not use it
     * and opens its own on the worker thread.
     */
    Realm realm;

    FunctionsApp functionsApp = new FunctionsApp(SelectContactActivity.this);
    BaseApp baseApp = new BaseApp(SelectContactActivity.this);
    SPClass spClass = new SPClass(SelectContactActivity.this);

    View popupInputDialogView;
    Spinner spinnerCity;

    /**
     * Bound to the main looper in backgroundProcess, so the worker thread can post the progress
     * bar's dismissal back to the UI thread.
     */
    Handler handler;

    /**
     * Created once in onCreate and reused for every save attempt.
     */
    ProgressDialog barLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Seleccionar contacto");

        // Realm has to be ready here because showContacts below queries it straight away.
        baseApp.setUpRealmConfig();
        Realm.init(this);
        realm = Realm.getDefaultInstance();

        barLoading = new ProgressDialog(SelectContactActivity.this);

        btnAdd = findViewById(R.id.btnAdd);

        recyclerViewContacts = findViewById(R.id.recyclerViewContacts);

        // Wired before the client check, so the add dialog opens even when no client has been
        // chosen.
        btnAdd.setOnClickListener(v -> showDialogAddContact());

        // When the stored client number is 0, only a toast appears and the list stays without an
        // adapter.
        if(SPClass.intGetSP("nClient") == 0){
            baseApp.showToast("Seleccione primero un cliente.");
        }else{
            showContacts();
        }

    }

    /**
     * Shows every Contact in the store, without filtering by client, as a single-column grid,
     * which gives a plain vertical list. An empty store gives a toast, and any exception ends in a
     * generic toast.
     */
    public void showContacts(){
        try{

            final RealmResults<Contact> listContacts = realm.where(Contact.class).findAll();

            if (listContacts.size() == 0){
                baseApp.showToast("No hay contactos para mostrar");
            }else{
                final AdapterContacts adapterContacts = new AdapterContacts(SelectContactActivity.this, listContacts);
                final GridLayoutManager mGridLayoutManagerDetails = new GridLayoutManager(SelectContactActivity.this, 1);
                recyclerViewContacts.setLayoutManager(mGridLayoutManagerDetails);
                recyclerViewContacts.setItemAnimator(new DefaultItemAnimator());
                recyclerViewContacts.addItemDecoration(new MyDividerItemDecoration(SelectContactActivity.this, DividerItemDecoration.VERTICAL, 0));
                recyclerViewContacts.setAdapter(adapterContacts);
            }

        }catch (Exception e){
            baseApp.showToast("Ocurrió un error interno.");
        }
    }

    /**
     * Builds a fresh dialog view on each call, so every opening starts with empty fields apart
     * from the birthday, which repeats the last picked date.
     */
    public void showDialogAddContact(){

        // These locals shadow the fields of the same names; the catch below reports through the
        // local baseApp.
        final FunctionsApp functionsApp = new FunctionsApp(SelectContactActivity.this);
        final BaseApp baseApp = new BaseApp(SelectContactActivity.this);
        final SPClass spClass = new SPClass(SelectContactActivity.this);

        try{

            alert = new AlertDialog.Builder(SelectContactActivity.this).create();

            LayoutInflater inflater = LayoutInflater.from(SelectContactActivity.this);
            popupInputDialogView = inflater.inflate(R.layout.dialog_add_contact, null);

            editTxtNames = popupInputDialogView.findViewById(R.id.editTxtNames);
            editTxtSurnames = popupInputDialogView.findViewById(R.id.editTxtSurnames);
            editTxtBirthday = popupInputDialogView.findViewById(R.id.editTxtBirthday);
            editTxtEmail = popupInputDialogView.findViewById(R.id.editTxtEmail);
            editTxtAddress = popupInputDialogView.findViewById(R.id.editTxtAddress);
            editTxtExteriorNumber = popupInputDialogView.findViewById(R.id.editTxtExteriorNumber);
            editTxtInteriorNumber = popupInputDialogView.findViewById(R.id.editTxtInteriorNumber);
            editTxtBetweenStreets = popupInputDialogView.findViewById(R.id.editTxtBetweenStreets);
            editTxtColony = popupInputDialogView.findViewById(R.id.editTxtColony);
            editTxtPostalCode = popupInputDialogView.findViewById(R.id.editTxtPostalCode);
            editTxtDescription = popupInputDialogView.findViewById(R.id.editTxtDescription);
            editTxtLocation = popupInputDialogView.findViewById(R.id.editTxtLocation);
            editTxtMunicipality = popupInputDialogView.findViewById(R.id.editTxtMunicipality);
            editTxtPhone = popupInputDialogView.findViewById(R.id.editTxtPhone);
            editTxtExtension = popupInputDialogView.findViewById(R.id.editTxtExtension);
            spinnerCity = popupInputDialogView.findViewById(R.id.spinnerCity);
            Button btnDialogSave = popupInputDialogView.findViewById(R.id.btnDialogSave);
            Button btnDialogCancel = popupInputDialogView.findViewById(R.id.btnDialogCancel);

            // Stores the picked day in myCalendar before refreshing the text, so the next picker
            // opens on that same day.
            DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelDate();
            };

            // Fills the birthday field before any pick; on the first opening it shows the day
            // myCalendar was created.
            updateLabelDate();

            editTxtBirthday.setOnClickListener(v -> new DatePickerDialog(
                    SelectContactActivity.this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show());

            // The spinner has to be filled before a save, because save() turns its selected
            // position into a City.
            populateSpinnerCity();

            // A transparent window background lets the inflated layout draw its own background.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.setView(popupInputDialogView);
            alert.show();

            // save() runs through backgroundProcess, on a thread of its own.
            btnDialogSave.setOnClickListener(v -> backgroundProcess("save", "bar"));

            btnDialogCancel.setOnClickListener(view -> alert.cancel());

        }catch (Exception ex){
            baseApp.showAlert("Error", "Ocurrió un error, repórtalo al departamento de Sistemas: " + ex);
        }

    }

    /**
     * Shared by the date listener, updateLabelDate and the picker; created with the activity, so
     * it starts at that moment and keeps later picks for the activity's lifetime.
     */
    public final Calendar myCalendar = Calendar.getInstance();

    /**
     * Adds the City names in the order the Realm query returns them. save() runs the same query
     * again and uses the spinner position as an index into it, so the two results must keep the
     * same order. For example, position 2 sends the third City's getCiudad value.
     */
    public void populateSpinnerCity(){

        try{

            final RealmResults<City> listResults = realm.where(City.class).findAll();

            final ArrayList<String> listResultsArray = new ArrayList<>();

            for(int i = 0; i < listResults.size(); i++){
                listResultsArray.add(listResults.get(i).getNombre());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(SelectContactActivity.this, android.R.layout.simple_spinner_item, listResultsArray);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinnerCity.setAdapter(adapter);
            spinnerCity.setEnabled(true);

        }catch (Exception ex){
            baseApp.showAlert("Error", "No se pudieron cargar las opciones de los orígenes: " + ex);
        }

    }

    /**
     * Runs on the worker thread. It requires names and surnames, checks that a server connection
     * can be opened, and fills the 23 parameters of the insert procedure. It then walks every
     * result the call returns, and the first result, when it is rows, decides success.
     */
    public void save(){

        // This runs on the save's thread, which takes a Realm instance of its own and gives it back
        // at the end.
        Realm realm = Realm.getDefaultInstance();

        try{

            int countResults = 0;

            boolean isResultSet;

            baseApp.closeKeyboard();

            try {

                // Only names and surnames are required; every other field may be sent empty. A
                // field that holds only spaces passes this check.
                if(editTxtNames.getText().toString().length() != 0 && editTxtSurnames.getText().toString().length() != 0){

                    ConnectionClass connectionClass = new ConnectionClass(getApplicationContext());
                    // A null connection ends the save with no message to the user.
                    final Connection connection = connectionClass.ConnectionMDS();

                    if (connection != null) {

                        // That connection only shows that the server answers; the call opens its
                        // own.
                        connection.close();

                        PreparedStatement loComando;

                        // The 23 placeholders are filled in order from 1 to 23 below; the call
                        // stays null if it could not be prepared.
                        loComando = baseApp.execute_SP("EXECUTE ERP_CIE.dbo.INSERTA_CONTACTO ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");

                        if (loComando == null) {
                            baseApp.showSnackBar("Error al Crear SP INSERTA_CONTACTO");
                        }else{

                            try {
                                // Parameters 1 and 4 are fixed text and parameter 2 is the chosen
                                // client's number from shared preferences.
                                loComando.setString(1, "Clientes");
                                loComando.setInt(2, spClass.intGetSP("nClient"));
                                // Looks up the selected City in this thread's own Realm instance,
                                // since the activity's instance is tied to the UI thread.
                                loComando.setInt(3, realm.where(City.class).findAll().get(spinnerCity.getSelectedItemPosition()).getCiudad());
                                loComando.setString(4, "Compras");

                                // Parameter 5 is the stored "sucursal" number passed through
                                // charSiete.
                                loComando.setString(5, baseApp.charSiete(spClass.intGetSP("sucursal")));
                                loComando.setString(6, editTxtNames.getText().toString());
                                loComando.setString(7, editTxtSurnames.getText().toString());
                                // The birthday text, in the dd/MM/yyyy form written by
                                // updateLabelDate, is parsed and converted to an SQL date.
                                loComando.setDate(8, BaseApp.convertDateToSQLDate(baseApp.convertDateWOTime2(editTxtBirthday.getText().toString())));
                                // Builds the one-line address, for example street "Juárez",
                                // exterior "12", interior "3" gives "Juárez No. 12 Int. 3"; with
                                // no interior number it gives "Juárez No. 12". Parameters 17 to 19
                                // send the same three parts separately.
                                loComando.setString(9, editTxtAddress.getText().toString() + " No. " + editTxtExteriorNumber.getText().toString() +
                                        (editTxtInteriorNumber.getText().toString().length() > 0 ? " Int. " + editTxtInteriorNumber.getText().toString() : ""));
                                loComando.setString(10, editTxtColony.getText().toString());
                                loComando.setString(11, editTxtPostalCode.getText().toString());
                                loComando.setString(12, editTxtPhone.getText().toString());
                                loComando.setString(13, editTxtExtension.getText().toString());
                                loComando.setString(14, editTxtEmail.getText().toString());
                                loComando.setString(15, editTxtBetweenStreets.getText().toString());
                                loComando.setString(16, editTxtDescription.getText().toString());

                                loComando.setString(17, editTxtAddress.getText().toString());
                                loComando.setString(18, editTxtExteriorNumber.getText().toString());
                                loComando.setString(19, editTxtInteriorNumber.getText().toString());

                                loComando.setString(20, editTxtLocation.getText().toString());
                                loComando.setString(21, editTxtMunicipality.getText().toString());

                                // The last two parameters are always sent as 0.
                                loComando.setInt(22, 0);
                                loComando.setInt(23, 0);

                                // True when the first result is a result set, false when it is an
                                // update count or there are no results.
                                isResultSet = loComando.execute();

                                int count;
                                // Standard JDBC traversal: the loop ends only when the current
                                // result is not a result set and the update count is -1, meaning
                                // no results remain.
                                while (true) {
                                    if (isResultSet) {
                                        // countResults counts update counts as well as result
                                        // sets. The success row is read only if it arrives as the
                                        // very first result.
                                        if (countResults == 0) {
                                            ResultSet Datos = loComando.getResultSet();

                                            while (Datos.next()) {

                                                // Only rows whose "exito" is 1 count as success; any
                                                // other value leaves the dialog open without a
                                                // message. If several rows succeed, the last one's
                                                // contact number is the one kept.
                                                if (Datos.getInt("exito") == 1) {

                                                    int nContacto = Datos.getInt("contacto");

                                                    spClass.intSetSP("nContact", nContacto);
                                                    spClass.strSetSP("cContact", editTxtNames.getText().toString() + " " + editTxtSurnames.getText().toString());
                                                    // Sets a flag in shared preferences that tells other
                                                    // screens to reload client data.
                                                    spClass.boolSetSP("refreshClient", true);

                                                    // finish() only schedules closing, so the loop still
                                                    // drains the remaining results. The add dialog is
                                                    // closed first, so its window does not outlive the
                                                    // screen.
                                                    alert.dismiss();
                                                    finish();

                                                }

                                            }
                                            Datos.close();
                                        }
                                    } else {
                                        // Per JDBC, -1 here means there are no more results, which
                                        // is the only way out of the loop.
                                        count = loComando.getUpdateCount();
                                        if (count == -1) {
                                            break;
                                        }
                                        baseApp.showLog("Result {} is just a count: {}" + countResults + ", " + loComando.getUpdateCount());
                                    }
                                    // Counts every step, whether rows or an update count, so a
                                    // rows result that comes after an update count is not read.
                                    countResults++;
                                    isResultSet = loComando.getMoreResults();
                                }
                            } catch (Exception ex) {
                                // Any failure while filling, executing or reading the call ends up
                                // here; the dialog stays open so the user can try again.
                                baseApp.showToast("Error al guardar el contacto");
                                ex.printStackTrace();
                            } finally {
                                // Closing the call's connection also closes the call and its results.
                                loComando.getConnection().close();
                            }
                        }
                    }
                }else{
                    baseApp.showToast("Escriba un nombre y apellido del contacto");
                }
            } catch (Exception e) {
                e.printStackTrace();
                baseApp.showToast("Ocurrió el error" + e);
            }

        }catch (Exception ex){
            baseApp.showToast("Ocurrió el error: " + ex);
        }finally {
            // Releases this thread's Realm instance on every path, including the early returns and
            // errors above.
            realm.close();
        }
    }

    /**
     * Writes myCalendar as day/month/four-digit year; Locale.US keeps the digits and separators
     * the same on every device, so save() can parse the text back.
     */
    public void updateLabelDate() {

        final BaseApp baseApp = new BaseApp(SelectContactActivity.this);

        try{

            String myFormat = "dd/MM/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            editTxtBirthday.setText(sdf.format(myCalendar.getTime()));

        }catch (Exception ex){
            baseApp.showAlert("Error", "Reporta este error: " + ex);
        }

    }

    /**
     * Only typeLoad "bar" does anything, and "save" is the only process it runs; any other value
     * does nothing and shows no progress bar.
     */
    public void backgroundProcess(final String process, String typeLoad){

        switch (typeLoad){
            case "bar":

                // Not cancelable, so the user cannot start a second save while one is still
                // running.
                barLoading.setMessage("Espera unos momentos...");
                barLoading.setCancelable(false);
                barLoading.show();

                handler = new Handler(Looper.getMainLooper());

                // runs the process on a thread of its own, so the UI thread stays free while the
                // server answers; the loading bar is dismissed on the UI thread
                new Thread(() -> {

                    try{

                        // The server is checked before the network state; either failure shows an
                        // error dialog and skips save().
                        if (baseApp.verifyServerConnection()) {

                            if(BaseApp.isOnline(SelectContactActivity.this)){

                                switch (process){
                                    case "save":

                                        save();

                                        break;
                                }

                            }else{
                                baseApp.showAlertDialog("error", "Error","Prende tu señal de datos o conéctate a una red WIFI para poder descargar los datos", true);
                            }

                        }else{
                            baseApp.showAlertDialog("error", "Error","No hay conexión al Servidor, reconfigura los datos de conexión e inténtalo de nuevo.", true);
                        }

                    }catch (Exception ex){
                        baseApp.showAlert("Error", "Ocurrió un error, reporta el siguiente error al Dpto de Sistemas: " + ex);
                    }

                    // Posted after every outcome, including failures and a finished activity;
                    // isShowing guards against dismissing a bar that is already gone.
                    handler.post(() -> {
                        if (barLoading.isShowing()) {
                            barLoading.dismiss();
                        }
                    });
                }).start();

                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the UI-thread instance opened in onCreate; the RealmResults handed to the adapter
        // are not usable afterwards.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen; other items go to the default handling.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
