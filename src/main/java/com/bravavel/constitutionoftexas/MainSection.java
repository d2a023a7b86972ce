/*
 * Shows one article of the constitution as a swipeable pager of sections and lets the user star a
 * section as a favorite or attach a note to it. Favorites, notes and history all key their rows by
 * the same string: the article title, then " Section ", then the one-based section number, built
 * from numArticle and numSection. A page change updates numSection first, then rebuilds the menu
 * and records the section in the history table. cambiarMenu rebuilds the menu by querying the
 * favorites and notes tables. tieneNota leaves the current note's title and text in fields that
 * the edit dialog later reads.
 */
package com.bravavel.constitutionoftexas;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class MainSection extends AppCompatActivity {

    ViewPager mPager;
    ViewPagerAdapter mAdapter;
    /**
     * Zero-based indexes into Texts.article and the pager. The section number shown and stored is
     * numSection + 1, so numSection 2 gives the key "<title> Section 3".
     */
    int numArticle = 0, numSection = 0;
    /**
     * Key of the favorite being toggled. clickFavorito sets it before borrarDeFavoritos or
     * añadirAFavoritos read it, and the Snackbar undo action reads it later too.
     */
    String articuloEnFavoritos;
    View viewParent;
    /**
     * Menu captured on the first onCreateOptionsMenu call. setIconInMenu clears and refills it in
     * place on every page change.
     */
    Menu miMenu = null;
    /**
     * Holds 0 until the first menu build, then 1.
     */
    int menuCreado=0;
    static final String TAG="MainArticulo";
    static final int MENU_ADD_FAVORITO=1, MENU_ADD_NOTA=2, MENU_EDIT_NOTA=3;
    /**
     * Filled by tieneNota for the current section and read by editarNota. They are only current as
     * of the last menu rebuild.
     */
    String tituloNota="", contenidoNota="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content transitions must be requested before setContentView, and the feature exists only
        // from Lollipop on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        // The theme is applied before setContentView so the inflated layout picks it up.
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        String temaAct = pre.getString("tema", Tema.DEFAULT);
        Tema.setTemaNormal(temaAct, this);
        setContentView(R.layout.layout_main_articulo);
        viewParent=findViewById(R.id.viewparenmainarticulo);

        // Zero-based section and article indexes supplied by the launching screen through the
        // intent extras.
        numSection=getIntent().getExtras().getInt("section");
        numArticle=getIntent().getExtras().getInt("article");

        // The pager must exist before setCurrentItem. Selecting a nonzero page fires
        // onPageSelected, which sets the subtitle, menu and history for that page.
        crearViewPager();
        mPager.setCurrentItem(numSection);
        // Page 0 is already current, so no page-selected callback records it in the history.
        if(numSection==0)
            guardarEnHistorial();
        if(getSupportActionBar()!=null) {
            Log.e(TAG, "just here "+Texts.article[numArticle]);
            getSupportActionBar().setTitle(Texts.article[numArticle]);
            getSupportActionBar().setSubtitle("Section " +(numSection + 1));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);
            Fade fade = new Fade();
            getWindow().setExitTransition(fade);
        }
    }

    public void crearViewPager()
    {
        // The adapter is built for one article, and its pages are that article's sections.
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),numArticle);

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // numSection is set first because the title, the menu check and the history entry
                // all derive the key from it.
                numSection = position;
                if(getSupportActionBar()!=null) {
                    getSupportActionBar().setTitle(Texts.article[numArticle]);
                    getSupportActionBar().setSubtitle("Section " + (position + 1));
                }
                cambiarMenu();
                guardarEnHistorial();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The lookup key comes from numSection. position is only logged. Any row in datos with that
     * titulodato counts, so duplicate rows still answer true.
     */
    public boolean estaEnFavoritos(int position)
    {
        boolean existe=false;
        String txt=Texts.article[numArticle]+" Section "+(numSection+1);
        // Each call opens its own database connection and closes it before returning.
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        Cursor fila = bd.rawQuery(
                "select id from datos where titulodato=?", new String[]{txt});
        try {
            if (fila.moveToFirst()) {
                existe = true;
            }
        } finally {
            if (fila != null) {
                fila.close();
            }
        }
        Log.d(TAG, position+" existe= "+fila.getCount()+" "+fila.moveToFirst());
        bd.close();
        return existe;
    }

    /**
     * Deletes every existing row for the key before inserting, so the table holds one history row
     * per section. Visiting section 3 twice leaves a single "<title> Section 3" row: the newer
     * insert.
     */
    public void guardarEnHistorial()
    {
        String txt=Texts.article[numArticle]+" Section "+(numSection+1);
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        int index =bd.delete("historial","articulo=?", new String[]{txt});
        if(index==1)
            Log.d(TAG, "he eliminado a alguien con "+txt);
        else
            Log.d(TAG, "no elimino nada con "+ txt);
        ContentValues registro = new ContentValues();

        registro.put("articulo", txt);
        bd.insert("historial", null, registro);
        bd.close();

    }

    @Override
    public void onResume(){
        super.onResume();
        // Keep-screen-on defaults to true when the preference was never set. The flag is only
        // added here and never cleared.
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        if(pre.getBoolean("pantallaenc", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Back is handled on key release by finishing the activity. Returning true stops further
        // handling of the key.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyUp(keyCode,event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Any exception while building the menu makes this return false, and the menu is then not
        // shown.
        boolean sePudoCrear = true;

        try {
            // The guard menuCreado makes only the first call add items. Later calls return true
            // without touching the menu, and cambiarMenu rebuilds it instead.
            if (menuCreado == 0) {
                menuCreado = 1;
                menu.add(0, MENU_ADD_FAVORITO, 0, "").setIcon(R.drawable.ic_star).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                miMenu=menu;
                cambiarMenu();
            }
        } catch (Exception ex) {
            sePudoCrear = false;
        }

        return sePudoCrear;
    }

    public void cambiarMenu()
    {
        try {
            // The argument passed has no effect on the lookup, because estaEnFavoritos keys on
            // numSection. Any exception is only logged and leaves the menu as it was.
            if(estaEnFavoritos(mPager.getCurrentItem()+1))
                setIconInMenu(true);
            else
                setIconInMenu(false);
        }
        catch(Exception e)
        {
            Log.e(TAG, "error en cambiar menu");
        }

    }

    /**
     * Rebuilds the whole menu: the star item, filled or outlined, then one overflow item. That
     * item is Add Note when the section has no note and Edit Note when it has one. The tieneNota
     * call also refreshes the note fields used by editarNota.
     */
    public void setIconInMenu(boolean iconFav)
    {
        if(miMenu!=null)
            miMenu.clear();
        if(iconFav)
            miMenu.add(0, MENU_ADD_FAVORITO, 0, "").setIcon(R.drawable.ic_starfav).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        else
            miMenu.add(0, MENU_ADD_FAVORITO, 0, "").setIcon(R.drawable.ic_star).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if(!tieneNota())
            miMenu.add(0, MENU_ADD_NOTA, 0, "Add Note").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        else
            miMenu.add(0, MENU_EDIT_NOTA, 0, "Edit Note").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Favorite, add-note and edit-note act and then fall through to the superclass result.
        // Only Up navigation finishes the activity and returns true directly.
        switch (item.getItemId()) {
            case MENU_ADD_FAVORITO:
                clickFavorito();
                break;
            case MENU_ADD_NOTA:
                showDialogoNota();
                break;
            case MENU_EDIT_NOTA:
                editarNota();
                break;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void clickFavorito()
    {
        // Kept in a field so the Snackbar undo listener, which runs later, removes this same entry
        // unless another favorite click has reset it.
        articuloEnFavoritos=Texts.article[numArticle]+" Section "+(numSection+1);

        if(estaEnFavoritos(mPager.getCurrentItem()+1))
            borrarDeFavoritos();
        else
            añadirAFavoritos();
    }

    public void añadirAFavoritos()
    {
        Log.d(TAG, "addfavoritos");
        // UNDO calls borrarDeFavoritos, which deletes by the current articuloEnFavoritos and
        // switches the icon back to the outline.
        setIconInMenu(true);
        Snackbar.make(viewParent, "Has been added " + articuloEnFavoritos + " to Favorites", Snackbar.LENGTH_LONG)
                .setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        borrarDeFavoritos();
                    }
                })

                .show();
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        ContentValues registro = new ContentValues();

        registro.put("titulodato", articuloEnFavoritos);
        // No uniqueness check here. clickFavorito only calls this after estaEnFavoritos found no
        // row for the key.
        bd.insert("datos", null, registro);
        bd.close();
    }


    public void borrarDeFavoritos() {
        setIconInMenu(false);
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();

        // Deletes every row with the key. The confirmation appears only when exactly one row was
        // removed.
        int index=bd.delete("datos", "titulodato=?", new String[]{articuloEnFavoritos});
        if(index==1)
            Snackbar.make(viewParent, "The "+articuloEnFavoritos + " has been removed from Favorites", Snackbar.LENGTH_SHORT)
                    .show();
        else
            Log.d(TAG, "no se ha podido eliminar el art de fav misteriosamente"); 
        bd.close();
    }

    public void showDialogoNota()
    {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_addnota, null);
        final EditText textoNota=v.findViewById(R.id.textonota);
        TextView notaTo=v.findViewById(R.id.notato);
        // Local copy of the key, captured by the Save listener. It shadows the field of the same
        // name.
        final String tituloNota=Texts.article[numArticle]+" Section "+(numSection+1);
        notaTo.setText("Note for: " + tituloNota);

        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setView(v);

        // Not cancelable, so the dialog closes only through Save Note or Cancel.
        dialogo.setCancelable(false).
                setPositiveButton("Save Note", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Saves whatever is typed, including empty text.
                    addNewNota(tituloNota, textoNota.getText().toString());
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

    /**
     * Inserts a new row without checking for an existing note with this title. cambiarMenu then
     * finds the note and swaps Add Note for Edit Note.
     */
    public void addNewNota(String tituloNota, String txt)
    {
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        ContentValues registro = new ContentValues();

        registro.put("titulo", tituloNota);
        registro.put("contenido", txt);
        bd.insert("notas", null, registro);
        bd.close();
        cambiarMenu();
        Snackbar.make(viewParent, "The note for "+tituloNota+" has been successfully saved", Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Also sets tituloNota to the current key. When a row exists, it sets contenidoNota to the
     * text of the first matching row; when none exists, contenidoNota keeps its previous value.
     */
    public boolean tieneNota()
    {
        boolean tieneNota=false;
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        tituloNota=Texts.article[numArticle]+" Section "+(numSection+1);
        Cursor fila = bd.rawQuery(
                "select contenido from notas where titulo=?", new String[]{tituloNota});
        try {
            if (fila.moveToFirst()) {
                tieneNota=true;
                contenidoNota=fila.getString(0);
            }
        } finally {
            if (fila != null) {
                fila.close();
            }
        }
        bd.close();
        return tieneNota;
    }

    public void editarNota()
    {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_addnota, null);
        final EditText textoNota=v.findViewById(R.id.textonota);
        TextView notaFor=v.findViewById(R.id.notato);
        // Prefills the box with the text read by the last tieneNota call, which ran when the menu
        // was rebuilt for the current page.
        textoNota.setText(contenidoNota);
        notaFor.setText("Edit Note of: "+tituloNota);

        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        dialogo.setView(v);

        dialogo.setCancelable(false).
                setPositiveButton("Save changes", new DialogInterface.OnClickListener() {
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
        DataBase admin = new DataBase(this, "constitucion", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        ContentValues registro = new ContentValues();

        registro.put("titulo", tituloNota);
        registro.put("contenido", contenido);
        // Matches on titulo and writes the same titulo back, so only contenido changes. index
        // counts the rows updated.
        int index =bd.update("notas", registro, "titulo=?", new String[]{tituloNota});
        bd.close();
        if(index==1) {
            Snackbar.make(viewParent, "The note has been updated successfully", Snackbar.LENGTH_SHORT)
                    .show();
        }
        else
        {
            Log.e(TAG, "nota no actualizada raro");
        }
    }
}
