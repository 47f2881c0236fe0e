/*
 * Drives AddOrderActivity under Robolectric against a test database seeded with sql inserts. The
 * screen's choices pass through SPClass keys such as nClient, nVehicle and nMechanical, and its
 * draft lines and photos live in the default Realm. Each test seeds rows or keys first, opens the
 * screen and acts on views or dialogs. It then calls idle() before checking Realm, the server
 * tables, toasts or alerts.
 */
package com.zallalio.proyetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.activities.AddOrderActivity;
import com.zallalio.proyetapp.activities.OrdersActivity;
import com.zallalio.proyetapp.activities.SelectAdressActivity;
import com.zallalio.proyetapp.activities.SelectClientActivity;
import com.zallalio.proyetapp.activities.SelectContactActivity;
import com.zallalio.proyetapp.activities.SelectMechanicalActivity;
import com.zallalio.proyetapp.activities.SelectPhoneActivity;
import com.zallalio.proyetapp.activities.SelectVehicleActivity;
import com.zallalio.proyetapp.activities.SelectWorkshopBossActivity;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Address;
import com.zallalio.proyetapp.models.Contact;
import com.zallalio.proyetapp.models.DetailService;
import com.zallalio.proyetapp.models.Mechanical;
import com.zallalio.proyetapp.models.Phone;
import com.zallalio.proyetapp.models.Photos;
import com.zallalio.proyetapp.models.Vehicle;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** AddOrderActivity: picks, client data, services and lines, photos and saving (procedures 7 to 11). */
public class AddOrderTest extends AppTest {

    /**
     * A fresh lookup on each call, so no test holds a Realm instance across actions.
     */
    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    /**
     * The session is stored first because setup() runs onCreate through onResume, and the screen
     * reads its SPClass keys as it starts.
     */
    private AddOrderActivity open() {
        session(1, "Ana", 1, false);
        return Robolectric.buildActivity(AddOrderActivity.class).setup().get();
    }

    /**
     * Seeds one client, id 1, with one row each for contact 4, address 6, phone 8 and vehicle 9,
     * the ids that the later tests pick.
     */
    private static void client() throws Exception {
        sql("INSERT INTO ERP_CIE.clientes VALUES (1, 'Transportes del Valle')");
        sql("INSERT INTO ERP_CIE.contactos (contacto, cliente, nombre_contacto) VALUES (4, 1, 'Rosa Méndez')");
        sql("INSERT INTO ERP_CIE.domicilios VALUES (6, 1, 'Av. Juárez 100', 'Centro', 'Guadalajara')");
        sql("INSERT INTO ERP_CIE.telefonos VALUES (8, 1, '33 1234 5678')");
        sql("INSERT INTO Proyet.marcas VALUES (1, 'Nissan')");
        sql("INSERT INTO Proyet.modelos VALUES (1, 1, 'Versa')");
        sql("INSERT INTO Proyet.vehiculos (vehiculo, cliente, marca, modelo, anio, color, placas) VALUES (9, 1, 1, 1, 2020, 'Blanco', 'JAL-1234')");
    }

    @Test
    public void chosenClientsDataIsDownloadedAndEachPickOpensItsPicker() throws Exception {
        client();
        // With refreshClient set, opening the screen downloads client 1's contact, address, phone
        // and vehicle into Realm and clears the flag, as the asserts below check.
        SPClass.intSetSP("nClient", 1);
        SPClass.strSetSP("cClient", "Transportes del Valle");
        SPClass.boolSetSP("refreshClient", true);
        AddOrderActivity order = open();
        idle();

        assertEquals("Rosa Méndez", realm().where(Contact.class).findFirst().getNombre_contacto());
        assertEquals(6, realm().where(Address.class).findFirst().getDomicilio());
        assertEquals("33 1234 5678", realm().where(Phone.class).findFirst().getNumero_telefono());
        // The vehicle description joins brand, model, year, colour and plates with single spaces.
        assertEquals("Nissan Versa 2020 Blanco JAL-1234", realm().where(Vehicle.class).findFirst().getDatos_vehiculo());
        assertFalse(SPClass.boolGetSP("refreshClient"));
        assertEquals("Cliente: Transportes del Valle", text(order.getWindow().getDecorView(), R.id.txtViewClient));

        // These are parallel arrays: tapping the label at index i must start the picker at the
        // same index.
        int[] picks = {R.id.txtViewClient, R.id.txtViewContact, R.id.txtViewAddress, R.id.txtViewPhone,
                R.id.txtViewVehicle, R.id.txtViewWorkshopBoss, R.id.txtViewMechanical};
        Class<?>[] pickers = {SelectClientActivity.class, SelectContactActivity.class, SelectAdressActivity.class,
                SelectPhoneActivity.class, SelectVehicleActivity.class, SelectWorkshopBossActivity.class, SelectMechanicalActivity.class};
        for (int i = 0; i < picks.length; i++) {
            order.findViewById(picks[i]).performClick();
            assertEquals(pickers[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * Taps the service row to open the quantity and price dialog, fills in both fields and
     * accepts.
     */
    private static void addLine(AddOrderActivity order, int position, String quantity, String price) {
        row(order.findViewById(R.id.recyclerViewServices), position).findViewById(R.id.layoutService).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTxtQuantity)).setText(quantity);
        ((EditText) dialog.findViewById(R.id.editTxtPrice)).setText(price);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void searchedServicesBecomeLinesWithTheirTax() throws Exception {
        // Three catalog items at a 0.16 rate. EXE's last column makes it exempt, so its tax comes
        // out 0.
        sql("INSERT INTO Proyet.articulos VALUES (1, 'AFN', 'Afinación', 150, 0.16, FALSE), (2, 'EXE', 'Servicio exento', 50, 0.16, TRUE), (3, 'LAV', 'Lavado', 80, 0.16, FALSE)");
        SPClass.intSetSP("nMechanical", 2);
        AddOrderActivity order = open();
        ((EditText) order.findViewById(R.id.editTxtSearch)).setText("a");
        // Searching "a" lists two of the three items, and row 0 shows AFN at its catalog price of
        // 150.
        order.findViewById(R.id.btnSearch).performClick();
        idle();
        RecyclerView services = order.findViewById(R.id.recyclerViewServices);
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals("$150.0", text(row(services, 0), R.id.txtViewPrice));

        // Worked line: 2 x 100 = 200, tax 200 x 0.16 = 32, total 232. precio_encontrado keeps the
        // catalog 150, and the mechanic comes from nMechanical 2.
        addLine(order, 0, "2", "100");
        assertEquals("2 x $100.0 @ AFN - Afinación, $200.0", text(row(order.findViewById(R.id.recyclerViewDetails), 0), R.id.txtViewText));
        DetailService line = realm().where(DetailService.class).findFirst();
        assertEquals(32, line.getIVA(), 1e-9);
        assertEquals(232, line.getTotal(), 1e-9);
        assertEquals(150, line.getPrecio_encontrado(), 1e-9);
        assertEquals(2, line.getMecanico());

        ((EditText) order.findViewById(R.id.editTxtSearch)).setText("EXE");
        order.findViewById(R.id.btnSearch).performClick();
        idle();
        // Exempt line: 2 x 50 = 100 with IVA 0, so the total is 100.
        addLine(order, 0, "2", "50");
        DetailService exempt = realm().where(DetailService.class).equalTo("articulo", "EXE").findFirst();
        assertEquals(0, exempt.getIVA(), 0);
        assertEquals(100, exempt.getTotal(), 1e-9);

        // A zero quantity, and then an empty price, are both refused with the same toast, which
        // leaves the two lines in place.
        addLine(order, 0, "0", "50");
        assertEquals("Escribe una cantidad y un precio mayores a cero", toast());
        addLine(order, 0, "1", "");
        assertEquals("Escribe una cantidad y un precio mayores a cero", toast());
        assertEquals(2, realm().where(DetailService.class).findAll().size());
    }

    @Test
    public void confirmedDeleteRemovesTheLine() {
        // The constructor values follow the same tax rule: 150 x 0.16 = 24 for a total of 174, and
        // 80 x 0.16 = 12.8 for a total of 92.8.
        store(new DetailService(1, "AFN", "Afinación", 1, 150, 150, 0.16, 24, 174, 2),
                new DetailService(3, "LAV", "Lavado", 1, 80, 80, 0.16, 12.8, 92.8, 2));
        AddOrderActivity order = open();
        // Deleting needs the confirmation dialog's positive button, and only the row at 0, AFN, is
        // removed.
        row(order.findViewById(R.id.recyclerViewDetails), 0).findViewById(R.id.imgBtnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("LAV", realm().where(DetailService.class).findFirst().getArticulo());
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.recyclerViewDetails)).getAdapter().getItemCount());
    }

    /**
     * Creates the parent folders first, then writes an 8 x 8 PNG to the file.
     */
    private static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void cameraPhotoIsListedZoomedAndDeleted() throws Exception {
        // Both permissions are granted before the button is pressed, and the screen then starts
        // ACTION_IMAGE_CAPTURE for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddOrderActivity order = open();
        order.findViewById(R.id.btnPhoto).performClick();
        Intent camera = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The image is written at the path that the capture intent names in EXTRA_OUTPUT, under
        // ProyetApp/.Images, before RESULT_OK is delivered.
        File photo = new File(Environment.getExternalStorageDirectory(), "ProyetApp/.Images/" + output.getLastPathSegment());
        writePhoto(photo);
        shadowOf(order).receiveResult(camera, Activity.RESULT_OK, null);

        // The result stores Photos id 1 pointing at that file.
        Photos stored = realm().where(Photos.class).findFirst();
        assertEquals(1, stored.getId());
        assertEquals(photo.getAbsolutePath(), stored.getLocal_path());
        RecyclerView photos = order.findViewById(R.id.recyclerViewPhotos);
        View thumbnail = row(photos, 0);
        // A tap opens the zoom dialog. The long press below deletes the file, the Realm row and
        // the list entry.
        thumbnail.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imgZoom));

        thumbnail.performLongClick();
        assertFalse(photo.exists());
        assertTrue(realm().where(Photos.class).findAll().isEmpty());
        assertEquals(0, photos.getAdapter().getItemCount());
    }

    @Test
    public void portraitPhotoIsShownScaledDownAndUpright() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "ProyetApp/.Images/IMG_2.jpg");
        photo.getParentFile().mkdirs();
        // 80 x 40 pixels tagged ORIENTATION_ROTATE_90, so the upright image is 40 wide and 80
        // high.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        store(new Photos(1, photo.getAbsolutePath(), false));

        ImageView thumbnail = row(open().findViewById(R.id.recyclerViewPhotos), 0).findViewById(R.id.imgPhoto);
        Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // 5 x 10 is the upright 40 x 80 at one eighth, so both the rotation and the scaling are
        // checked.
        assertEquals(5, shown.getWidth());
        assertEquals(10, shown.getHeight());
    }

    @Test
    public void orderNeedsClientVehicleAndALine() {
        // With nothing chosen, each save reports the first missing item, in this order: client,
        // then vehicle, then at least one line.
        AddOrderActivity order = open();
        order.findViewById(R.id.btnSave).performClick();
        assertEquals("Selecciona un cliente", toast());
        SPClass.intSetSP("nClient", 1);
        order.findViewById(R.id.btnSave).performClick();
        assertEquals("Selecciona un vehículo", toast());
        SPClass.intSetSP("nVehicle", 9);
        order.findViewById(R.id.btnSave).performClick();
        assertEquals("Agrega al menos un servicio", toast());
    }

    @Test
    public void savedOrderReachesTheServerAndClearsTheDraft() throws Exception {
        client();
        sql("INSERT INTO Proyet.articulos VALUES (1, 'AFN', 'Afinación', 150, 0.16, FALSE)");
        sql("INSERT INTO Proyet.personas (persona, nombre, puesto) VALUES (2, 'Luis Pérez', 'Mecanico')");
        // Each pick sets n plus the name to its id and c plus the name to a label, for example
        // nContact 4 and cContact "Contact".
        String[][] picks = {{"Client", "1"}, {"Contact", "4"}, {"Address", "6"}, {"Phone", "8"}, {"Vehicle", "9"}, {"WorkshopBoss", "5"}, {"Mechanical", "2"}};
        for (String[] pick : picks) {
            SPClass.intSetSP("n" + pick[0], Integer.parseInt(pick[1]));
            SPClass.strSetSP("c" + pick[0], pick[0]);
        }
        File photo = new File(Environment.getExternalStorageDirectory(), "ProyetApp/.Images/IMG_1.jpg");
        writePhoto(photo);
        // The draft holds one line (2 x 100, tax 32, total 232) and one unsent photo.
        store(new DetailService(1, "AFN", "Afinación", 2, 100, 150, 0.16, 32, 232, 2), new Photos(1, photo.getAbsolutePath(), false));
        AddOrderActivity order = open();
        ((CheckBox) order.findViewById(R.id.chkUrgent)).setChecked(true);
        // The urgent box is ticked before saving, and the query below checks es_urgente.
        order.findViewById(R.id.btnSave).performClick();
        idle();

        // Finds the saved order by every chosen id, the urgent flag, the state Registrado and
        // today's date.
        Object orden = value("SELECT orden FROM Proyet.ordenes WHERE cliente = 1 AND contacto = 4 AND domicilio = 6 AND telefono = 8"
                + " AND vehiculo = 9 AND jefe_taller = 5 AND mecanico = 2 AND es_urgente AND estado_actual = 'Registrado' AND fecha = ?",
                java.sql.Date.valueOf(LocalDate.now()));
        assertEquals("Orden de taller #" + orden + " guardada con éxito.", alertMessage());
        // IVA - 32 + total - 232 must come to 0 for the line saved with quantity 2 and found price
        // 150.
        assertEquals(0, ((Number) value("SELECT IVA - 32 + total - 232 FROM Proyet.detalle_orden WHERE orden = ? AND cantidad = 2 AND precio_encontrado = 150", orden)).intValue());
        // BaseApp encodes with Android's Base64.DEFAULT, which wraps lines, so the newlines are
        // removed before comparing with the JDK's unwrapped encoding.
        assertEquals(Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(photo.toPath())),
                ((String) value("SELECT foto_base64 FROM Proyet.fotos_orden WHERE orden = ?", orden)).replace("\n", ""));
        // After saving, the photo is marked sent, the lines and nClient are cleared, and the
        // screen goes back to its empty labels and photo list.
        assertTrue(realm().where(Photos.class).findFirst().isEnviada());
        assertTrue(realm().where(DetailService.class).findAll().isEmpty());
        assertEquals(0, SPClass.intGetSP("nClient"));
        assertEquals("Cliente: toca para elegir", text(order.getWindow().getDecorView(), R.id.txtViewClient));
        assertEquals(0, ((RecyclerView) order.findViewById(R.id.recyclerViewPhotos)).getAdapter().getItemCount());

        // Signed in as mechanic 2, OrdersActivity's search shows the new order in its first row.
        store(new Mechanical(2, "Luis Pérez"));
        session(2, "Luis Pérez", 1, false);
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        orders.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals(String.valueOf(orden), text(row(orders.findViewById(R.id.recyclerViewOrders), 0), R.id.txtViewOrder));
    }
}
