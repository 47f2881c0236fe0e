/*
 * Shows the service lines being built for an order in list_detail_service. Each row gives
 * quantity, unit price, article code, article name and line total. Each row's delete button calls
 * askDeleteDetail on the hosting AddOrderActivity with the row's position, so the activity decides
 * whether and how to remove the line. Whole-row clicks go to an optional external listener. The
 * context passed in must be an AddOrderActivity or the delete tap fails its cast.
 */
package com.zallalio.proyetapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.activities.AddOrderActivity;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.DetailService;

import java.util.List;

public class AdapterDetailsServices extends RecyclerView.Adapter<AdapterDetailsServices.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    private Context context;
    private List<DetailService> listDetailsServices;

    public AdapterDetailsServices(Context context, List<DetailService> listDetailsServices) {
        this.context = context;
        this.listDetailsServices = listDetailsServices;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail_service, parent, false);

        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // Text has the form "quantity x $price @ code - name, $total", with code and name trimmed.
        holder.txtViewText.setText(listDetailsServices.get(position).getCantidad() + " x $" +
                listDetailsServices.get(position).getPrecio() + " @ " +
                listDetailsServices.get(position).getArticulo().trim() + " - " +
                listDetailsServices.get(position).getNombre_articulo().trim() + ", " + "$" +
                listDetailsServices.get(position).getCantidad()*listDetailsServices.get(position).getPrecio());

        // Passes the bound position, an index into the list given to the constructor; removing the
        // item and refreshing the view is left to the activity.
        holder.imgBtnDelete.setOnClickListener(v -> {
            ((AddOrderActivity)context).askDeleteDetail(position);
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the held list, so changes the activity makes to it
        // appear after it notifies the adapter.
        return listDetailsServices.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onClick(v);
    }

    public class ListsViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewText;
        ImageButton imgBtnDelete;

        public ListsViewHolder(View itemView) {
            super(itemView);
            txtViewText = itemView.findViewById(R.id.txtViewText);
            imgBtnDelete = itemView.findViewById(R.id.imgBtnDelete);
        }
    }
}
