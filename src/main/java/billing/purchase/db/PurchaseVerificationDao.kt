/*
 * Declares the Room queries over the purchaseVerification table: lookups by state or token,
 * inserts and updates of whole Purchase rows, targeted updates of processor and verification
 * state, and deletions by age, id or all rows. Room generates the implementations, and every
 * method is suspend, so callers must run inside a coroutine.
 */
package billing.purchase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl

@Dao
abstract class PurchaseVerificationDao {

    // Purchase item queries
    @Query("SELECT * FROM purchaseVerification WHERE verificationState IN(:verificationState)")
    abstract suspend fun getPurchasesByState(verificationState: VerificationState): List<Purchase>

    /**
     * Only the matching row with the highest id is returned. A null token compared with IN matches
     * nothing in SQL, so passing null for either token gives a null result.
     */
    @Query("SELECT * FROM purchaseVerification WHERE purchaseToken IN(:purchaseToken) AND subscriptionToken IN(:subscriptionToken) ORDER BY id DESC LIMIT 1")
    abstract suspend fun findPurchaseByTokens(purchaseToken: String?, subscriptionToken: String?): Purchase?

    @Query("SELECT * FROM purchaseVerification WHERE token IN(:token) ORDER BY id DESC LIMIT 1")
    abstract suspend fun findPurchaseByToken(token: String): Purchase?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPurchase(purchase: Purchase)

    /**
     * Matches the row by the entity's primary key and writes nothing if no row has that key,
     * unlike insertPurchase, which replaces a conflicting row.
     */
    @Update
    abstract suspend fun updatePurchase(purchase: Purchase)

    // Database Processor Updates
    @Query("UPDATE purchaseVerification SET processorState = :processorState WHERE id IN(:id)")
    abstract suspend fun updateProcessorStateById(id: Long, processorState: ProcessorState)

    /**
     * Changes every row that shares the token, whereas findPurchaseByToken returns only the newest
     * of them.
     */
    @Query("UPDATE purchaseVerification SET processorState = :processorState WHERE token IN(:token)")
    abstract suspend fun updateProcessorStateByToken(token: String, processorState: ProcessorState)

    // Database Verification Updates
    @Query("UPDATE purchaseVerification SET verificationState = :verificationState, verificationData = :verificationData WHERE id IN(:id)")
    abstract suspend fun insertVerificationData(
        id: Long,
        verificationState: VerificationState,
        verificationData: PurchaseVerificationDataImpl
    )

    /**
     * Changes only the state, so verificationData keeps whatever value it already held.
     */
    @Query("UPDATE purchaseVerification SET verificationState = :verificationState WHERE id IN(:id)")
    abstract suspend fun updateVerificationState(
        id: Long,
        verificationState: VerificationState
    )

    // Database deletions
    @Query("DELETE FROM purchaseVerification WHERE verificationStateChanged <= :expirationTimestamp")
    abstract suspend fun deleteExpired(expirationTimestamp: Long)

    /**
     * Deleting an id that does not exist is not an error; no row is affected.
     */
    @Query("DELETE FROM purchaseVerification WHERE id = :id")
    abstract suspend fun deleteById(id: Long)

    /**
     * An empty list deletes nothing.
     */
    @Query("DELETE FROM purchaseVerification WHERE id IN(:purchaseRowIds)")
    abstract suspend fun deleteByIds(purchaseRowIds: ArrayList<Long>)

    /**
     * Removes every row, with no condition.
     */
    @Query("DELETE FROM purchaseVerification")
    abstract suspend fun deleteAll()

}
