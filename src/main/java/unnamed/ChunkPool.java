/*
 * Keeps a shared, synchronized free list of 8192-byte chunks, capped at 65536 bytes, i.e. eight
 * chunks. obtain pops from the list or allocates a new chunk. recycle pushes back a detached,
 * unshared chunk.
 */
package unnamed;

public final class ChunkPool {
    public static Chunk pool;
    public static long poolSize;

    public static Chunk obtain() {
        synchronized (ChunkPool.class) {
            if (pool != null) {
                Chunk result = pool;
                pool = result.next;
                result.next = null;
                poolSize -= 8192L;
                return result;
            }
        }

        return new Chunk();
    }

    public static void recycle(Chunk segment) {
        // A chunk still linked to neighbours is rejected with an exception; a shared chunk is
        // silently not pooled.
        if (segment.next == null && segment.prev == null) {
            if (!segment.shared) {
                synchronized (ChunkPool.class) {
                    // At 57344 bytes pooled, adding one more reaches 65536 and is allowed; at
                    // 65536 the chunk is dropped.
                    if (poolSize + 8192L > 65536L) {
                        return;
                    }

                    poolSize += 8192L;
                    segment.next = pool;
                    segment.limit = 0;
                    segment.pos = 0;
                    pool = segment;
                }
            }
        } else {
            throw new IllegalArgumentException();
        }
    }
}
