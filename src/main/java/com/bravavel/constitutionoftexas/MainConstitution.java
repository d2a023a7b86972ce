/*
 * Shows the launcher screen, built from one row per article of Texts.article and
 * Texts.articleName, then reopens the view that the "lugar" key in the private "constitucion"
 * preferences names. mostrarArticulos and mostrarNotas switch between the RecyclerView and a Notas
 * fragment in R.id.contenedor, and the options menu calls them by item id. Tapping an article
 * starts MainSection on that article at section 0. The theme has to be set before setContentView.
 * The list has to be filled and given its layout manager before either mostrar method runs, since
 * both use listaArticulos.
 */
package com.bravavel.constitutionoftexas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: lists the articles, or the notes when Notas was the last screen shown.
 */
public class MainConstitution extends AppCompatActivity {

    /**
     * Item ids that onCreateOptionsMenu assigns and onOptionsItemSelected switches on; the tests
     * pass them in through RoboMenuItem.
     */
    static final int MENU_ARTICULOS=1, MENU_NOTAS=2, MENU_AJUSTES=3;
    RecyclerView listaArticulos;
    SharedPreferences prefs;
    /**
     * Filled once per activity instance in onCreate, so it always holds Texts.article.length rows
     * (17 in the tests).
     */
    List<Dato> articulos=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme has to be applied before setContentView inflates the layout, or the views keep
        // the manifest theme; a missing "tema" key falls back to Tema.DEFAULT.
        Tema.setTema(pre.getString("tema", Tema.DEFAULT), this);
        setContentView(R.layout.layout_main);
        // The layout carries its own Toolbar, which becomes the action bar here so that the
        // options menu has somewhere to show.
        setSupportActionBar(findViewById(R.id.toolbar));
        Tema.setFondoLayout(this, pre, findViewById(R.id.layoutMain));

        // Texts.article sets the count, so Texts.articleName must have at least as many entries or
        // this throws.
        for(int i=0; i<Texts.article.length; i++)
            articulos.add(new Dato(Texts.article[i], Texts.articleName[i]));
        listaArticulos = findViewById(R.id.listaArticulos);
        listaArticulos.setLayoutManager(new LinearLayoutManager(this));

        // Two stores are used: the default preferences hold the user settings, and this private
        // one holds where the user was; any value other than "notes", including none, opens the
        // articles.
        prefs = getSharedPreferences("constitucion", Context.MODE_PRIVATE);
        if(prefs.getString("lugar", "articles").equals("notes"))
            mostrarNotas();
        else
            mostrarArticulos();
    }

    /**
     * ReciclerAdapter keeps its listener in a static field, so the list gets a new adapter each
     * time it shows, after Notas has set its own.
     */
    public void mostrarArticulos()
    {
        Fragment notas = getSupportFragmentManager().findFragmentById(R.id.contenedor);
        // Removes a Notas fragment left from mostrarNotas, so its list does not stay drawn over
        // the articles; the tests check that RecView is gone afterwards.
        if(notas!=null)
            getSupportFragmentManager().beginTransaction().remove(notas).commit();
        listaArticulos.setVisibility(View.VISIBLE);
        // The adapter position doubles as the index into articulos and Texts.article, so the third
        // row (position 2) opens article 2, section 0.
        listaArticulos.setAdapter(new ReciclerAdapter(this, articulos, new Constantes.IRecyclerViewClickListener() {
            @Override
            public void onClicked(int position) {
                Intent intent = new Intent(MainConstitution.this, MainSection.class);
                intent.putExtra("article", position);
                intent.putExtra("section", 0);
                startActivity(intent);
            }

            @Override
            public void onLongClicked(int position) {
            }
        }, false, PreferenceManager.getDefaultSharedPreferences(this)));
        // Saved so that the next launch reopens the articles.
        prefs.edit().putString("lugar", "articles").apply();
    }

    public void mostrarNotas()
    {
        listaArticulos.setVisibility(View.GONE);
        // replace rather than add, so pressing Notes twice still leaves a single Notas; "lugar" is
        // not written here.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, new Notas()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_ARTICULOS, 0, "Articles");
        menu.add(0, MENU_NOTAS, 0, "Notes");
        menu.add(0, MENU_AJUSTES, 0, "Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case MENU_ARTICULOS:
                mostrarArticulos();
                return true;
            case MENU_NOTAS:
                mostrarNotas();
                return true;
            case MENU_AJUSTES:
                startActivity(new Intent(this, Preferencias.class));
                return true;
        }
        // Any other id, such as android.R.id.home, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
