package se.obnetor.frt.linkpulse.register;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.IllegalArgumentException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;
import se.obnetor.frt.linkpulse.Environment;

/**
 * Written by hand as Room 2.6.1's processor generates it (no annotation processor runs in this build).
 */
@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class HitDao_Impl implements HitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Hit> __insertionAdapterOfHit;

  private final EntityDeletionOrUpdateAdapter<Hit> __deletionAdapterOfHit;

  public HitDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHit = new EntityInsertionAdapter<Hit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Hits` (`queryParams`,`hit_id`,`query_time`,`environment`,`mbl`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Hit entity) {
        statement.bindString(1, entity.getQueryParams());
        statement.bindString(2, entity.getId());
        statement.bindLong(3, entity.getQueryTime());
        statement.bindString(4, __Environment_enumToString(entity.getEnvironment()));
        final int _tmp = entity.getMbl() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfHit = new EntityDeletionOrUpdateAdapter<Hit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Hits` WHERE `hit_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Hit entity) {
        statement.bindString(1, entity.getId());
      }
    };
  }

  @Override
  public void insert(final Hit hit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHit.insert(hit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Hit hit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHit.handle(hit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Hit> all() {
    final String _sql = "SELECT * FROM Hits ORDER BY query_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQueryParams = CursorUtil.getColumnIndexOrThrow(_cursor, "queryParams");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "hit_id");
      final int _cursorIndexOfQueryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "query_time");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfMbl = CursorUtil.getColumnIndexOrThrow(_cursor, "mbl");
      final List<Hit> _result = new ArrayList<Hit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Hit _item;
        final String _tmpQueryParams;
        _tmpQueryParams = _cursor.getString(_cursorIndexOfQueryParams);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final long _tmpQueryTime;
        _tmpQueryTime = _cursor.getLong(_cursorIndexOfQueryTime);
        final Environment _tmpEnvironment;
        _tmpEnvironment = __Environment_stringToEnum(_cursor.getString(_cursorIndexOfEnvironment));
        final boolean _tmpMbl;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMbl);
        _tmpMbl = _tmp != 0;
        _item = new Hit(_tmpQueryParams,_tmpId,_tmpQueryTime,_tmpEnvironment,_tmpMbl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int numberOfHits() {
    final String _sql = "SELECT COUNT(*) FROM Hits";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __Environment_enumToString(@NonNull final Environment _value) {
    switch (_value) {
      case MBL: return "MBL";
      case DEFAULT: return "DEFAULT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private Environment __Environment_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "MBL": return Environment.MBL;
      case "DEFAULT": return Environment.DEFAULT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
