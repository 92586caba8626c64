package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

// Stand-in for the phone's SMS sending (MicroEmulator opens "sms://" with this class): a text
// message sent here is printed with where it went and what it said. Nothing ever arrives.
public class Connection implements MessageConnection, ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, null);
	}

	public Message newMessage(String type, String address) {
		// Binary and multipart messages throw here, although the messaging API accepts them; this
		// stub creates only text messages.
		if (!TEXT_MESSAGE.equals(type)) {
			throw new IllegalArgumentException("only text messages: " + type);
		}
		Text t = new Text();
		t.address = address;
		return t;
	}

	public int numberOfSegments(Message m) {
		int n = ((TextMessage) m).getPayloadText().length();
		return n <= 160 ? 1 : (n + 152) / 153;
	}

	public Message receive() throws IOException {
		throw new IOException("no incoming messages");
	}

	public void send(Message m) throws IOException {
		String a = m.getAddress();
		// "sms://" alone or "sms://:port" has no number to send to
		if (a == null || a.length() < 7 || a.charAt(6) == ':') {
			throw new IllegalArgumentException("no number: " + a);
		}
		((Text) m).time = new Date();
		System.out.println("SMS to " + a + ": " + ((TextMessage) m).getPayloadText());
	}

	public void setMessageListener(MessageListener l) throws IOException {
	}

	public void close() throws IOException {
	}

	static class Text implements TextMessage {
		String address;
		String text;
		Date time;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public Date getTimestamp() {
			return time;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
