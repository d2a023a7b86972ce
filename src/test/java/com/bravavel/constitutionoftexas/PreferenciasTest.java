/*
 * Robolectric tests check that the settings screen has its keys and that values written to the
 * default preferences take effect when the next screen is built. The second test writes the values
 * the way the screen would, then opens MainSection and MainConstitution. It reads back the
 * resolved theme colour, the page background, the text size and style, and the keep-screen-on
 * flag.
 */
package com.bravavel.constitutionoftexas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

    static int colorPrimario(android.app.Activity activity) {
        TypedValue valor = new TypedValue();
        // Resolving the attribute through the activity theme yields the colour value of the theme
        // Tema picked, as ARGB in data.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, valor, true);
        return valor.data;
    }

    @Test
    public void laPantallaTieneLasCincoClaves() {
        Preferencias activity = Robolectric.buildActivity(Preferencias.class).setup().get();
        // The assert message names the key whenever one is missing.
        for (String clave : new String[] {"tema", "fonttypeface", "textstyle", "textsize", "pantallaenc"})
            assertNotNull(clave, activity.findPreference(clave));
    }

    @Test
    public void losValoresGuardadosSeVenEnLaSiguienteSeccion() {
        // commit() writes synchronously, so MainSection's onCreate reads these values; "textsize"
        // is stored as the string "24", not as a number.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tema", Tema.ROJO).putString("textsize", "24").putString("textstyle", "3")
                .putBoolean("pantallaenc", false).commit();
        MainSection activity = MainSectionTest.abrir(0, 0);
        // The red theme's primary colour once the activity is built.
        assertEquals(0xFFD32F2F, colorPrimario(activity));
        View pagina = MainSectionTest.pagina(activity);
        int rojo = activity.getResources().getColor(R.color.fondorojo);
        assertEquals(rojo, ((ColorDrawable) pagina.findViewById(R.id.layoutArticulo).getBackground()).getColor());
        TextView texto = pagina.findViewById(R.id.textopager);
        // Dividing the pixel size by scaledDensity turns it back into sp, which has to equal the
        // stored 24.
        assertEquals(24f, texto.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(Typeface.BOLD, texto.getTypeface().getStyle());
        // With "pantallaenc" false, FLAG_KEEP_SCREEN_ON is not set.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The launcher takes the same colour in its NoActionBar variant, under its own Toolbar.
        MainConstitution inicio = MainConstitutionTest.arrancar();
        // Same primary colour as the section screen.
        assertEquals(0xFFD32F2F, colorPrimario(inicio));
        assertEquals(rojo, ((ColorDrawable) inicio.findViewById(R.id.layoutMain).getBackground()).getColor());
    }
}
