/*
 * Runs the DAO's prepared verification-state UPDATE for one row id inside a transaction and
 * returns the number of rows changed. Index 1 takes the state ordinal and index 2 the id, the same
 * order as updateVerificationState's query. Unlike InsertVerificationCallable, it binds no
 * payload, so stored verification data is left as it is.
 */
package billing.purchase.db

import java.util.concurrent.Callable

class UpdateVerificationStateCallable(
        private val _dao: PurchaseDao,
        private val verificationState: VerificationState,
        private val id: Long
) : Callable<Int> {

    override fun call(): Int {
        val _statement = _dao.__updateVerificationStateStatement
        val _db = _dao.db
        val _stmtRelease = _statement.acquire()
        var _argIndex = 1
        _stmtRelease.bindLong(_argIndex, verificationState.ordinal.toLong())
        _argIndex = 2
        _stmtRelease.bindLong(_argIndex, id)
        try {
            _db.beginTransaction()
            try {
                // A result of 0 means no row has this id; the transaction is still marked
                // successful.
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
