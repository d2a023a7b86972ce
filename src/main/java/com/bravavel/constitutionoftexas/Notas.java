/*
 * Lists the stored notes with the highest id first and lets the user view, edit, delete, copy or
 * share each one. cargarDatos reads the notas table into datos. cargarRecyclerView then hands that
 * list, plus a click listener, to a ReciclerAdapter in two-line mode. A tap shows the note in a
 * dialog. A long press opens a four-action menu; its edit and delete paths write to the database
 * and then restart MainConstitution. Opening the fragment also stores "notes" under the key
 * "lugar" in the private "constitucion" preferences.
 */
package com.bravavel.constitutionoftexas;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Notas extends Fragment {

    RecyclerView recView;
    /**
     * revertirLista replaces this list, so the adapter must be built after loading. Otherwise it
     * would hold the old, cleared list.
     */
    List<Dato> datos=new ArrayList<>();
    private Constantes.IRecyclerViewClickListener listener;
    /**
     * Set by a long press so that the click following it is ignored.
     */
    private boolean longClick=false;
    /**
     * The order matters: the long-press dialog switches on these indexes, 0 to 3.
     */
    final String[] items = {"Edit note", "Delete note", "Copy to ClipBoard", "Share in..."};
    Context context;
    SharedPreferences prefs;
    static final String TAG="Notas";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_recview, container, false);
        // The application context is used for the database, the empty-list toast and the
        // preferences.
        context=getActivity().getApplicationContext();
        // Loading runs before the adapter is created, for the reason noted on datos.
        cargarDatos();
        cargarRecyclerView(v);
        prefs = context.getSharedPreferences("constitucion", Context.MODE_PRIVATE);
        SharedPreferences.Editor edi = prefs.edit();
        edi.putString("lugar", "notes");
        edi.apply();

        return v;
    }

    public void cargarDatos()
    {
        DataBase admin = new DataBase(context, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        int cont=0, maxnote=0, id=1;
        Cursor fil = bd.rawQuery(
                "select titulo from notas", null);
        // The total row count is the stop condition for the id probe below.
        maxnote=fil.getCount();
        Log.d(TAG, "maxnote === "+maxnote);
        // ids may have gaps after deletions, so keep probing until every note is loaded
        while(cont<maxnote) {

            // One query per candidate id. A miss advances id without counting. With rows at ids 1,
            // 3 and 4, maxnote is 3: probe 1 hits, 2 misses, 3 and 4 hit, and the loop ends with
            // id at 5.
            Cursor fila = bd.rawQuery(
                    "select titulo, contenido from notas where id=" + id, null);

            try {
                if (fila.moveToFirst()) {
                    datos.add(new Dato(fila.getString(0), fila.getString(1)));
                    cont++;
                }
            } finally {
                if (fila != null) {
                    fila.close();
                }
            }
            id++;
        }
        if(maxnote <1)
            Toast.makeText(context, "No stored notes", Toast.LENGTH_SHORT).show();
        fil.close();
        bd.close();
        // Orders the list by descending id, so [1, 3, 4] becomes [4, 3, 1].
        revertirLista();
    }

    private void revertirLista()
    {
        // Builds a new list instead of reversing in place, then clears the old one and drops it.
        List<Dato> temp=new ArrayList<>();
        for(int j=datos.size()-1; j>=0; j--)
        {
            temp.add(datos.get(j));
        }
        datos.clear();
        datos=temp;
    }

    private void cargarRecyclerView(View v)
    {
        recView = v.findViewById(R.id.RecView);
        recView.setHasFixedSize(true);
        LinearLayoutManager llmanager = new LinearLayoutManager(getActivity());
        llmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recView.setLayoutManager(llmanager);
        recView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        crearListenerDeEventos();
        // Passing false selects the two-line item layout, so each row shows the title and the note
        // text.
        recView.setAdapter(new ReciclerAdapter(getActivity(),
                datos, listener, false, PreferenceManager.getDefaultSharedPreferences(getActivity())));
    }

    private void crearListenerDeEventos() {
        listener = new Constantes.IRecyclerViewClickListener() {
            @Override
            public void onClicked(int position) {
                // The adapter's long-click handler returns false, so the view also delivers a
                // click when the press ends. This branch swallows that one click and resets the
                // flag.
                if(longClick)
                    longClick=false;
                else
                {
                    Log.d(TAG, "Click "+position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // position indexes datos, which matches the adapter's order because both hold
                    // the same list.
                    builder.setTitle("Note for: "+ datos.get(position).titulo);
                    builder.setMessage(datos.get(position).subTitulo);
                    builder.setIcon(R.drawable.ic_descr);
                    builder.setPositiveButton("OK", null);
                    builder.create();
                    builder.show();
                }
            }

            @Override
            public void onLongClicked(int position) {
                longClick=true;
                final AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
                // Title and text are captured here, so the chosen action works on this row's
                // values.
                final String tituloNota=datos.get(position).titulo;
                final String contenidoNota=datos.get(position).subTitulo;
                dialogo.setTitle(tituloNota);
                dialogo.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item){
                        switch (item) {
                            case 0:
                                editarNota(tituloNota, contenidoNota);
                                break;
                            case 1:
                                preguntarEliminarNota(tituloNota);
                                break;
                            case 2:
                                copiarNota(tituloNota, contenidoNota);
                                break;
                            case 3:
                                compartirNota(contenidoNota);
                                break;
                        }
                    }
                });
                dialogo.show();
            }
        };
    }

    public void editarNota(final String tituloNota, String contenidoNota)
    {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_addnota, null);
        final EditText textoNota=v.findViewById(R.id.textonota);
        TextView notaFor=v.findViewById(R.id.notato);
        textoNota.setText(contenidoNota);
        notaFor.setText("Edit Note of: "+tituloNota);

        AlertDialog.Builder dialogo = new AlertDialog.Builder(getActivity());
        dialogo.setView(v);

        dialogo.setCancelable(false).
                setPositiveButton("Save Note", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        modificarNota(tituloNota, textoNota.getText().toString());
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        dialogo.show();
    }

    public void modificarNota(String tituloNota, String contenido)
    {
        DataBase admin = new DataBase(getActivity(), "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        ContentValues registro = new ContentValues();

        registro.put("titulo", tituloNota);
        registro.put("contenido", contenido);
        // The title is the match key and is written back unchanged, so only contenido changes.
        int index =bd.update("notas", registro, "titulo=?", new String[]{tituloNota});
        bd.close();
        if(index==1) {
            Snackbar.make(getView(), "The note has been updated successfully", Snackbar.LENGTH_SHORT)
                    .show();
            // The list is refreshed by restarting the host activity, not by notifying the adapter.
            recargarActividad();
        }
        else
        {
            Log.w(TAG, "nota no actualizada raro");
        }
    }


    public void preguntarEliminarNota(final String txt) {
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(getActivity());
        dialogo1.setTitle("Delete Note");
        dialogo1.setMessage("Are you sure you want to delete the note?");
        dialogo1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                eliminarNota(txt);
            }
        });
        dialogo1.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
            }
        });
        dialogo1.show();
    }


    public void eliminarNota(String txt) {
        DataBase admin = new DataBase(getActivity(), "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        // Removes every note with this title. The Snackbar and the reload happen only when exactly
        // one row was deleted.
        int index=bd.delete("notas", "titulo=?",
                new String[]{txt});
        if(index==1) {
            Snackbar.make(getView(), "Removed the note of the " + txt, Snackbar.LENGTH_SHORT)
                    .show();
            recargarActividad();
        }
        else
            Log.d(TAG, "no se ha podido eliminar la nota misteriosamente "+txt);
        bd.close();
    }

    public void recargarActividad()
    {
        // Starts a fresh MainConstitution and finishes the current host activity, so the screen is
        // rebuilt.
        getActivity().startActivity(new Intent(getActivity(), MainConstitution.class));
        getActivity().finish();
    }

    public void copiarNota(String tituloNota, String txt)
    {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The note title becomes the clip label, and the note text becomes the clip content.
        ClipData clip = ClipData.newPlainText(tituloNota, txt);
        clipboard.setPrimaryClip(clip);
        Snackbar.make(getView(), "The note has been copied to clipboard", Snackbar.LENGTH_SHORT)
                .show();
    }

    public void compartirNota(String txt)
    {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Only the note text is shared, without its title.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, txt);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share note in..."));
    }

}
