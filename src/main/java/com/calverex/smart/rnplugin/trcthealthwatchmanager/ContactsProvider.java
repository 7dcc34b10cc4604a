/*
 * Reads every phone-number row from the contacts provider and groups the rows by contact id into
 * one map per contact. Contacts keep the order in which each one's first row arrived, and the
 * display name comes from that first row. Numbers are gathered in a separate array per contact and
 * set on the contact's map only after the cursor is closed, replacing the empty placeholder array.
 * The result is an empty array when the query returns no cursor.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.LinkedHashMap;
import java.util.Map;

/** The phone's contacts: [{displayName, phoneNumbers: [{id, number}]}], one entry a contact. */
class ContactsProvider {
    private final ContentResolver resolver;

    ContactsProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

    ReadableArray getContacts() {
        Map<String, WritableMap> contacts = new LinkedHashMap<>();
        // Keyed like contacts and filled at the same moment, so every contact id has an array here
        // and the lookups below never return null.
        Map<String, WritableArray> phoneNumbers = new LinkedHashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            // A null cursor ends the loop at once; try-with-resources skips closing a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(1);
                WritableMap contact = contacts.get(contactId);
                if (contact == null) {
                    contact = Arguments.createMap();
                    contact.putString("displayName", cursor.getString(2));
                    contact.putArray("phoneNumbers", Arguments.createArray());
                    contacts.put(contactId, contact);
                    phoneNumbers.put(contactId, Arguments.createArray());
                }
                WritableMap phone = Arguments.createMap();
                phone.putString("id", cursor.getString(0));
                phone.putString("number", cursor.getString(3));
                // For example, rows (10, contact 3, "Ann", "111") and (11, contact 3, "Ann",
                // "222") give one entry for contact 3 with two numbers.
                phoneNumbers.get(contactId).pushMap(phone);
            }
        }
        WritableArray array = Arguments.createArray();
        for (Map.Entry<String, WritableMap> entry : contacts.entrySet()) {
            WritableMap contact = entry.getValue();
            // Replaces the empty array put when the contact was first seen.
            contact.putArray("phoneNumbers", phoneNumbers.get(entry.getKey()));
            array.pushMap(contact);
        }
        return array;
    }
}
