/*
 * Exercises AdminSQLiteOpenHelper on Robolectric's SQLite. One test creates the store and
 * round-trips a row through each of its two tables. The other opens a store at version 1 and then
 * at version 2, and checks that both tables still accept rows. insert returns -1 on failure, which
 * each assertNotEquals catches.
 */
package com.jaldavio.tubestudy;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local store AdminSQLiteOpenHelper. */
@RunWith(RobolectricTestRunner.class)
public class AlmacenLocalTest {
    @Test
    public void creaTablasYGuardaFilas() {
        // The first getWritableDatabase runs the helper's create step, so both tables exist before
        // the inserts.
        SQLiteDatabase db = new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(),
                "tubestudy", null, 1).getWritableDatabase();
        ContentValues curso = new ContentValues();
        curso.put("idlistarep", "PL1"); curso.put("titulocurso", "Java"); curso.put("nclases", 12);
        assertNotEquals(-1, db.insert("tubestudycursos", null, curso));
        ContentValues clase = new ContentValues();
        clase.put("idlistarep", "PL1"); clase.put("idvideorep", "v1"); clase.put("tiempo", 7);
        assertNotEquals(-1, db.insert("tubestudyclases", null, clase));

        // The id is bound as a parameter, and the column order in the select fixes the indexes
        // read below.
        Cursor c = db.rawQuery("select titulocurso, nclases from tubestudycursos where idlistarep = ?", new String[]{"PL1"});
        assertTrue(c.moveToFirst());
        assertEquals("Java", c.getString(0));
        assertEquals(12, c.getInt(1));
        c.close();
        c = db.rawQuery("select idvideorep, tiempo from tubestudyclases where idlistarep = ?", new String[]{"PL1"});
        assertTrue(c.moveToFirst());
        assertEquals("v1", c.getString(0));
        assertEquals(7, c.getInt(1));
        c.close();
        db.close();
    }

    // a newer version of the store opens on a device that has the older one, with both tables
    @Test
    public void subeDeVersion() {
        // Closing the version 1 store first lets the second helper open the same file and run its
        // upgrade from 1 to 2.
        new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "tubestudyv", null, 1).getWritableDatabase().close();
        SQLiteDatabase db = new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(),
                "tubestudyv", null, 2).getWritableDatabase();
        assertEquals(2, db.getVersion());
        ContentValues clase = new ContentValues();
        clase.put("idlistarep", "PL1");
        // Only idlistarep is set, so these inserts also show that both tables accept rows with the
        // other columns left out.
        assertNotEquals(-1, db.insert("tubestudyclases", null, clase));
        assertNotEquals(-1, db.insert("tubestudycursos", null, clase));
        db.close();
    }
}
