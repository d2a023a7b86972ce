/*
 * Robolectric tests open MainSection with "article" and "section" extras and check the pager, the
 * action bar, the history and favourites tables, the notes and the ways out. Helpers find the
 * shown Section fragment by its pager tag, read the first column of any query on the app database,
 * find which drawable the favourite item was made from, and read the "visitas" counter. The extras
 * count from zero while the titles count from one: article 2, section 0 shows "Article 3" and
 * "Section 1".
 */
package com.bravavel.constitutionoftexas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainSectionTest {

    static MainSection abrir(int article, int section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainSection.class)
                .putExtra("article", article).putExtra("section", section);
        MainSection activity = Robolectric.buildActivity(MainSection.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View pagina(MainSection activity) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so the
        // current item picks out the Section on screen.
        return ((Section) activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.pager + ":" + activity.mPager.getCurrentItem())).getView();
    }

    /**
     * Returns column 0 of each row; try-with-resources closes the cursor even if reading fails,
     * and MainConstitutionTest uses this too.
     */
    static List<String> filas(String sql) {
        SQLiteDatabase bd = new DataBase(RuntimeEnvironment.getApplication(), "constitucion", null, 1).getReadableDatabase();
        List<String> filas = new ArrayList<>();
        try (Cursor c = bd.rawQuery(sql, null)) {
            while (c.moveToNext()) filas.add(c.getString(0));
        }
        bd.close();
        return filas;
    }

    static int icono(MainSection activity) {
        // getCreatedFromResId tells which drawable resource the icon came from, which separates
        // ic_star from ic_starfav.
        return shadowOf(activity.miMenu.findItem(MainSection.MENU_ADD_FAVORITO).getIcon()).getCreatedFromResId();
    }

    static int visitas() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("constitucion", Context.MODE_PRIVATE).getInt("visitas", 0);
    }

    @Test
    public void abreElArticuloConUnaPaginaPorSeccion() {
        MainSection activity = abrir(2, 0);
        assertEquals("Article 3", activity.getSupportActionBar().getTitle());
        assertEquals("Section 1", activity.getSupportActionBar().getSubtitle());
        // Article index 2 has 67 sections, one page each.
        assertEquals(67, activity.mPager.getAdapter().getCount());
        int antes = visitas();

        // false skips the scroll animation, so page 4 ("Section 5") is current as soon as the
        // looper idles.
        activity.mPager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        View pagina = pagina(activity);
        assertEquals(Texts.articlesSectionsName[2][4], ((TextView) pagina.findViewById(R.id.nameSection)).getText());
        assertEquals("Article 3, Section 5: the text of this section is not included.",
                ((TextView) pagina.findViewById(R.id.textopager)).getText().toString());
        assertEquals("Section 5", activity.getSupportActionBar().getSubtitle());
        // AdLayout.loadAd reports failure straight away, and the test expects the ad slot to stay
        // hidden.
        assertEquals(View.GONE, pagina.findViewById(R.id.adviewarticulo).getVisibility());
        // Pages 4 to 6 are new views (page 5 and one on each side).
        assertEquals(antes + 3, visitas());
        // No "pantallaenc" value is stored here, and the screen is still kept on; PreferenciasTest
        // stores false and sees the flag cleared.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void elExtraSectionEligeLaPagina() {
        MainSection activity = abrir(0, 5);
        assertEquals(5, activity.mPager.getCurrentItem());
        assertEquals("Section 6", activity.getSupportActionBar().getSubtitle());
        assertEquals(Texts.articlesSectionsName[0][5], ((TextView) pagina(activity).findViewById(R.id.nameSection)).getText());
    }

    @Test
    public void elHistorialGuardaUnaFilaPorSeccion() {
        MainSection activity = abrir(0, 0);
        // Visiting 3, 4 and 3 again shows that going back to a section adds no second row; sorting
        // the query makes the check independent of insertion order.
        activity.mPager.setCurrentItem(3);
        activity.mPager.setCurrentItem(4);
        activity.mPager.setCurrentItem(3);
        List<String> historial = filas("select articulo from historial order by articulo");
        // Section 1, the page it opened on, counts as a visit too.
        assertEquals(List.of("Article 1 Section 1", "Article 1 Section 4", "Article 1 Section 5"), historial);
    }

    @Test
    public void laEstrellaYUndoGuardanYQuitanElFavorito() {
        // article 1, section 2 is stored as "Article 2 Section 3", and it starts out not a
        // favourite.
        MainSection activity = abrir(1, 2);
        assertEquals(R.drawable.ic_star, icono(activity));
        activity.onOptionsItemSelected(activity.miMenu.findItem(MainSection.MENU_ADD_FAVORITO));
        assertEquals(List.of("Article 2 Section 3"), filas("select titulodato from datos"));
        assertEquals(R.drawable.ic_starfav, icono(activity));
        // A new instance of the same section also shows the filled star, so the icon is read from
        // the datos table and not kept in memory.
        assertEquals(R.drawable.ic_starfav, icono(abrir(1, 2)));

        // A second tap on the same item removes the row again.
        activity.onOptionsItemSelected(activity.miMenu.findItem(MainSection.MENU_ADD_FAVORITO));
        assertEquals(List.of(), filas("select titulodato from datos"));
        assertEquals(R.drawable.ic_star, icono(activity));

        // UNDO on the "added" Snackbar removes it again.
        activity.onOptionsItemSelected(activity.miMenu.findItem(MainSection.MENU_ADD_FAVORITO));
        // The idle lets the Snackbar show, so that its action view can be found and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(List.of(), filas("select titulodato from datos"));
        assertEquals(R.drawable.ic_star, icono(activity));
    }

    @Test
    public void unaNotaSeGuardaYSeEdita() {
        MainSection activity = abrir(0, 1);
        activity.onOptionsItemSelected(activity.miMenu.findItem(MainSection.MENU_ADD_NOTA));
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.textonota)).setText("primera");
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The note is keyed by the section title: article 0, section 1 gives "Article 1 Section
        // 2".
        assertEquals(List.of("Article 1 Section 2"), filas("select titulo from notas"));

        MenuItem editar = activity.miMenu.findItem(MainSection.MENU_EDIT_NOTA);
        // Once a note exists for the section, the menu offers "Edit Note".
        assertEquals("Edit Note", editar.getTitle());
        activity.onOptionsItemSelected(editar);
        dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText texto = (EditText) dialogo.findViewById(R.id.textonota);
        assertEquals("primera", texto.getText().toString());
        texto.setText("cambiada");
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Editing changes the existing row, so there is still one content value and no second
        // note.
        assertEquals(List.of("cambiada"), filas("select contenido from notas"));
    }

    @Test
    public void atrasYArribaCierran() {
        MainSection activity = abrir(0, 0);
        // Both the back key and the home button finish the activity; the second check uses a fresh
        // instance, since the first is already finishing.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        activity = abrir(0, 0);
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
