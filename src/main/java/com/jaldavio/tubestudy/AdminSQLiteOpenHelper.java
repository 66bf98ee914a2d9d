/*
 * Defines the local SQLite schema as two tables: one row per course (playlist id, image, text,
 * title, author, language, class count) and one row per class (playlist id, video id, title,
 * language, time). onCreate builds them the first time the database is opened. onUpgrade drops
 * every table, including a "usuario" table, and recreates the same two, so every stored row is
 * lost.
 */
package com.jaldavio.tubestudy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdminSQLiteOpenHelper extends SQLiteOpenHelper {


    public AdminSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //"ID","IMAGEN","URLLISTA","TITULOCURSO","AUTOR","IDIOMA","NCLASES"
        db.execSQL("create table tubestudycursos(idlistarep text, imagen text, txtcurso text, titulocurso text, autor text,idioma text,nclases integer)");

        //"IDLISTAREP","IDVIDEOREP","TITULOCLASE","IDIOMA","TIEMPO"
        db.execSQL("create table tubestudyclases(idlistarep text  , idvideorep text, titulocurso text, idioma text,tiempo integer)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
        // With "if exists" this is a no-op when the table is absent, which is the case for any
        // database built by onCreate here, since onCreate never creates "usuario".
        db.execSQL("drop table if exists usuario");
        db.execSQL("drop table if exists tubestudycursos");
        db.execSQL("drop table if exists tubestudyclases");


        // These statements repeat onCreate's column lists, so a schema change has to be made in
        // both methods.
        db.execSQL("create table tubestudycursos(idlistarep text, imagen text, txtcurso text, titulocurso text, autor text,idioma text,nclases integer)");

        db.execSQL("create table tubestudyclases(idlistarep text , idvideorep text, titulocurso text, idioma text,tiempo integer)");

    }
}
