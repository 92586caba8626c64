package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable, MessageListener {
    private String address;
    private SmsCallback callback;
    /**
     * In send mode, a connection opened by run is closed and set back to null afterwards, so each
     * send opens its own.
     */
    private MessageConnection connection = null;
    private String payload;
    private String phoneNumber;
    private int port;
    // 1 = send a message, 2 = read an incoming message
    private int state;

    public final void run() {
        int result;
        if (this.state == 1) {
            boolean openedByMe = false;
            // Result codes: 1 sent, 3 security, 4 interrupted, 5 bad argument, 6 other I/O, 7
            // null, 2 anything else.
            try {
                if (this.connection == null) {
                    this.connection = (MessageConnection) javax.microedition.io.Connector.open(this.address);
                    openedByMe = true;
                }
                TextMessage message = (TextMessage) this.connection.newMessage(MessageConnection.TEXT_MESSAGE);
                message.setAddress(this.address);
                message.setPayloadText(this.payload);
                this.connection.send(message);
                result = 1;
            } catch (SecurityException se) {
                result = 3;
                se.printStackTrace();
            } catch (InterruptedIOException iioe) {
                result = 4;
                iioe.printStackTrace();
            } catch (IllegalArgumentException iae) {
                result = 5;
                iae.printStackTrace();
            } catch (IOException ioe) {
                result = 6;
                ioe.printStackTrace();
            } catch (NullPointerException npe) {
                result = 7;
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                result = 2;
            } finally {
                // Only a connection opened in this call is closed, so one supplied beforehand
                // stays open.
                if (openedByMe) {
                    try {
                        this.connection.close();
                        this.connection = null;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            this.callback.onSendResult(result);
        } else if (this.state == 2) {
            try {
                // the connection is the one notifyIncomingMessage was given
                Message message = this.connection.receive();
                if (message instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message;
                    textMessage.getAddress();
                    textMessage.getPayloadText();
                    return;
                }
                message.getAddress();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    public final void send(String phone, int port, String message) {
        this.phoneNumber = phone;
        this.payload = message;
        this.port = port;
        message = new StringBuffer("sms://").append(phone).toString();
        if (port != -1) {
            message = new StringBuffer().append(message).append(":").append(String.valueOf(port)).toString();
        }
        this.address = message;
        this.state = 1;
        new Thread(this).start();
    }

    public final void notifyIncomingMessage(MessageConnection conn) {
        // Reading is done off the notifying thread, as the messaging API expects the listener to
        // return quickly, by a reader of its own, so a send under way keeps its state.
        SmsSender reader = new SmsSender();
        reader.connection = conn;
        reader.state = 2;
        new Thread(reader).start();
    }

    public final void setCallback(SmsCallback callback) {
        this.callback = callback;
    }
}
