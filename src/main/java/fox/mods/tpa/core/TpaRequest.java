/*
 * Immutable record of one pending request, saved as JSON: sender, receiver, kind, and expiry in
 * epoch milliseconds.
 */
package fox.mods.tpa.core;

import java.util.UUID;

public record TpaRequest(UUID sender, UUID receiver, TpaRequestType requestType, long expiryDate) {}
