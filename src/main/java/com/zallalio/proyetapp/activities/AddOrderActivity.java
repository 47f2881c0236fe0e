/*
 * Builds a workshop order as a local draft, then sends it to SQL Server through stored procedures.
 * Each pick is kept in SPClass as an "n"-prefixed number and a "c"-prefixed caption; the pickers
 * write them and onResume reads them back through showPicks. Service lines are DetailService rows
 * and photos are Photos rows marked not sent, both in Realm. Server calls (client data, service
 * search, save) go through backgroundProcess under a progress bar and touch Realm only in short
 * transactions. After a fully successful save, clearDraft empties the lines and the picks so the
 * next order starts blank.
 */
package com.zallalio.proyetapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.adapters.AdapterDetailsServices;
import com.zallalio.proyetapp.adapters.AdapterPhotos;
import com.zallalio.proyetapp.adapters.AdapterServices;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Address;
import com.zallalio.proyetapp.models.Contact;
import com.zallalio.proyetapp.models.DetailService;
import com.zallalio.proyetapp.models.Phone;
import com.zallalio.proyetapp.models.Photos;
import com.zallalio.proyetapp.models.Service;
import com.zallalio.proyetapp.models.Vehicle;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.sql.PreparedStatement;

/**
 * A new workshop order: the picks (client, contact, address, phone, vehicle, workshop boss and
 * mechanic) come back from their pickers through SPClass; services are searched on the server and
 * added as lines; photos are taken with the camera. Saving sends the order, its lines and photos.
 */
public class AddOrderActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Request code for the camera and storage permission prompt; onRequestPermissionsResult
     * matches it.
     */
    static final int REQUEST_PERMISSIONS = 2;
    /** The picks that AddOrderActivity shows and sends, as their keys without the n/c prefix. */
    static final String[] PICKS = {"Client", "Contact", "Address", "Phone", "Vehicle", "WorkshopBoss", "Mechanical"};
    /**
     * Same order as PICKS and txtViewPicks: index i of all three must refer to the same pick.
     */
    static final String[] PICK_LABELS = {"Cliente", "Contacto", "Domicilio", "Teléfono", "Vehículo", "Jefe de taller", "Mecánico"};

    FunctionsApp functionsApp = new FunctionsApp(this);
    BaseApp baseApp = new BaseApp(this);
    SPClass spClass = new SPClass(this);
    /**
     * Opened in onCreate after the Realm configuration is set; the UI callbacks and the background
     * work both use it.
     */
    Realm realm;
    ProgressDialog barLoading;

    /**
     * One view per PICKS entry, in the same order; showPicks writes index i from key "c" +
     * PICKS[i].
     */
    TextView[] txtViewPicks;
    CheckBox chkUrgent;
    EditText editTxtSearch;
    Button btnSearch, btnPhoto, btnSave;
    RecyclerView recyclerViewServices, recyclerViewDetails, recyclerViewPhotos;
    /**
     * Live query of every DetailService, reset by showDetails. The save button, save() and
     * askDeleteDetail all read it, so it must be set first; onResume sets it before the user can
     * tap anything.
     */
    RealmResults<DetailService> listDetails;
    /**
     * File the camera writes to. It is set just before the camera opens and reset to null once the
     * result is handled.
     */
    String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Nueva orden de taller");

        // The configuration must be in place before getDefaultInstance, or the default Realm would
        // be opened instead.
        baseApp.setUpRealmConfig();
        realm = Realm.getDefaultInstance();
        barLoading = new ProgressDialog(this);

        txtViewPicks = new TextView[]{findViewById(R.id.txtViewClient), findViewById(R.id.txtViewContact),
                findViewById(R.id.txtViewAddress), findViewById(R.id.txtViewPhone), findViewById(R.id.txtViewVehicle),
                findViewById(R.id.txtViewWorkshopBoss), findViewById(R.id.txtViewMechanical)};
        chkUrgent = findViewById(R.id.chkUrgent);
        editTxtSearch = findViewById(R.id.editTxtSearch);
        btnSearch = findViewById(R.id.btnSearch);
        btnPhoto = findViewById(R.id.btnPhoto);
        btnSave = findViewById(R.id.btnSave);
        recyclerViewServices = findViewById(R.id.recyclerViewServices);
        recyclerViewDetails = findViewById(R.id.recyclerViewDetails);
        recyclerViewPhotos = findViewById(R.id.recyclerViewPhotos);
        recyclerViewDetails.setLayoutManager(new LinearLayoutManager(this));
        // Photos run as a horizontal strip.
        recyclerViewPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Each row opens its picker. The choice comes back through SPClass and shows on the next
        // onResume.
        txtViewPicks[0].setOnClickListener(v -> functionsApp.goSelectClientActivity());
        txtViewPicks[1].setOnClickListener(v -> functionsApp.goSelectContactActivity());
        txtViewPicks[2].setOnClickListener(v -> functionsApp.goSelectAdressActivity());
        txtViewPicks[3].setOnClickListener(v -> functionsApp.goSelectPhoneActivity());
        txtViewPicks[4].setOnClickListener(v -> functionsApp.goSelectVehicleActivity());
        txtViewPicks[5].setOnClickListener(v -> functionsApp.goSelectWorkshopBossActivity());
        txtViewPicks[6].setOnClickListener(v -> functionsApp.goSelectMechanicalActivity());

        // The search runs off the UI thread under the progress bar.
        btnSearch.setOnClickListener(v -> backgroundProcess("downloadServices", "bar"));
        btnPhoto.setOnClickListener(v -> takePhoto());
        btnSave.setOnClickListener(v -> {
            // Client, vehicle and at least one line are required; 0 means nothing was picked. The
            // other picks are optional and go to the server as whatever number SPClass holds.
            if (SPClass.intGetSP("nClient") == 0) {
                baseApp.showToast("Selecciona un cliente");
            } else if (SPClass.intGetSP("nVehicle") == 0) {
                baseApp.showToast("Selecciona un vehículo");
            } else if (listDetails.isEmpty()) {
                baseApp.showToast("Agrega al menos un servicio");
            } else {
                backgroundProcess("save", "bar");
            }
        });
    }

    /**
     * The pickers close on a choice, so the picks are shown again each time this screen returns.
     * A new client (or a contact added to it) is downloaded once, then the flag is cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The pickers replace the context that FunctionsApp and SPClass share; point it back here.
        functionsApp = new FunctionsApp(this);
        spClass = new SPClass(this);
        // Picks and lists are redrawn first; the client download, if flagged, follows.
        showPicks();
        showDetails();
        getPhotos();
        if (SPClass.boolGetSP("refreshClient")) {
            backgroundProcess("downloadClientData", "bar");
        }
    }

    public void showPicks() {
        for (int i = 0; i < PICKS.length; i++) {
            String text = SPClass.strGetSP("c" + PICKS[i]);
            // For example, an empty "cClient" shows "Cliente: toca para elegir".
            txtViewPicks[i].setText(PICK_LABELS[i] + ": " + (text.isEmpty() ? "toca para elegir" : text));
        }
    }

    /**
     * Consulta_Datos_Cliente_Android answers the client's contacts, addresses, phones and vehicles,
     * which replace the ones in Realm.
     */
    public void downloadClientData() {
        try {
            PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.Consulta_Datos_Cliente_Android ?");
            // A null statement means the call could not be prepared, so nothing in Realm is
            // touched.
            if (loComando == null) {
                baseApp.showSnackBar("Error al Crear SP Consulta_Datos_Cliente_Android");
                return;
            }
            loComando.setInt(1, SPClass.intGetSP("nClient"));
            // The previous client's rows are wiped before the read. If the read fails, these
            // tables are left empty, not mixed with the old client's rows.
            realm.beginTransaction();
            realm.delete(Contact.class);
            realm.delete(Address.class);
            realm.delete(Phone.class);
            realm.delete(Vehicle.class);
            realm.commitTransaction();
            // The callback runs once per result set, with its index: 0 contacts, 1 addresses, 2
            // phones, 3 vehicles. Rows of any further set are stepped through without storing
            // anything.
            baseApp.readResults(loComando, (countResults, Datos) -> {
                while (Datos.next()) {
                    // One transaction per row, so each stored row is committed even if a later row
                    // throws.
                    realm.beginTransaction();
                    if (countResults == 0) {
                        realm.copyToRealm(new Contact(Datos.getInt("contacto"), Datos.getString("nombre_contacto")));
                    } else if (countResults == 1) {
                        realm.copyToRealm(new Address(Datos.getInt("domicilio"), Datos.getString("direccion"),
                                Datos.getString("colonia"), Datos.getString("localidad")));
                    } else if (countResults == 2) {
                        realm.copyToRealm(new Phone(Datos.getInt("telefono"), Datos.getString("numero_telefono")));
                    } else if (countResults == 3) {
                        realm.copyToRealm(new Vehicle(Datos.getInt("vehiculo"), Datos.getString("datos_vehiculo")));
                    }
                    realm.commitTransaction();
                }
            });
            // Cleared only when no exception was thrown. A failed or unprepared download keeps the
            // flag, so the next onResume tries again.
            SPClass.boolSetSP("refreshClient", false);
        } catch (Exception ex) {
            baseApp.showToast("Error al descargar los datos del cliente: " + ex);
        }
    }

    /**
     * Consulta_Servicios_Android answers the services whose code or name has the search text; they
     * replace the ones in Realm.
     */
    public void downloadServices() {
        try {
            baseApp.closeKeyboard();
            PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.Consulta_Servicios_Android ?");
            if (loComando == null) {
                baseApp.showSnackBar("Error al Crear SP Consulta_Servicios_Android");
                return;
            }
            // The search text is trimmed; an empty box is sent as an empty string.
            loComando.setString(1, editTxtSearch.getText().toString().trim());
            realm.beginTransaction();
            // The previous search results are dropped before the new ones arrive.
            realm.delete(Service.class);
            realm.commitTransaction();
            baseApp.readResults(loComando, (countResults, Datos) -> {
                // The index test comes first, so rows of later result sets are never advanced or
                // stored.
                while (countResults == 0 && Datos.next()) {
                    realm.beginTransaction();
                    realm.copyToRealm(new Service(Datos.getInt("clave_articulo"), Datos.getString("articulo"),
                            Datos.getString("nombre_articulo"), Datos.getDouble("precio"), Datos.getDouble("tasa_IVA"),
                            Datos.getBoolean("es_tasa_cero")));
                    realm.commitTransaction();
                }
            });
            // Queried after the read, so the list holds only the new results.
            RealmResults<Service> listServices = realm.where(Service.class).findAll();
            baseApp.showList(recyclerViewServices, listServices, new AdapterServices(this, listServices), "No se encontraron servicios");
        } catch (Exception ex) {
            baseApp.showToast("Error al buscar los servicios: " + ex);
        }
    }

    /**
     * Asks quantity and price for a service (the price starts at the catalog's) and adds it as a
     * line: IVA is quantity x price x tasa_IVA, or 0 for a zero-rate service, and total is
     * quantity x price + IVA. The line goes to the chosen mechanic.
     */
    public void updateDataDialog(Service service) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_update_data, null);
        EditText editTxtQuantity = dialogView.findViewById(R.id.editTxtQuantity);
        EditText editTxtPrice = dialogView.findViewById(R.id.editTxtPrice);
        // Defaults: quantity 1 and the catalog price.
        editTxtQuantity.setText("1");
        editTxtPrice.setText(String.valueOf(service.getPrecio()));

        new AlertDialog.Builder(this)
                .setTitle(service.getArticulo().trim() + " - " + service.getNombre_articulo().trim())
                .setView(dialogView)
                .setPositiveButton("Agregar", (dialog, which) -> {
                    int cantidad;
                    double precio;
                    // Text that does not parse falls to 0 and is refused just below; for example,
                    // a quantity of "1.5" fails parseInt.
                    try {
                        cantidad = Integer.parseInt(editTxtQuantity.getText().toString().trim());
                        precio = Double.parseDouble(editTxtPrice.getText().toString().trim());
                    } catch (NumberFormatException ex) {
                        cantidad = 0;
                        precio = 0;
                    }
                    if (cantidad <= 0 || precio <= 0) {
                        baseApp.showToast("Escribe una cantidad y un precio mayores a cero");
                        return;
                    }
                    // Example: quantity 2, price 150.0 and tasa_IVA 0.16 give IVA 48.0 and total
                    // 348.0. A zero-rate service gives IVA 0 and total 300.0.
                    double iva = service.isEs_tasa_cero() ? 0 : cantidad * precio * service.getTasa_IVA();
                    realm.beginTransaction();
                    // Both the entered price and the catalog price are stored. The mechanic is
                    // read now, so lines added before and after a change of mechanic keep
                    // different mechanics.
                    realm.copyToRealm(new DetailService(service.getClave_articulo(), service.getArticulo(),
                            service.getNombre_articulo(), cantidad, precio, service.getPrecio(), service.getTasa_IVA(),
                            iva, cantidad * precio + iva, SPClass.intGetSP("nMechanical")));
                    realm.commitTransaction();
                    showDetails();
                })
                .setNegativeButton("Cancelar", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void showDetails() {
        listDetails = realm.where(DetailService.class).findAll();
        // A new adapter over the fresh result keeps the positions the adapter reports in step with
        // listDetails.
        recyclerViewDetails.setAdapter(new AdapterDetailsServices(this, listDetails));
    }

    public void askDeleteDetail(int position) {
        // The position comes from the adapter and indexes listDetails, so both must come from the
        // same showDetails call.
        DetailService detail = listDetails.get(position);
        new AlertDialog.Builder(this)
                .setTitle("Eliminar servicio")
                .setMessage("¿Eliminar " + detail.getArticulo().trim() + " - " + detail.getNombre_articulo().trim() + " de la orden?")
                .setPositiveButton("Sí", (dialog, which) -> {
                    realm.beginTransaction();
                    // The object fetched before the dialog opened is deleted; the list is then
                    // rebuilt.
                    detail.deleteFromRealm();
                    realm.commitTransaction();
                    showDetails();
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The photos of the draft: those not sent yet. AdapterPhotos calls this from a long press, so
     * the adapter is swapped without detaching the pressed row at once.
     */
    public void getPhotos() {
        // Sent photos stay in Realm but drop out of this strip.
        RealmResults<Photos> listPhotos = realm.where(Photos.class).equalTo("enviada", false).findAll();
        recyclerViewPhotos.swapAdapter(new AdapterPhotos(this, listPhotos), false);
    }

    /**
     * Opens the camera on a new file under ProyetApp/.Images, after the camera and storage
     * permissions are granted.
     */
    public void takePhoto() {
        // Both permissions are needed. If either is missing, both are requested, and a full grant
        // brings the flow back here from onRequestPermissionsResult.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
                return;
            }
        }
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), "ProyetApp/.Images");
            folder.mkdirs();
            // The current milliseconds make the file name unique for each capture.
            File photo = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            currentPhotoPath = photo.getAbsolutePath();
            // The authority must match a FileProvider declared for the package, or getUriForFile
            // throws and the catch below reports it.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception ex) {
            baseApp.showToast("No se pudo abrir la cámara: " + ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // One denial stops the flow; a full grant retries the capture.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    baseApp.showToast("Se necesitan los permisos de cámara y almacenamiento para tomar fotos");
                    return;
                }
            }
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no pending path there is no photo to handle.
        if (requestCode != REQUEST_TAKE_PHOTO || currentPhotoPath == null) {
            return;
        }
        // The photo is kept only if the camera reported success and the file exists. Otherwise any
        // file the camera left is removed.
        if (resultCode == RESULT_OK && baseApp.verifyFileExist(currentPhotoPath)) {
            // The id comes from FunctionsApp, not from Realm.
            int id = functionsApp.getNextIdPhoto();
            realm.beginTransaction();
            realm.copyToRealm(new Photos(id, currentPhotoPath, false));
            realm.commitTransaction();
            getPhotos();
        } else {
            new File(currentPhotoPath).delete();
        }
        // Cleared so that a repeated result finds no pending photo.
        currentPhotoPath = null;
    }

    /**
     * Inserta_Orden_Android stores the order and answers its number; then each line goes through
     * Inserta_Detalle_Orden_Android and each photo, as Base64, through Inserta_Foto_Orden_Android.
     * When all went through, the photos are marked sent and the draft is cleared.
     */
    public void save() {
        try {
            // Parameters: 1 user, 2 branch, 3 to 9 the seven picks in PICKS order, and 10 urgent.
            // For example, "nClient" goes to 3 and "nMechanical" to 9.
            PreparedStatement loComando = baseApp.execute_SP("EXECUTE Proyet.dbo.Inserta_Orden_Android ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
            if (loComando == null) {
                baseApp.showSnackBar("Error al Crear SP Inserta_Orden_Android");
                return;
            }
            loComando.setInt(1, SPClass.intGetSP("user"));
            loComando.setInt(2, SPClass.intGetSP("sucursal"));
            for (int i = 0; i < PICKS.length; i++) {
                loComando.setInt(3 + i, SPClass.intGetSP("n" + PICKS[i]));
            }
            loComando.setBoolean(10, chkUrgent.isChecked());
            // An array lets the lambda write the result.
            int[] orden = {0};
            baseApp.readResults(loComando, (countResults, Datos) -> {
                // Only the first row of the first result set counts. exito 1 gives the new order
                // number.
                if (countResults == 0 && Datos.next() && Datos.getInt("exito") == 1) {
                    orden[0] = Datos.getInt("orden");
                }
            });
            // 0 means the server rejected the order or sent no row; no lines or photos are sent
            // then.
            if (orden[0] == 0) {
                baseApp.showAlertDialog("error", "Error", "Ocurrió un error al guardar la orden de taller, inténtalo de nuevo.", true);
                return;
            }

            // A failure does not stop the remaining lines and photos; it only marks the outcome as
            // partial.
            boolean allSent = true;
            for (DetailService detail : listDetails) {
                PreparedStatement loDetalle = baseApp.execute_SP("EXECUTE Proyet.dbo.Inserta_Detalle_Orden_Android ?, ?, ?, ?, ?, ?, ?, ?, ?");
                loDetalle.setInt(1, orden[0]);
                loDetalle.setInt(2, detail.getClave_articulo());
                loDetalle.setInt(3, detail.getCantidad());
                loDetalle.setDouble(4, detail.getPrecio());
                // The catalog price goes with the entered price.
                loDetalle.setDouble(5, detail.getPrecio_encontrado());
                loDetalle.setDouble(6, detail.getTasa_IVA());
                loDetalle.setDouble(7, detail.getIVA());
                loDetalle.setDouble(8, detail.getTotal());
                loDetalle.setInt(9, detail.getMecanico());
                // &= always evaluates its right side, so every line is sent even after a failure.
                allSent &= readExito(loDetalle);
            }
            // Photos are marked sent one by one, so those that got through leave the strip even
            // when the save ends partly failed.
            for (Photos photo : realm.where(Photos.class).equalTo("enviada", false).findAll()) {
                PreparedStatement loFoto = baseApp.execute_SP("EXECUTE Proyet.dbo.Inserta_Foto_Orden_Android ?, ?");
                loFoto.setInt(1, orden[0]);
                // The file's contents are sent as a Base64 string.
                loFoto.setString(2, baseApp.convertFileTo64(photo.getLocal_path()));
                if (readExito(loFoto)) {
                    realm.beginTransaction();
                    photo.setEnviada(true);
                    realm.commitTransaction();
                } else {
                    allSent = false;
                }
            }

            // Only a full success clears the draft. A partial one keeps the lines and picks on
            // screen.
            if (allSent) {
                clearDraft();
                baseApp.showAlertDialog("success", "Éxito", "Orden de taller #" + orden[0] + " guardada con éxito.", true);
            } else {
                baseApp.showAlertDialog("error", "Error", "La orden de taller #" + orden[0] + " se guardó, pero no todos sus servicios o fotos; repórtalo al Dpto de Sistemas.", true);
            }
        } catch (Exception ex) {
            baseApp.showToast("Error al guardar la orden de taller: " + ex);
        }
    }

    /**
     * True only when the first row of the first result set has exito 1. No row at all gives false.
     */
    private boolean readExito(PreparedStatement loComando) throws java.sql.SQLException {
        boolean[] exito = {false};
        baseApp.readResults(loComando, (countResults, Datos) -> {
            if (countResults == 0 && Datos.next()) {
                exito[0] = Datos.getInt("exito") == 1;
            }
        });
        return exito[0];
    }

    /**
     * Sent photos are not deleted here; they are already marked sent, so getPhotos hides them.
     */
    private void clearDraft() {
        realm.beginTransaction();
        realm.delete(DetailService.class);
        realm.commitTransaction();
        for (String pick : PICKS) {
            // Both keys of each pick are removed, so showPicks shows the hints again and the save
            // checks see 0.
            SPClass.deleteSP("n" + pick);
            SPClass.deleteSP("c" + pick);
        }
        chkUrgent.setChecked(false);
        showPicks();
        showDetails();
        getPhotos();
    }

    /**
     * Only the "bar" type runs anything, and an unknown process name runs nothing under the bar.
     */
    public void backgroundProcess(String process, String typeLoad) {
        if (typeLoad.equals("bar")) {
            baseApp.backgroundProcess(barLoading, () -> {
                switch (process) {
                    case "downloadClientData":
                        downloadClientData();
                        break;
                    case "downloadServices":
                        downloadServices();
                        break;
                    case "save":
                        save();
                        break;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving keeps the Realm lines, the photos and the SPClass picks, so reopening shows
            // the same draft.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
