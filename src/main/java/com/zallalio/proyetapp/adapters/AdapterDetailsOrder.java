/*
 * Shows the DetailOrder lines of an order as read-only rows of list_detail_order, each with the
 * article code, the service name and its current status. Unlike the selection adapters, a row has
 * no button and writes nothing to shared preferences. The only interaction is a whole-row click,
 * which the adapter receives as each row's listener and passes to an optional listener set with
 * setOnClickListener. The list given to the constructor is used directly for both the count and
 * the binding.
 */
package com.zallalio.proyetapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalio.proyetapp.R;
import com.zallalio.proyetapp.application.BaseApp;
import com.zallalio.proyetapp.application.FunctionsApp;
import com.zallalio.proyetapp.application.SPClass;
import com.zallalio.proyetapp.models.DetailOrder;

import java.util.List;

public class AdapterDetailsOrder extends RecyclerView.Adapter<AdapterDetailsOrder.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    private Context context;
    private List<DetailOrder> listDetailsOrder;

    public AdapterDetailsOrder(Context context, List<DetailOrder> listDetailsOrder) {
        this.context = context;
        this.listDetailsOrder = listDetailsOrder;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // Uses its own layout, which has article, name and status fields instead of the shared
        // list_item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_detail_order, parent, false);

        // Every row's clicks come to this adapter's onClick, which forwards them.
        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // The article code and service name are trimmed and must not be null; the status is shown
        // exactly as returned.
        holder.txtViewArticle.setText(listDetailsOrder.get(position).getArticulo().trim());
        holder.txtViewNameArticle.setText(listDetailsOrder.get(position).getNombre_servicio().trim());
        holder.txtViewStatus.setText(listDetailsOrder.get(position).getEstado_actual());

    }

    @Override
    public int getItemCount() {
        // The row count always follows the size of the list held by the adapter.
        return listDetailsOrder.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, row clicks are silently ignored.
        if (listener != null)
            listener.onClick(v);
    }

    public class ListsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutService;
        TextView txtViewArticle, txtViewNameArticle, txtViewStatus;

        public ListsViewHolder(View itemView) {
            super(itemView);
            layoutService = itemView.findViewById(R.id.layoutService);
            txtViewArticle = itemView.findViewById(R.id.txtViewArticle);
            txtViewNameArticle = itemView.findViewById(R.id.txtViewNameArticle);
            txtViewStatus = itemView.findViewById(R.id.txtViewStatus);
        }
    }
}
