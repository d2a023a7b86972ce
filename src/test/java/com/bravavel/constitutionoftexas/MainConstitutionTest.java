/*
 * Robolectric tests drive MainConstitution and its Notas fragment through what a user touches: the
 * article list, the options menu and the long-press dialog on a note. Helpers seed the "notas"
 * table through DataBase, set "lugar" so that the activity opens on notes, and read the text of a
 * row by adapter position. Each step that posts work is followed by idling the main looper, so
 * that dialogs, toasts and fragment transactions settle before the asserts run. Editing or
 * deleting a note finishes the activity and starts a fresh MainConstitution, which recargada
 * builds from the started intent.
 */
package com.bravavel.constitutionoftexas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainConstitutionTest {

    static MainConstitution arrancar() {
        // setup() runs create, start and resume; the idle then runs posted work such as the
        // fragment commit in mostrarNotas.
        MainConstitution activity = Robolectric.buildActivity(MainConstitution.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void guardarNota(String titulo, String contenido) {
        // Opens the same "constitucion" database, version 1, that the app reads; on the first open
        // DataBase.onCreate makes the three tables, so the insert has a table to go into.
        SQLiteDatabase bd = new DataBase(RuntimeEnvironment.getApplication(), "constitucion", null, 1).getWritableDatabase();
        ContentValues registro = new ContentValues();
        registro.put("titulo", titulo);
        registro.put("contenido", contenido);
        bd.insert("notas", null, registro);
        bd.close();
    }

    /** Starts on the notes list, as after Notas stored "lugar"="notes". */
    static RecyclerView notas() {
        // commit() writes synchronously, so onCreate already reads "notes" and calls mostrarNotas.
        RuntimeEnvironment.getApplication().getSharedPreferences("constitucion", Context.MODE_PRIVATE)
                .edit().putString("lugar", "notes").commit();
        return (RecyclerView) arrancar().findViewById(R.id.RecView);
    }

    static String[] fila(RecyclerView lista, int posicion) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // works only on rows on screen.
        View fila = lista.findViewHolderForAdapterPosition(posicion).itemView;
        return new String[] {((TextView) fila.findViewById(R.id.LblTitulo)).getText().toString(),
                ((TextView) fila.findViewById(R.id.LblSubTitulo)).getText().toString()};
    }

    /** Long press on the row, then the action at index accion of the list dialog. */
    static void accion(RecyclerView lista, int posicion, int accion) {
        lista.findViewHolderForAdapterPosition(posicion).itemView.performLongClick();
        // As the tests below use them, item 0 edits, 1 deletes, 2 copies and 3 shares the note.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(accion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void aceptar() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MainConstitution that Notas started to reload, as Android would start it. */
    static RecyclerView recargada(RecyclerView lista) {
        Intent siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checks that the reload restarted MainConstitution and that the old instance is
        // finishing; building from that same intent keeps what Notas put in it.
        assertEquals(MainConstitution.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(((MainConstitution) lista.getContext()).isFinishing());
        MainConstitution nueva = Robolectric.buildActivity(MainConstitution.class, siguiente).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) nueva.findViewById(R.id.RecView);
    }

    @Test
    public void listaLosArticulosYAbreElElegido() {
        MainConstitution activity = arrancar();
        RecyclerView lista = activity.findViewById(R.id.listaArticulos);
        // One row per entry of Texts.article.
        assertEquals(17, lista.getAdapter().getItemCount());
        assertEquals("Article 1", fila(lista, 0)[0]);
        assertEquals("Bill of Rights", fila(lista, 0)[1]);

        // Position 2 has to arrive as article 2 and section 0 in the MainSection intent.
        lista.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSection.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("article", -1));
        assertEquals(0, intent.getIntExtra("section", -1));
    }

    @Test
    public void elMenuCambiaEntreArticulosNotasYAjustes() {
        MainConstitution activity = arrancar();
        activity.onOptionsItemSelected(new RoboMenuItem(MainConstitution.MENU_NOTAS));
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty notes table, Notas reports it with this toast and the article list is
        // hidden.
        assertEquals("No stored notes", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.listaArticulos).getVisibility());
        assertEquals("notes", activity.prefs.getString("lugar", ""));

        activity.onOptionsItemSelected(new RoboMenuItem(MainConstitution.MENU_ARTICULOS));
        shadowOf(Looper.getMainLooper()).idle();
        // Switching back removed the Notas fragment, so its RecView is no longer in the view tree.
        assertNull(activity.findViewById(R.id.RecView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listaArticulos).getVisibility());
        assertEquals("articles", activity.prefs.getString("lugar", ""));

        activity.onOptionsItemSelected(new RoboMenuItem(MainConstitution.MENU_AJUSTES));
        assertEquals(Preferencias.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lasNotasSeListanDeLaUltimaALaPrimeraYUnToqueLaMuestra() {
        guardarNota("Article 1 Section 1", "uno");
        guardarNota("Article 2 Section 1", "dos");
        RecyclerView lista = notas();
        // "uno" was inserted first and "dos" second, yet "dos" is at position 0: the list runs
        // from the newest note, with the title above and the content below.
        assertEquals(2, lista.getAdapter().getItemCount());
        assertEquals("Article 2 Section 1", fila(lista, 0)[0]);
        assertEquals("dos", fila(lista, 0)[1]);

        lista.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // Tapping position 1, the older note "uno", shows its content as the dialog message.
        assertEquals("uno", ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void editarUnaNotaRecargaLaLista() {
        guardarNota("Article 1 Section 1", "uno");
        RecyclerView lista = notas();
        accion(lista, 0, 0);
        // The edit dialog opens with the stored content already in the field.
        EditText texto = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textonota);
        assertEquals("uno", texto.getText().toString());
        texto.setText("editada");
        aceptar();
        assertEquals("editada", fila(recargada(lista), 0)[1]);
    }

    @Test
    public void borrarUnaNotaPreguntaYRecargaLaLista() {
        guardarNota("Article 1 Section 1", "uno");
        guardarNota("Article 2 Section 1", "dos");
        RecyclerView lista = notas();
        accion(lista, 0, 1);
        // Delete asks first: both rows are still there until the user accepts.
        assertEquals(2, MainSectionTest.filas("select titulo from notas").size());
        aceptar();
        RecyclerView nueva = recargada(lista);
        assertEquals(1, nueva.getAdapter().getItemCount());
        // Position 0 was "dos", the newest, so only the Article 1 note remains.
        assertEquals("Article 1 Section 1", fila(nueva, 0)[0]);
    }

    @Test
    public void copiarYCompartirLlevanElTextoDeLaNota() {
        guardarNota("Article 1 Section 1", "uno");
        RecyclerView lista = notas();
        accion(lista, 0, 2);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the note content, not its title, on the clipboard.
        assertEquals("uno", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        accion(lista, 0, 3);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share starts a chooser that wraps the send intent, so the text is in the inner intent's
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("uno", envio.getStringExtra(Intent.EXTRA_TEXT));
    }
}
