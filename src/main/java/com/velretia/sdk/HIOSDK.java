/*
 * Singleton analytics sender. The setters and init fill fields that onEvent later copies into a
 * form: the app id and token from init, the channel from setChannel, and the OAID from HioPrefs,
 * which setOAID writes. onEvent builds the form on the caller's thread and queues post on one
 * daemon thread, so events go out one at a time in call order and the caller never waits on the
 * network. post encodes the form and sends it to the collector read from hio_sdk.properties, then
 * logs or toasts the result as logEnable and showToast say. init must come before onEvent, since
 * the context and collector come from it.
 */
package com.velretia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.velretia.sdk.common.modle.HioPrefs;
import com.velretia.sdk.common.modle.OaidSupport;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HIO analytics client: posts each event, with the app id, token, channel and the OAID kept in
 * HioPrefs, to the collector named in assets/hio_sdk.properties, off the main thread.
 */
public class HIOSDK {
    private static final String TAG = "HIOSDK";
    private static final String CONFIG_FILE = "hio_sdk.properties";
    private static HIOSDK instance;
    /**
     * One worker thread keeps events in call order; as a daemon it does not hold the process open.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "hio-sender");
            thread.setDaemon(true);
            return thread;
        }
    });
    private Context context;
    private String appId;
    private String token;
    private String collector;
    private OaidSupport oaidSupport;
    private int environment;
    private boolean showToast;
    private boolean logEnable;
    private String channel;

    private HIOSDK() {
    }

    public static HIOSDK getInstance() {
        if (instance == null) {
            instance = new HIOSDK();
        }
        return instance;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    /**
     * The channel id that each event carries.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Keeps the app id, token and the OaidSupport asked for the OAID, and reads the collector address.
     */
    public void init(Context context, String appId, String token, OaidSupport oaidSupport) {
        // The application context is kept so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.token = token;
        this.oaidSupport = oaidSupport;
        Properties props = new Properties();
        try {
            InputStream in = this.context.getAssets().open(CONFIG_FILE);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged; collector is then null, so each later
            // post ends in its catch and reports failed.
            Log.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
        }
        collector = props.getProperty("collector");
        // logEnable must be set before init for this line to appear.
        if (logEnable) {
            Log.d(TAG, "init appId=" + appId + " environment=" + environment + " collector=" + collector);
        }
    }

    /**
     * Keeps the device OAID for the events that follow.
     */
    public void setOAID(Context context, String oaid) {
        HioPrefs.setOaid(context, oaid);
        HioPrefs.setOaidFlag(context, true);
    }

    /**
     * Sends the event with its map (as a JSON object) to the collector.
     */
    public void onEvent(final String event, HashMap<String, Object> map) {
        // Until setOAID sets the flag, each event calls isSupport for its own effect; this event
        // is sent with whatever OAID HioPrefs holds right now.
        if (!HioPrefs.isOaidFlagSet(context) && oaidSupport != null) {
            oaidSupport.isSupport();
        }
        // Built here and not on the sender thread, so setChannel calls made later don't change
        // events already queued.
        final HashMap<String, String> form = new HashMap<String, String>();
        form.put("app_id", appId);
        form.put("token", token);
        form.put("event", event);
        form.put("channel", channel);
        form.put("oaid", HioPrefs.getOaid(context));
        // The whole event map travels as one JSON string in the params field.
        form.put("params", new JSONObject(map).toString());
        sender.execute(new Runnable() {
            @Override
            public void run() {
                post(event, form);
            }
        });
    }

    private void post(final String event, Map<String, String> form) {
        String result;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, and null values become empty, so an
                // unset channel sends channel=.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(collector).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading each wait at most 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any HTTP status counts as sent, so a 500 reads "sent, HTTP 500"; only an IOException
            // is reported as failed.
            int status = conn.getResponseCode();
            conn.disconnect();
            result = "sent, HTTP " + status;
        } catch (IOException e) {
            result = "failed: " + e;
            // Failures are always logged at error level, and again at debug level when logEnable
            // is set.
            Log.e(TAG, event + " " + result);
        }
        if (logEnable) {
            Log.d(TAG, event + " " + result);
        }
        if (showToast) {
            final String text = "HIO " + event + " " + result;
            // The toast is posted to the main looper because post runs on the hio-sender thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
