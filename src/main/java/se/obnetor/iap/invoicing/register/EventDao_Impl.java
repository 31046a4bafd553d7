package se.obnetor.iap.invoicing.register;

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
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.annotation.processing.Generated;

/**
 * Written by hand as Room 2.6.1's processor generates it (no annotation processor runs in this build).
 */
@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Hit> __insertionAdapterOfHit;

  private final EntityDeletionOrUpdateAdapter<Hit> __deletionAdapterOfHit;

  public EventDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHit = new EntityInsertionAdapter<Hit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR ABORT INTO `Hit` (`eventData`,`id`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Hit entity) {
        statement.bindString(1, entity.getEventData());
        statement.bindString(2, entity.getId());
      }
    };
    this.__deletionAdapterOfHit = new EntityDeletionOrUpdateAdapter<Hit>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Hit` WHERE `id` = ?";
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
  public void delete(final Hit... hits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHit.handleMultiple(hits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Hit> getAllHits() {
    final String _sql = "SELECT * FROM Hit";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEventData = CursorUtil.getColumnIndexOrThrow(_cursor, "eventData");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Hit> _result = new ArrayList<Hit>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Hit _item;
        final String _tmpEventData;
        _tmpEventData = _cursor.getString(_cursorIndexOfEventData);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item = new Hit(_tmpEventData,_tmpId);
        _result.add(_item);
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
}
