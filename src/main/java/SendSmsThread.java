/**
 * Sends one message of the full-version purchase through the billing service, then reports to
 * the canvas: a message sent is logged, and the result moves the purchase dialog on.
 */
public class SendSmsThread extends Thread {

    private FarmGameCanvas canvas;

    public SendSmsThread(FarmGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // smsInfo is read once when the thread runs, so the canvas must set it before calling
        // start.
        SmsInfo info = canvas.smsInfo;
        boolean sent = SmsInfoProvider.send(info.getAddress(), info.getContent());
        if (sent) {
            FarmGameCanvas.logSmsSentFor(canvas, info.getAddress(), info.getContent());
        }
        // The result is reported whether or not the send worked, and the log call comes first only
        // on success.
        FarmGameCanvas.onSmsResult(canvas, 0, sent);
    }
}
