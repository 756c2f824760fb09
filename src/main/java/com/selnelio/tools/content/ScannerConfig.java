/*
 * Holds settings for a media scan along with an optional MediaFilter.
 */
package com.selnelio.tools.content;

public final class ScannerConfig {

    public static int ALBUM_COLUMN_COUNT = 4;

    // scan type
    public int scanType = 0;

    // assort mode
    public int assortMode = 2;

    // order type
    public int orderType = 1;

    private MediaScanner.MediaFilter filter;

    /**
     * Leaves the filter null until setFilter is called.
     */
    public ScannerConfig() {

    }

    public ScannerConfig(int folderCount, int scanType, int assortMode, int orderType,
                         MediaScanner.MediaFilter filter) {
        // ALBUM_COLUMN_COUNT is static, so this constructor changes it for every config. A
        // folderCount of zero or less keeps the current value, e.g. 0 leaves 4, while 3 sets 3.
        ScannerConfig.ALBUM_COLUMN_COUNT = folderCount <= 0 ?
                ScannerConfig.ALBUM_COLUMN_COUNT : folderCount;
        this.scanType = scanType;
        this.assortMode = assortMode;
        this.orderType = orderType;
        this.filter = filter;
    }

    public void setFilter(MediaScanner.MediaFilter filter) {
        this.filter = filter;
    }

    public MediaScanner.MediaFilter getFilter() {
        return filter;
    }

}
