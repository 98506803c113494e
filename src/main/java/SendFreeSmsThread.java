/**
 * The free first message of the purchase, sent the same way as a charged one.
 */
public final class SendFreeSmsThread extends SendSmsThread {

    /**
     * Sends through SendSmsThread.run, using the message held in the canvas's smsInfo.
     */
    public SendFreeSmsThread(FarmGameCanvas canvas) {
        super(canvas);
    }
}
