/*
 * Implements the AppRoom Room database with one table, account. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates that table and records the schema
 * identity in room_master_table; it then passes the helper to the configured SQLite helper
 * factory. The invalidation tracker watches account, clearAllTables empties the table off the main
 * thread, and accountDao lazily creates one AccountDao_Impl per database instance.
 */
package com.calratec.customer.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calratec.customer.database.dao.AccountDao;
import com.calratec.customer.database.dao.AccountDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppRoom_Impl extends AppRoom {
  /**
   * Marked volatile so that a thread reading a non-null value outside the lock also sees a fully
   * built DAO.
   */
  private volatile AccountDao _accountDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate is the schema version the open helper uses to decide whether to
    // create or upgrade the database.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`_id` INTEGER NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT, `username` TEXT, `password` TEXT, `phone` TEXT, `calling_code` TEXT, `email` TEXT, `token` TEXT, `avatar` TEXT, `unpaid_orders` INTEGER NOT NULL, `paid_orders` INTEGER NOT NULL, `shipped_orders` INTEGER NOT NULL, `non_reviewed_orders` INTEGER NOT NULL, `cart_num` INTEGER NOT NULL, `is_login` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // The hash written here must equal the identity hash passed to RoomOpenHelper below; on
        // open, the helper compares the two and rejects a database whose hash does not match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ab11c9f31ac45f591e32129aff10d2f2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `account`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be assigned before the invalidation tracker is initialized and before
        // user callbacks run, so that both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives a name, a type, whether it is NOT NULL, and its primary-key position;
        // 1 marks _id as the first key column and 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(16);
        _columnsAccount.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsAccount.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0));
        _columnsAccount.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsAccount.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsAccount.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsAccount.put("calling_code", new TableInfo.Column("calling_code", "TEXT", false, 0));
        _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
        _columnsAccount.put("unpaid_orders", new TableInfo.Column("unpaid_orders", "INTEGER", true, 0));
        _columnsAccount.put("paid_orders", new TableInfo.Column("paid_orders", "INTEGER", true, 0));
        _columnsAccount.put("shipped_orders", new TableInfo.Column("shipped_orders", "INTEGER", true, 0));
        _columnsAccount.put("non_reviewed_orders", new TableInfo.Column("non_reviewed_orders", "INTEGER", true, 0));
        _columnsAccount.put("cart_num", new TableInfo.Column("cart_num", "INTEGER", true, 0));
        _columnsAccount.put("is_login", new TableInfo.Column("is_login", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        final TableInfo _existingAccount = TableInfo.read(_db, "account");
        // Any difference between the expected table and what TableInfo.read finds, such as a
        // nullable first_name, throws and stops the database from opening after a migration.
        if (! _infoAccount.equals(_existingAccount)) {
          throw new IllegalStateException("Migration didn't properly handle account(com.calratec.customer.database.entity.Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
      }
    }, "ab11c9f31ac45f591e32129aff10d2f2", "783888adc9582ccf6513cbb106c208ea");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "account");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally so the write-ahead log is flushed into the main file whether or not the
      // delete succeeded; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao accountDao() {
    // Double-checked locking: the unlocked read avoids synchronizing once the DAO exists, and the
    // second check inside the lock stops two threads from each creating one.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }
}
