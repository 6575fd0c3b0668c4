/*
 * Stores favorite topics in one SQLite table, "favorite", with an integer _id, topic text and a
 * "pisition" integer, through a private SQLiteOpenHelper. Every method asks the shared helper for
 * the writable database, so the first call of any of them creates the table through onCreate.
 * getAll returns rows sorted by "pisition", and insert uses the caller's id as the primary key
 * instead of letting SQLite assign one.
 */
package app.favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.favorites.model.FavoriteItem;

public class FavoriteDao {
    DbHelper helper;

    public FavoriteDao(Context context) {
        helper = new DbHelper(context);
    }

    public void remove(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id is bound as a string argument, and deleting an id that has no row simply removes
        // nothing.
        db.delete("favorite", "_id = ?", new String[]{String.valueOf(id)});
    }

    public ArrayList<FavoriteItem> getAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Sorting on "pisition" with no direction means ascending, so the list comes back in
        // stored position order rather than insertion order.
        Cursor cursor = db.query("favorite", null, null, null, null, null, "pisition");
        if (cursor == null) {
            return null;
        }
        ArrayList<FavoriteItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Column indexes are looked up again on each row, although they are the same for every
            // row of this query.
            int idColumn = cursor.getColumnIndex("_id");
            int topicColumn = cursor.getColumnIndex("topic");
            int positionColumn = cursor.getColumnIndex("pisition");
            int id = cursor.getInt(idColumn);
            String topic = cursor.getString(topicColumn);
            int position = cursor.getInt(positionColumn);
            items.add(new FavoriteItem(id, topic, position));
        }
        // The cursor is closed only after all rows are copied into FavoriteItem objects, so the
        // returned list does not depend on the database.
        cursor.close();
        return items;
    }

    public long insert(FavoriteItem item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // _id is the primary key, so inserting an id that already exists fails, and
        // SQLiteDatabase.insert then returns -1 instead of a row id.
        values.put("_id", item.id);
        values.put("topic", item.topic);
        values.put("pisition", item.position);
        return db.insert("favorite", null, values);
    }

    public boolean hasAny() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("favorite", new String[]{"_id"}, null, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        // moveToFirst succeeds only if the query has at least one row, so this reports whether the
        // table is empty without counting rows.
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public boolean exists(int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("favorite", new String[]{"_id"}, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor == null) {
            return false;
        }
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    private class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // Raising the version number above 1 makes SQLiteOpenHelper call onUpgrade on existing
            // installs.
            super(context, "SuccessLifeDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createFavoriteTableSql = "CREATE TABLE favorite(_id INTEGER PRIMARY KEY, topic TEXT, pisition INTEGER);";
            db.execSQL(createFavoriteTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops every stored favorite and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS 'favorite'");
            onCreate(db);
        }
    }
}
