/*
 * Runs a program from stubs/ as a separate JVM and hands the test its port and its output. start()
 * blocks until the child prints a line starting with "port ", then a daemon thread appends every
 * later output line to requests, so any line the program prints per request it handles is recorded
 * there. Tests build addresses with url() and must close() the stub to kill the process.
 */
package com.bradetor.apartmankolay;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Runs one of the stand-ins in stubs/ as its own program, on a free loopback port. */
final class Stub implements AutoCloseable {
    final Process process;
    final int port;
    /**
     * Synchronized because the reader thread adds while the test reads; iterating still needs a
     * lock on the list.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private Stub(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    static Stub start(String program, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("stubs/" + program);
        Collections.addAll(command, args);
        // With stderr merged, a startup error is read and skipped by the wait below, and error
        // lines later land in requests.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        // Lines before the port line are dropped; if the process exits first, readLine gives null.
        while ((line = out.readLine()) != null && !line.startsWith("port ")) {
        }
        if (line == null) {
            throw new IllegalStateException(program + " did not start");
        }
        // substring(5) skips "port ", so "port 43127" gives 43127.
        Stub stub = new Stub(process, Integer.parseInt(line.substring(5).trim()));
        // The same reader is reused so lines it has already buffered are not lost.
        Thread reader = new Thread(() -> {
            try {
                String request;
                while ((request = out.readLine()) != null) {
                    stub.requests.add(request);
                }
            } catch (Exception ignored) {
            }
        });
        // Daemon so it never keeps the test JVM alive; its loop ends when the destroyed process
        // closes its output.
        reader.setDaemon(true);
        reader.start();
        return stub;
    }

    String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
