/* Stand-in server (see StandInServer): this area's business codes. */
package standin;

import java.util.Map;

final class CouponCardCodes implements StandInServer.Area {
    @Override
    public void register(Map<String, StandInServer.Handler> codes) {
    }
}
