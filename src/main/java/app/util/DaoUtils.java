/*
 * Static helpers for ORMLite tables and for a Base64-wrapped Gson text form of objects. Every
 * database helper takes its connection source from the application's shared database helper. Each
 * call builds its DAO through DaoManager. SQL failures are logged rather than thrown, so callers
 * only see a null, zero or absent effect. serialize and deserialize are inverses: JSON text is
 * written and then Base64-encoded, and decoding reverses both steps before Gson reads the value.
 */
package app.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.List;

import nfc.credit.card.reader.EmvApplication;

public final class DaoUtils {

    public static void clearTable(Class modelTable) {
        ConnectionSource connection = EmvApplication.instance.databaseHelper.getConnectionSource();
        try {
            TableUtils.clearTable(connection, modelTable);
        } catch (SQLException e) {
            Log.e(DaoUtils.class.getName(), e.getMessage(), e);
        }
    }

    public static <T> List<T> loadAll(Context context, Class<T> modelTable) {
        List<T> allData = null;
        try {
            ConnectionSource connection = EmvApplication.instance.databaseHelper.getConnectionSource();
            // On failure the result stays null rather than becoming an empty list, so callers must
            // check for null.
            Dao<T, Integer> dao = DaoManager.createDao(connection, modelTable);
            if (dao != null) {
                allData = dao.queryForAll();
            }
        } catch (SQLException e) {
            Log.e(DaoUtils.class.getName(), "unable to get all data", e);
        }
        return allData;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query fails. A null
     * fieldName applies no filter, so any single row of the table may come back.
     */
    public static <T> T findFirstByField(Context context, Class<T> modelTable, String fieldName, Object fieldValue) {
        List<T> datas = null;
        try {
            ConnectionSource connection = EmvApplication.instance.databaseHelper.getConnectionSource();
            Dao<T, Integer> dao = DaoManager.createDao(connection, modelTable);
            if (dao != null) {
                QueryBuilder<T, Integer> builder = dao.queryBuilder();
                if (fieldName != null) {
                    // A null value is matched with IS NULL, because an equality test against NULL
                    // matches no row in SQL.
                    if (fieldValue == null) {
                        builder.where().isNull(fieldName);
                    } else {
                        builder.where().eq(fieldName, fieldValue);
                    }
                }
                // Only one row is needed, so the database is asked for at most one.
                builder.limit(1L);
                datas = builder.query();
            }
        } catch (SQLException e) {
            Log.e(DaoUtils.class.getName(), "unable to filter data with fieldname", e);
        }
        if (datas == null || datas.isEmpty()) {
            return null;
        } else {
            return datas.get(0);
        }
    }

    /**
     * Inserts or updates by identifier; a SQLException is only logged, so the caller cannot tell
     * whether the row was written.
     */
    public static void saveOrUpdate(Object bean) {
        Class modelTable = bean.getClass();
        ConnectionSource connection = EmvApplication.instance.databaseHelper.getConnectionSource();
        try {
            Dao dao = DaoManager.createDao(connection, modelTable);
            if (dao != null) {
                dao.createOrUpdate(bean);
            }
        } catch (SQLException e) {
            String error = "unable to insert single data" + modelTable;
            Log.e(DaoUtils.class.getName(), error, e);
        }
    }

    /**
     * Returns how many rows were deleted, or 0 when the query fails.
     */
    public static int deleteByIds(Class modelTable, List ids) {
        int deleted = 0;
        try {
            ConnectionSource connection = EmvApplication.instance.databaseHelper.getConnectionSource();
            Dao dao = DaoManager.createDao(connection, modelTable);
            if (dao != null) {
                deleted = dao.deleteIds(ids);
            }
        } catch (SQLException e) {
            Log.e(DaoUtils.class.getName(), e.getMessage(), e);
        }
        return deleted;
    }

    // Writes the object as JSON and returns it Base64-encoded
    public static String serialize(Serializable serializable) {
        Gson gson = new Gson();
        String json;
        // A null argument is written as the JSON literal null, so serialize(null) encodes the text
        // "null".
        if (serializable == null) {
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(Streams.writerForAppendable(writer)));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            // The runtime class is used, so fields declared in a subclass are written too.
            Type type = serializable.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(serializable, type, gson.newJsonWriter(Streams.writerForAppendable(writer)));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        // Base64.DEFAULT inserts line breaks into longer output and ends it with one; deserialize
        // decodes with the same flag.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Mirrors Gson's own fromJson steps. The value is read leniently, and then the rest of the
     * input is checked for leftover content. Decoding or parsing errors surface as Gson runtime
     * exceptions.
     */
    public static Object deserialize(String serial, Type type) {
        byte[] data = Base64.decode(serial, Base64.DEFAULT);
        Gson gson = new Gson();
        Object object;
        String json = new String(data);
        StringReader stringReader = new StringReader(json);
        JsonReader jsonReader = gson.newJsonReader(stringReader);
        // Read leniently, then restore the previous leniency
        boolean oldLenient = jsonReader.isLenient();
        jsonReader.setLenient(true);
        boolean isEmpty = true;
        try {
            // peek separates empty input from a truncated value: an EOFException thrown before
            // isEmpty becomes false means there was no content at all.
            jsonReader.peek();
            isEmpty = false;
            object = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
        } catch (EOFException e) {
            // An empty document yields null
            if (!isEmpty)
                throw new JsonSyntaxException(e);
            object = null;
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        } finally {
            jsonReader.setLenient(oldLenient);
        }
        // The trailing check runs after leniency is restored. For example, "1 2" read as an
        // Integer yields 1, and the remaining 2 then fails the END_DOCUMENT test.
        if (object != null) {
            try {
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
        return object;
    }

}
