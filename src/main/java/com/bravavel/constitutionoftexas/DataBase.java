package com.bravavel.constitutionoftexas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: datos holds the favourites, historial the visited sections and notas the
 * notes, each keyed by the title "<article> Section <n>".
 */
public class DataBase extends SQLiteOpenHelper {

    public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table datos(id integer primary key, titulodato text)");
        db.execSQL("create table historial(articulo text)");
        db.execSQL("create table notas(id integer primary key, titulo text, contenido text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
