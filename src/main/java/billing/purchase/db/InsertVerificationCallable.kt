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
        val _statement = _dao.insertVerificationDataStatement
        val _db = _dao.db
        val _stmtRelease = _statement.a()
        // Throws NullPointerException when the DAO has no converters, before anything is bound.
        val _converters = _dao.converters!!
        var _argIndex = 1
        _stmtRelease.y(_argIndex, verificationState.ordinal.toLong())
        _argIndex = 2
        val _tmp: String? = _converters.serialize(verificationData)
        // Null data serializes to null, so this branch covers absent verification data.
        if (_tmp == null) {
            _stmtRelease.Q(_argIndex)
        } else {
            _stmtRelease.x(_argIndex, _tmp)
        }
        _argIndex = 3
        _stmtRelease.y(_argIndex, id)
        // The inner finally runs before the outer one, on success and on exception.
        try {
            _db.c()
            try {
                val _result = _stmtRelease.D()
                _db.o()
                return _result
            } finally {
                _db.j()
            }
        } finally {
            _statement.c(_stmtRelease)
        }
    }
}
