package unnamed;

/**
 * Told how SmsSender.send went: 1 sent, 2 other error, 3 security, 4 interrupted, 5 bad argument,
 * 6 I/O, 7 null pointer.
 */
public interface SmsCallback {
    void onSendResult(int result);
}
