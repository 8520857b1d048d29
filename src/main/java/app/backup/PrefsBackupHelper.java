/*
 * Backs up and restores a chosen subset of keys from one SharedPreferences file as a single backup
 * entity. performBackup copies the file's entries, keeps only the listed keys, and serializes the
 * resulting HashMap with Java object serialization under entityKey. restoreEntity reads that
 * entity back, deserializes the map, and writes each value into the same preferences file with the
 * editor method matching its type. Neither oldState nor newState is used, so each backup writes
 * the whole subset again.
 */
package app.backup;

import android.annotation.SuppressLint;
import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ui.Logger2;
import ui.NameInterner;

public final class PrefsBackupHelper implements BackupHelper {
    /**
     * The preference names to back up; a name missing from the file is simply absent from the
     * saved map.
     */
    public final String[] keys;
    public final Context context;
    public final Logger2 log = NameInterner.intern("SharedPreferencesPartBackupHelper");
    public final String prefsName;
    public final String entityKey;


    public PrefsBackupHelper(Context context, String prefsName, String entityKey, String... keys) {
        this.context = context;
        this.prefsName = prefsName;
        this.keys = keys;
        this.entityKey = entityKey;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void performBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
            ParcelFileDescriptor newState) {
        ByteArrayOutputStream byteStream = null;
        ObjectOutput out = null;
        StringBuffer keyList = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            keyList.append(keys[i]);
            if (i < keys.length - 1) {
                keyList.append(", ");
            }
        }

        // Duplicate names collapse in the set, so totalKeysCount counts distinct keys.
        Set<String> keysSet = new HashSet<>(Arrays.asList(keys));
        SharedPreferences mainPrefs = this.context.getSharedPreferences(this.prefsName,
                Context.MODE_PRIVATE);
        // The map from getAll is copied before keySet().retainAll trims it, because that map must
        // not be modified. Example: the file holds a, b and c and keys are a and d, so the copy
        // ends as {a}, giving counts 1 and 2.
        HashMap<String, ?> allKeysMap = new HashMap<>(mainPrefs.getAll());
        allKeysMap.keySet().retainAll(keysSet);

        int restoredKeysCount = allKeysMap.size();
        int totalKeysCount = keysSet.size();

        if (restoredKeysCount != totalKeysCount) {
            keysSet.size();
            allKeysMap.size();
        }

        try {
            byteStream = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteStream);
            out.writeObject(allKeysMap);
            out.flush();
            final byte[] buffer = byteStream.toByteArray();
            // The header size and the data length both come from buffer.length, so they always
            // agree.
            data.writeEntityHeader(entityKey, buffer.length);
            data.writeEntityData(buffer, buffer.length);

        } catch (IOException e) {

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (IOException e) {

            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void restoreEntity(BackupDataInputStream data) {
        final String key = data.getKey();
        final int dataSize = data.size();

        // Entities stored under any other key are ignored here.
        if (!key.equals(entityKey)) {
            return;
        }

        byte[] allData = null;
        ByteArrayInputStream byteStream = null;
        ObjectInput in = null;

        try {
            allData = new byte[dataSize];
            // Only one read is made; if it returns fewer than dataSize bytes, the restore stops
            // before any preference is written.
            int numRead = data.read(allData);
            if (numRead != dataSize) {
                return;
            }

            byteStream = new ByteArrayInputStream(allData);
            in = new ObjectInputStream(byteStream);
            // The unchecked cast expects the HashMap written by performBackup.
            final Map<String, Object> allKeysMap = (Map<String, Object>) ((ObjectInputStream) in).readObject();

            // An empty or null map leaves the preferences untouched.
            if (allKeysMap == null || allKeysMap.isEmpty()) {
                return;
            }

            SharedPreferences.Editor prefsEditor = this.context.getSharedPreferences(this.prefsName,
                    Context.MODE_PRIVATE).edit();

            for (Map.Entry<String, Object> entry : allKeysMap.entrySet()) {
                // Exact class checks match the boxed types SharedPreferences stores. A Set is
                // matched with instanceof because its concrete class varies, and values of any
                // other type are skipped.
                if (entry.getValue().getClass().equals(String.class)) {
                    prefsEditor.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue().getClass().equals(Integer.class)) {
                    prefsEditor.putInt(entry.getKey(), (Integer) entry.getValue());
                } else if (entry.getValue().getClass().equals(Boolean.class)) {
                    prefsEditor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                } else if (entry.getValue().getClass().equals(Long.class)) {
                    prefsEditor.putLong(entry.getKey(), (Long) entry.getValue());
                } else if (entry.getValue().getClass().equals(Float.class)) {
                    prefsEditor.putFloat(entry.getKey(), (Float) entry.getValue());
                } else if (entry.getValue() instanceof Set) {
                    prefsEditor.putStringSet(entry.getKey(), (Set<String>) entry.getValue());
                }
            }
            // All restored entries go through one editor, and apply saves them in the background.
            prefsEditor.apply();

        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (byteStream != null) {
                    byteStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void writeNewStateDescription(ParcelFileDescriptor newState) {

    }
}
