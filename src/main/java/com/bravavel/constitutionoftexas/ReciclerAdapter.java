/*
 * Binds a list of Dato entries to RecyclerView rows in either a one-line or a two-line item
 * layout. Taps and long presses are forwarded, with the adapter position, to a click listener. The
 * listener, context and preferences are static, so each new adapter replaces them for every
 * adapter and view holder alive. Binding sets the title first. It then sets the subtitle and
 * description with theme text colors, and finally applies the font preference to all three text
 * views.
 */
package com.bravavel.constitutionoftexas;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ReciclerAdapter extends RecyclerView.Adapter<ReciclerAdapter.MyViewHolder> {

    private List<Dato> items;
    /**
     * Static so the static MyViewHolder can reach it. The most recent constructor call sets it for
     * all holders.
     */
    private static Constantes.IRecyclerViewClickListener listener;
    private static Context context;
    /**
     * true inflates lista_layout and false inflates lista_doble_layout. All holders of one adapter
     * use the same layout.
     */
    boolean unItem=true;
    static final String TAG="ReciclerAdapter";
    static SharedPreferences prefs;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        protected ViewGroup layout;
        protected TextView vTitle;
        protected TextView vSubTitle;
        protected TextView vDes;

        public MyViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.layout_item);
            vTitle = v.findViewById(R.id.LblTitulo);
            // findViewById returns null instead of throwing when an id is absent, so these fields
            // may be null, depending on the inflated layout.
            try {
                vSubTitle = v.findViewById(R.id.LblSubTitulo);
                vDes = v.findViewById(R.id.LblDes);
            }
            catch(Exception e)
            {
                Log.e(TAG, "");
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClicked(getAdapterPosition());
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClicked(getAdapterPosition());
                    // Returning false leaves the long press unconsumed, so a click is also
                    // dispatched when the press ends.
                    return false;
                }
            });
        }
    }

    public ReciclerAdapter(Context context, List<Dato> items, Constantes.IRecyclerViewClickListener listener, boolean unItem, SharedPreferences prefs) {
        ReciclerAdapter.context=context;
        this.items=items;
        ReciclerAdapter.listener=listener;
        this.unItem=unItem;
        ReciclerAdapter.prefs=prefs;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder mvh;
        if(unItem)
           mvh= new MyViewHolder(LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.lista_layout, viewGroup, false));
        else
            mvh= new MyViewHolder(LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.lista_doble_layout, viewGroup, false));
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder itemsViewHolder, int position) {
        itemsViewHolder.vTitle.setText(items.get(position).titulo);
        // An exception at any step here skips the rest of the block, so the later text views keep
        // their old text.
        try {
            Tema.setTextColor(context, prefs, itemsViewHolder.vTitle);
            Tema.setTextColor(context, prefs, itemsViewHolder.vSubTitle);
            Tema.setTextColor(context, prefs, itemsViewHolder.vDes);
            itemsViewHolder.vSubTitle.setText(items.get(position).subTitulo);
            itemsViewHolder.vDes.setText(items.get(position).des);
        }
        catch(Exception e)
        {
            Log.e(TAG, "");
        }
        Tema.setFuente(prefs, itemsViewHolder.vTitle);
        Tema.setFuente(prefs, itemsViewHolder.vSubTitle);
        Tema.setFuente(prefs, itemsViewHolder.vDes);
    }

    @Override
    public int getItemCount() {
        // Reads the live list on each call, so the count tracks whatever the caller's list holds.
        return items.size();
    }
}
