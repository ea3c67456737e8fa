// Stand-in for the Toutiao/Ocean Engine analytics client (com.bytedance.applog): its logger hook.
package com.bytedance.applog;

/**
 * Receives the client's log lines when set on InitConfig.
 */
public interface ILogger {
    void log(String msg, Throwable t);
}
