package unnamed;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * an lru cache for managing an in memory bitmap cache.
 *
 */
public final class BitmapLruCache extends LinkedHashMap<String, Bitmap> {

    /**
     * eldest entry.
     *
     * HashMap
     * {@inheritDoc}
     */
    @Override
    public boolean removeEldestEntry(final Map.Entry<String, Bitmap> eldest) {
        // LinkedHashMap calls this after inserting a new key. Entries are removed here directly to
        // keep totalBytes in step, so it always returns false. Each call evicts at most one entry
        // for the count limit.
        if (totalBytes > maxBytes || this.size() > maxCount) {
            // incrementally remove eldest (or the given entry) until the totals are within range
            removeEntry(eldest.getKey());
        }
        if (totalBytes > maxBytes) {
            // Access order makes iteration start at the least recently used entry. itr.remove()
            // bypasses removeEntry, so the total is lowered by hand.
            Iterator<Map.Entry<String, Bitmap>> itr = this.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, Bitmap> entry = itr.next();
                totalBytes -= sizeOf(entry.getValue());
                itr.remove();
                if (totalBytes <= maxBytes) {
                    break;
                }
            }
            return false; // no need - already done
        }
        return false;
    }

    /**
     * remove the entry.
     *
     * HashMap
     * {@inheritDoc}
     */
    private Bitmap removeEntry(final Object key) {
        // super.remove avoids recursing into the overridden remove.
        Bitmap bitmap = super.remove(key);
        if (bitmap != null) {
            totalBytes -= sizeOf(bitmap);
        }
        return bitmap;
    }

    /**
     * clear.
     *
     * HashMap
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        super.clear();
        // super.clear() does not go through remove, so the total is reset here.
        totalBytes = 0;
    }


    /**
     * put.
     *
     * @param key   key
     * @param value value
     * @return instance.
     *
     * HashMap
     * {@inheritDoc}
     */
    @Override
    public Bitmap put(final String key, final Bitmap value) {
        int byteCount = sizeOf(value);
        Bitmap replaced = null;
        // A bitmap over maxEntryBytes is not stored. The call returns null and leaves any existing
        // entry for that key in place.
        if (byteCount <= maxEntryBytes) {
            // The total is raised before super.put because super.put calls removeEldestEntry,
            // which must see the new size.
            totalBytes += byteCount;
            replaced = super.put(key, value);
            if (replaced != null) {
                totalBytes -= sizeOf(replaced);
            }
        }
        return replaced;
    }

    /**
     * returns the bitmap size by computing the product of the bitmapwidth by bitmapheight.
     * @param bmp bitmap
     * @return int
     */
    private static int sizeOf(final Bitmap bmp) {
        // Counts pixels, not bytes. A 100x50 bitmap counts 5000 whatever its pixel format, so all
        // byte limits are really pixel limits.
        return bmp.getWidth() * bmp.getHeight();
    }

    /**
     * remove the entry.
     *
     * @param key the key for the entry
     * @return the entry
     *
     * HashMap
     * {@inheritDoc}
     */
    @Override
    public Bitmap remove(final Object key) {
        return removeEntry(key);
    }



    /**
     * total bytes.
     */
    private int totalBytes;

    /**
     * max count.
     */
    private int maxCount;

    /**
     * max entry.
     */
    private int maxEntryBytes;

    /**
     * max bytes.
     */
    private int maxBytes;

    /**
     * CTOR.
     *
     * @param maxEntries         the maximum number of entries.
     * @param maxIndividualBytes the maximum number of bytes per entry
     * @param maxBytes           the cumulative maximum bytes
     */
    public BitmapLruCache(final int maxEntries, final int maxIndividualBytes, final int maxBytes) {
        // Ensure access-order builds in LRU-tracking behavior
        super(8, 0.75f, true);
        this.maxCount = maxEntries;
        this.maxEntryBytes = maxIndividualBytes;
        this.maxBytes = maxBytes;
    }
}
