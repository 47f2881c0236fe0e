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
import com.zallalio.proyetapp.models.Vehicle;

import java.util.List;

/**
 * Lists vehicles. Each row shows the trimmed vehicle description, and its select button stores
 * that vehicle in shared preferences and then closes the hosting activity.
 */
public class AdapterVehicles extends RecyclerView.Adapter<AdapterVehicles.ListsViewHolder>  implements View.OnClickListener {
    //Variables para contexto
    private Context context;
    //Variables para cargar elementos
    private List<Vehicle> listVehicles;
    //Variable para revisar clicks
    private View.OnClickListener listener;

    /**
     * Constructor del RV
     * @param context
     * @param listVehicles
     */
    public AdapterVehicles (Context context, List<Vehicle> listVehicles){
        this.context = context;
        this.listVehicles = listVehicles;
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
        // Taps on the row go through onClick to the listener. The select button has its own
        // handler, set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ListsViewHolder(view);
    }

    /**
     * The context must be an Activity, because the handler casts it in order to finish it.
     * getDatos_vehiculo must not be null because it is trimmed. "nVehicle" and "cVehicle" are both
     * written before finish().
     */
    @Override
    public void onBindViewHolder(@NonNull ListsViewHolder holder, final int position) {
        //Llamar a las clases para agregar sus funciones
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass spClass = new SPClass(context);
        //Llenar los datos de los inyectores
        holder.txtViewText.setText(listVehicles.get(position).getDatos_vehiculo().trim());
        //Función para seleccionar algún item
        holder.imgBtnSelect.setOnClickListener((v)->{
            //Setear internamente el número del vehiculo seleccionado
            SPClass.intSetSP("nVehicle",listVehicles.get(position).getVehiculo());
            //Setear internamente el nombre del vehiculo seleccionado
            SPClass.strSetSP("cVehicle",listVehicles.get(position).getDatos_vehiculo().trim());
            //Salir de esta actividad
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        //Contar los items, para saber el total de la lista
        return listVehicles.size();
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
