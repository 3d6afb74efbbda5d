/*
 * Runs EngineHost on a temporary call script and checks what it printed. The script path is passed
 * through the "calls" system property, and stdout is captured into a buffer. Afterwards, the
 * asserts match lines for answered calls, refused calls and calls that do not exist.
 */
package host;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import testing.SdkTest;

public class EngineHostTest extends SdkTest {
    @Test
    public void printsEachCallsAnswerWithItsCallId() throws Exception {
        Path calls = Files.createTempFile("calls", ".txt");
        // One call per line: class.method, then optional arguments in brackets, and lines starting
        // with # are skipped.
        Files.writeString(calls, "# a comment\nSakashoSystem.cancelAPICall [0]\nSakashoDebug.updatePlayerDebugTime [60]\n"
                + "SakashoUserToken.createPlayerFromApple [true]\nSakashoDebug.updatePlayerDebugTime [\"x\"]\n"
                + "SakashoDebug.getPlayerDebugTime\nSakashoNone.call\ncom.android.billingclient.api.BillingStandIn.reset\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on, so every printed line reaches the buffer before the asserts run.
        System.setOut(new PrintStream(out, true));
        System.setProperty("calls", calls.toString());
        try {
            new EngineHost().start();
        } finally {
            System.setOut(stdout);
            System.clearProperty("calls");
            server.exportSettings();
        }
        String printed = out.toString();
        assertTrue(printed.contains("SakashoSystem.cancelAPICall [0] -> false\n"));
        // The backreference \1 requires the OnSuccess line to end with the same #number as the
        // call line, tying each answer to its call id.
        assertTrue(printed.matches("(?s).*SakashoDebug.updatePlayerDebugTime \\[60\\] #(\\d+)\n  OnSuccess \\{.*\\} #\\1\n.*"));
        assertTrue(printed.matches("(?s).*createPlayerFromApple \\[true\\] #(\\d+)\n  OnError 400 not_supported .* #\\1\n.*"));
        // A known call with an argument of the wrong type is reported differently from an unknown
        // call.
        assertTrue(printed.contains("SakashoDebug.updatePlayerDebugTime [\"x\"]: no such call for these arguments\n"));
        assertTrue(printed.matches("(?s).*SakashoDebug.getPlayerDebugTime #(\\d+)\n  OnSuccess \\{.*\\} #\\1\n.*"));
        assertTrue(printed.contains("SakashoNone.call: no such call"));
        assertTrue(printed.contains("BillingStandIn.reset: no such call"));
    }
}
