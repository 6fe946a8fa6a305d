/*
 * Stores and reads account rows through Room, running every write in its own transaction. Inserts
 * and deletes go through entity adapters built in the constructor. The six fixed UPDATE statements
 * are SharedSQLiteStatement fields: each update method acquires its statement, binds arguments by
 * placeholder position, then passes it to executeUpdate, which runs and releases it. The two
 * account lookups share queryAccount, whose column reads must stay in step with the Account
 * constructor's parameter order. getPassword reads a single column the same way, and each read
 * returns null when no row matches.
 */
package com.calratec.customer.database.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calratec.customer.database.entity.Account;

// Written in the form Room 2.x generates for AccountDao (the generated file was not checked in).
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // The database that every adapter and statement below is tied to. All transactions begin and end
  // on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAvatar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCartNum;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePassword;

  private final SharedSQLiteStatement __preparedStmtOfLogoutUser;

  private final SharedSQLiteStatement __preparedStmtOfClearLogin;

  public AccountDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that on a uniqueness conflict SQLite deletes the clashing row and
    // inserts this one, so inserting an existing account overwrites it instead of failing.
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `account` (`_id`,`first_name`,`last_name`,`username`,`password`,`phone`,`calling_code`,`email`,`token`,`avatar`,`unpaid_orders`,`paid_orders`,`shipped_orders`,`non_reviewed_orders`,`cart_num`,`is_login`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Account entity) {
        // Bind positions 1 to 16 must follow the column order in the INSERT text. Moving a column
        // in one without the other writes values into the wrong columns.
        statement.bindLong(1, entity.get_id());
        statement.bindString(2, entity.getFirstName());
        bindNullable(statement, 3, entity.getLastName());
        bindNullable(statement, 4, entity.getUsername());
        bindNullable(statement, 5, entity.getPassword());
        bindNullable(statement, 6, entity.getPhone());
        bindNullable(statement, 7, entity.getCallingCode());
        bindNullable(statement, 8, entity.getEmail());
        bindNullable(statement, 9, entity.getToken());
        bindNullable(statement, 10, entity.getAvatar());
        statement.bindLong(11, entity.getUnpaidOrders());
        statement.bindLong(12, entity.getPaidOrders());
        statement.bindLong(13, entity.getShippedOrders());
        statement.bindLong(14, entity.getNonReviewedOrders());
        statement.bindLong(15, entity.getCart_num());
        // SQLite has no boolean type, so the login flag is stored as 1 or 0. queryAccount reads it
        // back with != 0, so any nonzero value counts as true.
        final int _tmp = entity.isLogin() ? 1 : 0;
        statement.bindLong(16, _tmp);
      }
    };
    // Deletes match on _id alone, so every other field of the passed Account is ignored.
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `account` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Account entity) {
        statement.bindLong(1, entity.get_id());
      }
    };
    // Each statement is compiled once and reused. SharedSQLiteStatement hands out its cached
    // statement when free and a fresh one when it is already in use.
    this.__preparedStmtOfUpdateAvatar = statement("UPDATE account SET avatar =? WHERE _id = ?");
    // Keyed by token rather than _id, so every row carrying that token gets the new cart count.
    this.__preparedStmtOfUpdateCartNum = statement("UPDATE account SET cart_num =? WHERE token = ?");
    this.__preparedStmtOfUpdateInfo = statement("UPDATE account SET first_name =? ,email =? ,phone =? WHERE _id = ?");
    this.__preparedStmtOfUpdatePassword = statement("UPDATE account SET password =? WHERE _id = ?");
    this.__preparedStmtOfLogoutUser = statement("UPDATE account SET is_login = 0 WHERE token = ?");
    // Needs no arguments. Every row with is_login = 1 gets a token of a single space and is_login
    // 0; with no such row, nothing changes.
    this.__preparedStmtOfClearLogin = statement("UPDATE account SET token = ' ' ,is_login=0 WHERE is_login = 1");
  }

  // Wraps fixed SQL in a SharedSQLiteStatement bound to this database, so all six update fields
  // share one construction path.
  private SharedSQLiteStatement statement(final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return sql;
      }
    };
  }

  // The framework's bindString rejects null, so a null value goes through bindNull and is stored
  // as SQL NULL.
  private static void bindNullable(final SupportSQLiteStatement statement, final int index,
      final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  @Override
  public void insertAccount(final Account user) {
    // Room throws here if the call happens inside a suspending transaction, where this blocking
    // work would not join that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(user);
      // Marking success before endTransaction commits. If insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccount(final Account user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's _id and executes the DELETE. The count of removed rows is not
      // returned.
      __deletionAdapterOfAccount.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /** Runs a prepared UPDATE (arguments already bound) in a transaction and releases it. */
  private void executeUpdate(final SharedSQLiteStatement shared, final SupportSQLiteStatement _stmt) {
    // The outer finally releases the statement even if beginTransaction or the update throws.
    // Without it the statement would stay marked in use, and later calls would compile new ones.
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so an update matching no row completes without any
        // signal.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      shared.release(_stmt);
    }
  }

  @Override
  public void updateAvatar(final long id, final String avatar) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvatar.acquire();
    // Placeholder 1 is avatar and 2 is _id, matching the order of ? in the UPDATE text.
    _stmt.bindString(1, avatar);
    _stmt.bindLong(2, id);
    executeUpdate(__preparedStmtOfUpdateAvatar, _stmt);
  }

  @Override
  public void updateCartNum(final String token, final long num) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCartNum.acquire();
    _stmt.bindLong(1, num);
    _stmt.bindString(2, token);
    executeUpdate(__preparedStmtOfUpdateCartNum, _stmt);
  }

  @Override
  public void updateInfo(final int userId, final String userName, final String email,
      final String telephone, final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInfo.acquire();
    // userName is written to the first_name column. The positions run first_name, email, phone,
    // then _id for the WHERE clause.
    _stmt.bindString(1, userName);
    _stmt.bindString(2, email);
    _stmt.bindString(3, telephone);
    _stmt.bindLong(4, userId);
    executeUpdate(__preparedStmtOfUpdateInfo, _stmt);
  }

  @Override
  public void updatePassword(final int userId, final String password) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePassword.acquire();
    _stmt.bindString(1, password);
    _stmt.bindLong(2, userId);
    executeUpdate(__preparedStmtOfUpdatePassword, _stmt);
  }

  @Override
  public void logoutUser(final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLogoutUser.acquire();
    _stmt.bindString(1, token);
    // Only is_login changes. The token stays, so a later updateCartNum with the same token still
    // matches this row.
    executeUpdate(__preparedStmtOfLogoutUser, _stmt);
  }

  @Override
  public void clearLogin() {
    __db.assertNotSuspendingTransaction();
    // With no arguments to bind, the acquired statement goes straight to executeUpdate, which
    // still releases it.
    executeUpdate(__preparedStmtOfClearLogin, __preparedStmtOfClearLogin.acquire());
  }

  @Override
  public Account getLoginUser() {
    // Picks the row with the smallest _id. For example, rows with _id 3 and 7 yield the account
    // with _id 3.
    final String _sql = "SELECT * FROM account ORDER BY _id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryAccount(_statement);
  }

  @Override
  public Account getUserAccount(final int userId) {
    // _id equality already allows at most one row, so the ORDER BY and LIMIT do not change the
    // result.
    final String _sql = "SELECT * FROM account WHERE _id = ? ORDER BY _id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, userId);
    return queryAccount(_statement);
  }

  /** First row as an Account, or null when there is none (as Room's Java output returns). */
  private Account queryAccount(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is missing from the result, so a schema lacking any of
      // these columns fails here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfCallingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "calling_code");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfUnpaidOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "unpaid_orders");
      final int _cursorIndexOfPaidOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_orders");
      final int _cursorIndexOfShippedOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "shipped_orders");
      final int _cursorIndexOfNonReviewedOrders = CursorUtil.getColumnIndexOrThrow(_cursor, "non_reviewed_orders");
      final int _cursorIndexOfCartNum = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_num");
      final int _cursorIndexOfIsLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_login");
      final Account _result;
      // moveToFirst is false on an empty result, which leads to the null branch. Only the first
      // row is ever read.
      if (_cursor.moveToFirst()) {
        _result = new Account(
            _cursor.getLong(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfFirstName),
            nullableString(_cursor, _cursorIndexOfLastName),
            nullableString(_cursor, _cursorIndexOfUsername),
            nullableString(_cursor, _cursorIndexOfPassword),
            nullableString(_cursor, _cursorIndexOfPhone),
            nullableString(_cursor, _cursorIndexOfCallingCode),
            nullableString(_cursor, _cursorIndexOfEmail),
            nullableString(_cursor, _cursorIndexOfToken),
            nullableString(_cursor, _cursorIndexOfAvatar),
            _cursor.getInt(_cursorIndexOfUnpaidOrders),
            _cursor.getInt(_cursorIndexOfPaidOrders),
            _cursor.getInt(_cursorIndexOfShippedOrders),
            _cursor.getInt(_cursorIndexOfNonReviewedOrders),
            _cursor.getLong(_cursorIndexOfCartNum),
            _cursor.getInt(_cursorIndexOfIsLogin) != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled RoomSQLiteQuery released on every path. The query
      // object must not be touched after this.
      _cursor.close();
      _statement.release();
    }
  }

  private static String nullableString(final Cursor _cursor, final int index) {
    // Checking isNull first maps SQL NULL to Java null explicitly for each nullable column.
    return _cursor.isNull(index) ? null : _cursor.getString(index);
  }

  @Override
  public String getPassword() {
    // Reads the row with the largest _id, the opposite end from getLoginUser. With _id 3 and 7 it
    // returns 7's password. On an empty table, max(_id) is NULL, so no row matches and the result
    // is null.
    final String _sql = "SELECT password FROM account WHERE _id = (Select max(_id) From account)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column selected, password.
        _result = nullableString(_cursor, 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
