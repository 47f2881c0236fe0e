/*
 * Shows Client records in the shared list_item layout, with name, address and phone on three
 * lines. Tapping a row's select button stores the client id and name in shared preferences under
 * nClient and cClient. It also sets refreshClient to true and then finishes the hosting activity,
 * so the calling screen finds the choice there. Clicks on a whole row go to an optional external
 * listener.
 */
package com.zallalio.proyetapp.adapters;

import android.app.Activity;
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
import com.zallalio.proyetapp.models.Client;

import java.util.List;

public class AdapterClients extends RecyclerView.Adapter<AdapterClients.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    /**
     * Must be an Activity, since the select handler casts it to finish it.
     */
    private Context context;
    private List<Client> listClients;

    public AdapterClients(Context context, List<Client> listClients) {
        this.context = context;
        this.listClients = listClients;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // The parts are joined with newlines so each row shows three lines; unlike the other list
        // adapters these values are not trimmed.
        holder.txtViewText.setText(listClients.get(position).getNombre_cliente() + "\n" +
                                    listClients.get(position).getDireccion() + "\n" +
                                    listClients.get(position).getTelefono());

        // The handler keeps the position it was bound with and reads the list again only when
        // tapped.
        holder.imgBtnSelect.setOnClickListener(v -> {
            SPClass.intSetSP("nClient", listClients.get(position).getCliente());
            SPClass.strSetSP("cClient", listClients.get(position).getNombre_cliente());
            // Unlike the address, contact and mechanic adapters, every selection here also sets
            // this boolean key to true.
            SPClass.boolSetSP("refreshClient", true);
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return listClients.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens on a row click until setOnClickListener has been called.
        if (listener != null)
            listener.onClick(v);
    }

    public class ListsViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewText;
        ImageButton imgBtnSelect;

        public ListsViewHolder(View itemView) {
            super(itemView);
            txtViewText = itemView.findViewById(R.id.txtViewText);
            imgBtnSelect = itemView.findViewById(R.id.imgBtnSelect);
        }
    }
}
