package com.zallalio.proyetapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.activities.AddOrderActivity;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Service;

import java.util.List;

/**
 * Lists services for an order. Each row shows the article code, name and price, and a tap on the
 * row layout passes that Service to AddOrderActivity.updateDataDialog.
 */
public class AdapterServices extends RecyclerView.Adapter<AdapterServices.ListsViewHolder> implements View.OnClickListener {

    //Variables para contexto
    private Context context;
    //Variables para cargar elementos
    private List<Service>  listServices;
    //Variable para revisar clicks
    private View.OnClickListener listener;

    /**
     * Constructor del RV
     * @param context
     * @param listServices
     */
    public AdapterServices(Context context, List<Service> listServices){
        this.context = context;
        this.listServices = listServices;
    }

    /**
     * Variable para el RV
     */
    public class ListsViewHolder extends RecyclerView.ViewHolder {
        //Variables para inyectores
        //En estas variables se definen los datos que se verán en la lista
        LinearLayout layoutService;
        TextView txtViewArticle;
        TextView txtViewNameArticle;
        TextView txtViewPrice;

        public ListsViewHolder(View itemView) {
            super(itemView);
            layoutService = itemView.findViewById(R.id.layoutService);
            txtViewArticle = itemView.findViewById(R.id.txtViewArticle);
            txtViewNameArticle = itemView.findViewById(R.id.txtViewNameArticle);
            txtViewPrice = itemView.findViewById(R.id.txtViewPrice);
        }
    }

    //Override Methods

    @NonNull
    @Override
    public ListsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflar el layout list_service
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_service,parent,false);
        // Taps on the outer row go to onClick and then to the listener. layoutService has its own
        // handler, which takes the taps that land on it.
        view.setOnClickListener(this);
        return new ListsViewHolder(view);
    }

    /**
     * The context must be an AddOrderActivity, because the row handler casts it. Any other host
     * throws ClassCastException on tap.
     */
    @Override
    public void onBindViewHolder(@NonNull ListsViewHolder holder, final int position) {
        //Llamar a las clases para agregar sus funciones
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass spClass = new SPClass(context);
        //Llenar los datos de los inyectores
        holder.txtViewArticle.setText(listServices.get(position).getArticulo().trim());
        holder.txtViewNameArticle.setText(listServices.get(position).getNombre_articulo().trim());
        // The price is appended after "$" with no formatting, so it shows exactly what its string
        // conversion gives.
        holder.txtViewPrice.setText("$" + listServices.get(position).getPrecio());
        //Función para seleccionar algún item
        holder.layoutService.setOnClickListener((v)->{
            //Obtener la actividad desde el contexto
            AddOrderActivity addOrderActivity = (AddOrderActivity) context;
            //Llamar la función para abrir el diálogo
            addOrderActivity.updateDataDialog(listServices.get(position));
        });
    }

    @Override
    public int getItemCount() {
        //Contar los items, para saber el total de la lista
        return listServices.size();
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
        if (listener != null){
            listener.onClick(view);
        }
    }

}
