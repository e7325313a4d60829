package com.app.hello_ride_driver;

import com.app.hello_ride_driver.utils.Const;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the backend stand-in (stubs/backend/server.py) on a free port of this machine, with a
 * fresh copy of its seed, and points the app's base URL and directions settings at it.
 */
public final class Backend {
    private static Process process;

    public static void start() throws Exception {
        stop();
        process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("READY ")) {
            throw new IllegalStateException("backend stand-in did not start: " + line);
        }
        String host = "http://127.0.0.1:" + line.substring(6).trim();
        Const.BASE_URL = host + "/version_1_2_2/Registration/";
        Const.DIRECTIONS_URL = host + "/maps/api/directions/";
    }

    public static void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
