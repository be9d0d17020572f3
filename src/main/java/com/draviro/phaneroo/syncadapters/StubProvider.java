package com.draviro.phaneroo.syncadapters;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Implement a minimal stub provider that always reports zero entries are
 * available to sync.
 * <p/>
 * Each sync adapter is associated with an authority for a content provider. A
 * content provider is part of the Android framework's data storage model, and
 * normally is backed by a database; however, the content provider doesn't have
 * to actually use a database or any other data storage for actual data storage.
 * It can instead get its data by some other means. The important
 * thing is that the Android framework knows that there's a content provider
 * available for a particular type of data.
 * </p><p>
 * A sync adapter doesn't call the content provider directly.  Instead, it uses
 * methods in the Android framework's generic {@link android.content.ContentResolver} to get
 * access to the provider. The {@link android.content.ContentResolver} is responsible for
 * finding the provider and firing off requests to it for data.
 * </p><p>
 * The result of all this is that you have to have the authority of a provider
 * registered, even if the provider doesn't actually access a database
 * to store data. That's what this class is for: it's a minimal implementation
 * that lets you register a provider that always reports that it doesn't have
 * any data to sync.
 * </p>
 *
 */
public class StubProvider extends ContentProvider {

    /**
     * The ContentResolver finds this provider by this string. It has to match the authority
     * declared for the provider in the manifest and the one the sync adapter uses.
     */
    public static String AUTHORITY = "com.draviro.phaneroo.authority";

    /*
     * Always return true, indicating that the
     * provider loaded correctly.
     */
    @Override
    public boolean onCreate() {
        // There is nothing to open or load, so creation cannot fail.
        return true;
    }

    /*
     * Return an empty MIME type
     */
    @Override
    public String getType(Uri uri) {
        // Returns an empty, non-null string, so callers never receive null from getType.
        return new String() ;
    }

    /*
     * query() always returns no results
     *
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Callers going through ContentResolver.query get a null cursor, not an empty one, and
        // have to check for null.
        return null;
    }

    /*
     * insert() always returns null (no URI)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No row is ever created, so there is no URI to return.
        return null;
    }

    /*
     * delete() always returns "no rows affected" (0)
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /*
     * update() always returns "no rows affected" (0)
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }


}
