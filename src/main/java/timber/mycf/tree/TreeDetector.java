/*
 * Finds the other logs of the tree that a broken log belongs to and returns them top-down, or
 * returns an empty list when the shape is not clearly one tree. The public detect wraps the view
 * in a Snapshot that caches log lookups, counts reads and bounds the distance from the origin. Any
 * breach of those limits throws the private UnsafeTree, which the public detect turns into an
 * empty list. The private detect flood-fills logs and returns owned trees at once. Unowned trees
 * must also have exactly one root and leaves near their top before the logs are ordered.
 */
package timber.mycf.tree;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tree-shape detection over a cached, bounded snapshot of the world.
 *
 * <p>An unowned tree is the connected group of same-species logs with exactly one root on soil
 * and nonpersistent leaves of its species near its upper logs. Owned logs are followed by owner.</p>
 */
public final class TreeDetector {
    /**
     * Caps on tree size and on world reads for each detection; going past either abandons the
     * whole tree instead of returning part of it.
     */
    public static final int MAX_LOGS = 512, MAX_READS = 32_768;
    /**
     * A log may be at most 12 blocks from the origin on x and on z separately, and 64 on y, so the
     * search box is 25 by 129 by 25.
     */
    public static final int RADIUS = 12, HEIGHT = 64;
    /**
     * All 26 offsets of the surrounding 3x3x3 cube, so logs touching only diagonally still join
     * the tree.
     */
    private static final List<Pos> NEIGHBORS = new ArrayList<>();
    static {
        for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++)
            if (x != 0 || y != 0 || z != 0) NEIGHBORS.add(new Pos(x, y, z));
    }
    public record Pos(int x, int y, int z) {
        public Pos offset(int dx, int dy, int dz) { return new Pos(x + dx, y + dy, z + dz); }
    }
    public interface WorldView {
        boolean loaded(Pos position);
        String log(Pos position);
        boolean soil(Pos position);
        boolean leaves(Pos position, String species);
        boolean wideTrunk(String species);
        /**
         * Views that do not override this report no owner, so every tree they show is treated as
         * unowned.
         */
        default String owner(Pos position) { return null; }
    }
    public List<Pos> detect(WorldView world, Pos origin) {
        // Every limit breach, whether from the Snapshot, the flood fill or roots, surfaces here
        // and becomes an empty result.
        try { return detect(new Snapshot(world, origin), origin); }
        catch (UnsafeTree ignored) { return List.of(); }
    }

    private List<Pos> detect(Snapshot world, Pos origin) {
        String species = world.log(origin);
        if (species == null) return List.of();
        // Owners are read from the underlying view directly, so these lookups cost no read budget
        // and skip the radius check.
        String originOwner = world.world.owner(origin);
        Set<Pos> logs = new HashSet<>();
        ArrayDeque<Pos> frontier = new ArrayDeque<>();
        logs.add(origin); frontier.add(origin);
        while (!frontier.isEmpty()) {
            Pos current = frontier.removeFirst();
            for (Pos delta : NEIGHBORS) {
                Pos candidate = current.offset(delta.x, delta.y, delta.z);
                String found = world.log(candidate);
                // An owner is only looked up for positions that hold a log.
                String owner = found == null ? null : world.world.owner(candidate);
                // With an owned origin, any log with the same owner joins, whatever its species;
                // with an unowned origin, only logs of the origin's species join.
                boolean sameTree = originOwner != null ? originOwner.equals(owner) && found != null : species.equals(found);
                // An unowned tree touching an owned log is unsafe to fell.
                if (sameTree && originOwner == null && owner != null) throw new UnsafeTree();
                if (sameTree && logs.add(candidate)) {
                    // Reaching 513 logs rejects the whole tree rather than felling the first 512.
                    if (logs.size() > MAX_LOGS) throw new UnsafeTree();
                    frontier.add(candidate);
                }
            }
        }
        // Owned trees skip the root and canopy checks.
        if (originOwner != null) return ordered(logs, origin);

        Set<Pos> rooted = new HashSet<>();
        for (Pos log : logs) {
            // A root is a log standing on soil with another tree log directly above it, so a
            // single log lying on the ground is not a root.
            if (world.soil(log.offset(0, -1, 0)) && logs.contains(log.offset(0, 1, 0))) rooted.add(log);
        }
        if (rooted.isEmpty()) return List.of();
        List<Set<Pos>> roots = roots(rooted, world.world.wideTrunk(species));
        // No root, or two separate trunks, gives nothing, so two touching trees of one species are
        // not felled as one.
        if (roots.size() != 1) return List.of();

        // A trusted owner is accepted before this gate.
        boolean canopy = false;
        // Only the 16 highest logs are tested, each against the 5x5x5 cube around it, and the
        // search stops at the first matching leaf block.
        for (Pos high : logs.stream().sorted(Comparator.comparingInt(Pos::y).reversed()).limit(16).toList()) {
            for (int x = -2; x <= 2 && !canopy; x++) for (int y = -2; y <= 2 && !canopy; y++)
                for (int z = -2; z <= 2 && !canopy; z++) {
                    canopy = world.leaves(high.offset(x, y, z), species);
                }
            if (canopy) break;
        }
        if (!canopy) return List.of();
        return ordered(logs, origin);
    }

    private List<Pos> ordered(Set<Pos> logs, Pos origin) {
        // The origin is left out because the player's own break removes it; the other logs go from
        // highest y down, with ties ordered by x and then z.
        return logs.stream().filter(position -> !position.equals(origin))
            .sorted(Comparator.comparingInt(Pos::y).reversed()
                .thenComparingInt(Pos::x).thenComparingInt(Pos::z)).toList();
    }

    /**
     * Groups rooted logs into trunks. For ordinary species, each rooted log is its own root. For
     * wide trunks, rooted logs that are side by side at the same height are joined. The result
     * counts as one root only if it is a full 2x2 square or a single log; any other shape throws.
     * For example, rooted logs at (0,64,0), (1,64,0), (0,64,1) and (1,64,1) form one root, while
     * any three of them throw.
     */
    private List<Set<Pos>> roots(Set<Pos> rooted, boolean wideTrunk) {
        List<Set<Pos>> roots = new ArrayList<>(); Set<Pos> remaining = new HashSet<>(rooted);
        while (!remaining.isEmpty()) {
            // Starting from the lowest x, then z, then y makes clustering deterministic.
            Pos first = remaining.stream().min(Comparator.comparingInt(Pos::x)
                .thenComparingInt(Pos::z).thenComparingInt(Pos::y)).orElseThrow();
            if (!wideTrunk) { roots.add(Set.of(first)); remaining.remove(first); continue; }
            Set<Pos> cluster = new HashSet<>(); ArrayDeque<Pos> frontier = new ArrayDeque<>();
            frontier.add(first); cluster.add(first); remaining.remove(first);
            while (!frontier.isEmpty()) {
                Pos at = frontier.removeFirst();
                for (Pos d : List.of(new Pos(1, 0, 0), new Pos(-1, 0, 0), new Pos(0, 0, 1), new Pos(0, 0, -1))) {
                    // Only the four side neighbours at the same y are followed, so rooted logs at
                    // different heights never merge.
                    Pos next = at.offset(d.x, 0, d.z);
                    if (remaining.remove(next)) { cluster.add(next); frontier.add(next); }
                }
            }
            int x = cluster.stream().mapToInt(Pos::x).min().orElseThrow();
            int z = cluster.stream().mapToInt(Pos::z).min().orElseThrow();
            // With x and z taken as the cluster minimums, four members that match these corners at
            // first's y make an exact 2x2 square.
            boolean square = cluster.size() == 4 && cluster.containsAll(Set.of(
                new Pos(x, first.y, z), new Pos(x + 1, first.y, z), new Pos(x, first.y, z + 1), new Pos(x + 1, first.y, z + 1)));
            if (square) { roots.add(cluster); continue; }
            if (cluster.size() != 1) throw new UnsafeTree();
            roots.add(cluster);
        }
        return roots;
    }
    private static final class UnsafeTree extends RuntimeException {}
    private static final class Snapshot { private final WorldView world; private final Pos origin;
        private final Map<Pos, String> logs = new HashMap<>(); private int reads;
        Snapshot(WorldView world, Pos origin) { this.world = world; this.origin = origin; }
        /**
         * Every uncached read counts toward MAX_READS, soil and leaves checks included, and
         * touching an unloaded position aborts the whole detection.
         */
        void check(Pos position) { if (++reads > MAX_READS || !world.loaded(position)) throw new UnsafeTree(); }
        /**
         * Cached results, cached nulls included, cost no read, so revisits during the flood fill
         * are free.
         */
        String log(Pos position) { if (logs.containsKey(position)) return logs.get(position); check(position);
            String log = world.log(position);
            // Only an actual log outside the box aborts; a non-log block there is simply cached as
            // null.
            if (log != null && (Math.abs(position.x - origin.x) > RADIUS || Math.abs(position.z - origin.z) > RADIUS
                || Math.abs(position.y - origin.y) > HEIGHT)) throw new UnsafeTree();
            logs.put(position, log); return log; }
        boolean soil(Pos position) { check(position); return world.soil(position); }
        boolean leaves(Pos position, String species) { check(position); return world.leaves(position, species); }
    }
}
