/**
 * The free first message sent again from the retry question.
 */
public final class ResendFreeSmsThread extends SendSmsThread {

    /**
     * Adds nothing to SendSmsThread; run sends whatever smsInfo then holds.
     */
    public ResendFreeSmsThread(FarmGameCanvas canvas) {
        super(canvas);
    }
}
