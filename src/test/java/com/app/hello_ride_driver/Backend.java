package com.app.hello_ride_driver;

import com.app.hello_ride_driver.utils.Const;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the backend stand-in (stubs/backend/server.py) on a free port of this machine, with a
 * fresh copy of its seed, and points the app's base URL and directions settings at it.
 */
public final class Backend {
    private static Process process;

    public static void start() throws Exception {
        start("stubs/backend/data.json");
    }

    /** Starts it from the seed with one piece of text replaced, for a test that needs other data. */
    public static void start(String text, String replacement) throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/backend/data.json")).replace(text, replacement));
        start(seed.toString());
    }

    private static void start(String seed) throws Exception {
        stop();
        process = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0", "--data", seed)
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
