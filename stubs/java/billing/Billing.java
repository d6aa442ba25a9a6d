// Plain stand-in for the payment service (WeChat Pay and the like): it moves no money and answers
// unpaid. Only code among the tests can set it to paid (billing.TestBilling in src/test/java).
package billing;

public final class Billing {
    static boolean paid;
    /** The last charge asked for: order id and amount in yuan. */
    static String lastOrder;
    static int lastAmount;

    private Billing() {
    }

    /** Asks the service to charge the amount for the order; true when it is paid. */
    public static boolean pay(String order, int amount) {
        lastOrder = order;
        lastAmount = amount;
        return paid;
    }
}
