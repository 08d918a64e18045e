/*
 * Wraps an existing HttpsURLConnection and forwards each overridden call to it, while making calls
 * on a d6 instance built over the same connection. Calls that reach the network or read the
 * response follow one pattern: beginCall, then the delegated call, then endCall on success, or
 * recordFailure and a rethrow of the same exception on failure. Setters and security getters that
 * can fail are wrapped for failure recording only. Plain getters and setters pass straight
 * through, and the request and response streams come from the d6 instance rather than from the
 * delegate.
 */
package com.jalvibex.library;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wrapper for HTTPS connections that reports calls and failures to a d6 tracker.
 */
class l1 extends HttpsURLConnection {
    /**
     * The real connection, which holds all connection state, since the superclass part is built
     * without a URL.
     */
    private final HttpsURLConnection delegate;
    /**
     * Created once per wrapper over the same delegate. Its d, e and a(Exception) methods are
     * reached through the three helpers below, and its stream methods are called directly.
     */
    private final d6 tracker;
    private static final String TAG = "l1";

    /**
     * Constructor
     * @param httpsURLConnection source connection
     */
    public l1(HttpsURLConnection httpsURLConnection) {
        // Passing null leaves the inherited URL empty, so getURL and toString answer from the
        // delegate.
        super(null);
        this.delegate = httpsURLConnection;
        this.tracker = new d6(httpsURLConnection, false, TAG);
    }

    /**
     * Each tracked method calls this before it touches the delegate.
     */
    private void beginCall() {
        this.tracker.d();
    }

    /**
     * Called only after the delegate returned normally, so a failed call reaches recordFailure
     * instead of this method.
     */
    private void endCall() {
        this.tracker.e();
    }

    /**
     * Receives the exception before the caller rethrows it, so the caller above sees the original
     * exception object unchanged.
     */
    private void recordFailure(Exception exception) {
        this.tracker.a(exception);
    }

    @Override // java.net.URLConnection
    public void addRequestProperty(String key, String value) {
        this.delegate.addRequestProperty(key, value);
    }

    @Override // java.net.URLConnection
    public void connect() throws IOException {
        // connect is wrapped with beginCall and failure recording, and the delegate's exception is
        // rethrown as is.
        beginCall();

        try {
            this.delegate.connect();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.HttpURLConnection
    public void disconnect() {
        this.delegate.disconnect();
    }

    @Override // java.net.URLConnection
    public boolean getAllowUserInteraction() {
        return this.delegate.getAllowUserInteraction();
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public String getCipherSuite() {
        return this.delegate.getCipherSuite();
    }

    @Override // java.net.URLConnection
    public int getConnectTimeout() {
        return this.delegate.getConnectTimeout();
    }

    /**
     * Catches only IOException, so a runtime exception from the delegate leaves without
     * recordFailure or endCall; getContent(Class[]), getInputStream, getResponseCode and
     * getResponseMessage follow the same rule.
     */
    @Override // java.net.URLConnection
    public Object getContent() throws IOException {
        beginCall();
        Object result;

        try {
            result = this.delegate.getContent();
        } catch (IOException e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return result;
    }

    @Override // java.net.URLConnection
    public Object getContent(Class[] classes) throws IOException {
        beginCall();
        Object content;

        try {
            content = this.delegate.getContent(classes);
        } catch (IOException e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return content;
    }

    @Override // java.net.URLConnection
    public String getContentEncoding() {
        beginCall();
        String result;

        try {
            // Catching Exception and rethrowing it needs no throws clause, because the try body
            // throws no checked exception; so only runtime exceptions are recorded here and in the
            // other unchecked getters.
            result = this.delegate.getContentEncoding();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return result;
    }

    @Override // java.net.URLConnection
    public int getContentLength() {
        beginCall();
        int result;
        try {
            // The delegate returns -1 when the length is unknown, and that value is passed through
            // as a successful call.
            result = this.delegate.getContentLength();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return result;
    }

    @Override // java.net.URLConnection
    public String getContentType() {
        beginCall();
        String result;
        try {
            result = this.delegate.getContentType();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return result;
    }

    @Override // java.net.URLConnection
    public long getDate() {
        return this.delegate.getDate();
    }

    @Override // java.net.URLConnection
    public boolean getDefaultUseCaches() {
        return this.delegate.getDefaultUseCaches();
    }

    @Override // java.net.URLConnection
    public boolean getDoInput() {
        return this.delegate.getDoInput();
    }

    @Override // java.net.URLConnection
    public boolean getDoOutput() {
        return this.delegate.getDoOutput();
    }

    /**
     * This stream comes straight from the delegate, not through the d6 instance as in
     * getInputStream; null means the server sent no error body.
     */
    @Override // java.net.HttpURLConnection
    public InputStream getErrorStream() {
        beginCall();
        InputStream inputStream;
        try {
            inputStream = this.delegate.getErrorStream();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return inputStream;
    }

    @Override // java.net.URLConnection
    public long getExpiration() {
        return this.delegate.getExpiration();
    }

    @Override // java.net.URLConnection
    public String getHeaderField(int position) {
        beginCall();
        String headerField;
        try {
            // A position past the last header gives null, which is returned as a normal result and
            // is not recorded as a failure.
            headerField = this.delegate.getHeaderField(position);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return headerField;
    }

    @Override // java.net.URLConnection
    public String getHeaderField(String name) {
        beginCall();
        String headerField;
        try {
            headerField = this.delegate.getHeaderField(name);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return headerField;
    }

    @Override // java.net.URLConnection
    public long getHeaderFieldDate(String name, long defaultValue) {
        beginCall();
        long headerFieldDate;
        try {
            // The delegate returns defaultValue when the header is missing or cannot be parsed, so
            // a bad date does not count as a failure here.
            headerFieldDate = this.delegate.getHeaderFieldDate(name, defaultValue);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return headerFieldDate;
    }

    @Override // java.net.URLConnection
    public int getHeaderFieldInt(String name, int defaultValue) {
        beginCall();
        int headerFieldInt;
        try {
            // As with dates, a missing or non-numeric header gives defaultValue instead of an
            // exception.
            headerFieldInt = this.delegate.getHeaderFieldInt(name, defaultValue);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return headerFieldInt;
    }

    @Override // java.net.URLConnection
    public String getHeaderFieldKey(int position) {
        beginCall();
        String headerFieldKey;
        try {
            headerFieldKey = this.delegate.getHeaderFieldKey(position);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return headerFieldKey;
    }

    @Override // java.net.URLConnection
    public Map<String, List<String>> getHeaderFields() {
        beginCall();
        Map<String, List<String>> headerFields;
        try {
            // The map is passed on exactly as the delegate returns it; URLConnection documents it
            // as unmodifiable.
            headerFields = this.delegate.getHeaderFields();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return headerFields;
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public HostnameVerifier getHostnameVerifier() {
        return this.delegate.getHostnameVerifier();
    }

    @Override // java.net.URLConnection
    public long getIfModifiedSince() {
        return this.delegate.getIfModifiedSince();
    }

    @Override // java.net.URLConnection
    public InputStream getInputStream() throws IOException {
        beginCall();

        InputStream inputStream;
        try {
            // The delegate is passed to the d6 instance, which supplies the stream, instead of the
            // code calling delegate.getInputStream() here; reads therefore go through whatever
            // stream that object returns.
            inputStream = this.tracker.a(this.delegate);
        } catch (IOException e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return inputStream;
    }

    @Override // java.net.HttpURLConnection
    public boolean getInstanceFollowRedirects() {
        return this.delegate.getInstanceFollowRedirects();
    }

    @Override // java.net.URLConnection
    public long getLastModified() {
        return this.delegate.getLastModified();
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public Certificate[] getLocalCertificates() {
        return this.delegate.getLocalCertificates();
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public Principal getLocalPrincipal() {
        // A failure here is recorded, but the call is not wrapped with beginCall and endCall, as
        // with the other security getters and the fallible setters below.
        try {
            return this.delegate.getLocalPrincipal();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public OutputStream getOutputStream() throws IOException {
        // beginCall runs before the d6 instance hands over the stream; this method has no endCall
        // or recordFailure of its own.
        beginCall();

        return this.tracker.b(this.delegate);
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        // SSLPeerUnverifiedException, thrown when the peer's identity has not been established, is
        // recorded before it propagates.
        try {
            return this.delegate.getPeerPrincipal();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public Permission getPermission() throws IOException {
        try {
            // An IOException from the delegate is recorded and rethrown without any beginCall or
            // endCall around it.
            return this.delegate.getPermission();
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public int getReadTimeout() {
        return this.delegate.getReadTimeout();
    }

    @Override // java.net.HttpURLConnection
    public String getRequestMethod() {
        return this.delegate.getRequestMethod();
    }

    @Override // java.net.URLConnection
    public Map<String, List<String>> getRequestProperties() {
        return this.delegate.getRequestProperties();
    }

    @Override // java.net.URLConnection
    public String getRequestProperty(String key) {
        return this.delegate.getRequestProperty(key);
    }

    @Override // java.net.HttpURLConnection
    public int getResponseCode() throws IOException {
        beginCall();
        int responseCode;
        try {
            // A value of -1 from the delegate, meaning no valid HTTP status could be read, is
            // returned as an ordinary result.
            responseCode = this.delegate.getResponseCode();
        } catch (IOException e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return responseCode;
    }

    @Override // java.net.HttpURLConnection
    public String getResponseMessage() throws IOException {
        beginCall();
        String responseMessage;
        try {
            responseMessage = this.delegate.getResponseMessage();
        } catch (IOException e) {
            recordFailure(e);
            throw e;
        }

        endCall();
        return responseMessage;
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public SSLSocketFactory getSSLSocketFactory() {
        return this.delegate.getSSLSocketFactory();
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // Unlike getPeerPrincipal, an SSLPeerUnverifiedException here propagates without being
        // recorded.
        return this.delegate.getServerCertificates();
    }

    @Override // java.net.URLConnection
    public URL getURL() {
        return this.delegate.getURL();
    }

    @Override // java.net.URLConnection
    public boolean getUseCaches() {
        return this.delegate.getUseCaches();
    }

    @Override // java.net.URLConnection
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        this.delegate.setAllowUserInteraction(allowUserInteraction);
    }

    @Override // java.net.HttpURLConnection
    public void setChunkedStreamingMode(int chunkLength) {
        try {
            // The delegate throws IllegalStateException if the connection is already open or
            // another streaming mode is set; that exception is recorded before it propagates, as
            // in both fixed-length variants below.
            this.delegate.setChunkedStreamingMode(chunkLength);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public void setConnectTimeout(int timeout) {
        this.delegate.setConnectTimeout(timeout);
    }

    @Override // java.net.URLConnection
    public void setDefaultUseCaches(boolean defaultUseCaches) {
        this.delegate.setDefaultUseCaches(defaultUseCaches);
    }

    @Override // java.net.URLConnection
    public void setDoInput(boolean doInput) {
        this.delegate.setDoInput(doInput);
    }

    @Override // java.net.URLConnection
    public void setDoOutput(boolean doOutput) {
        this.delegate.setDoOutput(doOutput);
    }

    @Override // java.net.HttpURLConnection
    public void setFixedLengthStreamingMode(int contentLength) {
        try {
            // A negative length makes the delegate throw IllegalArgumentException, which is
            // recorded and rethrown.
            this.delegate.setFixedLengthStreamingMode(contentLength);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.HttpURLConnection
    public void setFixedLengthStreamingMode(long contentLength) {
        try {
            this.delegate.setFixedLengthStreamingMode(contentLength);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        try {
            // A null verifier makes the delegate throw IllegalArgumentException, which is recorded
            // before it propagates; setSSLSocketFactory handles a null factory the same way.
            this.delegate.setHostnameVerifier(hostnameVerifier);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public void setIfModifiedSince(long ifModifiedSince) {
        this.delegate.setIfModifiedSince(ifModifiedSince);
    }

    @Override // java.net.HttpURLConnection
    public void setInstanceFollowRedirects(boolean followRedirects) {
        this.delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override // java.net.URLConnection
    public void setReadTimeout(int timeout) {
        this.delegate.setReadTimeout(timeout);
    }

    @Override // java.net.HttpURLConnection
    public void setRequestMethod(String method) throws ProtocolException {
        try {
            // A method name that the delegate rejects raises ProtocolException, which is recorded
            // and rethrown unchanged.
            this.delegate.setRequestMethod(method);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public void setRequestProperty(String key, String value) {
        this.delegate.setRequestProperty(key, value);
    }

    @Override // javax.net.ssl.HttpsURLConnection
    public void setSSLSocketFactory(SSLSocketFactory factory) {
        try {
            this.delegate.setSSLSocketFactory(factory);
        } catch (Exception e) {
            recordFailure(e);
            throw e;
        }
    }

    @Override // java.net.URLConnection
    public void setUseCaches(boolean useCaches) {
        this.delegate.setUseCaches(useCaches);
    }

    @Override // java.net.HttpURLConnection
    public boolean usingProxy() {
        return this.delegate.usingProxy();
    }

    @Override // java.net.URLConnection
    @NonNull
    public String toString() {
        // Describes the real connection, since the wrapper itself carries no URL.
        return this.delegate.toString();
    }
}
