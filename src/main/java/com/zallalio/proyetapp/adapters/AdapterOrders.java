/*
 * Shows Order records as rows of list_order with the order number, client, mechanic, vehicle and
 * current status, plus an urgent label shown only for urgent orders. Tapping a row's select button
 * stores the order number under nOrder in shared preferences and asks FunctionsApp to open the
 * order screen. Unlike the picker adapters it does not finish the current activity, so the list
 * stays underneath. Clicks on a whole row are forwarded to an optional listener.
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
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.Order;

import java.util.List;

public class AdapterOrders extends RecyclerView.Adapter<AdapterOrders.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    private Context context;
    private List<Order> listOrders;

    public AdapterOrders(Context context, List<Order> listOrders) {
        this.context = context;
        this.listOrders = listOrders;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order, parent, false);

        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        // A new FunctionsApp is built on each bind, and the select handler below captures it to
        // open the order screen.
        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // The order number is turned into a string first, because setText with an int would treat
        // it as a resource id.
        holder.txtViewOrder.setText(Integer.toString(listOrders.get(position).getOrden()));
        // Only the client name is trimmed; mechanic, vehicle and status are shown as returned.
        holder.txtViewClient.setText(listOrders.get(position).getNombre_cliente().trim());
        holder.txtViewMechanical.setText(listOrders.get(position).getNombre_mecanico());
        holder.txtViewVehicle.setText(listOrders.get(position).getNombre_vehiculo());
        holder.txtViewStatus.setText(listOrders.get(position).getEstado_actual());

        // Both branches are needed because rows are recycled: without the GONE case, a row reused
        // from an urgent order would keep showing the label.
        if (listOrders.get(position).isEs_urgente()) {
            holder.txtViewIsUrgent.setVisibility(View.VISIBLE);
        } else {
            holder.txtViewIsUrgent.setVisibility(View.GONE);
        }

        holder.imgBtnSelect.setOnClickListener(v -> {
            // The order number is written before navigating, so the order screen can read which
            // order was picked.
            SPClass.intSetSP("nOrder", listOrders.get(position).getOrden());

            functionsApp.goOrderActivity();
        });
    }

    @Override
    public int getItemCount() {
        return listOrders.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Row clicks are ignored until setOnClickListener has supplied a listener.
        if (listener != null)
            listener.onClick(v);
    }

    public class ListsViewHolder extends RecyclerView.ViewHolder {

        TextView txtViewOrder, txtViewClient, txtViewMechanical, txtViewVehicle, txtViewStatus, txtViewIsUrgent;
        ImageButton imgBtnSelect;

        public ListsViewHolder(View itemView) {
            super(itemView);
            txtViewOrder = itemView.findViewById(R.id.txtViewOrder);
            txtViewClient = itemView.findViewById(R.id.txtViewClient);
            txtViewMechanical = itemView.findViewById(R.id.txtViewMechanical);
            txtViewVehicle = itemView.findViewById(R.id.txtViewVehicle);
            txtViewStatus = itemView.findViewById(R.id.txtViewStatus);
            txtViewIsUrgent = itemView.findViewById(R.id.txtViewIsUrgent);
            imgBtnSelect = itemView.findViewById(R.id.imgBtnSelect);
        }
    }
}
