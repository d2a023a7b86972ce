/*
 * Turns the theme preference, a numeric string code from "1" to "11", into an activity style, a
 * background colour and a text colour, and turns the font preferences into a typeface and style on
 * a TextView. All methods are static and keep no state. The colour and font methods read their
 * codes from the SharedPreferences they are given, while the two theme methods take the code
 * directly. Code "1" (DEFAULT) matches no branch in any method, so it leaves whatever the layout
 * or manifest already sets, and so does any unknown code.
 */
package com.bravavel.constitutionoftexas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Tema {

	/**
	 * Codes are strings because they are compared with equals against the string stored under
	 * "tema".
	 */
	public final static String DEFAULT = "1";
	public final static String AZUL_CLARO = "2";
	public final static String AZUL_OSCURO = "3";
	public final static String CYAN = "4";
	public final static String VERDE = "5";
	public final static String ROJO = "6";
	public final static String AMARILLO = "7";
	public final static String NARANJA = "8";
	public final static String MORADO = "9";
	public final static String GRIS = "10";
	public final static String NEGRO = "11";

    static final String TAG = "Tema";
	
	/**
	 * Picks the NoActionBar variant of each theme style. Android applies a theme only to views
	 * inflated afterwards, so callers need to call this before setContentView. A null code throws
	 * NullPointerException, since equals is called on it.
	 */
	public static void setTema(String tema, Activity activity) {
		if (tema.equals(AZUL_CLARO))
			activity.setTheme(R.style.ThemeBlue_NoActionBar);
		else if (tema.equals(AZUL_OSCURO))
			activity.setTheme(R.style.ThemeBlueDark_NoActionBar);
		
		else if (tema.equals(VERDE))
			activity.setTheme(R.style.ThemeGreen_NoActionBar);
		else if (tema.equals(NEGRO))
			activity.setTheme(R.style.ThemeBlack_NoActionBar);
		else if (tema.equals(NARANJA))
			activity.setTheme(R.style.ThemeOrange_NoActionBar);
		else if (tema.equals(ROJO))
			activity.setTheme(R.style.ThemeRed_NoActionBar);
		else if (tema.equals(AMARILLO))
			activity.setTheme(R.style.ThemeYellow_NoActionBar);
		
		else if (tema.equals(MORADO))
			activity.setTheme(R.style.ThemeMorado_NoActionBar);
		else if (tema.equals(GRIS))
			activity.setTheme(R.style.ThemeGrey_NoActionBar);
		else if (tema.equals(CYAN))
			activity.setTheme(R.style.ThemeCyan_NoActionBar);
	}
	
	/**
	 * This uses the same code-to-style mapping as setTema, but for the style variants that keep
	 * the action bar.
	 */
	public static void setTemaNormal(String tema, Activity activity) {
		if (tema.equals(AZUL_CLARO))
			activity.setTheme(R.style.ThemeBlue);
		else if (tema.equals(AZUL_OSCURO))
			activity.setTheme(R.style.ThemeBlueDark);
		
		else if (tema.equals(VERDE))
			activity.setTheme(R.style.ThemeGreen);
		else if (tema.equals(NEGRO))
			activity.setTheme(R.style.ThemeBlack);
		else if (tema.equals(NARANJA))
			activity.setTheme(R.style.ThemeOrange);
		else if (tema.equals(ROJO))
			activity.setTheme(R.style.ThemeRed);
		else if (tema.equals(AMARILLO))
			activity.setTheme(R.style.ThemeYellow);
		
		else if (tema.equals(MORADO))
			activity.setTheme(R.style.ThemeMorado);
		else if (tema.equals(GRIS))
			activity.setTheme(R.style.ThemeGrey);
		else if (tema.equals(CYAN))
			activity.setTheme(R.style.ThemeCyan);
	}
	
	/**
	 * Sets a flat background colour for the code stored under "tema"; e.g. "5" gives fondoverde.
	 * Any exception, such as a null layout, is logged with an empty message, and the background is
	 * left as it was.
	 */
	public static void setFondoLayout(Context activity, SharedPreferences prefs, View layout) {
        try {
            String tema = prefs.getString("tema", DEFAULT);

            if (tema.equals(AZUL_CLARO))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondoazulclaro));
            else if (tema.equals(AZUL_OSCURO))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondoazuloscuro));

            else if (tema.equals(VERDE))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondoverde));
            else if (tema.equals(NEGRO))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondonegro));
            else if (tema.equals(NARANJA))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondonaranja));
            else if (tema.equals(ROJO))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondorojo));
            else if (tema.equals(AMARILLO))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondoamarillo));

            else if (tema.equals(MORADO))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondomorado));
            else if (tema.equals(GRIS))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondogris));
            else if (tema.equals(CYAN))
                layout.setBackgroundColor(activity.getResources().getColor(
                        R.color.fondocyan));
        } catch (Exception e) {
            Log.e(TAG, "");
        }
    }
	
	/**
	 * White text is used for every theme code except yellow ("7") and cyan ("4"), which get black.
	 * DEFAULT and unknown codes keep the TextView's current colour.
	 */
	public static void setTextColor(Context activity, SharedPreferences prefs, TextView texto) {

        try {
            String tema = prefs.getString("tema", DEFAULT);
            if (tema.equals(AZUL_CLARO))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(AZUL_OSCURO))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(VERDE))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(NEGRO))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(NARANJA))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(ROJO))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));

            else if (tema.equals(AMARILLO))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.black));
            else if (tema.equals(MORADO))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(GRIS))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.white));
            else if (tema.equals(CYAN))
                texto.setTextColor(activity.getResources().getColor(
                        android.R.color.black));
        } catch (Exception e) {
            Log.e(TAG, "");
        }
    }
	//PREFERENCIA DE FUENTE
	public static void setFuente (SharedPreferences prefs, TextView texto) {
		
		try {
			// This stays null when the typeface code is neither 1 nor 2; TextView.setTypeface with
			// a null face falls back to the default typeface in the chosen style.
			Typeface fontTypeface = null;
		      
			// A non-numeric value throws NumberFormatException, which the outer catch logs, and
			// the font is left unchanged.
			int typeface = Integer.parseInt(prefs.getString("fonttypeface","1"));
			switch (typeface) {
				
				case 1: fontTypeface = Typeface.SERIF;
		  			break;
		  		case 2: fontTypeface = Typeface.SANS_SERIF;
		  			break;
			}
		    
			// Example: fonttypeface "2" with textstyle "3" gives sans-serif bold. A style code
			// outside 1 to 3 skips setTypeface entirely, so the typeface choice is not applied
			// either.
			int style = Integer.parseInt(prefs.getString("textstyle","1"));
			switch (style) {
				
				case 1: texto.setTypeface(fontTypeface, Typeface.NORMAL);
					break;
				case 2: texto.setTypeface(fontTypeface, Typeface.ITALIC);
					break;
				case 3: texto.setTypeface(fontTypeface, Typeface.BOLD);
					break;
			}
			
		} catch (Exception e) {
            Log.e(TAG, "");
		}
	}
}
