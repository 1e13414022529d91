/*
 * Tests the key generator's entry point by capturing standard output during one run, requiring
 * exactly one printed line, and parsing it as JSON. The test checks the key format, checks that
 * the hash verifies with BCrypt, and checks that a second run yields an unrelated key.
 */
package com.drametix.microservice.keygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import org.junit.Test;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class ApplicationTest {
    // Runs the program and returns what it printed, parsed as one JSON object
    private static JsonObject run() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Application.main(new String[0]);
        } finally {
            // Restoring in finally keeps later output going to the console even if main throws.
            System.setOut(out);
        }
        String printed = buffer.toString();
        // lines() does not count a trailing newline, so "{...}\n" still counts as one line.
        assertEquals(1, printed.lines().count());
        return JsonParser.parseString(printed).getAsJsonObject();
    }

    @Test
    public void printsKeyAndMatchingHash() {
        JsonObject first = run();
        assertEquals(Set.of("apiKey", "apiKeyHash"), first.keySet());
        String apiKey = first.get("apiKey").getAsString();
        // Six groups of eight URL-safe Base64 characters joined by hyphens, 6×8+5 = 53 characters
        // in all.
        assertTrue(apiKey, apiKey.matches("[A-Za-z0-9_-]{8}(-[A-Za-z0-9_-]{8}){5}"));

        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
        assertTrue(encoder.matches(apiKey, first.get("apiKeyHash").getAsString()));

        String otherKey = run().get("apiKey").getAsString();
        assertNotEquals(apiKey, otherKey);
        // The first hash must reject the second key, so the hash is bound to its own key.
        assertFalse(encoder.matches(otherKey, first.get("apiKeyHash").getAsString()));
    }
}
