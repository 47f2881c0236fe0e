package com.zallalio.proyetapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Phone;

import java.util.List;

/**
 * Lists phone numbers. Each row shows the number as text, and its select button stores that phone
 * in shared preferences and then closes the hosting activity.
 */
public class AdapterPhones extends RecyclerView.Adapter<AdapterPhones.ListsViewHolder>  implements View.OnClickListener {
    //Variables para contexto
    private Context context;
    //Variables para cargar elementos
    private List<Phone> listPhones;
    //Variable para revisar clicks
    private View.OnClickListener listener;

    /**
     * Constructor del RV
     * @param context
     * @param listPhones
     */
    public AdapterPhones (Context context, List<Phone> listPhones){
        this.context = context;
        // The list is kept as given, so later changes to it only show after the adapter is
        // notified.
        this.listPhones = listPhones;
    }

    /**
     * Variable para el RV
     */
    public class ListsViewHolder extends RecyclerView.ViewHolder {
        //Variables para inyectores
        //En esta variable se define el label "Name" que se verá en la lista
        TextView txtViewText;
        //Variable para representar el icono de la fila
        ImageButton imgBtnSelect;

        public ListsViewHolder(View itemView) {
            super(itemView);
            txtViewText = itemView.findViewById(R.id.txtViewText);
            imgBtnSelect = itemView.findViewById(R.id.imgBtnSelect);
        }
    }

    //Override Methods

    @NonNull
    @Override
    public ListsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflar el layout list_item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item,parent,false);
        // Taps on the row go through onClick to the listener set by setOnClickListener. The select
        // button has its own handler, set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ListsViewHolder(view);
    }

    /**
     * The context must be an Activity, because the select handler casts it in order to finish it.
     * Both keys are written before finish(), so the screen that resumes can read "nPhone" and
     * "cPhone".
     */
    @Override
    public void onBindViewHolder(@NonNull ListsViewHolder holder, final int position) {
        //Llamar a las clases para agregar sus funciones
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass spClass = new SPClass(context);
        //Llenar los datos de los inyectores
        holder.txtViewText.setText(listPhones.get(position).getNumero_telefono());
        //Función para seleccionar algún item
        holder.imgBtnSelect.setOnClickListener((v)->{
            //Setear internamente el número de celular seleccionado
            SPClass.intSetSP("nPhone",listPhones.get(position).getTelefono());
            //Setear internamente el número de teléfono en texto
            SPClass.strSetSP("cPhone",listPhones.get(position).getNumero_telefono());
            //Salir de esta actividad
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        //Contar los items, para saber el total de la lista
        return listPhones.size();
    }

    /**
     * Método asignar el clic
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener){
        // Only one listener is kept. A later call replaces it, and null turns forwarding off.
        this.listener = listener;
    }

    /**
     * Método para configurar el click
     * @param view
     */
    @Override
    public void onClick(View view) {
        // With no listener set, row taps are ignored.
        if (listener != null){
            listener.onClick(view);
        }
    }

}
