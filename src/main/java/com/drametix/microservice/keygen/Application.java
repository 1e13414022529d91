package com.drametix.microservice.keygen;

public class Application {
    public static void main(String[] args) {
        // Generate the API key and its hash
        String json = ApiKeyGenerator.generateApiKey();
        // Output is one JSON line holding both the plaintext key and its hash.
        System.out.println(json);
    }
}
