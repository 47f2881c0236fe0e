/*
 * Shows Mechanical records in the shared list_item layout, one trimmed name per row. Tapping the
 * select button stores the record's persona id under nMechanical and the trimmed name under
 * cMechanical in shared preferences. It then finishes the hosting activity, which must be an
 * Activity, so the calling screen can read the choice. Clicks on a whole row are passed to an
 * optional listener.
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
import com.zallalio.proyetapp.models.Mechanical;

import java.util.List;

public class AdapterMechanicals extends RecyclerView.Adapter<AdapterMechanicals.ListsViewHolder> implements View.OnClickListener {

    private View.OnClickListener listener;

    private Context context;
    private List<Mechanical> listMechanicals;

    public AdapterMechanicals(Context context, List<Mechanical> listMechanicals) {
        this.context = context;
        this.listMechanicals = listMechanicals;
    }

    @Override
    public ListsViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

        view.setOnClickListener(this);

        return new ListsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListsViewHolder holder, int position) {

        BaseApp baseApp = new BaseApp(context);
        FunctionsApp functionsApp = new FunctionsApp(context);
        SPClass sp = new SPClass(context);

        // The name is trimmed both for display and for storage, so the label and the saved text
        // always match.
        holder.txtViewText.setText(listMechanicals.get(position).getNombre().trim());

        holder.imgBtnSelect.setOnClickListener(v -> {
            // The id stored is the value of getPersona, and the name is looked up again at tap
            // time by the bound position.
            SPClass.intSetSP("nMechanical", listMechanicals.get(position).getPersona());
            SPClass.strSetSP("cMechanical", listMechanicals.get(position).getNombre().trim());
            ((Activity)context).finish();
        });
    }

    @Override
    public int getItemCount() {
        return listMechanicals.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Row clicks are dropped until a listener is set.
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
