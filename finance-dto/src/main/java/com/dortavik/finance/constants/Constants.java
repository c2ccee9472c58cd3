/*
 * Shared string constants naming a keystore type, hash algorithm and security provider.
 */
package com.dortavik.finance.constants;

public class Constants {
    public static final String KEYSTORE_TYPE = "pkcs12";
    public static final String HASH_ALGO = "SHA-256";
    public static final String PROVIDER = "BC";
}
