package heartbeat

import b60.o_2
import b60.t_2
import b60.u_2
import f50.h0_2
import z50.d_2

interface HeartbeatApi {

    /**
     * Either id may be null; signatureParams is sent alongside them.
     */
    @o_2("/rest/data/v3/heartbeat-event")
    fun sendHeartbeat(
        @t_2("rId") requestId: String?,
        @t_2("adId") userId: String?,
        @u_2 signatureParams: Map<String, String>
    ): d_2<h0_2>
}
