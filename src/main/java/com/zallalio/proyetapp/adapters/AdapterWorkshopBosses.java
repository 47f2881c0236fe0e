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
import com.zallalio.proyetapp.models.WorkshopBoss;

import java.util.List;

/**
 * Lists workshop bosses. Each row shows the trimmed name, and its select button stores that person
 * in shared preferences and then closes the hosting activity.
 */
public class AdapterWorkshopBosses extends RecyclerView.Adapter<AdapterWorkshopBosses.ListsViewHolder>  implements View.OnClickListener {
    //Variables para contexto
    private Context context;
    //Variables para cargar elementos
    private List<WorkshopBoss> listWorkshopBosses;
    //Variable para revisar clicks
    private View.OnClickListener listener;

    /**
     * Constructor del RV
     * @param context
     * @param listWorkshopBosses
     */
    public AdapterWorkshopBosses (Context context, List<WorkshopBoss> listWorkshopBosses){
        this.context = context;
        this.listWorkshopBosses = listWorkshopBosses;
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
     * getNombre must not be null because it is trimmed. The person number goes under
     * "nWorkshopBoss" and the trimmed name under "cWorkshopBoss", both before finish().
     */
    @Override
    public void onBindViewHolder(@NonNull ListsViewHolder holder, final int position) {
        //Llamar a las clases para agregar sus funciones
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass spClass = new SPClass(context);
        //Llenar los datos de los inyectores
        holder.txtViewText.setText(listWorkshopBosses.get(position).getNombre().trim());
        //Función para seleccionar algún item
        holder.imgBtnSelect.setOnClickListener((v)->{
            //Setear internamente el número del jefe de taller seleccionado
            SPClass.intSetSP("nWorkshopBoss",listWorkshopBosses.get(position).getPersona());
            //Setear internamente el nombre del jefe de taller seleccionado
            SPClass.strSetSP("cWorkshopBoss",listWorkshopBosses.get(position).getNombre().trim());
            //Salir de esta actividad
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        //Contar los items, para saber el total de la lista
        return listWorkshopBosses.size();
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
