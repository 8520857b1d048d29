package app.rtb;

import java.util.HashMap;
import java.util.Map;

/** The OpenRTB user object of a bid request (app.rtb2.RtbRequestEnricher): year of birth, gender, ext. */
public class UserRequest extends HashMap<String, Object> {

    public UserRequest(BidRequestWrapper request, Integer yob, String gender, Map<String, Object> ext) {
        put("yob", yob);
        put("gender", gender);
        put("ext", ext);
    }
}
