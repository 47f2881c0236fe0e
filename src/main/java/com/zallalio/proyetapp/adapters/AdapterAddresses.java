/*
 * Shows Address records as rows of the shared list_item layout, each one reading street, colonia
 * and localidad joined by commas. Tapping a row's select button writes the address id and that
 * same text to shared preferences through SPClass under nAddress and cAddress, then finishes the
 * hosting activity. The screen that opened it can then read the choice from those keys. Clicks on
 * a whole row are passed on to an optional listener set with setOnClickListener.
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
import com.zallalio.proyetapp.models.Address;

import java.util.List;

public class AdapterAddresses extends RecyclerView.Adapter<AdapterAddresses.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    /**
     * Must be an Activity, because the select button casts it in order to finish it.
     */
    private Context context;
    private List<Address> listAddresses;

    public AdapterAddresses(Context context, List<Address> listAddresses) {
        this.context = context;
        this.listAddresses = listAddresses;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

        // The adapter is every row's click listener, and onClick hands the event to the external
        // listener.
        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // Each part is trimmed and joined with ", ", so "Calle 5 ", "Centro" and "Norte" read
        // "Calle 5, Centro, Norte"; all three getters must return non-null values for trim to
        // work.
        holder.txtViewText.setText(listAddresses.get(position).getDireccion().trim() + ", " +
                listAddresses.get(position).getColonia().trim() + ", " +
                listAddresses.get(position).getLocalidad().trim());

        holder.imgBtnSelect.setOnClickListener(v -> {
            // The id is stored as an int and the display text as a string, built the same way as
            // the row label.
            SPClass.intSetSP("nAddress", listAddresses.get(position).getDomicilio());
            SPClass.strSetSP("cAddress", listAddresses.get(position).getDireccion().trim() + ", " +
                    listAddresses.get(position).getColonia().trim() + ", " +
                    listAddresses.get(position).getLocalidad().trim());
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return listAddresses.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Row clicks are ignored until a listener has been set.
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
