/**
 * A charged message sent again from the retry question.
 */
public final class ResendSmsThread extends SendSmsThread {

    /**
     * Runs as SendSmsThread does, reading canvas.smsInfo when the thread starts.
     */
    public ResendSmsThread(FarmGameCanvas canvas) {
        super(canvas);
    }
}
