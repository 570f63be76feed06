package com.melvevex.eventspot.ui.misc;

import android.view.View;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import roboguice.util.Ln;

/**
 * A simple view hierarchy inspector that accepts client connections on a local
 * server socket and hands each one to a connection handler.
 */
public class ViewServer implements Runnable {

    private ServerSocket serverSocket;

    /**
     * The port the server socket is opened on.
     */
    private final int port;

    /**
     * The main server thread. The accept loop only runs on this thread.
     */
    private Thread thread;
    private ExecutorService executor;
    /**
     * The list of window listeners.
     */
    private final List<WindowListener> listeners = new CopyOnWriteArrayList<WindowListener>();

    /**
     * The read-write locks and the window-name map are shared with connection handlers through
     * this instance.
     */
    final ReentrantReadWriteLock viewsLock = new ReentrantReadWriteLock();

    final ReentrantReadWriteLock windowsLock = new ReentrantReadWriteLock();

    final HashMap<View, String> viewWindowNames = new HashMap<View, String>();

    View rootView;

    /**
     * Creates a new instance of ViewServer.
     */
    private ViewServer() {
        // Port -1 is passed straight to ServerSocket, which rejects ports outside 0 to 65535, so
        // run logs the error and the accept loop never starts.
        port = -1;
    }


    @Override
    public void run() {
        try {
            // Backlog of 10 pending connections, bound to the local host address.
            serverSocket = new ServerSocket(port, 10,
                    InetAddress.getLocalHost());
        } catch (Exception e) {
            Ln.w("Starting ServerSocket error: ", e);
        }

        // The loop ends when thread is reassigned away from the current one. A null socket after a
        // failed bind skips the loop.
        while (serverSocket != null && Thread.currentThread() == thread) {
            try {
                Socket client = serverSocket.accept();
                // With no executor, the client is closed at once so the socket does not leak.
                if (executor != null) {
                    executor.submit(new ConnectionHandler(this, client));
                } else {
                    try {
                        client.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Ln.w("Connection error: ", e);
            }
        }
    }

    /**
     * Write a string to the socket
     * 
     * @param socket The client socket
     * @param data The data to output
     * @return True, if writing and closing succeeded, false otherwise
     */
    static boolean writeToSocket(Socket socket, String data) {
        BufferedWriter out = null;
        boolean result = false;
        try {
            OutputStream clientStream = socket.getOutputStream();
            // 8 * 1024 = 8192 character buffer. The newline added below ends each message.
            out = new BufferedWriter(new OutputStreamWriter(clientStream), 8 * 1024);

            out.write(data);
            out.write("\n");
            out.flush();
            result = true;
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    // Closing the writer also closes the socket's stream. A close failure turns an
                    // earlier success into false.
                    out.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Add a window listener, unless it is already registered.
     * 
     * @param listener The listener to add
     * @see WindowListener
     */
    final void addWindowListener(WindowListener listener) {
        // The list is copy-on-write, so a contains-then-add from two threads can still add a
        // duplicate.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a window listener.
     * 
     * @param listener The listener to remove
     * @see WindowListener
     * @see #addWindowListener(WindowListener)
     */
    final void removeWindowListener(WindowListener listener) {
        listeners.remove(listener);
    }

}
