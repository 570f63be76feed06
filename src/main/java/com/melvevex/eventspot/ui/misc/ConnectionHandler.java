/*
 * Answers one view-server client per run by reading a single command line. For LIST it writes each
 * name from server.viewWindowNames on its own line and then DONE., so windows A and B give A, B
 * and DONE. on three lines. Any other command gets no reply, as does a closed stream, where
 * readLine returns null. The socket is closed in every case.
 */
package com.melvevex.eventspot.ui.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import roboguice.util.Ln;

/**
 * Serves one client of the {@link ViewServer}: reads one command line and answers LIST with the
 * names of the windows the server holds.
 */
class ConnectionHandler implements Runnable {
    private final ViewServer server;
    private final Socket client;

    ConnectionHandler(ViewServer server, Socket client) {
        this.server = server;
        this.client = client;
    }

    @Override
    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()), 1024);
            String command = in.readLine();
            if ("LIST".equalsIgnoreCase(command)) {
                StringBuilder names = new StringBuilder();
                // The read lock lets several clients list at once while changes to the window map
                // wait.
                server.windowsLock.readLock().lock();
                try {
                    for (String name : server.viewWindowNames.values()) {
                        names.append(name).append('\n');
                    }
                } finally {
                    server.windowsLock.readLock().unlock();
                }
                names.append("DONE.");
                ViewServer.writeToSocket(client, names.toString());
            }
        } catch (IOException e) {
            Ln.w("Connection error: ", e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                Ln.w(e);
            }
        }
    }
}
