package com.zallalio.proyetapp.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.activities.AddOrderActivity;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Photos;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Shows order photos loaded from their local file paths. A tap opens a zoom dialog, and a long
 * press deletes both the file and its Realm record.
 */
public class AdapterPhotos extends RecyclerView.Adapter<AdapterPhotos.PhotosViewHolder> {

    //Configuración para almacenamiento
    private static final String principal_folder = "ProyetApp/";
    private static final String image_folder = ".Images";
    /**
     * This joins to "ProyetApp/.Images". The folder name starts with a dot, which makes it a
     * hidden directory on Unix-style file systems.
     */
    private static final String directory_image  = principal_folder + image_folder;

    //Variables para contexto
    private Context context;
    //Variables para cargar elementos
    private List<Photos> photosList;
    //Variables Dialog
    AlertDialog alert;
    private View popupDialogView;
    ImageView imgZoom;
    /**
     * Overwritten on every bind, so it only holds the EXIF orientation of the photo bound most
     * recently.
     */
    int orientation;
    //Variable para Realm
    private Realm realm;

    /**
     * Constructor del RV
     * @param context
     * @param photosList
     */
    public AdapterPhotos(Context context, List<Photos> photosList){
        this.context = context;
        this.photosList = photosList;
    }

    /**
     * Variable para el RV
     */
    public class PhotosViewHolder extends RecyclerView.ViewHolder {
        //Variables para inyectores
        //En esta variable se define la imagen que se verá en la lista
        ImageView imgPhoto;

        public PhotosViewHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.imgPhoto);
        }
    }

    //Override Methods
    @NonNull
    @Override
    public PhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflar el layout list_photo
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_photo,parent,false);
        return new PhotosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotosViewHolder holder, final int position) {
        //Llamar a las clases para agregar sus funciones
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass spClass = new SPClass(context);
        // zoomImage and deletePhoto use this field, so at least one row must be bound before
        // either is called. It is opened once, and given back when the list lets the adapter go.
        if (realm == null)
            realm = Realm.getDefaultInstance();
        //Generar el try para cuando su ocurra algún error
        try{
            //Asignar el path hacía una variable
            String file = photosList.get(position).getLocal_path();
            // Rows with a null path get no image, but they still get the click handlers below.
            if (file != null){
                //Revisar si el archivo existe
                if (baseApp.verifyFileExist(file) == true){ //Se encontró el archivo
                    //Crear una nueva instancia del BitmapFactory
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //Modificar las opciones para extraer la info., hacerlo escalado
                    options.inSampleSize = 8; //Preferible un valor potencial de 2
                    //Crear una nueva clase, en esta casos ExifInterface
                    ExifInterface ei = null;
                    try { //ExifInterface tiene un exception, así que hacer try
                        //La clase se cargará y tomara el valor del path de la fotografía
                        ei = new ExifInterface(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //Leer la orientación de la fotografía (sin EXIF legible, se muestra tal cual)
                    orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    //convertir en base 64 este archivo
                    byte[] decodedString = Base64.decode(baseApp.convertFileTo64(file), Base64.DEFAULT);
                    // The file is read as Base64 text and decoded back to bytes. decodeByteArray
                    // returns null for bytes it cannot read as an image, and the check below skips
                    // those.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
                    //Revisar si lo que llega es diferente de nulo
                    if (decodedByte != null){
                        try{ //Asignar la fotografía decodificada, girada según su orientación
                            holder.imgPhoto.setImageBitmap(rotateBitmap(decodedByte, orientation));
                        }catch (Exception ex){
                            baseApp.showAlert("Ocurrió un error",
                                    "Ocurrió un error la cargar las fotografías, reporta el siguiente error al dpto de Sistemas: " + ex);
                        }
                    }
                }else{ //No se encontró el archivo
                    baseApp.showAlert("Error","Ocurrió un error al encontrar una de las fotos tomadas, ha sido eliminada desde Galería. Por " +
                            "favor, vuelve a tomarla");
                    // A missing file removes the record during the bind. If write permission is
                    // granted, that also shows a toast and refreshes AddOrderActivity.
                    deletePhoto(photosList.get(position).getId());
                }
            }
        }catch (Exception ex){
            // A failure while loading one photo only shows a toast. The handlers below are still
            // attached.
            baseApp.showToast("Ocurrió el error: " + ex);
        }
        //Mandar a llamar a la función para eliminar la fotografía (Después de dejar presionada algún item)
        holder.imgPhoto.setOnLongClickListener((v)->{
            //Mandar a llamar al método para eliminar la fotografía
            deletePhoto(photosList.get(position).getId());
            // Returning true consumes the long press, so no click (zoom) follows it.
            return true;
        });
        //Al hacer click, mandar a llamar hacer el zoom de la fotografía
        holder.imgPhoto.setOnClickListener((v)->{
            //Mandar a llamar al método
            zoomImage(photosList.get(position).getId());
        });
    }

    @Override
    public int getItemCount() {
        //Contar los items, para saber el total de la lista
        return photosList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        //Devolver la instancia de Realm cuando la lista deja el adaptador
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    //Métodos de la clase ----------------------------------------------------------------------------------------------

    /**
     * Método para hacer zoom a la fotografía
     * @param id
     */
    public void zoomImage(int id){
        //Llamar a la clase BaseApp
        BaseApp baseApp = new BaseApp(context);
        //Generar la estructura del try - catch
        try{
            //Filtrar sobre la tabla cuál es el ID que se desea mostrar
            RealmResults<Photos> photos = realm.where(Photos.class).equalTo("id", id).findAll();
            //Contar el total de registros que coinciden
            int totalPhotos = photos.size();
            //Verificar que exista al menos 1 registro
            if (totalPhotos > 0){
                //Obtener el Path de la fotografía
                Photos photo = photos.get(0);
                // If several records share the id, only the first one is shown.
                String path_photo = photo.getLocal_path();
                //Generar un constructor para un Dialog
                alert = new AlertDialog.Builder(context).create();
                //Asignar el formato de la ventana
                popupDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_zoom_image, null);
                // The dialog and its view are fields and are replaced on each call.
                imgZoom = popupDialogView.findViewById(R.id.imgZoom);
                //Llenar el imageView con la fotografía
                try{
                    //Verificar que tenga información para cargar
                    if (path_photo != null){
                        //Verificar que el archivo exista
                        if (baseApp.verifyFileExist(path_photo) == true){
                            //Convertir el archivo seleccionado a base 64
                            byte[] decodedString = Base64.decode(baseApp.convertFileTo64(path_photo), Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            //Cargar la imagen en el ImageView
                            imgZoom.setImageBitmap(decodedByte);
                        }else{
                            baseApp.showToast("El archivo no se pudo encontrar");
                        }
                    }else{
                        baseApp.showToast("No se pudo cargar la imagen");
                    }
                }catch (Exception | OutOfMemoryError ex){
                    baseApp.showToast("Ocurrió un error al hacer Zoom a la imagen, inténtalo de nuevo");
                    // The dialog below is still shown after a load error, with an empty image.
                    Log.e("Error","Error al mostrar la imagen con Zoom, errro: " + ex);
                }
                //Crear el Dialog
                alert.setView(popupDialogView);
                //Mostrar el Dialog
                alert.show();
            }
        }catch (Exception ex){
            baseApp.showToast("No se pudo hacer zoom por este error: " + ex);
        }
    }

    /**
     * Método para borrar una fotografía
     * @param id
     */
    public void deletePhoto(int id){
        //Llamar a las clases
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        // Nothing is deleted without external-storage write permission; in that case only a log
        // line is written. After the delete, the photo list is refreshed only when the host is an
        // AddOrderActivity.
        SPClass spClass = new SPClass(context);
        //Generar el try - catch
        try{
            //Revisar antes de entrar con que tenga permiso de escritura
            if (baseApp.statusPermissionWriteExternalStorage() == true){ //Se tiene el permiso de escritura en el almacenamiento externo
                //Filtrar sobre la tabla cuál es el ID que se desea borrar
                RealmResults<Photos> photos = realm.where(Photos.class).equalTo("id", id).findAll();
                //Contar el total de registros que coinciden
                int totalPhotos = photos.size();
                //Verificar que exista al menos 1 registro
                if (totalPhotos > 0){
                    //Obtener el Path de la fotografía
                    Photos photo = photos.get(0);
                    String path = photo.getLocal_path();
                    //Instanciar el archivo para su eliminación (un registro sin ruta no tiene archivo)
                    File fdelete = path == null ? null : new File(path);
                    //Verificar si existe en el almacenamiento
                    if (fdelete != null && fdelete.exists()) {
                        // A failed file delete is only printed. The Realm record is still removed
                        // below.
                        if (fdelete.delete()) { //Se eliminó el archivo
                            System.out.println("file Deleted :" + path);
                        } else { //No se eliminó el archivo
                            System.out.println("file not Deleted :" + path);
                        }
                    }
                    //Eliminar de la BD y recargar el RV
                    realm.beginTransaction();
                    //Eliminar
                    photo.deleteFromRealm();
                    //Generar el Commit
                    realm.commitTransaction();
                    //Mostrar el mensaje que se eliminó la imagen
                    baseApp.showToast("Fotografía eliminada con éxito");
                    //Actualizar el Layout
                    if (context instanceof AddOrderActivity) {
                        ((AddOrderActivity) context).getPhotos();
                    }
                }else{ //No se encontró el Item
                    //Mostrar el mensaje que ya no existe la imagen
                    baseApp.showToast("La imagen no existe en la Base de Datos");
                }
            }else{ //No se tiene el permiso de escritura en el almacenamiento externo
                baseApp.showLog("No se tiene activado el permiso de Almacenamiento");
            }
        }catch (Exception ex){
            baseApp.showAlert("Error",
                    "Ocurrió un error al borrar una fotografía, reporta el siguiente error al dpto de Sistemas: "
                            + ex);
        }
    }

    /**
     * Método para rotar la fotografía
     * @param bitmap
     * @param orientation
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        // Maps an EXIF orientation to a Matrix. NORMAL, UNDEFINED and unknown values return the
        // input unchanged. On success the input is recycled and must not be used again. On
        // OutOfMemoryError the method returns null and the input is kept.
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap; //Normal
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                //Flip Horitzontal
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                //Rotar 180 grados
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                //Rotar verticalmente
                matrix.setRotate(180);
                // A rotation of 180 followed by a horizontal mirror flips top to bottom: (x, y)
                // becomes (-x, -y) and then (x, -y).
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                //Rotar transpose
                matrix.setRotate(90);
                // A rotation of 90 followed by a mirror swaps the axes: (x, y) becomes (-y, x) and
                // then (y, x).
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                //Rotar 90 grados
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                //Rotar transverse
                matrix.setRotate(-90);
                // A rotation of -90 followed by a mirror gives the other diagonal: (x, y) becomes
                // (y, -x) and then (-y, -x).
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                //Rotar 270 grados
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            // createBitmap moves the transformed result back to the origin. The 90-degree cases
            // come out with width and height swapped, and filtering smooths the resampled pixels.
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Every case that reaches here sets a non-identity matrix, so bmRotated is a separate
            // bitmap. createBitmap may hand back the source itself for an identity transform.
            bitmap.recycle();
            return bmRotated;
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

}
