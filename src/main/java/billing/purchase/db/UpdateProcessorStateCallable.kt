package billing.purchase.db

import java.util.concurrent.Callable

class UpdateProcessorStateCallable(
        private val _dao: PurchaseDao,
        private val processorState: ProcessorState,
        private val id: Long
) : Callable<Int> {

    override fun call(): Int {
        val _statement = _dao.updateProcessorStateByIdStatement
        val _db = _dao.db
        val _stmtRelease = _statement.a()
        var _argIndex = 1
        // Stored by ordinal, so reordering ProcessorState constants changes what saved rows mean.
        _stmtRelease.y(_argIndex, processorState.ordinal.toLong())
        _argIndex = 2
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
