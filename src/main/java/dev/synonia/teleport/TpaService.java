/*
 * Holds pending teleport requests in memory, one per sender, plus flags for players who refuse
 * requests. send records or replaces a request, while incoming, take and cancel read and remove
 * them. Expiry is judged against a time the caller passes in, and expired entries are purged only
 * when incoming runs, which take also calls.
 */
package dev.synonia.teleport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TpaService {
    public enum Direction { TO, HERE }

    public record Request(UUID sender, String senderName, UUID target, String targetName,
                          Direction direction, long expiresAt) {
        public boolean expired(long now) { return now > expiresAt; }
        /**
         * For TO the sender travels to the target; for HERE the target travels to the sender, and
         * anchor is the other party.
         */
        public UUID mover() { return direction == Direction.TO ? sender : target; }
        public UUID anchor() { return direction == Direction.TO ? target : sender; }
    }

    public enum SendResult { SENT, REPLACED, SELF, TARGET_DISABLED }

    private final Map<UUID, Request> outgoing = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> disabled = new ConcurrentHashMap<>();

    public synchronized SendResult send(UUID sender, String senderName, UUID target, String targetName,
                                        Direction direction, long lifetimeMillis, long now) {
        if (sender.equals(target)) return SendResult.SELF;
        if (disabled.getOrDefault(target, false)) return SendResult.TARGET_DISABLED;
        Request previous = outgoing.put(sender, new Request(sender, senderName, target, targetName,
            direction, now + lifetimeMillis));
        // REPLACED only when the overwritten request was still live; e.g. an old expiresAt of 1000
        // with now 1500 gives SENT.
        return previous != null && !previous.expired(now) ? SendResult.REPLACED : SendResult.SENT;
    }

    public synchronized List<Request> incoming(UUID target, long now) {
        List<Request> result = new ArrayList<>();
        outgoing.values().removeIf(request -> request.expired(now));
        for (Request request : outgoing.values()) if (request.target().equals(target)) result.add(request);
        // Ascending expiry means that, with equal lifetimes, the last element is the most recently
        // sent request.
        result.sort((a, b) -> Long.compare(a.expiresAt(), b.expiresAt()));
        return result;
    }

    public synchronized Request take(UUID target, String senderName, long now) {
        List<Request> open = incoming(target, now);
        if (open.isEmpty()) return null;
        Request chosen = null;
        // Without a name the newest request is taken; with a name the loop keeps the last
        // case-insensitive match, so the newest one from that name wins.
        if (senderName == null) chosen = open.get(open.size() - 1);
        else for (Request request : open) if (request.senderName().equalsIgnoreCase(senderName)) chosen = request;
        // The two-argument remove deletes only if the sender's entry is still this exact request.
        if (chosen != null) outgoing.remove(chosen.sender(), chosen);
        return chosen;
    }

    public synchronized Request cancel(UUID sender, long now) {
        Request request = outgoing.remove(sender);
        // An expired entry is still removed but reported as no request.
        return request == null || request.expired(now) ? null : request;
    }

    public synchronized void forget(UUID player) {
        outgoing.remove(player);
        // Drops both the player's own outgoing request and every request addressed to them.
        outgoing.values().removeIf(request -> request.target().equals(player));
    }

    public boolean toggle(UUID player) {
        boolean nowDisabled = !disabled.getOrDefault(player, false);
        if (nowDisabled) disabled.put(player, true); else disabled.remove(player);
        // Returns the new accepting state, so true means requests are now allowed.
        return !nowDisabled;
    }

    public void setAccepting(UUID player, boolean accepting) {
        if (accepting) disabled.remove(player); else disabled.put(player, true);
    }

    public boolean accepting(UUID player) { return !disabled.getOrDefault(player, false); }

    /**
     * Only pending requests are cleared; refusal flags are kept.
     */
    public synchronized void clear() { outgoing.clear(); }
}
