/*
 * Eight integer constants, 1 to 8, kept package-private for shared use.
 */
package com.selnelio.ui.custom.recycler;

interface RecyclerFlag {

    int LOADING = 0x001;
    int HEADER = 0x002;
    int FOOTER = 0x003;
    int BOUND = 0x004;
    int EMPTY = 0x005;
    int LOAD = 0x006;
    int STATE = 0x007;
    int HOLDER = 0x008;
}
