/*
 * Stand-in for the Wi-Fi receipt printer, which can't be had: a socket server on this machine
 * (the standin.ip address, a free port) that takes the bytes a client sends and keeps them, the
 * way a raw network printer (port 9100 style) takes print data. It sends nothing back; closing
 * ends the client's connection. Tests start one, type its host and port in the software settings
 * screen, and read what reached it. Start alone: java ... standin.PrinterStandIn [port].
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class PrinterStandIn {
    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<Socket> clients = new ArrayList<>();
    private int connections;

    private PrinterStandIn(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName(System.getProperty("standin.ip", "127.0.0.1")));
        Thread accept = new Thread(this::accept, "printer-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** A printer on a free port of the standin.ip address. */
    public static PrinterStandIn start() throws IOException {
        return new PrinterStandIn(0);
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Clients connected so far. */
    public synchronized int connections() {
        return connections;
    }

    /** All bytes taken so far, from every connection. */
    public synchronized byte[] bytes() {
        return received.toByteArray();
    }

    /** Stops taking connections and closes the open ones. */
    public void stop() throws IOException {
        server.close();
        synchronized (this) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                synchronized (this) {
                    connections++;
                    clients.add(client);
                }
                Thread read = new Thread(() -> take(client), "printer-stand-in-client");
                read.setDaemon(true);
                read.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void take(Socket client) {
        byte[] buffer = new byte[4096];
        try (InputStream in = client.getInputStream()) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                synchronized (this) {
                    received.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    public static void main(String[] args) throws Exception {
        PrinterStandIn printer = new PrinterStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
        System.out.println("printer stand-in on " + printer.host() + ":" + printer.port());
        long shown = 0;
        while (true) {
            Thread.sleep(1000);
            long size = printer.bytes().length;
            if (size != shown) {
                System.out.println("taken " + size + " bytes");
                shown = size;
            }
        }
    }
}
