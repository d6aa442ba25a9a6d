package billing;

/** Lets tests answer paid and see what was charged. */
public final class TestBilling {
    private TestBilling() {
    }

    public static void setPaid(boolean paid) {
        Billing.paid = paid;
        Billing.lastOrder = null;
        Billing.lastAmount = 0;
    }

    public static String lastOrder() {
        return Billing.lastOrder;
    }

    public static int lastAmount() {
        return Billing.lastAmount;
    }
}
