package iptv.mktv.mhassaann.androidapp;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Runs the stub panel (stubs/PanelStub.java, 127.0.0.1:2500) for tests: start() launches it as a
 * subprocess from the repo root (surefire's working dir) and waits for the port, or reuses one
 * already listening; the process it launched ends with the JVM.
 */
public final class PanelStubServer {
    private static Process process;

    private PanelStubServer() {
    }

    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/PanelStub.java")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(PanelStubServer::stop));
        for (long end = System.currentTimeMillis() + 30_000; !listening(); Thread.sleep(100)) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                stop();
                throw new IllegalStateException("stub panel did not start on 127.0.0.1:2500");
            }
        }
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 2500), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
