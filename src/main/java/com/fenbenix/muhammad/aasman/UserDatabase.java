/*
 * Stores users in one SQLite table with columns for id, name, photo URL and image blob;
 * AUTOINCREMENT assigns the id. addContact inserts a row, updateContact rewrites the row with the
 * user's id, and getAllContacts returns every row in id order. All three build their column values
 * through the same helper, and each one opens the database and closes it before returning.
 */
package com.fenbenix.muhammad.aasman;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in user: Signin adds a row, the profile page updates it, and the screens read
 * the last one.
 */
public class UserDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "userManager";
    private static final String TABLE_USERS = "users";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHOTO_URL = "photo_url";
    private static final String KEY_IMAGE = "image";

    public UserDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet. onUpgrade is
     * empty, so a column added here reaches existing installs only through a higher
     * DATABASE_VERSION together with code in onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_PHOTO_URL + " TEXT, " + KEY_IMAGE + " BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only the first version of the table so far.
    }

    public void addContact(User user) {
        SQLiteDatabase db = getWritableDatabase();
        // values(user) leaves out the id, so the row gets the next AUTOINCREMENT id, and the User
        // object's own id stays unchanged.
        db.insert(TABLE_USERS, null, values(user));
        db.close();
    }

    public List<User> getAllContacts() {
        List<User> users = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Rows are sorted by id ascending, so the last element is the most recently added user. An
        // empty table gives an empty list.
        Cursor cursor = db.query(TABLE_USERS, null, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            User user = new User();
            user.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            user.setUserName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
            user.setUserPhotoUrl(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHOTO_URL)));
            // getBlob gives null for rows stored without image bytes, such as those added at
            // sign-in.
            user.setImage(cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_IMAGE)));
            users.add(user);
        }
        cursor.close();
        db.close();
        return users;
    }

    public void updateContact(User user) {
        SQLiteDatabase db = getWritableDatabase();
        // The row is matched on the user's id, so the User should come from getAllContacts. A User
        // left at id 0 matches no row, because AUTOINCREMENT ids start at 1. Every column in
        // values is written, so a null photo URL or image clears the stored one.
        db.update(TABLE_USERS, values(user), KEY_ID + " = ?", new String[]{String.valueOf(user.getId())});
        db.close();
    }

    private ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, user.getUserName());
        values.put(KEY_PHOTO_URL, user.getUserPhotoUrl());
        values.put(KEY_IMAGE, user.getImage());
        return values;
    }
}
