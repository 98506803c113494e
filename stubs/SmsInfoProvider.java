/*
 * Stand-in for the carrier's SMS billing service, which is not rebuilt here. It answers the
 * tariff lookup from the codes it is given and answers every send as unpaid: nothing is sent.
 * Only a test's own call to setPaid makes it answer that a message went out.
 */
public final class SmsInfoProvider {

    private static boolean paid = false;

    private SmsInfoProvider() {
    }

    /**
     * The service number is the service code and the message is the fee code followed by the game
     * and channel ids. The carrier's tariff is not known here: every game costs two messages at 1.
     */
    public static SmsInfo getSmsInfo(String gameId, String channelId, String serviceCode, String feeCode, String priceCode) {
        String content = new StringBuffer(feeCode).append(' ').append(gameId).append(' ').append(channelId).toString();
        return new SmsInfo(serviceCode, content, 1, 2, new StringBuffer(gameId).append(' ').append(priceCode).toString());
    }

    /**
     * True when the message went out.
     */
    static boolean send(String address, String content) {
        return paid;
    }

    static void setPaid(boolean flag) {
        paid = flag;
    }
}
