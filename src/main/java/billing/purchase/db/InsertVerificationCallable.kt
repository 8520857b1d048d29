/*
 * Runs a prepared UPDATE that writes a verification state and a JSON-serialized verification
 * payload onto the purchase row with the given id, inside a database transaction, and returns the
 * affected row count. The statement is taken from the DAO with acquire and handed back in the
 * outer finally, so it is released even when the update throws.
 */
package billing.purchase.db

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import java.util.concurrent.Callable

class InsertVerificationCallable(
        private val _dao: PurchaseDao,
        private val verificationState: VerificationState,
        private val verificationData: PurchaseVerificationDataImpl?,
        private val id: Long
) : Callable<Int> {

    override fun call(): Int {
        val _statement = _dao.__updateVerificationStatement
        val _db = _dao.db
        val _stmtRelease = _statement.acquire()
        // Throws NullPointerException before anything is bound if the DAO has no converters.
        val _converters = _dao.converters!!
        var _argIndex = 1
        // The state is stored as its enum ordinal, so reordering the VerificationState constants
        // changes the meaning of rows already written.
        _stmtRelease.bindLong(_argIndex, verificationState.ordinal.toLong())
        _argIndex = 2
        // A null payload serializes to null, so the column is cleared with bindNull instead of
        // being bound as a string.
        val _tmp: String? = _converters.serialize(verificationData)
        if (_tmp == null) {
            _stmtRelease.bindNull(_argIndex)
        } else {
            _stmtRelease.bindString(_argIndex, _tmp)
        }
        _argIndex = 3
        _stmtRelease.bindLong(_argIndex, id)
        try {
            _db.beginTransaction()
            try {
                val _result = _stmtRelease.executeUpdateDelete()
                _db.setTransactionSuccessful()
                return _result
            } finally {
                _db.endTransaction()
            }
        } finally {
            _statement.release(_stmtRelease)
        }
    }
}
