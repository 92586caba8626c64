/*
 * Builds an HTTP request from two key/value tables, runs it on its own worker thread, and reports
 * the outcome through a ResponseListener. send turns the tables into a query string and a body,
 * then starts the worker. The worker's run opens the connection, applies headers queued by
 * addHeader, writes any body and reads the response. The listener gets code 1 with the response
 * bytes (null when empty), 3 for any status other than 200, and 2 when an exception was thrown.
 * setListener has to be called before send, because the exception path calls the listener with no
 * null or cancel check.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class HttpRequestTask
implements Runnable
{
	private String url;
	/**
	 * Only the value 1 counts as GET in isGetMethod; with 2 and an empty setup table, run sends
	 * the query string as the body instead.
	 */
	private int method;		// 1 = GET, 2 = POST
	private Vector headers;	
	private String queryString; // QueryString (e.g. query1=aaaa&query2=bbbb)
	private String body;		// POST data
	private ResponseListener listener;
	private Thread worker;
	private boolean done; // whether a response has been received
	private boolean cancelled; // set externally, tells the worker thread not to notify the listener
	/**
	 * Counts body bytes as writeBody sends them; send resets it to 0, and a request with no body
	 * gets 1.
	 */
	private int bytesWritten;
	
	
	
	public HttpRequestTask(String url, int method) {
		this.url = url;
		this.method = method;
		headers = new Vector();
		worker = null;
		cancelled = false;
		done = false;
	}
	
	
	/**
	 * Sends and receives data on a background thread.  If required
	 * the listener can be notified.
	 * 
	 */
	public final void send(Hashtable args, Hashtable setup)
	{
		StringBuffer qs = new StringBuffer("");
		
		// generate URL Querystring (e.g.: args1=aaaa&args2=5532 )
		if (args != null && args.size() > 0) {
			// Pairs follow Hashtable key order, so {a=1, b=2} can give "a=1&b=2" or "b=2&a=1";
			// names and values go in through toString with no escaping.
			Enumeration e = args.keys();
			while (e.hasMoreElements()) {
				Object on = e.nextElement();
				String n = on.toString();
				qs.append(n).append("=").append( args.get(n).toString());
				if (e.hasMoreElements()) {
					qs.append("&");
				}
			}
			queryString = qs.toString();
		} else {
			queryString = null; // nothing set, so nothing to use
		}
		
		// Setup pairs are joined the same way, and the result becomes the POST body.
		if (setup != null && setup.size() > 0) {
			Enumeration e = setup.keys();
			qs = new StringBuffer("");
			while (e.hasMoreElements()) {
				Object on = e.nextElement();
				String n = on.toString();
				qs.append(n).append("=").append( setup.get(n).toString());
				if (e.hasMoreElements()) {
					qs.append("&");
				}
			}
			body = qs.toString();
		} else {
			body = null; // no POST data
		}
		
		bytesWritten = 0;
		// Each call starts a new thread that runs this same object, so the fields set above are
		// what run reads.
		worker = new Thread(this);
		worker.start();
	}
	
	
	public final void setListener(ResponseListener listener)
	{
		this.listener = listener;
	}
	
	public final void addHeader(String field, String val)
	{
		// Stored as two-element arrays and applied in insertion order before any body is written.
		String[] h = new String[2];
		h[0] = field;
		h[1] = val;
		headers.addElement(h);
	}
	
	
	
	public final void run()
	{	
		String params = this.queryString;
		HttpConnection hc = null;
		boolean error = false;
		
		try {
			// make a connection (read/write, with timeouts)
			if (params != null && params.length() > 0  && (body != null || this.isGetMethod()) ) {
				hc = (HttpConnection) javax.microedition.io.Connector.open(url + "?" + params, javax.microedition.io.Connector.READ_WRITE, true);
				if (body != null) {
					hc.setRequestMethod(HttpConnection.POST);
				} else { // GET
					hc.setRequestMethod(HttpConnection.GET);
				}
			} else {
				hc = (HttpConnection) javax.microedition.io.Connector.open(url, javax.microedition.io.Connector.READ_WRITE, true);
				hc.setRequestMethod(HttpConnection.POST);
			}
			
			applyHeaders(hc);
			// In POST mode without a body, the query string is sent as the body

			boolean shouldTryPOSTBody = (this.method == 2);
			
			// For example, method 2 with args {a=1} and no setup opens the bare URL, then sends
			// "a=1" as the body.
			if (shouldTryPOSTBody && body == null && hc != null) {
				writeBody(hc, params);
			} else if (body != null && hc != null) {
				writeBody(hc, body);
			} else { // GET
				bytesWritten = 1;
			}
			// Free POST and QueryString data from memory
			queryString = null;
			body = null;
			// Read response
			readResponse(hc);
		} catch (SecurityException sec) {
			error = true;
			sec.printStackTrace();
		} catch (IOException ioe) {
			error = true;
			ioe.printStackTrace();
		} catch (Exception exc) {
			error = true;
			exc.printStackTrace();
		} finally {
			if (hc != null) {
				try  {
					hc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reported only after the connection has been closed in the finally block.
		if (error) {
			this.listener.onResponse(2, null);
		}
	}
	
	private void writeBody(HttpConnection con, String body) throws IOException
	{
		DataOutputStream dos = con.openDataOutputStream();
		byte[] data = StringEncoder.encode(body);
		for (int i = 0; i < data.length; i++) {
			dos.write(data[i]);
			// Report bytes written
			this.bytesWritten++;
		}
		
		// Started with this task once every byte is written, before the output stream is closed.
		CompletionTask ct = new CompletionTask(this);
		new Thread(ct).start();
		
		if (dos != null) {
			dos.close();
		}
	}
	
	private void readResponse(HttpConnection con) throws IOException
	{
		DataInputStream dis = null;
		ByteArrayOutputStream baos = null;
		
		// Calling getResponseCode sends the request if needed and blocks until the status line
		// arrives.
		int responseCode = con.getResponseCode();
		switch (responseCode) {
			default: // 500, etc
				this.done = true;
				if (!this.cancelled) {
					this.listener.onResponse(3, "");
				}
				break;
			case HttpConnection.HTTP_OK: // read string now
				dis = con.openDataInputStream();
				byte[] data;
				// getLength returns -1 when the length is unknown; that case reads byte by byte
				// until end of stream.
				int len = (int)con.getLength();
				if (len > 0) {
					data = new byte[len];
					int actual = 0;
					int bytesread = 0 ;
					// With len 10 and a first read of 4, actual becomes 4 and the next read asks
					// for 6; a read of exactly 6 ends the loop.
					while ((bytesread != (len - actual)) && (bytesread != -1)) {
						actual += bytesread;
						bytesread = dis.read( data , actual, len - actual);
					}
				} else {
					baos = new ByteArrayOutputStream();
					for (int ch; (ch = dis.read()) != -1; ) {
						baos.write(ch);
					}
					data = baos.toByteArray();
					try {
						baos.close();
					} catch (Throwable bae) {
						bae.printStackTrace();
					}
				}
				
				if (dis != null) {
					dis.close();
				}
				
				// Done: do this as bookkeeping items before notifying
				this.done = true;
				
				if (!this.cancelled) {
					if (data != null && data.length > 0) {
						this.listener.onResponse(1, data);
					} else {
						this.listener.onResponse(1, null);
					}
				}
				
				break;
		}
	}
	
	private void applyHeaders(HttpConnection con) throws IOException {
		for (int i = 0; i < headers.size(); i++) {
			String[] h = (String[])headers.elementAt(i);
			con.setRequestProperty(h[0], h[1]);
			
		}
	}	
	

	
	private boolean isGetMethod() {
		if (this.method == 1) 
			return true;
		return false;	
	}
	
	static boolean cancel(HttpRequestTask task)
	{
		// Only sets the flag: the thread keeps running, and just the listener calls in
		// readResponse are skipped.
		task.cancelled = true;
		return true;
	}
	
	static boolean isDone(HttpRequestTask task)
	{
		return task.done;
	}
	
	static ResponseListener getListener(HttpRequestTask task)
	{
		return task.listener;
	}

}
