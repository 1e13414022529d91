package com.drametix.microservice.keygen;

import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Base64;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class ApiKeyGenerator {
    public static String generateApiKey() {
        // Generate 36 random bytes
        SecureRandom random = new SecureRandom();
        // 36 bytes is a multiple of 3, so Base64 yields exactly 48 characters and no padding.
        byte[] keyBytes = new byte[36];
        random.nextBytes(keyBytes);

        // Encode the bytes as a Base64-encoded string
        String apiKey = Base64.getUrlEncoder()
                .withoutPadding()
                .encodeToString(keyBytes);

        // Insert a dash after every 8 characters
        StringBuilder sb = new StringBuilder(apiKey);
        // The step of 9 skips the dash just inserted. Dashes land at 8, 17, 26, 35 and 44, giving
        // six 8-character groups and 53 characters.
        for (int i = 8; i < apiKey.length(); i += 9) {
            sb.insert(i, "-");
        }
        apiKey = sb.toString();

        // Hash the API key using BCrypt
        BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();
        // 53 characters fit within BCrypt's 72-byte input limit. The salt is random, so check keys
        // with matches().
        String apiKeyHash = passwordEncoder.encode(apiKey);

        // Return the API key and its hash as a serialized JSON object
        ApiKeyObject apiKeyObject = new ApiKeyObject(apiKey, apiKeyHash);
        Gson gson = new Gson();
        return gson.toJson(apiKeyObject);
    }

    private static class ApiKeyObject {
        /**
         * These field names become the JSON keys.
         */
        private String apiKey;
        private String apiKeyHash;

        public ApiKeyObject(String apiKey, String apiKeyHash) {
            this.apiKey = apiKey;
            this.apiKeyHash = apiKeyHash;
        }
    }
}
