/*
 * Shows Contact records in the shared list_item layout, one name per row. Tapping a row's select
 * button stores the contact id under nContact and the name under cContact in shared preferences.
 * It then finishes the hosting activity, so the calling screen can read the choice from those
 * keys. Clicks on a whole row are forwarded to an optional listener.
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
import com.zallalio.proyetapp.models.Contact;

import java.util.List;

public class AdapterContacts extends RecyclerView.Adapter<AdapterContacts.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    /**
     * Must be an Activity, because the select handler casts it to finish it.
     */
    private Context context;
    private List<Contact> listContacts;

    public AdapterContacts(Context context, List<Contact> listContacts) {
        this.context = context;
        this.listContacts = listContacts;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // The name is shown as stored, with no trimming, and the same value is written to
        // cContact.
        holder.txtViewText.setText(listContacts.get(position).getNombre_contacto());

        // The handler keeps the bound position and looks the contact up in the list only when
        // tapped.
        holder.imgBtnSelect.setOnClickListener(v -> {
            SPClass.intSetSP("nContact", listContacts.get(position).getContacto());
            SPClass.strSetSP("cContact", listContacts.get(position).getNombre_contacto());
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return listContacts.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Row clicks do nothing until a listener is set.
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
