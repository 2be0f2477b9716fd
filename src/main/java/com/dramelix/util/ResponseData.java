package com.dramelix.util;

/**
 * Carries one response's time, request key and raw body bytes for decoding.
 */
public final class ResponseData {
    long time;
    String key;
    byte[] body;
}
