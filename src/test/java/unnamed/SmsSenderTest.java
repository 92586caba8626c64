/*
 * Exercises SmsSender through its asynchronous callback. A sent message must report code 1 and
 * print its address and text on standard output. An empty number must report code 5. An
 * incoming-message notice must lead to receive on the very connection it names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.wireless.messaging.MessageConnection;

import org.junit.Test;

public class SmsSenderTest {
    /**
     * A one-slot queue collects the callback's code. poll returns null after 10 seconds, so a
     * callback that never fires fails the equality check instead of hanging the test.
     */
    private static Integer send(String phone, int port, String text) throws InterruptedException {
        BlockingQueue<Integer> got = new ArrayBlockingQueue<>(1);
        SmsSender sender = new SmsSender();
        sender.setCallback(got::add);
        sender.send(phone, port, text);
        return got.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void sendReachesThePhoneAtNumberAndPortAndReports1() throws Exception {
        // Standard output is swapped for a buffer and restored in finally, so later tests print
        // normally even if the send fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals(Integer.valueOf(1), send("5550100", 5000, "hello"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("sms://5550100:5000: hello"));
    }

    @Test
    public void noNumberGivesBadArgument() throws Exception {
        assertEquals(Integer.valueOf(5), send("", 5000, "hello"));
    }

    @Test
    public void anIncomingMessageIsReadFromTheConnectionItCameOn() throws Exception {
        CountDownLatch read = new CountDownLatch(1);
        // A dynamic proxy stands in for the connection: every call returns a new text message, and
        // a call to receive releases the latch.
        MessageConnection conn = (MessageConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MessageConnection.class }, (proxy, method, args) -> {
                    if (method.getName().equals("receive")) {
                        read.countDown();
                    }
                    return new org.microemu.cldc.sms.Connection().newMessage("text");
                });
        new SmsSender().notifyIncomingMessage(conn);
        // If receive is not called within 10 seconds, await returns false and the test fails.
        assertTrue(read.await(10, TimeUnit.SECONDS));
    }
}
