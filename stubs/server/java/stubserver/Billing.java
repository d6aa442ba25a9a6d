// Stand-in for the payment services (WeChat Pay, UnionPay) that the app's server charges through:
// every charge answers unpaid. Only tests set it to paid; each server start resets it.
package stubserver;

public final class Billing {
    /** Set by tests only. */
    public static volatile boolean paid;

    private Billing() {
    }

    /** Whether the payer paid amount yuan for the order through the channel. */
    static boolean charge(String channel, String orderId, int amount) {
        return paid;
    }
}
