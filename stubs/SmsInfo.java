/*
 * Part of the stand-in for the carrier's SMS billing service (see SmsInfoProvider): the tariff
 * of one purchase.
 */
public final class SmsInfo {

    private String address;
    private String content;
    private int price;
    private int messageCount;
    private String description;

    SmsInfo(String address, String content, int price, int messageCount, String description) {
        this.address = address;
        this.content = content;
        this.price = price;
        this.messageCount = messageCount;
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getDescription() {
        return description;
    }
}
