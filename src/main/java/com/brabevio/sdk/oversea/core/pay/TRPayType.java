/*
 * Lists the three payment channel kinds: web, Google and OneStore.
 */
package com.brabevio.sdk.oversea.core.pay;

public enum TRPayType {
    Web,
    Google,
    OneStore,
}
