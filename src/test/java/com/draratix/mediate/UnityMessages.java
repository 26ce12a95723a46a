package com.draratix.mediate;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what is printed on standard output, where the UnityPlayer stand-in prints each message it is
 * sent, and runs the main looper until an awaited message has arrived.
 */
final class UnityMessages {
    /**
     * A StringBuffer, since printing threads append while await reads.
     */
    private static final StringBuffer printed = new StringBuffer();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.append((char) b);
            }
        }, true));
    }

    static String printed() {
        return printed.toString();
    }

    static void clear() {
        printed.setLength(0);
    }

    /** Runs the main looper until a message to methodName has been sent, then returns the messages sent. */
    static List<String> await(String methodName) throws InterruptedException {
        // At most 250 turns of 20 ms, about five seconds. On timeout it returns what it has. A
        // short name such as "Native" also matches longer ones.
        for (int i = 0; i < 250 && !printed.toString().contains(", " + methodName); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> messages = new ArrayList<>();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage(HyprMediate, ")) {
                // Drops the prefix and the closing bracket: "UnitySendMessage(HyprMediate,
                // NativeInventoryCallback, true)" gives "NativeInventoryCallback, true".
                messages.add(line.substring("UnitySendMessage(HyprMediate, ".length(), line.length() - 1));
            }
        }
        return messages;
    }
}
